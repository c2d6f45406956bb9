/*
 * Lets the user pick friends from a paged, searchable list and send them either a profile or a
 * chat message, depending on the isForwardMessage intent extra. Friend pages and block checks are
 * requested through ApiService, and their results come back as EventBus events handled on the main
 * thread, so they are received only between onStart and onStop. The fields page, loading and
 * endReached work together to keep scrolling from stacking requests and to let
 * onFriendsFilterEvent drop answers for pages no longer wanted. Tapping a row flips its checked
 * flag and asks ApiService to check for a block. Pressing share collects every checked user as a
 * recipient, sends the request and closes the screen.
 */
package evmenix.com.evmenix.views.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiService;

import events.BlockStatusEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.FriendsFilterEvent;

import java.util.ArrayList;
import java.util.List;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.ProfileShareAdapter;
import evmenix.com.evmenix.model.ForwardMessage;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.ProfileShare;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareProfileActivity extends AppCompatActivity {

    @BindView(R.id.tbInfoBar)
    Toolbar tbInfoBar;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.ivBackIcon)
    ImageView ivBackIcon;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.rvFriends)
    RecyclerView rvFriends;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    ProfileShareAdapter adapter;
    ArrayList<User> users = new ArrayList<>();
    TextWatcher searchWatcher;
    /**
     * Receivers for the final share or forward, filled in share() from the rows' checked flags.
     */
    List<Integer> recipientIds = new ArrayList<>();
    /**
     * Receivers for the block check only; it holds the latest tapped id until onBlockCheck empties
     * it.
     */
    List<Integer> selectedIds = new ArrayList<>();

    ProfileShare profileShare = new ProfileShare();
    /**
     * A separate request object used only for block checks, so selections under check never touch
     * profileShare.
     */
    ProfileShare profileShareRequest = new ProfileShare();
    ForwardMessage forwardRequest = new ForwardMessage();
    UserFilter userFilter = new UserFilter();
    Message message;
    User user;
    User selectedUser;
    int selectedPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the page last requested; onFriendsFilterEvent compares incoming pages against it.
     */
    private int page = 0;
    private int lastVisiblePosition;
    /**
     * Set when a page after the first comes back empty, and reset by any page-0 load.
     */
    private boolean endReached = false;
    private boolean loading = false;
    boolean isForwardMessage;

    /**
     * Stores page before the request goes out, so the response handler can match event.page
     * against it. Only a page-0 load shows the spinner, marks loading and resets endReached; this
     * is how typing or pull-to-refresh restarts paging from the top.
     */
    public void loadFriendsPage(int page) {
        this.page = page;
        ApiService.getInstance().filterFriends(userFilter, page);
        if (page == 0) {
            loading = true;
            swipeRefreshLayout.setRefreshing(true);
            endReached = false;
        }
    }

    /**
     * Increments page in place before loading it. For example, after page 2 this requests page 3,
     * and any late answer for page 2 is then ignored.
     */
    public void loadNextPage() {
        if (!endReached) {
            loading = true;
        }
        loadFriendsPage(++page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockCheck(BlockStatusEvent event) {

        if (event != null) {
            if (event.blockStatus.getBlocked()) {
                new AlertDialog.Builder(ShareProfileActivity.this)
                        .setTitle(getString(R.string.block))
                        .setMessage(event.blockStatus.getMessage())
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                // Acts on the row stored by the latest tap in onItemClick.
                selectedUser.setChecked(false);
                adapter.notifyItemChanged(selectedPosition);
                selectedIds.remove(selectedUser.getId());
            }
            else {
                selectedIds.remove(selectedUser.getId());
            }
            selectedIds.removeAll(selectedIds);
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_profile);
        ButterKnife.bind(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "share_profile_screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "ShareProfileActivity");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        isForwardMessage = getIntent().getBooleanExtra("isForwardMessage", false);

        if (!isForwardMessage) {

            // In profile mode the user extra supplies the profile being shared. Its id is also
            // filtered out of the friend list later.
            user = getIntent().getParcelableExtra("user");
            profileShare.setProfileId(user.getId());

        }
        else {

            btnShare.setText(R.string.forward);
            message = getIntent().getParcelableExtra("message");
            forwardRequest.setMessageId(message.getId());

        }

        profileShareRequest.setProfileId(profileShare.getProfileId());
        
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke updates the name filter and restarts from page 0. Any earlier
                // page's response is then dropped by the page check.
                userFilter.setName(etUsername.getText().toString());
                loadFriendsPage(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etUsername.addTextChangedListener(searchWatcher);
        userFilter.setName("");

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        adapter = new ProfileShareAdapter(this, users, isForwardMessage);
        rvFriends.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        rvFriends.setLayoutManager(layoutManager);
        rvFriends.setAdapter(adapter);
        
        //Disable rvFreinds changes animation
        rvFriends.setItemAnimator(null);
        adapter.setOnShareClickListener(new ProfileShareAdapter.OnShareClickListener() {
            @Override
            public void onItemClick(View view, int position, User user) {
                // Stores the tapped row for onBlockCheck, adds its id to the block-check receivers
                // and flips its checked flag. share() reads the flag, not selectedIds.
                selectedPosition = position;
                selectedUser = user;
                selectedIds.add(selectedUser.getId());
                profileShareRequest.setRecieverId(selectedIds);
                selectedUser.setChecked(!selectedUser.getChecked());
                adapter.notifyItemChanged(selectedPosition);
                ApiService.getInstance().checkBlocked(profileShareRequest);
            }
        });
        rvFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // More rows load only when scrolling down, with no request pending, paging not
                // finished, more than 15 users listed and the last visible row among the final 9.
                // For example, with 20 users the last visible position must be 11 or more.
                if (!loading && !endReached && dy > 0 && users.size() > 15 && lastVisiblePosition > users.size() - 10) {
                    loadNextPage();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorPink));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriendsPage(0);
            }
        });
        // First load, with the empty name filter set above.
        loadFriendsPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsFilterEvent(final FriendsFilterEvent event) {
        if (event.page != page) {
            // The answer to an earlier request, for a page no longer asked for.
            return;
        }
        // Only a response for the current page clears the loading state and the spinner.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (event.users != null) {
            // A page-0 result replaces the whole list. Later pages are appended, and an empty
            // later page marks the end and returns before the own-profile filter runs.
            if (page == 0) {
                users.clear();
                users.addAll(event.users);
                adapter.notifyDataSetChanged();
            }
            else {
                if (event.users.size() == 0) {
                    endReached = true;
                    return;
                }
                // Appends after the current rows. For example, 20 existing users plus 20 new ones
                // are reported as an insert at positions 20 to 39.
                int start = users.size();
                users.addAll(start, event.users);
                adapter.notifyItemRangeInserted(start, event.users.size());
            }
            // Removes the shared profile's own entry if it is listed. If it appears more than
            // once, only the last match is removed. In forward mode user is null, so nothing is
            // removed.
            int i = 0;
            int remove = -1;
            for (User item : users) {
                if (user != null && user.getId().equals(item.getId())) {
                    remove = i;
                }
                i++;
            }
            if (remove > -1) {
                users.remove(remove);
                adapter.notifyItemRemoved(remove);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arriving while the activity is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btnShare)
    public void share() {
        for (User user : users) {
            if (user.getChecked()) {
                recipientIds.add(user.getId());
            }
        }
        if (recipientIds.size() != 0) {

            profileShare.setRecieverId(recipientIds);
            forwardRequest.setRecieverId(recipientIds);
        }
        
        if (!isForwardMessage) {
            ApiService.getInstance().shareProfile(profileShare);
        }
        else {
            ApiService.getInstance().forwardMessage(forwardRequest);
        }
        
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }
}
