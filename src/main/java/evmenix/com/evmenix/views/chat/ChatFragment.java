/*
 * Shows a horizontal strip of pending link requests above a child InboxFragment, with a slide-in
 * search panel and two tabs that switch the inbox between conversations and favourites. The
 * request list lives in the ConversationRepository singleton; loadConversations asks ApiService
 * for a page, and the reply comes back as a sticky LinkRequestInboxEvent that sets the paging
 * flags and the empty or list view. Later list changes arrive as NotifyEvent, search and tab
 * requests as other EventBus events, and dialog outcomes through onActivityResult. The fields
 * page, loadingMore and allPagesLoaded are shared by the scroll listener, loadNextPage,
 * loadConversations and the response handler. Subscribers are registered only between onStart and
 * onStop, so events posted while stopped arrive later only if they are sticky.
 */
package evmenix.com.evmenix.views.chat;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.LinkRequestsAdapter;
import evmenix.com.evmenix.misc.LinearLayoutManagerWithException;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.DialogActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.dialogs.VerifyEmailDialog;

import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import config.AppConfig;
import data.ConversationRepository;

import events.RequestOpenEvent;
import events.InboxChangeEvent;
import events.RefreshEvent;
import events.ResetAllListEvent;
import events.EmptyLinkRequestsEvent;
import events.ChatSearchEvent;
import events.GoToConversationsEvent;
import events.GoToFavouritesEvent;
import events.LoadingStateEvent;
import events.SearchTextChangedEvent;

import events.NotifyEvent;
import events.RemoveLinkRequestEvent;

import events.SearchLinguadosEvent;
import events.UnreadFilterEvent;
import events.LinkRequestInboxEvent;

import api.ApiService;

import logging.Logger;

public class ChatFragment extends Fragment {

    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.btnFavorites)
    TextView btnFavorites;
    @BindView(R.id.vSelector)
    View vSelector;
    @BindView(R.id.vFavIndicator)
    View vFavIndicator;
    @BindView(R.id.vConIndicator)
    View vConIndicator;
    @BindView(R.id.flInboxContainer)
    FrameLayout flInboxContainer;
    @BindView(R.id.flSearchContainer)
    FrameLayout flSearchContainer;
    @BindView(R.id.btnConversations)
    Button btnConversations;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.pbSearch)
    ProgressBar pbSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivSearchClose)
    ImageView ivSearchClose;
    @BindView(R.id.rlLinkRequests)
    RelativeLayout rlLinkRequests;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.rvLinkRequests)
    RecyclerView rvLinkRequests;
    @BindView(R.id.tvFindLinguados)
    TextView tvFindLinguados;
    @BindView(R.id.tvSeeAll)
    TextView tvSeeAll;
    @BindView(R.id.rlLinkRequestsEmpty)
    RelativeLayout rlLinkRequestsEmpty;
    /**
     * Built in onViewCreated over the repository's link request list, so it is null until then;
     * onResume checks for that.
     */
    LinkRequestsAdapter linkRequestsAdapter;
    /**
     * Loaded once in onViewCreated and reused by every toggleSearch call.
     */
    Animation showSearchAnimation, hideSearchAnimation;
    /**
     * Zero-based index of the last requested page. loadConversations sets it, loadNextPage
     * pre-increments it, onSeeAllClick passes it to LinkRequestsActivity, and a request-28 result
     * overwrites it.
     */
    int page = 0;
    /**
     * loadingMore is set by the scroll listener and cleared when any LinkRequestInboxEvent
     * arrives, so each reach of the list end fires one request until a reply comes. allPagesLoaded
     * is reset only by a page-0 load.
     */
    boolean loadingMore = false, allPagesLoaded = false;
    /**
     * Last "response" extra from a request-7 result, or null when the result had none.
     */
    String responseAction;
    int pendingLoads = 0;
    //block views between tab changes
    boolean clickLocked = false, tabStopped = false;
    /**
     * Taken from the "position" extra of a request-7 result; the current value is the default when
     * the extra is absent.
     */
    int selectedPosition = 0;
    /**
     * Horizontal manager; the scroll listener reads its last fully visible position to decide when
     * to page.
     */
    private LinearLayoutManagerWithException layoutManager;
    /**
     * elapsedRealtime of the last accepted request tap; taps within 1000 ms of it are ignored.
     */
    private long lastClickTime = 0L;
    /**
     * True while the favourites tab is selected; each tab handler compares it to decide whether to
     * animate the selector.
     */
    boolean favoritesShown = false;

    /**
     * Delegates to loadNextPage, so while pages remain it requests page + 1; once allPagesLoaded
     * is set it only flags the adapter as loading.
     */
    private void reloadFirstPage() {
        loadNextPage();
    }

    /**
     * Drops every inbox with no last receiver, changing the given list in place.
     */
    private void removeIncompleteInboxes(ArrayList<ConversationInbox> inboxs) {
        // Matches are collected first and removed afterwards, because removing from an ArrayList
        // inside a for-each loop over it throws ConcurrentModificationException.
        ArrayList<ConversationInbox> toRemove = new ArrayList<>();

        for (ConversationInbox inbox : inboxs) {
            if (inbox.getLastReceiver() == null)
                toRemove.add(inbox);
        }

        inboxs.removeAll(toRemove);
    }

    /**
     * Example: page 0 with allPagesLoaded false calls loadConversations(1, 1), which also stores
     * page = 1.
     */
    private void loadNextPage() {
        if (!allPagesLoaded) {
            loadConversations(1, ++page);
        } else {
            // With nothing left to fetch, only the adapter's loading flag changes and its last
            // item is redrawn.
            linkRequestsAdapter.setLoadingMore(true);
            linkRequestsAdapter.notifyItemChanged(ConversationRepository.getInstance().getLinkRequests().size() - 1);
        }
    }

    /**
     * Gives the fragment an empty arguments bundle; no values are read back from it.
     */
    public static ChatFragment newInstance() {

        Bundle args = new Bundle();

        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void toggleSearch(boolean on) {
        if (on) {
            // The root's LayoutTransition is removed before the panel becomes visible, so the
            // visibility change is not animated by the parent as well as by showSearchAnimation.
            rlRoot.setLayoutTransition(null);
            rlSearch.setVisibility(View.VISIBLE);
            // Clearing the text runs the text watcher, which posts an empty
            // SearchTextChangedEvent, hides the clear icon and spinner, and expands the app bar.
            etSearch.setText("");
            etSearch.requestFocus();
            rlSearch.startAnimation(showSearchAnimation);
            // The keyboard is shown 216 ms later through a post on the panel, not together with
            // the focus request.
            rlSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(getActivity());
                }
            }, 216L);
        } else {
            // The panel is set to GONE when the hide animation ends. The layout
            // transition is restored only in onAnimationEnd, so it stays off if that callback
            // never runs.
            etSearch.clearFocus();
            etSearch.setText("");
            // An Animation holds one listener, so this replaces any listener set by an earlier
            // hide.
            hideSearchAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    rlSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    AppUtils.hideKeyboard(getActivity(), etSearch);
                    rlRoot.setLayoutTransition(new LayoutTransition());
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }

            });
            rlSearch.startAnimation(hideSearchAnimation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binds every @BindView field and @OnClick handler; all view access in onViewCreated and
        // later depends on this having run.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button that onSeeAllClick disabled before opening LinkRequestsActivity.
        tvSeeAll.setEnabled(true);
        if (ConversationRepository.getInstance().getLinkRequests().size() != 0) {
            rlLinkRequests.setVisibility(View.VISIBLE);
            rlLinkRequestsEmpty.setVisibility(View.GONE);
        } else {
            rlLinkRequests.setVisibility(View.GONE);
            rlLinkRequestsEmpty.setVisibility(View.VISIBLE);
        }

        if (linkRequestsAdapter != null) {
            // When the repository holds more requests than the adapter shows, the app bar is
            // expanded and the strip scrolled to the front so the new entries come into view.
            if (linkRequestsAdapter.getConversations().size() < ConversationRepository.getInstance().getLinkRequests().size()) {
                appBarLayout.setExpanded(true, true);
                rvLinkRequests.smoothScrollToPosition(0);

            }
            linkRequestsAdapter.notifyDataSetChanged();
        }

        // "See all" appears only with three or more requests; the same rule is repeated in
        // getLinkRequestInbox and onLinkRequestsDataChange.
        if (ConversationRepository.getInstance().getLinkRequests().size() > 2) {
            tvSeeAll.setVisibility(View.VISIBLE);
        } else {
            tvSeeAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky subscribers receive the latest sticky event of their type as soon as this
        // registration runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The show and hide animations must exist before any ChatSearchEvent reaches toggleSearch.
        showSearchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom);
        hideSearchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_top);


        // The layout manager and adapter are created before the scroll listener that reads them is
        // attached.
        layoutManager = new LinearLayoutManagerWithException(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linkRequestsAdapter = new LinkRequestsAdapter(getContext(), ConversationRepository.getInstance().getLinkRequests());
        rvLinkRequests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!loadingMore) {
                    // Paging starts when the last fully visible index reaches the final item.
                    // Example: with 10 items, index 9 fully visible gives 9 >= 9, so the next page
                    // is requested.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= linkRequestsAdapter.getAllConversations().size() - 1) {
                        loadingMore = true;
                        loadNextPage();
                    }
                }
            }
        });

        final FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        // Starts the inbox with 3, the same value the conversations tab posts in InboxChangeEvent.
        tx.replace(R.id.flInboxContainer, InboxFragment.newInstance(3));
        tx.commit();

        rvLinkRequests.setLayoutManager(layoutManager);
        rvLinkRequests.setAdapter(linkRequestsAdapter);
        // A change duration of 0 makes notifyItemChanged redraw an item without a cross-fade;
        // requireNonNull throws if the item animator has been removed.
        Objects.requireNonNull(rvLinkRequests.getItemAnimator()).setChangeDuration(0);
        linkRequestsAdapter.setListener(new LinkRequestsAdapter.LinkRequestListener() {
            @Override
            public void onRequestClicked(View view, ConversationInbox conversationInbox, int position) {

                // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so
                // the 1000 ms debounce is not affected by time adjustments.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Opening a request requires a verified account, a Facebook id, or a login type of
                // "fb" in any case; everyone else is sent to VerifyEmailDialog.
                if (App.getInstance().getCurrentUser().getAccountVerified() || App.getInstance().getCurrentUser().getFbId() != null || AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {
                    // The repository's selected conversation is set before the dialog opens, in
                    // addition to the parcelable extra.
                    ConversationRepository.getInstance().setSelectedConversation(conversationInbox);
                    Intent intent = new Intent(getActivity(), DialogActivity.class);
                    intent.putExtra("selectedUser", conversationInbox.getLastReceiver());
                    intent.putExtra("conversation", conversationInbox);
                    intent.putExtra("position", position);
                    // Request code 7 is the one onActivityResult handles for request dialogs.
                    startActivityForResult(intent, 7);
                } else {
                    Intent intent = new Intent(getActivity(), VerifyEmailDialog.class);
                    startActivity(intent);
                }

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change posts the text to subscribers. Non-empty text shows the clear icon
                // and spinner and collapses the app bar; onSearchLinguadosEvent hides the spinner
                // again.
                if (s.length() > 0) {
                    ivSearchClose.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new SearchTextChangedEvent(s.toString()));
                    pbSearch.setVisibility(View.VISIBLE);
                    collapseAppBar();

                } else {
                    EventBus.getDefault().post(new SearchTextChangedEvent(s.toString()));
                    ivSearchClose.setVisibility(View.GONE);
                    pbSearch.setVisibility(View.GONE);
                    expandAppBar();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // First load: page 0 with an empty id list, which also resets allPagesLoaded.
        loadConversations(1, 0);

        // ViewCompat sets the 8 dp elevation in a way that also works on API levels without View
        // elevation.
        ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(getContext(), 8f));
    }

    /**
     * Sends the ids of the requests already held, skipping null entries. Page 0 sends an empty
     * list and clears allPagesLoaded so paging starts over; every shown caller passes tag 1.
     */
    public void loadConversations(int tag, int page) {
        this.page = page;

        ArrayList<Integer> ids = new ArrayList<>();
        for (ConversationInbox i : ConversationRepository.getInstance().getLinkRequests()) {
            if (i != null)
                ids.add(i.getId());
        }

        if (page == 0) {
            ids.clear();
            allPagesLoaded = false;
        }
        // The reply arrives later as a LinkRequestInboxEvent, handled by getLinkRequestInbox.
        ApiService.getInstance().getLinkRequests(tag, page, ids);
    }

    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
        appBarLayout.setActivated(false);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // A zero height hides the bar's space while search text is present; expandAppBar restores
        // WRAP_CONTENT.
        params.height = AppUtils.dpToPx(getContext(), 0);
    }

    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
        appBarLayout.setActivated(true);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getLinkRequestInbox(LinkRequestInboxEvent event) {
        // Cleared before anything else, even on error, so a later scroll can retry.
        loadingMore = false;

        // Removed at once so the same reply is not handled again on the next onStart.
        EventBus.getDefault().removeStickyEvent(LinkRequestInboxEvent.class);

        ArrayList<ConversationInbox> inboxes = event.inboxes;

        if (inboxes != null) {
            // On page 0 the repository's list, not the event's, is pruned and checked; fewer than
            // 10 requests is taken as the last page.
            if (page == 0) {
                removeIncompleteInboxes(ConversationRepository.getInstance().getLinkRequests());

                if (ConversationRepository.getInstance().getLinkRequests().size() != 0) {
                    rlLinkRequests.setVisibility(View.VISIBLE);
                    rlLinkRequestsEmpty.setVisibility(View.GONE);
                    if (ConversationRepository.getInstance().getLinkRequests().size() < 10) {
                        allPagesLoaded = true;
                        linkRequestsAdapter.setLoadingMore(true);
                    }
                } else {
                    rlLinkRequests.setVisibility(View.GONE);
                    rlLinkRequestsEmpty.setVisibility(View.VISIBLE);
                }

                if (ConversationRepository.getInstance().getLinkRequests().size() > 2) {
                    tvSeeAll.setVisibility(View.VISIBLE);
                } else {
                    tvSeeAll.setVisibility(View.GONE);
                }

            } else {
                // An empty later page ends paging and returns without the refresh and scroll
                // below.
                if (inboxes.size() == 0) {
                    allPagesLoaded = true;
                    linkRequestsAdapter.setLoadingMore(true);
                    return; //no data
                }

                removeIncompleteInboxes(inboxes);
            }

        } else {
            // A null list is treated as a failed request and only shows the default error.
            Snackbar.make(rvLinkRequests, R.string.default_error, Snackbar.LENGTH_LONG).show();
        }

        // Runs after the first page and after each non-empty later page, and scrolls the strip
        // back to its first item each time.
        linkRequestsAdapter.notifyDataSetChanged();
        rvLinkRequests.scrollToPosition(0);
    }

    @OnClick(R.id.btnConversations)
    public void onConClick() {

        
        // Ignored while the 200 ms click lock is held or while LoadingStateEvent reports loading.
        if (clickLocked || tabStopped)
            return;
        clickLocked = true;

        // The no-argument Handler uses the looper of the calling thread, here the main thread, to
        // release the lock after 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 200);

        // Tapping the tab that is already selected only re-posts the inbox change, with no
        // selector animation.
        if (!favoritesShown) {
            EventBus.getDefault().post(new InboxChangeEvent(3));
            return;
        }

        favoritesShown = false;
        EventBus.getDefault().post(new InboxChangeEvent(3));

        // Slides the selector back. The favourites label fades when the animation starts and the
        // conversations label is set to colorGrey when it ends.
        Animation leftArrowClick = AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left);
        leftArrowClick.setInterpolator(new AccelerateDecelerateInterpolator());
        leftArrowClick.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                btnConversations.setTextColor(getResources().getColor(R.color.colorGrey));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                btnFavorites.setTextColor(getResources().getColor(R.color.colorGreyTransparent));
            }
        });

        vSelector.startAnimation(leftArrowClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyLinkReq(EmptyLinkRequestsEvent event) {
        // Reapplies the list or empty view from the repository's current size.
        if (ConversationRepository.getInstance().getLinkRequests().size() != 0) {
            rlLinkRequests.setVisibility(View.VISIBLE);
            rlLinkRequestsEmpty.setVisibility(View.GONE);
        } else {
            rlLinkRequests.setVisibility(View.GONE);
            rlLinkRequestsEmpty.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.btnFavorites)
    public void onFavClick() {
        // Mirror of onConClick for favourites: same lock and tab-stop check, inbox type 2, and the
        // selector slides the other way.
        if (clickLocked || tabStopped)
            return;
        clickLocked = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 200);

        if (favoritesShown) {
            EventBus.getDefault().post(new InboxChangeEvent(2));
            return;
        }

        favoritesShown = true;
        EventBus.getDefault().post(new InboxChangeEvent(2));

        // The favourites label is set to colorGrey at the end and conversations faded at the
        // start.
        Animation leftArrowClick = AnimationUtils.loadAnimation(getContext(), R.anim.left_to_right);
        leftArrowClick.setInterpolator(new AccelerateDecelerateInterpolator());
        leftArrowClick.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                btnFavorites.setTextColor(getResources().getColor(R.color.colorGrey));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                btnConversations.setTextColor(getResources().getColor(R.color.colorGreyTransparent));
            }
        });

        vSelector.startAnimation(leftArrowClick);
    }

    @OnClick(R.id.tvFindLinguados)
    public void onFindLingvadosClick() {
        ((MainActivity) getActivity()).showLinguadosTab();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoToConEvent(GoToConversationsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        onConClick();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoToFavEvent(GoToFavouritesEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        onFavClick();
    }

    //Conversations refresh
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLinkRequestsDataChange(NotifyEvent event) {

        // Only inboxType 1 changes this adapter. The visibility and "See all" checks after the
        // switch run for every list type.
        if (event.inboxType == 1) {
            // MAIN_ORDERED queues delivery on the main thread even when posted from it, so this
            // runs after the poster returns. Actions 6, 5, 3 and 2 send fine-grained
            // notifications; any other value, and any IndexOutOfBoundsException, falls back to
            // notifyDataSetChanged.
            switch (event.action) {
                case 6:
                    // oldPosition -1 means there is nothing to move.
                    if (event.oldPosition == -1) {
                        break;
                    }
                    try {
                        // Removal at the old index is reported before insertion at the new one,
                        // then the bar is expanded and the strip scrolled to the front.
                        linkRequestsAdapter.notifyItemRemoved(event.oldPosition);

                        appBarLayout.setExpanded(true, true);
                        linkRequestsAdapter.notifyItemInserted(event.newPosition);
                        rvLinkRequests.smoothScrollToPosition(0);

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        linkRequestsAdapter.notifyDataSetChanged();
                    }
                    break;

                case 5:
                    try {
                        // Case 5 also uses oldPosition - 1, so the item before the event's position
                        // is part of the change.
                        linkRequestsAdapter.notifyItemChanged(event.oldPosition - 1);
                        // The second argument of notifyItemRangeInserted is a count. Example:
                        // oldPosition 10 and newPosition 5 redraw item 9 and report five items
                        // inserted at indexes 10 to 14.
                        linkRequestsAdapter.notifyItemRangeInserted(event.oldPosition, event.newPosition);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        linkRequestsAdapter.notifyDataSetChanged();
                    }
                    break;

                case 3:
                    try {
                        linkRequestsAdapter.notifyItemRemoved(event.oldPosition);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        linkRequestsAdapter.notifyDataSetChanged();
                    }
                    break;

                case 2:
                    try {
                        appBarLayout.setExpanded(true, true);
                        // Case 2 always reports a single insertion at index 0, then brings it into
                        // view.
                        linkRequestsAdapter.notifyItemInserted(0);
                        rvLinkRequests.smoothScrollToPosition(0);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        linkRequestsAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    linkRequestsAdapter.notifyDataSetChanged();
                    break;
            }
        }

        // Runs for every event, whatever its inboxType or action.
        if (ConversationRepository.getInstance().getLinkRequests().size() != 0) {
            rlLinkRequests.setVisibility(View.VISIBLE);
            rlLinkRequestsEmpty.setVisibility(View.GONE);
        } else {
            rlLinkRequests.setVisibility(View.GONE);
            rlLinkRequestsEmpty.setVisibility(View.VISIBLE);
        }

        if (ConversationRepository.getInstance().getLinkRequests().size() > 2) {
            tvSeeAll.setVisibility(View.VISIBLE);
        } else {
            tvSeeAll.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Restarts paging from page 0.
        loadConversations(1, 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoveLinkReqEvent(RemoveLinkRequestEvent event) {
        for (ConversationInbox ci : ConversationRepository.getInstance().getLinkRequests()) {
            // getId returns a boxed Integer, so equals compares values rather than object
            // identity.
            if (ci.getId().equals(event.conversationId)) {
                ConversationRepository.getInstance().removeRequest(ci);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onRequestOpenEvent(RequestOpenEvent event) {
        // A missing conversationId becomes -1 and is forwarded as is.
        int id = event.intent.getIntExtra("conversationId", -1);
        User sender = event.intent.getParcelableExtra("sender");
        EventBus.getDefault().removeStickyEvent(RequestOpenEvent.class);

        // Same verification rule as the strip's click listener, but DialogActivity gets the sender
        // and an id instead of a conversation object.
        if (App.getInstance().getCurrentUser().getAccountVerified() || App.getInstance().getCurrentUser().getFbId() != null || AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {

            Intent intent = new Intent(getActivity(), DialogActivity.class);
            intent.putExtra("selectedUser", sender);
            intent.putExtra("conversationId", id);
            // Also uses request code 7, so its result is handled like a tap on the strip.
            startActivityForResult(intent, 7);
        } else {
            Intent intent = new Intent(getActivity(), VerifyEmailDialog.class);
            startActivity(intent);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResetAllListEvent(ResetAllListEvent event) {
        loadConversations(1, 0);
    }

    @OnClick(R.id.ivSearchClose)
    public void onSearchClear() {
        // Clearing the text runs the watcher, which posts an empty search and expands the app bar
        // before page 0 is reloaded.
        etSearch.setText("");
        loadConversations(1, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchLinguadosEvent(SearchLinguadosEvent event) {
        // Search results have arrived, so the spinner shown by the text watcher is hidden.
        pbSearch.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchOpenCloseEvent(ChatSearchEvent event) {
        // event.open picks between showing and hiding the panel.
        toggleSearch(event.open);
    }

    @OnClick(R.id.tvSeeAll)
    public void onSeeAllClick() {
        // Disabled until onResume re-enables it, so a second tap cannot start the activity twice.
        tvSeeAll.setEnabled(false);
        Intent intent = new Intent(getActivity(), LinkRequestsActivity.class);
        // Passes the current page; a request-28 result sends the page back.
        intent.putExtra("page", page);
        startActivityForResult(intent, 28);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopTabEvent(LoadingStateEvent event) {
        // While true, both tab handlers ignore clicks.
        tabStopped = event.loading;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountEvent(UnreadFilterEvent event) {

        Logger.log("unread:  " + App.getInstance().getGson().toJson(event.unread));
        Logger.log("unreadFav " + event.unread.getFavorites().toString());
        // Each indicator dot is shown when its unread count is nonzero and hidden when it is zero.
        if (event.unread.getFavorites() != 0)
            vFavIndicator.setVisibility(View.VISIBLE);
        else
            vFavIndicator.setVisibility(View.GONE);

        Logger.log("unreadCon " + event.unread.getLinguados().toString());
        if (event.unread.getLinguados() != 0)
            vConIndicator.setVisibility(View.VISIBLE);

        else
            vConIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7 comes from DialogActivity; request 28 from LinkRequestsActivity.
        if (resultCode == getActivity().RESULT_OK && requestCode == 7) {
            responseAction = data.getStringExtra("response");
            selectedPosition = data.getIntExtra("position", selectedPosition);
            final ConversationInbox conversation = data.getParcelableExtra("conversation");
            User user = data.getParcelableExtra("user");
            boolean isClosed = data.getBooleanExtra("isClosed", false);

            // A null response is mapped to "null" because a switch on a null String throws
            // NullPointerException.
            switch (responseAction != null ? responseAction : "null") {
                case "accept":
                    // Accept and deny are posted to the view's queue, so the repository change and
                    // reload run after onActivityResult returns.
                    rvLinkRequests.post(new Runnable() {
                        @Override
                        public void run() {
                            ConversationRepository.getInstance().acceptRequest(conversation);
                            reloadFirstPage();
                        }
                    });
                    break;

                case "deny":
                    rvLinkRequests.post(new Runnable() {
                        @Override
                        public void run() {
                            ConversationRepository.getInstance().denyRequest(conversation);
                            reloadFirstPage();
                        }
                    });
                    break;

                case "null":
                    // No action was chosen, so the list is reloaded and the refresh events below
                    // are posted.
                    reloadFirstPage();
                    // 3 and 1 are the arguments sent after a result with no action;
                    // onLinkRequestsDataChange reacts only to inboxType 1.
                    EventBus.getDefault().post(new NotifyEvent(3, 1));
                    EventBus.getDefault().post(new NotifyEvent(2, 1));
                    break;

                default:
                    // For any other response, the list or empty view is refreshed only when the
                    // dialog reports it was closed.
                    if (isClosed) {
                        if (ConversationRepository.getInstance().getLinkRequests().size() != 0) {
                            rlLinkRequests.setVisibility(View.VISIBLE);
                            rlLinkRequestsEmpty.setVisibility(View.GONE);
                        } else {
                            rlLinkRequests.setVisibility(View.GONE);
                            rlLinkRequestsEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        } else if (resultCode == getActivity().RESULT_OK && requestCode == 28) {
            // Takes the page LinkRequestsActivity reached, or 0 if the extra is missing, so later
            // paging continues from it.
            page = data.getIntExtra("page", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }
}
