/*
 * Shows the link requests held by ConversationRepository in a RecyclerView. It asks ApiService for
 * further pages as the user scrolls and refreshes the adapter when EventBus events arrive. Tapping
 * a row opens DialogActivity for a result, and an "accept" or "deny" response is applied to the
 * repository, which may trigger another page load. The fields page, canLoadMore and
 * isLastPageLoaded are shared by the scroll listener, loadNextPage and the sticky event handler. A
 * page number comes in through the launching intent's "page" extra and goes back out in the
 * result.
 */
package evmenix.com.evmenix.views.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.LinkRequestsAdapter;
import evmenix.com.evmenix.misc.LinearLayoutManagerWithException;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.DialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;

import data.ConversationRepository;

import events.NotifyEvent;

import api.ApiService;

import events.ConversationListEvent;

public class LinkRequestsActivity extends AppCompatActivity {
    /**
     * Row position from the last dialog result; keeps its old value when the result has no
     * "position" extra.
     */
    int selectedPosition = 0;
    /**
     * Stops repeated taps from opening a second dialog; cleared in onRequestClicked and set again
     * in onResume.
     */
    boolean canClick = true;
    /**
     * Zero-based index of the last page requested; loadNextPage pre-increments it before each
     * request.
     */
    int page = 0;
    /**
     * True while a page request is outstanding; the scroll listener and loadNextPage set it and
     * getLinkRequestInbox clears it, so scrolling does not send duplicate requests.
     */
    boolean canLoadMore = false;
    /**
     * Set once a page after page 0 comes back empty; after that loadNextPage sends no more
     * requests.
     */
    boolean isLastPageLoaded = false;
    String actionOnConversation;
    @BindView(R.id.rvLinkRequests)
    RecyclerView rvLinkRequests;
    LinkRequestsAdapter conversationAdapter;
    private LinearLayoutManagerWithException mLayoutManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 is the one onRequestClicked uses to launch DialogActivity; results for
        // other codes are ignored.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                actionOnConversation = data.getStringExtra("response");
                selectedPosition = data.getIntExtra("position", selectedPosition);
                ConversationInbox convInbox = data.getParcelableExtra("conversation");
                User selectedUser = data.getParcelableExtra("user");
                // Defaults to false, so the screen closes only when the dialog sets "isClosed".
                boolean isLinkPageClosed = data.getBooleanExtra("isClosed", false);

                if (actionOnConversation!=null) {
                    if (actionOnConversation.equalsIgnoreCase("accept")) {
                        // The repository change and page check are posted to the list's message
                        // queue, so they run on the main thread after onActivityResult returns.
                        rvLinkRequests.post(new Runnable() {
                            @Override
                            public void run() {
                                ConversationRepository.getInstance().acceptRequest(convInbox);
                                loadMoreIfNeeded();
                            }
                        });
                    } else if (actionOnConversation.equalsIgnoreCase("deny")) {
                        rvLinkRequests.post(new Runnable() {
                            @Override
                            public void run() {
                                ConversationRepository.getInstance().denyRequest(convInbox);
                                loadMoreIfNeeded();
                            }
                        });
                    }
                }
                // Checked apart from the response, so one result can both apply an action and
                // close the screen.
                if(isLinkPageClosed) {
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Worked example: with page 2 up to 45 rows are expected; accepting one of 45 leaves 44, and
     * 44 < 45, so page 3 is requested.
     */
    private void loadMoreIfNeeded() {
        // fewer conversations left than the loaded pages hold, so fetch the next page
        if(ConversationRepository.getInstance().getLinkRequests().size() < (page+1) * 15) {
            loadNextPage();
        }
    }

    @OnClick(R.id.ivBackIcon)
    public void onBack() {
        // Decrements before closing, so pressing the back icon with page 3 returns 2, while the
        // system back button returns page unchanged.
        page--;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every close path returns the current page under "page" with RESULT_OK, the same extra
        // onCreate reads.
        Intent intent = new Intent();
        intent.putExtra("page", page);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_requests);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        Bundle screenParamsBundle = new Bundle();
        screenParamsBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "link_req_screen");
        screenParamsBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "LinkRequestsActivity");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenParamsBundle);

        // Paging resumes from the caller's page, or 0 when the extra is absent.
        page = getIntent().getIntExtra("page", 0);
        mLayoutManager = new LinearLayoutManagerWithException(this);
        // The divider below uses the same orientation.
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // The adapter is built over the repository's list, and the handlers below refresh it with
        // notifyDataSetChanged instead of passing new data.
        conversationAdapter = new LinkRequestsAdapter(this, true, ConversationRepository.getInstance().getLinkRequests());
        rvLinkRequests.setLayoutManager(mLayoutManager);
        rvLinkRequests.addItemDecoration(new DividerItemDecoration(this, mLayoutManager.getOrientation()));
        rvLinkRequests.setItemAnimator(new DefaultItemAnimator());
        rvLinkRequests.setAdapter(conversationAdapter);
        conversationAdapter.notifyDataSetChanged();
        conversationAdapter.setListener(new LinkRequestsAdapter.LinkRequestListener() {
            @Override
            public void onRequestClicked(View view, ConversationInbox convInbox, int position) {
                if(canClick) {
                    canClick = false;
                    // The repository keeps the tapped conversation while the dialog is open.
                    ConversationRepository.getInstance().setSelectedConversation(convInbox);
                    Intent dialogIntent = new Intent(LinkRequestsActivity.this, DialogActivity.class);
                    dialogIntent.putExtra("selectedUser", convInbox.getLastReceiver());
                    dialogIntent.putExtra("conversation", convInbox);
                    dialogIntent.putExtra("position", position);
                    startActivityForResult(dialogIntent, 7);
                }
            }
        });

        rvLinkRequests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Skipped while a request is outstanding; if loadNextPage finds the last page
                // already loaded, nothing clears canLoadMore and later scrolls skip this check.
                if(!canLoadMore) {
                    
                    String pozivnaNaScroll = "Lista se poziva na svaki scroll: " + mLayoutManager.findLastCompletelyVisibleItemPosition() + " | " + conversationAdapter.getAllConversations().size();
                    Logger.log(pozivnaNaScroll);

                    // Fires when findLastCompletelyVisibleItemPosition() reaches within 5 of the list size. For example, with 15
                    // conversations it fires at 10 or more.
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= (conversationAdapter.getAllConversations().size() - 5) || mLayoutManager.findLastCompletelyVisibleItemPosition() == conversationAdapter.getAllConversations().size() - 1) {
                        canLoadMore = true;
                        loadNextPage();
                    }
                }
            }
        });

        // The first page is fetched only when the repository holds no requests. This call leaves
        // the page field unchanged.
        if(ConversationRepository.getInstance().getLinkRequests().isEmpty())
            requestConversations(1, 0);
    }

    /**
     * Pre-increments page, so page 0 requests page 1. Once the last page is known, it only sets
     * the adapter's loading-more state.
     */
    private void loadNextPage() {
        if (!isLastPageLoaded) {
            canLoadMore = true;
            requestConversations(1, ++page);
        } else {
            conversationAdapter.setLoadingMore(true);
        }
    }

    /**
     * The page parameter shadows the field. Every non-null conversation already held has its id
     * sent in the ignore list, and null entries are skipped so getId is never called on null.
     */
    public void requestConversations(int direction, int page) {
        ArrayList<Integer> ignore = new ArrayList<>();
        for(ConversationInbox conversationInbox: ConversationRepository.getInstance().getLinkRequests()) {
            if(conversationInbox != null)
                ignore.add(conversationInbox.getId());
        }
        ApiService.getInstance().getLinkRequests(direction, page, ignore);
    }

    /****************** EVENT BUS METHODS ****************/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getLinkRequestInbox(final ConversationListEvent e) {
        // Removes the sticky copy so the next register in onStart does not deliver the same list
        // again.
        EventBus.getDefault().removeStickyEvent(ConversationListEvent.class);
        // Cleared for both success and failure, so scrolling can request again.
        canLoadMore = false;

        ArrayList<ConversationInbox> conversations = e.conversations;
        if (conversations != null) {
            // On page 0 any list, even an empty one, just refreshes. A later empty page marks the
            // end and returns, and a null list shows an error without changing isLastPageLoaded.
            if (page == 0) {
                conversationAdapter.notifyDataSetChanged();
            } else if (conversations.size() == 0) {
                isLastPageLoaded = true;
                conversationAdapter.setLoadingMore(true);
                return;
            } else {
                conversationAdapter.notifyDataSetChanged();
            }
        }
        else {
            Snackbar.make(rvLinkRequests, R.string.default_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkRequestsDataChange(final NotifyEvent e) {
        // Only events with inboxType 1 refresh this list; others are ignored.
        if (e.inboxType == 1)
            conversationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taps are allowed again on returning from the dialog.
        canClick = true;
        if(conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop; sticky events posted while stopped are
        // delivered on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
