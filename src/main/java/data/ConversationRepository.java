package data;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import api.ApiService;
import billing.SubscriptionManager;
import config.AppConfig;
import events.EmptyLinkRequestsEvent;
import events.NotifyEvent;
import events.RefreshEvent;
import events.UserConnectionEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.rest.service.api.ApiInterface;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat tab's lists, shared by the screens that show them: the link requests, the
 * conversations, the favourites and the last search results, plus the messages waiting to be sent
 * (by their tempId). The adapters hold these very lists, so every change is made here, on the main
 * thread, and announced as NotifyEvent (list, how, positions) for the adapters to redraw.
 */
public class ConversationRepository {

    /**
     * The lists, by the numbers the server's conversation filter and NotifyEvent use.
     */
    public static final int LINK_REQUESTS = 1;
    public static final int FAVOURITES = 2;
    public static final int CONVERSATIONS = 3;
    public static final int SEARCH = 4;

    /**
     * NotifyEvent actions: row inserted at the top, row removed, row changed, rows appended, row
     * moved, whole list.
     */
    private static final int INSERTED_TOP = 2;
    private static final int REMOVED = 3;
    private static final int CHANGED = 4;
    private static final int APPENDED = 5;
    private static final int MOVED = 6;
    private static final int ALL = 1;

    /**
     * Ad rows: id -2, placed at this index when a list holds more than MIN_ROWS_FOR_AD rows.
     */
    private static final int AD_ROW_ID = -2;
    private static final int AD_INDEX = 4;
    private static final int MIN_ROWS_FOR_AD = 5;

    private static final int TIMEOUT_SECONDS = 20;

    private static ConversationRepository instance;

    private final ArrayList<ConversationInbox> linkRequests = new ArrayList<>();
    private final ArrayList<ConversationInbox> inbox = new ArrayList<>();
    private final ArrayList<ConversationInbox> favourites = new ArrayList<>();
    private final ArrayList<ConversationInbox> searchResults = new ArrayList<>();
    /**
     * Messages being sent, by tempId. The send and upload workers read them from their own threads.
     */
    private final Map<String, Message> pendingMessages = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The link request last opened from a list.
     */
    private ConversationInbox selectedConversation;

    public static synchronized ConversationRepository getInstance() {
        if (instance == null) {
            instance = new ConversationRepository();
        }
        return instance;
    }

    public ArrayList<ConversationInbox> getLinkRequests() {
        return linkRequests;
    }

    public ArrayList<ConversationInbox> getInbox() {
        return inbox;
    }

    public ArrayList<ConversationInbox> getFavourites() {
        return favourites;
    }

    public ArrayList<ConversationInbox> getSearchResults() {
        return searchResults;
    }

    private ArrayList<ConversationInbox> list(int type) {
        switch (type) {
            case LINK_REQUESTS:
                return linkRequests;
            case FAVOURITES:
                return favourites;
            case SEARCH:
                return searchResults;
            default:
                return inbox;
        }
    }

    private void notifyRows(int action, int type, int oldPosition, int newPosition) {
        EventBus.getDefault().post(new NotifyEvent(action, type, oldPosition, newPosition));
    }

    // ---------------------------------------------------------------- loaded pages

    /**
     * A loaded page: page 0 replaces the list, a later page is appended after the rows held.
     */
    private void addPage(int type, int page, ArrayList<ConversationInbox> conversations) {
        ArrayList<ConversationInbox> list = list(type);
        if (page == 0) {
            list.clear();
            list.addAll(conversations);
            notifyRows(ALL, type, 0, 0);
        } else if (!conversations.isEmpty()) {
            int start = list.size();
            list.addAll(conversations);
            notifyRows(APPENDED, type, start, conversations.size());
        }
    }

    public void addLinkRequests(int page, ArrayList<ConversationInbox> conversations) {
        addPage(LINK_REQUESTS, page, conversations);
        if (linkRequests.isEmpty()) {
            EventBus.getDefault().post(new EmptyLinkRequestsEvent());
        }
    }

    /**
     * A page of the conversations (3) or the favourites (2).
     */
    public void addConversations(int type, int page, ArrayList<ConversationInbox> conversations) {
        addPage(type == FAVOURITES ? FAVOURITES : CONVERSATIONS, page, conversations);
    }

    public void addSearchResults(int page, ArrayList<ConversationInbox> conversations) {
        addPage(SEARCH, page, conversations);
    }

    /**
     * Lays the ad rows out again: users with monetization, no subscription lifting the ads limit
     * and loaded native ads get one ad row in the conversations and in the favourites; everyone
     * else gets none. Both lists are then redrawn. This runs on the main looper's next turn, once
     * the caller is done with the page it just loaded: InboxFragment drops the rows without a
     * receiver right after asking, and an ad row has none.
     */
    public void refresh() {
        mainHandler.post(this::layOutAds);
    }

    private void layOutAds() {
        Limit adsLimit = App.getInstance().getAdsLimit();
        User user = App.getInstance().getCurrentUser();
        boolean showAds = user != null && Boolean.TRUE.equals(user.getMonetizationEnabled())
                && App.getInstance().isAdsLoaded()
                && !SubscriptionManager.getInstance().isSubscribed(adsLimit != null ? adsLimit.getType() : null);
        for (int type : new int[]{CONVERSATIONS, FAVOURITES}) {
            ArrayList<ConversationInbox> list = list(type);
            ArrayList<ConversationInbox> ads = new ArrayList<>();
            for (ConversationInbox conversation : list) {
                if (conversation != null && conversation.getNativeAd() != null) ads.add(conversation);
            }
            list.removeAll(ads);
            if (showAds && list.size() > MIN_ROWS_FOR_AD) {
                int n = new Random().nextInt(App.getInstance().getNativeAds().size());
                list.add(AD_INDEX, new ConversationInbox().withId(AD_ROW_ID).withNativeAd(App.getInstance().getNativeAds().get(n)));
            }
            notifyRows(ALL, type, 0, 0);
        }
    }

    /**
     * After a purchase that did not lift the conversations' limits: the limits are read again.
     */
    public void resetLimits() {
        ApiService.getInstance().fetchLimits();
    }

    // ---------------------------------------------------------------- rows

    private int indexOf(ArrayList<ConversationInbox> list, Integer conversationId) {
        for (int i = 0; i < list.size(); i++) {
            ConversationInbox conversation = list.get(i);
            if (conversation != null && conversation.getId() != null && conversation.getId().equals(conversationId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the conversation in place of its rows in every list that holds it.
     */
    public void updateConversation(ConversationInbox conversation) {
        if (conversation == null) return;
        for (int type : new int[]{LINK_REQUESTS, CONVERSATIONS, FAVOURITES, SEARCH}) {
            ArrayList<ConversationInbox> list = list(type);
            int index = indexOf(list, conversation.getId());
            if (index >= 0) {
                list.set(index, conversation);
                notifyRows(CHANGED, type, 0, index);
            }
        }
    }

    private void removeRow(int type, Integer conversationId) {
        ArrayList<ConversationInbox> list = list(type);
        int index = indexOf(list, conversationId);
        if (index >= 0) {
            list.remove(index);
            notifyRows(REMOVED, type, index, 0);
            if (type == LINK_REQUESTS && list.isEmpty()) {
                EventBus.getDefault().post(new EmptyLinkRequestsEvent());
            }
        }
    }

    /**
     * Opening a conversation reads it: its rows lose their unread count.
     */
    public void markAsRead(ConversationInbox conversation) {
        for (int type : new int[]{CONVERSATIONS, FAVOURITES, SEARCH}) {
            ArrayList<ConversationInbox> list = list(type);
            int index = indexOf(list, conversation.getId());
            if (index >= 0) {
                list.get(index).setUnread(0);
                notifyRows(CHANGED, type, 0, index);
            }
        }
    }

    /**
     * Marks the conversation read or unread on the server (conversation/unread/toggle/{id}).
     */
    public void toggleUnread(ConversationInbox conversation) {
        call(api().markUnreadConversation(conversation.getId()), new Done<ConversationInbox>() {
            @Override
            public void onDone(ConversationInbox updated) {
                updateConversation(updated);
            }
        });
    }

    /**
     * Mutes or unmutes the conversation (conversation/mute/toggle/{id}).
     */
    public void toggleMute(ConversationInbox conversation) {
        call(api().toggleConversationMute(conversation.getId()), new Done<ConversationInbox>() {
            @Override
            public void onDone(ConversationInbox updated) {
                updateConversation(updated);
            }
        });
    }

    /**
     * Adds the conversation to the favourites or takes it out (conversation/favorite/{id}): the
     * favourites gain it at the top or lose it, the other lists show its new star.
     */
    public void toggleFavorite(ConversationInbox conversation) {
        call(api().addRemoveFavorites(conversation.getId()), new Done<ConversationInbox>() {
            @Override
            public void onDone(ConversationInbox updated) {
                for (int type : new int[]{CONVERSATIONS, SEARCH}) {
                    ArrayList<ConversationInbox> list = list(type);
                    int index = indexOf(list, updated.getId());
                    if (index >= 0) {
                        list.set(index, updated);
                        notifyRows(CHANGED, type, 0, index);
                    }
                }
                if (Boolean.TRUE.equals(updated.getFavorite())) {
                    if (indexOf(favourites, updated.getId()) < 0) {
                        favourites.add(0, updated);
                        notifyRows(INSERTED_TOP, FAVOURITES, 0, 0);
                    }
                } else {
                    removeRow(FAVOURITES, updated.getId());
                }
            }
        });
    }

    /**
     * Deletes the conversation (conversation/delete/{id}) and drops its rows.
     */
    public void delete(final ConversationInbox conversation) {
        call(api().deleteConversation(conversation.getId()), new Done<ConversationInbox>() {
            @Override
            public void onDone(ConversationInbox deleted) {
                for (int type : new int[]{CONVERSATIONS, FAVOURITES, SEARCH}) {
                    removeRow(type, conversation.getId());
                }
            }
        });
    }

    /**
     * A new message: its conversation moves to the top of the conversations and the favourites
     * with the message as the latest and one more unread. A message of a conversation not held
     * (a new link request) reloads the link requests.
     */
    public void onNewMessage(Message message) {
        boolean held = false;
        ConversationInbox updated = null;
        for (int type : new int[]{CONVERSATIONS, FAVOURITES}) {
            ArrayList<ConversationInbox> list = list(type);
            int index = indexOf(list, message.getConversationId());
            if (index >= 0) {
                held = true;
                ConversationInbox conversation = list.remove(index);
                if (conversation != updated) {
                    conversation.setLatestMessage(message);
                    conversation.setUnread((conversation.getUnread() != null ? conversation.getUnread() : 0) + 1);
                }
                updated = conversation;
                list.add(0, conversation);
                notifyRows(MOVED, type, index, 0);
            }
        }
        int request = indexOf(linkRequests, message.getConversationId());
        if (request >= 0) {
            held = true;
            linkRequests.get(request).setLatestMessage(message);
            notifyRows(CHANGED, LINK_REQUESTS, 0, request);
        }
        if (!held) {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    /**
     * The other user of these conversations allowed or stopped video calls.
     */
    public void onRemoteVideoCallsChanged(int userId, boolean enabled) {
        for (int type : new int[]{CONVERSATIONS, FAVOURITES, SEARCH}) {
            ArrayList<ConversationInbox> list = list(type);
            for (int i = 0; i < list.size(); i++) {
                ConversationInbox conversation = list.get(i);
                if (conversation != null && conversation.getLastReceiver() != null
                        && conversation.getLastReceiver().getId() != null && conversation.getLastReceiver().getId() == userId) {
                    conversation.setRemoteVideoCallEnabled(enabled);
                    notifyRows(CHANGED, type, 0, i);
                }
            }
        }
    }

    // ---------------------------------------------------------------- link requests

    public void setSelectedConversation(ConversationInbox conversation) {
        selectedConversation = conversation;
    }

    /**
     * The request the answer is about: the one given, or else the one last opened.
     */
    private ConversationInbox answered(ConversationInbox conversation) {
        ConversationInbox request = conversation != null ? conversation : selectedConversation;
        if (request == null) return null;
        int index = indexOf(linkRequests, request.getId());
        return index >= 0 ? linkRequests.get(index) : request;
    }

    /**
     * Accepts a link request (user/connection/accept): it leaves the requests at once, and when the
     * server took it, it opens the conversations as their top row.
     */
    public void acceptRequest(ConversationInbox conversation) {
        final ConversationInbox request = answered(conversation);
        if (request == null || request.getLastReceiver() == null) return;
        removeRow(LINK_REQUESTS, request.getId());
        call(api().acceptConnectionRequest(request.getLastReceiver()), new Done<User>() {
            @Override
            public void onDone(User user) {
                if (indexOf(inbox, request.getId()) < 0) {
                    inbox.add(0, request);
                    notifyRows(INSERTED_TOP, CONVERSATIONS, 0, 0);
                }
                EventBus.getDefault().postSticky(new UserConnectionEvent("accepted", user));
            }
        });
    }

    /**
     * Denies a link request (user/connection/deny): it leaves the requests at once.
     */
    public void denyRequest(ConversationInbox conversation) {
        ConversationInbox request = answered(conversation);
        if (request == null || request.getLastReceiver() == null) return;
        removeRow(LINK_REQUESTS, request.getId());
        call(api().denyConnectionRequest(request.getLastReceiver()), new Done<User>() {
            @Override
            public void onDone(User user) {
                EventBus.getDefault().postSticky(new UserConnectionEvent("deny", user));
            }
        });
    }

    /**
     * The sender withdrew the request: its row goes. The removal runs after the current event,
     * so a caller going through the requests is not disturbed.
     */
    public void removeRequest(final ConversationInbox conversation) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeRow(LINK_REQUESTS, conversation.getId());
            }
        });
    }

    /**
     * The code of conduct shows before the first conversation the user opens on this device.
     */
    public boolean shouldShowCodeOfConduct() {
        if (AppConfig.getInstance().isCodeOfConductShown()) return false;
        AppConfig.getInstance().setCodeOfConductShown(true);
        return true;
    }

    // ---------------------------------------------------------------- messages being sent

    public Message getMessage(String tempId) {
        synchronized (pendingMessages) {
            return pendingMessages.get(tempId);
        }
    }

    /**
     * Keeps the message (by its tempId) while it is being sent, replacing an earlier copy.
     */
    public void updateMessage(Message message) {
        synchronized (pendingMessages) {
            pendingMessages.put(message.getTempId(), message);
        }
    }

    public void deleteMessage(Message message) {
        synchronized (pendingMessages) {
            pendingMessages.remove(message.getTempId());
        }
    }

    // ---------------------------------------------------------------- server calls

    private interface Done<T> {
        void onDone(T body);
    }

    private ApiInterface api() {
        return App.getInstance().getClient(TIMEOUT_SECONDS).create(ApiInterface.class);
    }

    /**
     * Runs the call; its answer reaches done (on the main thread) only when the server took it.
     */
    private <T> void call(Call<T> call, final Done<T> done) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            done.onDone(response.body());
                        }
                    });
                } else {
                    Logger.log("Conversation call " + call.request().url().encodedPath() + " answered " + response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Logger.log("Conversation call " + call.request().url().encodedPath() + " failed: " + t);
            }
        });
    }
}
