/*
 * Lists blocked users with pull-to-refresh, paging on scroll and a search bar. Each request goes
 * through ApiService, and the results come back as BlockedUsersEvent and SearchBlockedUsersEvent
 * on the default EventBus. One adapter shows either blockedUsers or searchedUsers, switched by the
 * search text, and each list has its own page counter and end flag. Requests set the page state
 * first; the MAIN-thread handlers then replace the list for page 0 or append for later pages. The
 * handlers also clear the loading flag that keeps the scroll listener from firing duplicate
 * requests. Tapping a row's icon blocks or unblocks that user in place.
 */
package evmenix.com.evmenix.views.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.BlockedUsersAdapter;
import evmenix.com.evmenix.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import events.BlockedUsersEvent;
import events.SearchBlockedUsersEvent;

import api.ApiService;

public class BlockedUserActivity extends AppCompatActivity {

    /**
     * Shared by both lists; setUsers points it at whichever list is currently active.
     */
    BlockedUsersAdapter blockedUsersAdapter;
    ArrayList<User> blockedUsers = new ArrayList();
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivSearchClose)
    ImageView ivSearchClose;
    LinearLayoutManager layoutManager;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.rvBlockedUsers)
    RecyclerView rvBlockedUsers;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    ArrayList<User> searchedUsers = new ArrayList();
    boolean searchVisible = false;
    /**
     * Set when a paging request goes out and cleared by either event handler, so scrolling cannot
     * send another page request before the reply arrives.
     */
    private boolean loading = false;
    private int lastVisiblePosition;
    /**
     * Set when a page after the first comes back empty; it is reset only by a page-0 load or by a
     * change of search text.
     */
    private boolean blockedUsersEnded = false;
    private boolean searchEnded = false;
    private int blockedPage = 0;
    private int searchPage = 0;
    int spareCount = 0;

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        blockedUsersAdapter = new BlockedUsersAdapter(this, blockedUsers);
        rvBlockedUsers.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        rvBlockedUsers.setLayoutManager(layoutManager);
        rvBlockedUsers.setAdapter(blockedUsersAdapter);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        // Pull distance and spinner offset are given in dp and converted to pixels for this
        // screen.
        swipeRefresh.setDistanceToTriggerSync(AppUtils.dpToPx(this, 64.0f));
        swipeRefresh.setProgressViewOffset(false, 0, AppUtils.dpToPx(this, 48.0f));
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPink));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0, which replaces the list and clears the end flag.
                loadBlockedUsers(0);
            }
        });
        rvBlockedUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Load more when the last item of the shown list becomes visible
                if (!loading && !blockedUsersEnded && dy > 0 && lastVisiblePosition == blockedUsers.size() - 1 && etSearch.getText().length() == 0) {
                    loadNextPage();
                }
                // With text in the search box, the same rule pages the search results. searchPage
                // is advanced before the request, so the handler appends the reply instead of
                // replacing the list.
                if (!loading && !searchEnded && dy > 0 && lastVisiblePosition == searchedUsers.size() - 1 && etSearch.getText().length() > 0) {
                    searchPage++;
                    ApiService.getInstance().searchBlockedUsers(etSearch.getText().toString(), searchPage);
                    loading = true;
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // An empty box, whether typed away or cleared, drops the search results and points
                // the adapter back at the full list.
                if (charSequence.length() <= 0) {
                    searchedUsers.clear();
                    blockedUsersAdapter.setUsers(blockedUsers, false);
                    blockedUsersAdapter.notifyDataSetChanged();
                    ivSearchClose.setVisibility(View.GONE);
                } else {
                    ivSearchClose.setVisibility(View.VISIBLE);
                    // Each text change asks for page 0 of the new text. The adapter switches to
                    // searchedUsers at once, still holding the previous results until the reply
                    // replaces them.
                    ApiService.getInstance().searchBlockedUsers(charSequence.toString(), 0);
                    blockedUsersAdapter.setUsers(searchedUsers, true);
                    // Resetting the search page and end flag makes the next reply count as a first
                    // page, so it clears the old results.
                    searchPage = 0;
                    searchEnded = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        blockedUsersAdapter.setListener(new BlockedUsersAdapter.UserActionListener() {
            @Override
            public void onUserClick2(View view, int pos, User user) {

            }

            @Override
            public void onIconClick2(View view, int pos, User user, int event) {
                // The local flag is flipped right after the request without waiting for a reply,
                // so the row redraws immediately and a second tap sends the opposite call.
                if (user.getIsBlocked()) {
                    ApiService.getInstance().unblockUser(user);
                    user.setIsBlocked(false);
                    blockedUsersAdapter.notifyItemChanged(pos);
                } else {
                    ApiService.getInstance().blockUser(user);
                    user.setIsBlocked(true);
                    blockedUsersAdapter.notifyItemChanged(pos);
                }
            }
        });
        // blockedPage is still 0 here, so the first load shows the spinner and fills the list from
        // scratch.
        loadBlockedUsers(blockedPage);
    }

    public void loadBlockedUsers(int page) {
        // Stored before the request so onBlockedUsersEvent knows which page the reply belongs to.
        blockedPage = page;
        ApiService.getInstance().getBlockedUsers(page);
        if (page == 0) {
            blockedUsersEnded = false;
            swipeRefresh.setRefreshing(true);
        }
    }

    public void loadNextPage() {
        if (!blockedUsersEnded) {
            loading = true;
        }
        blockedPage++;
        loadBlockedUsers(blockedPage);
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockedUsersEvent(BlockedUsersEvent event) {
        // The spinner and loading flag are reset even when the event carries no users list, so
        // refresh and paging stay usable.
        swipeRefresh.setRefreshing(false);
        loading = false;
        if (event.users != null) {
            if (blockedPage == 0) {
                blockedUsers.clear();
                blockedUsers.addAll(event.users);
                blockedUsersAdapter.notifyDataSetChanged();
                return;
            }
            if (event.users.size() == 0) {
                blockedUsersEnded = true;
                return;
            }
            int startIndex = blockedUsers.size();
            blockedUsers.addAll(startIndex, event.users);
            // With 20 users held and a reply of 20, startIndex is 20 and rows 20 to 39 are
            // announced as inserted, which keeps the current scroll position.
            blockedUsersAdapter.notifyItemRangeInserted(startIndex, event.users.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.ivSearch)
    public void onSearchBlocked() {
        // Each tap flips between opening and closing the search bar, and the activated state lets
        // the icon reflect the current mode.
        boolean z = !searchVisible;
        searchVisible = z;
        ivSearch.setActivated(z);
        if (searchVisible) {
            rlSearch.setVisibility(View.VISIBLE);
            // Clearing the text also runs the text watcher, which restores the full list.
            etSearch.setText("");
            etSearch.requestFocus();
            rlSearch.startAnimation(slideDownAnimation);
            swipeRefresh.startAnimation(slideDownAnimation);
            // The keyboard is requested 216 ms later instead of at once, after the bar has been
            // made visible and focused.
            rlSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(BlockedUserActivity.this);
                }
            }, 216);
            return;
        }
        rlSearch.startAnimation(slideUpAnimation);
        swipeRefresh.startAnimation(slideUpAnimation);
        etSearch.clearFocus();
        // The listener is attached after the animation starts but before it ends, so the bar is
        // hidden only once the slide-up finishes. Clearing the text there also restores the full
        // list through the watcher.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlSearch.setVisibility(View.GONE);
                etSearch.setText("");
                AppUtils.hideKeyboard(BlockedUserActivity.this, etSearch);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchBlockedUsersEvent(SearchBlockedUsersEvent event) {
        loading = false;
        if (event.users != null) {
            // A first page replaces the results and scrolls back to the top for the new query.
            if (searchPage == 0) {
                searchedUsers.clear();
                searchedUsers.addAll(event.users);
                blockedUsersAdapter.notifyDataSetChanged();
                rvBlockedUsers.scrollToPosition(0);
                return;
            }
            if (event.users.size() == 0) {
                searchEnded = true;
                return;
            }
            int startIndex = searchedUsers.size();
            searchedUsers.addAll(startIndex, event.users);
            blockedUsersAdapter.notifyItemRangeInserted(startIndex, event.users.size());
        }
    }

    @OnClick(R.id.ivSearchClose)
    public void onSearchClear() {
        // Goes through the text watcher, which hides this button and shows the full list again.
        etSearch.setText("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only while started, so replies that arrive while the activity is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
