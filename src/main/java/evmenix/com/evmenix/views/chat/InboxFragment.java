/*
 * Shows one of three conversation lists from ConversationRepository in a RecyclerView with paging,
 * pull-to-refresh and live typing and recording indicators. inboxType selects the list: 3 is the
 * inbox, 2 is favourites and 4 is search results. Pages are requested through loadInboxPage or
 * ApiService.searchLinguados. Results, row changes and navigation requests arrive as EventBus
 * events, which are delivered only between onStart and onStop. The page counters, the end flags
 * and loadingMore are shared by the scroll listener, loadMore and the result handlers, and
 * together they keep one page request in flight at a time. Chat and options screens are started
 * for a result, and onActivityResult passes the chosen actions to the repository.
 */
package evmenix.com.evmenix.views.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.InboxAdapter;
import evmenix.com.evmenix.misc.LinearLayoutManagerWithException;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.profile.UserProfile;
import evmenix.com.evmenix.views.utils.CodeOfConductDialogActivity;

import org.greenrobot.eventbus.ThreadMode;

import events.AdsInitializationEvent;
import events.ChatOpenEvent;
import events.MessageDeletedEvent;
import events.GoToConversationsEvent;
import events.GoToFavouritesEvent;
import events.InboxChangeEvent;
import events.LoadingStateEvent;
import events.PurchaseEvent;
import events.RecordingEvent;
import events.RemoveAdsAndLimitsEvent;
import events.ResetAllListEvent;
import events.SearchTextChangedEvent;
import events.SupportClickEvent;

import api.ApiService;

import events.AddMessageEvent;
import events.ConversationsLoadedEvent;
import events.FavouritesLoadedEvent;
import events.SearchLinguadosEvent;

import events.NotifyEvent;
import events.TypingEvent;

import config.AppConfig;
import data.ConversationRepository;
import billing.SubscriptionManager;

import logging.Logger;

import decoration.DividerDecoration;

public class InboxFragment extends Fragment {

    @BindView(R.id.rvMsgInbox)
    RecyclerView rvMsgInbox;

    @BindView(R.id.swInbox)
    SwipeRefreshLayout swInbox;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    @BindView(R.id.rlEmptyScreen)
    RelativeLayout rlEmptyScreen;
    @BindView(R.id.fabScrollUp)
    FloatingActionButton fabScrollUp;
    /**
     * Rebuilt by updateInboxType whenever the list type changes. It wraps the repository list
     * itself, so repository changes show up once a notify call is made on it.
     */
    InboxAdapter adapter;
    /**
     * Created in onViewCreated. It is posted two seconds after each typing event and on resume,
     * and clears typing marks that are too old.
     */
    Runnable typingRunnable;
    /**
     * The recording counterpart of typingRunnable, created and posted the same way.
     */
    Runnable recordingRunnable;
    int clickedPosition;
    /**
     * Overwritten only when a result comes back with RESULT_OK, so a true value stays set through
     * later results that are not OK.
     */
    boolean scrollToTopRequested = false;
    /**
     * Blocks a second chat launch until onResume sets it back to true. A quick double tap
     * therefore opens one chat.
     */
    boolean canOpenChat = true;
    private LinearLayoutManagerWithException layoutManager;
    /**
     * One page counter per list. loadMore pre-increments them, and pull-to-refresh sets them back
     * to 0. Page 0 is the first page, and the result handlers reset their state for it.
     */
    private int inboxPage = 0, searchPage = 0, favouritesPage = 0;
    /**
     * searchEndReached is the end flag that loadMore checks for whichever list is showing.
     * onInboxChangeEvent copies the inbox or favourites flag into it. loadingMore is set while a
     * page request is in flight and cleared when a result arrives, on resume and on a tab change.
     */
    private boolean inboxEndReached = false, favouritesEndReached = false, loadingMore = false, searchEndReached = false;

    /**
     * lastInboxType keeps the last list that was not search (3 or 2), so clearing the search can
     * go back to it. onCreate may replace inboxType with the type from the fragment arguments.
     */
    int inboxType = 3, lastInboxType = 3;
    /**
     * An empty query means no search is active. loadMore and the search handler check its length.
     */
    String searchQuery = "";
    /**
     * A search page with fewer results than this marks the end, so 12 results stops further paging
     * and 16 does not.
     */
    public static int searchPageSize = 16;

    public InboxFragment() {
        // Required empty public constructor
    }

    /**
     * Rows are collected first and then removed with removeAll, because removing inside the
     * for-each loop would throw ConcurrentModificationException. For a list of A, B(null
     * receiver), C, only B is removed. The list is changed in place.
     */
    private void removeConversationsWithoutReceiver(ArrayList<ConversationInbox> list) {

        ArrayList<ConversationInbox> toRemove = new ArrayList<>();

        for (ConversationInbox conversation : list) {

            if (conversation.getLastReceiver() == null)
                toRemove.add(conversation);
        }

        list.removeAll(toRemove);
    }

    private void deleteConversation(ConversationInbox chat) {

        ConversationRepository.getInstance().delete(chat);
    }

    private void toggleFavorite(ConversationInbox chat) {
        ConversationRepository.getInstance().toggleFavorite(chat);

    }

    /**
     * Called by the scroll listener once the last row is fully visible. With a search query it
     * asks for the next search page. Otherwise it asks for the next inbox or favourites page. If
     * the end flag is already set, it only refreshes the footer row.
     */
    private void loadMore() {

        if (!searchEndReached) {

            if (searchQuery.length() > 0) {
                searchPage++;
                {
                    // More search pages are requested only when more than 10 results are already
                    // held. With 8 results searchPage still grows, but no request is sent.
                    if (ConversationRepository.getInstance().getSearchResults().size() > 10) {

                        ApiService.getInstance().searchLinguados(searchQuery, searchPage);
                    }
                }
            } else {
                // The page number is pre-incremented, so after page 0 the first loadMore asks for
                // page 1.
                final int page;

                if (inboxType == 2) {
                    page = ++favouritesPage;
                } else {
                    page = ++inboxPage;
                }

                loadInboxPage(inboxType, page);

            }
        } else {
            // nothing more to load: refresh the footer row of the current list
            adapter.setEndReached(true);
            // The last row of the current list is refreshed so the adapter can redraw its end
            // state. Size 20 refreshes row 19.
            if (inboxType == 2)
                adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().size() - 1);
            else if (inboxType == 4)
                adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().size() - 1);
            else adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().size() - 1);

        }
    }

    /**
     * The type is stored in the fragment arguments so it survives re-creation. onCreate reads it
     * back and falls back to 3.
     */
    public static InboxFragment newInstance(int type) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putInt("inboxType", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void reloadConversations() {
        ConversationRepository.getInstance().refresh();
    }

    /**
     * Exactly one of the swipe layout and the empty screen is visible after each call.
     */
    private void setEmptyScreenVisible(boolean emptyScreenVisible) {

        if (emptyScreenVisible) {
            swInbox.setVisibility(View.GONE);
            rlEmptyScreen.setVisibility(View.VISIBLE);
        } else {
            swInbox.setVisibility(View.VISIBLE);
            rlEmptyScreen.setVisibility(View.GONE);
        }
    }

    private void toggleUnread(ConversationInbox chat) {
        ConversationRepository.getInstance().toggleUnread(chat);

    }

    /**
     * Builds a new adapter over the repository list that matches inboxType, binds it, and hands it
     * the current end flag and a new action listener. For a value other than 2, 3 or 4 the
     * previous adapter is bound again unchanged. At the end it unfreezes the layout, which
     * pull-to-refresh froze.
     */
    private void updateInboxType() {
        Logger.log("updateInboxType: " + inboxType);

        // Search (4) is never saved as lastInboxType, so clearing the search returns to inbox or
        // favourites.
        if (inboxType != 4) {
            lastInboxType = inboxType;
        }

        switch (inboxType) {
            case 3:
                adapter = new InboxAdapter(getContext(), ConversationRepository.getInstance().getInbox());
                break;
            case 4:
                adapter = new InboxAdapter(getContext(), ConversationRepository.getInstance().getSearchResults());
                break;
            case 2:
                adapter = new InboxAdapter(getContext(), ConversationRepository.getInstance().getFavourites());

                // Only the non-empty case is handled here. onInboxChangeEvent shows the empty
                // screen when favourites are empty.
                if (ConversationRepository.getInstance().getFavourites().size() != 0)
                    setEmptyScreenVisible(false);

                break;
        }

        rvMsgInbox.setAdapter(adapter);
        adapter.setEndReached(searchEndReached);

        adapter.setActionListener(new InboxAdapter.InboxActionListener() {
            @Override
            public void onReadUnreadClick2(View v, ConversationInbox chat, int position) {
                toggleUnread(chat);
                clickedPosition = position;

            }

            @Override
            public void onStarClick2(View v, ConversationInbox chat, int position) {

                toggleFavorite(chat);

            }

            @Override
            public void onAvatarClick2(View v, User user, int position) {
                // The profile opens only when both getBlocked() and getBlockedMe() are false.
                // Otherwise the tap does nothing.
                if (!user.getBlocked() && !user.getBlockedMe()) {
                    Intent intentProfile = new Intent(getActivity(), UserProfile.class);
                    intentProfile.putExtra("fromInbox", true);
                    intentProfile.putExtra("user", user);
                    startActivity(intentProfile);
                }
            }

            @Override
            public void onMessageClick2(View v, ConversationInbox chat, int position) {

                // Ignores taps until onResume sets canOpenChat back to true.
                if (!canOpenChat)
                    return;

                canOpenChat = false;

                // The conversation is marked as read before the chat opens, so the row shows as
                // read when the user comes back.
                ConversationRepository.getInstance().markAsRead(chat);
                Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                chatIntent.putExtra("conversation", chat);
                chatIntent.putExtra("user", chat.getLastReceiver());


                loadingMore = false;
                // Request code 13 has no branch of its own in onActivityResult. Only the shared
                // scroll-to-top extra applies to it.
                startActivityForResult(chatIntent, 13);

//              show code of conduct if needed
                if (((MainActivity) getActivity()).isChatTab()) {
                    // The code of conduct screen is started after the chat, so it opens above it.
                    if (ConversationRepository.getInstance().shouldShowCodeOfConduct()) {
                        Intent ccIntent = new Intent(getContext(), CodeOfConductDialogActivity.class);
                        startActivity(ccIntent);
                    }
                }

            }

            @Override
            public void onLongConversationClick2(View v, ConversationInbox conv, int pos) {

                // Request code 18 brings back the chosen option, which onActivityResult then
                // applies.
                Intent moreOptionsIntent = new Intent(getActivity(), InboxOptionsActivity.class);
                moreOptionsIntent.putExtra("conversation", conv);
                startActivityForResult(moreOptionsIntent, 18);

            }

            @Override
            public void onDeleteClick2(View v, ConversationInbox conv, int pos) {
                deleteConversation(conv);
            }

            @Override
            public void onAllOptionsClick2(View v, ConversationInbox conv, int pos) {
                Intent optionsIntent = new Intent(getActivity(), InboxOptionsActivity.class);

                optionsIntent.putExtra("conversation", conv);
                startActivityForResult(optionsIntent, 18);


                clickedPosition = pos;
            }
        });

        rvMsgInbox.setLayoutFrozen(false);
    }

    /**
     * ButterKnife binds the annotated views here. onViewCreated and every handler depend on these
     * fields being bound first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        // loadingMore and canOpenChat are reset because a chat opened from this screen may have
        // left them blocked.
        super.onResume();

        loadingMore = false;
        canOpenChat = true;

        // The size check runs only for inbox (3) and favourites (2), comparing the adapter's list
        // with the repository's. It picks between calling smoothScrollToPosition(0) and showing the scroll-up button
        // only when the repository holds more conversations.
        if (adapter != null) {
            // With 3 rows in the adapter's list and 5 in the repository's inbox, the list scrolls
            // to the top if it is already near the top. Otherwise the scroll-up button is shown.
            if (inboxType == 3) {
                if (adapter.getConversations().size() < ConversationRepository.getInstance().getInbox().size()) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() < 1)
                        rvMsgInbox.smoothScrollToPosition(0);
                    else fabScrollUp.setVisibility(View.VISIBLE);
                }
            } else if (inboxType == 2) {
                if (adapter.getConversations().size() < ConversationRepository.getInstance().getFavourites().size()) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() < 1)
                        rvMsgInbox.smoothScrollToPosition(0);
                    else fabScrollUp.setVisibility(View.VISIBLE);
                }
            }

            // Every row is rebound because read, typing and latest-message state may have changed
            // while another screen was open.
            adapter.notifyDataSetChanged();

            // Restarts both cleanup runnables, so marks left over from before the pause clear two
            // seconds later.
            rvMsgInbox.postDelayed(typingRunnable, 2000);
            rvMsgInbox.postDelayed(recordingRunnable, 2000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any pending sticky events, such as ChatOpenEvent,
        // ResetAllListEvent and RemoveAdsAndLimitsEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After unregistering, events posted while the fragment is stopped are lost, apart from
        // sticky ones.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Logs a Firebase Analytics screen_view event for this screen.
        Bundle bundle = new Bundle();
        String screenName = "inbox_screen";
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "InboxFragment");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        // clears typing indicators older than two seconds
        typingRunnable = new Runnable() {
            @Override
            public void run() {

                if (adapter == null) return;

                switch (inboxType) {
                    case 3:
                        for (ConversationInbox conversation : ConversationRepository.getInstance().getInbox()) {
                            // If typing started at time t and this runs at t+2500, the gap is
                            // 2500, which is more than 2000, so the mark is reset to 0 and the row
                            // is rebound. A start time of 0 also passes the check, so idle rows
                            // are rebound on each run.
                            if (conversation != null && System.currentTimeMillis() - conversation.getTypingStartTime() > 2000) {
                                conversation.setTypingStartTime(0);
                                adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().indexOf(conversation));
                            }
                        }
                        break;
                    case 2:
                        for (ConversationInbox conversation : ConversationRepository.getInstance().getFavourites()) {
                            if (conversation != null && System.currentTimeMillis() - conversation.getTypingStartTime() > 2000) {
                                conversation.setTypingStartTime(0);
                                adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().indexOf(conversation));
                            }
                        }
                        break;
                    case 4:
                        for (ConversationInbox conversation : ConversationRepository.getInstance().getSearchResults()) {
                            if (conversation != null && System.currentTimeMillis() - conversation.getTypingStartTime() > 2000) {
                                conversation.setTypingStartTime(0);
                                adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().indexOf(conversation));
                            }
                        }
                        break;
                }
            }
        };

        // clears recording indicators older than two seconds
        recordingRunnable = new Runnable() {
            @Override
            public void run() {

                if (adapter == null) return;

                switch (inboxType) {
                    case 3:
                        for (ConversationInbox conversation : ConversationRepository.getInstance().getInbox()) {
                            // Same two-second rule as typing, applied to the recording start time.
                            if (conversation != null && System.currentTimeMillis() - conversation.getRecordingStartTime() > 2000) {
                                conversation.setRecordingStartTime(0);
                                adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().indexOf(conversation));
                            }
                        }
                        break;
                    case 2:
                        for (ConversationInbox conversation : ConversationRepository.getInstance().getFavourites()) {
                            if (conversation != null && System.currentTimeMillis() - conversation.getRecordingStartTime() > 2000) {
                                conversation.setRecordingStartTime(0);
                                adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().indexOf(conversation));
                            }
                        }
                        break;
                    case 4:
                        for (ConversationInbox conversation : ConversationRepository.getInstance().getSearchResults()) {
                            if (conversation != null && System.currentTimeMillis() - conversation.getRecordingStartTime() > 2000) {
                                conversation.setRecordingStartTime(0);
                                adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().indexOf(conversation));
                            }
                        }
                        break;
                }
            }
        };

        // Kept as a field because onResume, onNotifyEvent and the scroll listener read the visible
        // positions from it.
        layoutManager = new LinearLayoutManagerWithException(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvMsgInbox.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider)));
        rvMsgInbox.setLayoutManager(layoutManager);
        // With no item animator, the frequent notifyItemChanged calls rebind rows without a change
        // animation.
        rvMsgInbox.setItemAnimator(null);

        // Runs after the layout manager is set, so the first adapter is bound to a ready
        // RecyclerView.
        updateInboxType();

        swInbox.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorPink));

        rvMsgInbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.log("isLoadingMore: " + loadingMore);

                // With 20 conversations, a last fully visible index of 19 or more starts a load.
                // loadingMore is set before loadMore runs, so later scroll callbacks do not send a
                // second request.
                if (!loadingMore && layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getConversationList().size() - 1) {
                    loadingMore = true;
                    loadMore();
                }

                // The scroll-up button is hidden once the first row is fully visible again.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && fabScrollUp.getVisibility() == View.VISIBLE)
                    fabScrollUp.setVisibility(View.GONE);

            }
        });

        swInbox.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh during a page load is dropped, and its spinner is stopped at once.
                if (loadingMore) {
                    swInbox.setRefreshing(false);
                    return;
                }

                EventBus.getDefault().post(new LoadingStateEvent(true));
                // The list stays frozen until a result handler, onNotifyEvent or updateInboxType
                // unfreezes it.
                rvMsgInbox.setLayoutFrozen(true);
                // Every list's paging state is reset, not only the one showing, and the adapter is
                // told the end is no longer reached.
                inboxPage = 0;
                favouritesPage = 0;
                searchPage = 0;
                inboxEndReached = false;
                favouritesEndReached = false;
                searchEndReached = false;
                adapter.setEndReached(false);

                // In search mode the refresh asks for page 0 of the current query instead.
                if (inboxType != 4)
                    loadInboxPage(inboxType, 0);
                else
                    ApiService.getInstance().searchLinguados(searchQuery, 0);

            }
        });

        // Both inbox and favourites load their first page, whatever type is showing, so switching
        // tabs finds data already there.
        loadInboxPage(3, 0);
        loadInboxPage(2, 0);
    }

    /**
     * MAIN_ORDERED queues this on the main thread. It handles inbox results only while the inbox
     * (3) is showing. A null list shows the error snackbar. The end-of-list path returns before
     * LoadingStateEvent(false) is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void getConversationInbox(ConversationsLoadedEvent event) {

        if (inboxType != 3) return;

        loadingMore = false;

        if (rlEmpty.getVisibility() == View.VISIBLE)
            rlEmpty.setVisibility(View.GONE);

        ArrayList<ConversationInbox> conversations = event.conversations;
        if (conversations != null) {


            // On the first page, an empty result shows the empty view. The repository is then
            // refreshed and rows with no receiver are stripped from it.
            if (inboxPage == 0) {
                if (conversations.size() == 0)
                    rlEmpty.setVisibility(View.VISIBLE);

                // Fewer than 10 held conversations means there is no further page. For example, 7
                // sets the end flag and refreshes row 6.
                if (ConversationRepository.getInstance().getInbox().size() < 10) {
                    adapter.setEndReached(true);
                    adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().size() - 1);
                }

                reloadConversations();

                removeConversationsWithoutReceiver(ConversationRepository.getInstance().getInbox());
            } else {
                if (conversations.size() == 0) {
                    // searchEndReached is set as well, because it is the flag loadMore checks.
                    searchEndReached = inboxEndReached = true;
                    adapter.setEndReached(true);
                    adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().size() - 1);
                    return;
                }

                // On later pages, rows with no receiver are stripped from the event's list, not
                // from the repository list.
                removeConversationsWithoutReceiver(conversations);
            }
        } else {
            Snackbar.make(rvMsgInbox, R.string.default_error, Snackbar.LENGTH_LONG).show();
        }

        EventBus.getDefault().post(new LoadingStateEvent(false));
    }

    /**
     * The favourites counterpart of getConversationInbox. On the first page, an empty result shows
     * the full empty screen instead of rlEmpty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFavouritesInbox(FavouritesLoadedEvent event) {

        // The refresh spinner stops even when favourites are not the list showing.
        swInbox.setRefreshing(false);

        if (inboxType != 2) return;

        loadingMore = false;

        if (rlEmpty.getVisibility() == View.VISIBLE)
            rlEmpty.setVisibility(View.GONE);

        ArrayList<ConversationInbox> conversations = event.conversations;

        if (conversations != null) {
            if (favouritesPage == 0) {
                if (conversations.size() == 0)
                    setEmptyScreenVisible(true);

                // Unfreezes the list that a pull-to-refresh on favourites froze.
                rvMsgInbox.setLayoutFrozen(false);

                // Uses the same fewer-than-10 rule as the inbox.
                if (ConversationRepository.getInstance().getFavourites().size() < 10) {
                    adapter.setEndReached(true);
                    adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().size() - 1);
                }

                reloadConversations();

                removeConversationsWithoutReceiver(ConversationRepository.getInstance().getFavourites());
            } else {
                if (conversations.size() == 0) {
                    searchEndReached = favouritesEndReached = true;
                    adapter.setEndReached(true);
                    adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().size() - 1);
                    return;
                }

                removeConversationsWithoutReceiver(conversations);

            }
        } else {
            Snackbar.make(rvMsgInbox, R.string.default_error, Snackbar.LENGTH_LONG).show();
        }

        EventBus.getDefault().post(new LoadingStateEvent(false));
    }

    /**
     * Collects the ids already held in the requested list and sends them as exclusions with the
     * request. Type 4 and any other value send no exclusions.
     */
    public void loadInboxPage(int type, int page) {
        ArrayList<Integer> excluded = new ArrayList<>();

        if (type == 2)
            for (ConversationInbox conversation : ConversationRepository.getInstance().getFavourites()) {
                if (conversation != null)
                    excluded.add(conversation.getId());
            }
        else if (type == 3)
            for (ConversationInbox conversation : ConversationRepository.getInstance().getInbox()) {
                if (conversation != null)
                    excluded.add(conversation.getId());
            }

        Logger.log("type: " + type + " page: " + page + " exclude: " + excluded.size());
        // The count is logged before clearing, so a page 0 request sends no exclusions even when
        // conversations are held.
        if (page == 0) excluded.clear();
        ApiService.getInstance().loadConversations(type, page, excluded);
    }

    /**
     * Only in the inbox and when the event allows it, this copies the message's timePass onto the
     * latest message of the conversation whose id matches. All rows are rebound in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMessageEvent(AddMessageEvent event) {

        if (!event.skipInboxUpdate && inboxType == 3) {
            for (ConversationInbox conversationInbox : ConversationRepository.getInstance().getInbox()) {
                if (conversationInbox.getId().equals(event.message.getConversationId()))
                    conversationInbox.getLatestMessage().setTimePass(event.message.getTimePass());
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the repository only when the event reports that ads finished initializing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsInitialization(AdsInitializationEvent event) {
        if (event.initialized) {
            reloadConversations();
        }
    }

    /**
     * Posted sticky, so a subscriber that registers later still receives it.
     */
    @OnClick(R.id.btnGoToConversations)
    public void onBtnGoToConver() {

        EventBus.getDefault().postSticky(new GoToConversationsEvent());
    }

    /**
     * Sticky, so a notification tap can reach the fragment even if the event was posted before
     * onStart registered it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatOpenEvent(ChatOpenEvent event) {

        Logger.log("");

        // The sticky event is removed first, so the next registration does not open the chat
        // again.
        EventBus.getDefault().removeStickyEvent(ChatOpenEvent.class);

        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        chatIntent.putExtra("fromNotif", true);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        chatIntent.putExtras(event.extras);

        // Request code 29 makes onActivityResult switch to the configured default list when the
        // chat closes with RESULT_OK.
        startActivityForResult(chatIntent, 29);
    }

    /**
     * Reloads the first page of the current type with no exclusions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDeletedMessageEvent(MessageDeletedEvent event) {
        loadInboxPage(inboxType, 0);
    }

    /**
     * Copies the new list's end flag into searchEndReached and rebuilds the adapter after a 150 ms
     * delay. The empty screen is shown only for an empty favourites list. The search-clear path
     * also calls this directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInboxChangeEvent(InboxChangeEvent event) {
        inboxType = event.inboxType;

        if (inboxType == 2)
            searchEndReached = favouritesEndReached;
        else
            searchEndReached = inboxEndReached;

        adapter.setEndReached(searchEndReached);

        loadingMore = false;

        if (inboxType == 2) {
            if (!ConversationRepository.getInstance().getFavourites().isEmpty()) {
                rvMsgInbox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateInboxType();
                    }
                }, 150);

                setEmptyScreenVisible(false);
            } else
                rvMsgInbox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateInboxType();
                        setEmptyScreenVisible(true);
                    }
                }, 150);


        } else {
            rvMsgInbox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEmptyScreenVisible(false);
                    updateInboxType();
                }
            }, 150);
        }

        // Any favourites at all hide the empty screen here, whatever the new type is.
        if (ConversationRepository.getInstance().getFavourites().size() != 0)
            setEmptyScreenVisible(false);
    }


    /**
     * Applies one row change to the adapter, but only when the event's list is the one showing.
     * Action 2 inserts at the top, 3 removes oldPosition, 4 changes newPosition, 5 appends a
     * range, 6 moves a row, and any other value rebinds all rows. The spinner stops and the list
     * unfreezes in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotifyEvent(NotifyEvent event) {

        if (inboxType == event.inboxType) {
            switch (event.action) {

                case 2:
                    adapter.notifyItemInserted(0);
                    // A user who has scrolled down gets the scroll-up button instead of being
                    // moved to the top.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
                        fabScrollUp.setVisibility(View.VISIBLE);
                    else
                        rvMsgInbox.smoothScrollToPosition(0);
                    if (event.inboxType == 2) setEmptyScreenVisible(false);
                    break;
                case 3:
                    if (event.inboxType == 2 && ConversationRepository.getInstance().getFavourites().isEmpty())
                        setEmptyScreenVisible(true);
                    adapter.notifyItemRemoved(event.oldPosition);
                    break;
                case 4:
                    adapter.notifyItemChanged(event.newPosition);
                    break;
                case 5:
                    // newPosition is used as the count of inserted rows. For oldPosition 20 and
                    // newPosition 10, row 19 is rebound and rows 20 to 29 are inserted.
                    adapter.notifyItemChanged(event.oldPosition - 1);
                    adapter.notifyItemRangeInserted(event.oldPosition, event.newPosition);
                    break;
                case 6:
                    // An oldPosition of -1 means the row is new, so it is only inserted.
                    if (event.oldPosition != -1) adapter.notifyItemRemoved(event.oldPosition);
                    adapter.notifyItemInserted(event.newPosition);

                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
                        fabScrollUp.setVisibility(View.VISIBLE);

                    break;
                default:
                    adapter.notifyDataSetChanged();
                    break;
            }

            if (ConversationRepository.getInstance().getFavourites().size() != 0)
                setEmptyScreenVisible(false);
        }

        swInbox.setRefreshing(false);
        rvMsgInbox.setLayoutFrozen(false);
    }


    /**
     * On a successful purchase, the repository is refreshed when the current subscription type is
     * active, or its limits are reset otherwise. A success dialog is then shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseEvent event) {

        if (event.success) {
            if (SubscriptionManager.getInstance().isSubscribed(App.getInstance().getSubscription().getType()))
                reloadConversations();
            else ConversationRepository.getInstance().resetLimits();
            MessageDialog.show(getActivity(), -1, getString(R.string.successful_subscription_title),
                    getString(R.string.successful_subscription_body), getString(R.string.ok),
                    null, false, true);

        }
    }

    /**
     * Marks the recording start time on the matching conversation in the list showing and rebinds
     * that row. A cleanup is then scheduled two seconds later. Every event posts another cleanup
     * run, and each run clears only marks older than two seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordingEvent(RecordingEvent event) {
        switch (inboxType) {
            case 3:
                for (ConversationInbox conv : ConversationRepository.getInstance().getInbox()) {
                    if (conv.getId().equals(event.conversationId)) {
                        conv.setRecordingStartTime(System.currentTimeMillis());
                        if (adapter != null)
                            adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().indexOf(conv));
                    }
                }
                break;
            case 2:
                for (ConversationInbox conv : ConversationRepository.getInstance().getFavourites()) {
                    if (conv.getId().equals(event.conversationId)) {
                        conv.setRecordingStartTime(System.currentTimeMillis());

                        if (adapter != null)
                            adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().indexOf(conv));
                    }
                }
                break;
            case 4:
                for (ConversationInbox conv : ConversationRepository.getInstance().getSearchResults()) {
                    if (conv.getId().equals(event.conversationId)) {
                        conv.setRecordingStartTime(System.currentTimeMillis());

                        if (adapter != null)
                            adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().indexOf(conv));
                    }
                }
                break;
        }

        rvMsgInbox.postDelayed(recordingRunnable, 2000);
    }

    /**
     * Sticky and never removed here, so it is delivered again on each onStart. It repeats the
     * subscription check from onPurchaseEvent without the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoveAdsAndLimitsEvent(RemoveAdsAndLimitsEvent event) {
        if (SubscriptionManager.getInstance().isSubscribed(App.getInstance().getSubscription().getType()))
            reloadConversations();
        else ConversationRepository.getInstance().resetLimits();
    }

    /**
     * Sticky and never removed here, so each onStart reloads page 0 of both inbox and favourites.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResetAllListEvent(ResetAllListEvent event) {

        rvMsgInbox.setLayoutFrozen(false);
        if (searchQuery.length() > 0) adapter.notifyDataSetChanged();
        loadInboxPage(3, 0);
        loadInboxPage(2, 0);


    }

    @OnClick(R.id.fabScrollUp)
    public void onScrollUpClick() {
        rvMsgInbox.smoothScrollToPosition(0);
        fabScrollUp.setVisibility(View.GONE);
    }

    /**
     * Stops the spinner and then handles the results only while search (4) is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchLinguadosEvent(SearchLinguadosEvent event) {
        swInbox.setRefreshing(false);

        if (inboxType != 4) return;

        loadingMore = false;
        rvMsgInbox.setLayoutFrozen(false);

        // A reply that arrives after the query has been cleared is dropped.
        if (searchQuery.length() == 0)
            return;

        if (event.results != null) {

            // With 12 held results, 12 < 16, so the end is marked and row 11 is refreshed.
            if (ConversationRepository.getInstance().getSearchResults().size() < searchPageSize) {
                searchEndReached = true;
                adapter.setEndReached(true);
                adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().size() - 1);
            }
            // First-page rows with no receiver are stripped from the repository list. On later
            // pages they are stripped from the event's list.
            if (searchPage == 0)
                removeConversationsWithoutReceiver(ConversationRepository.getInstance().getSearchResults());
            else {
                if (event.results.size() == 0) {
                    searchEndReached = true;
                    adapter.setEndReached(true);
                    adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().size() - 1);
                    return;
                }

                removeConversationsWithoutReceiver(event.results);
            }
        }

        EventBus.getDefault().post(new LoadingStateEvent(false));
    }

    /**
     * A non-empty query switches the view to search results and requests page 0. An empty query
     * clears the results and goes back to the previous list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSearchTextChangedEvent(SearchTextChangedEvent event) {

        searchPage = 0;
        // Stays true until a search result arrives, so scrolling cannot start loadMore meanwhile.
        loadingMore = true;
        searchQuery = event.query;

        Logger.log("search: " + searchQuery);

        rvMsgInbox.setVerticalScrollBarEnabled(false);

        if (searchQuery.length() > 0) {
            // While already in search, typing more characters does not overwrite the saved list
            // with 4.
            if (inboxType != 4)
                lastInboxType = inboxType;

            inboxType = 4;

            updateInboxType();
            ApiService.getInstance().searchLinguados(searchQuery, 0);


            // The end flag is reset after the adapter is rebuilt, so the new adapter gets false.
            searchEndReached = false;
            adapter.setEndReached(false);

            if (inboxType == 2)
                adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().size() - 1);
            else
                adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().size() - 1);
        } else {
            swInbox.setRefreshing(false);
            rvMsgInbox.setLayoutFrozen(false);
            searchPage = 0;
            ConversationRepository.getInstance().getSearchResults().clear();
            inboxType = lastInboxType;
            // Reuses the tab-change path to rebuild the adapter and set the empty screen for the
            // restored list.
            onInboxChangeEvent(new InboxChangeEvent(inboxType));
        }
    }

    /**
     * Opens the event's conversation the same way a message tap does, guarded by canOpenChat. A
     * null conversation is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupportClick(SupportClickEvent event) {


        if (event.conversation != null) {
            if (!canOpenChat)
                return;

            canOpenChat = false;

            ConversationRepository.getInstance().markAsRead(event.conversation);
            Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
            chatIntent.putExtra("conversation", event.conversation);
            chatIntent.putExtra("user", event.conversation.getLastReceiver());


            loadingMore = false;
            startActivityForResult(chatIntent, 13);

//              show code of conduct if needed
            if (((MainActivity) getActivity()).isChatTab()) {
                if (ConversationRepository.getInstance().shouldShowCodeOfConduct()) {
                    Intent ccIntent = new Intent(getContext(), CodeOfConductDialogActivity.class);
                    startActivity(ccIntent);
                }
            }

        }
    }

    /**
     * Marks the typing start time on the matching conversation and schedules the cleanup,
     * mirroring onRecordingEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypingEvent(TypingEvent event) {
        switch (inboxType) {
            case 3:
                for (ConversationInbox conv : ConversationRepository.getInstance().getInbox()) {
                    if (conv.getId().equals(event.conversationId)) {
                        conv.setTypingStartTime(System.currentTimeMillis());
                        if (adapter != null)
                            adapter.notifyItemChanged(ConversationRepository.getInstance().getInbox().indexOf(conv));
                    }
                }
                break;
            case 2:
                for (ConversationInbox conv : ConversationRepository.getInstance().getFavourites()) {
                    if (conv.getId().equals(event.conversationId)) {
                        conv.setTypingStartTime(System.currentTimeMillis());
                        if (adapter != null)
                            adapter.notifyItemChanged(ConversationRepository.getInstance().getFavourites().indexOf(conv));
                    }
                }
                break;
            case 4:
                for (ConversationInbox conv : ConversationRepository.getInstance().getSearchResults()) {
                    if (conv.getId().equals(event.conversationId)) {
                        conv.setTypingStartTime(System.currentTimeMillis());
                        if (adapter != null)
                            adapter.notifyItemChanged(ConversationRepository.getInstance().getSearchResults().indexOf(conv));
                    }
                }
                break;
        }

        rvMsgInbox.postDelayed(typingRunnable, 2000);
    }

    /**
     * The intent extras are read only when the result is RESULT_OK. The scroll-to-top check runs
     * for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            scrollToTopRequested = data.getBooleanExtra("scrollToTop", false);
        }

        if (scrollToTopRequested)
            rvMsgInbox.scrollToPosition(0);


        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                ConversationInbox chat = data.getParcelableExtra("conversation");
                String action = data.getStringExtra("option");

                // Supported options are delete, unread, favorite and toggleMute, the last matched
                // without regard to case. Any other value does nothing.
                if (action != null) {
                    if (action.equals("delete"))
                        deleteConversation(chat);
                    else if (action.equals("unread"))
                        toggleUnread(chat);
                    else if (action.equals("favorite"))
                        toggleFavorite(chat);
                    else if (action.equalsIgnoreCase("toggleMute")) {
                        ConversationRepository.getInstance().toggleMute(chat);
                    }
                }
            }
        }

        // Replaces the stored conversation with the updated one from the result.
        if (requestCode == 27) {

            if (resultCode == Activity.RESULT_OK) {
                ConversationInbox chat = data.getParcelableExtra("conversation");
                ConversationRepository.getInstance().updateConversation(chat);
            }

        }

        // After a chat opened from a notification, this switches to the configured default list
        // and posts the matching sticky navigation event.
        if (requestCode == 29) {

            if (resultCode == Activity.RESULT_OK) {
                if (AppConfig.getInstance().getDefaultInboxType() == 2) {
                    inboxType = 2;
                    EventBus.getDefault().postSticky(new GoToFavouritesEvent());
                } else {
                    inboxType = 3;
                    EventBus.getDefault().postSticky(new GoToConversationsEvent());
                }
            }
        }
    }

    /**
     * Runs before onViewCreated, so the first updateInboxType call sees the type from the
     * arguments. With no arguments, the default of 3 stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            inboxType = getArguments().getInt("inboxType", 3);
    }

}
