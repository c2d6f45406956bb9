package evmenix.com.evmenix.views.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import data.ConversationRepository;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.MainActivity;

/** Two users who linked on the backend, and the app started as one of them. */
abstract class ChatTestBase extends BackendTest {

    /**
     * A connected network, as a phone online has: the send and upload work waits for one. It is
     * not a validated one, so WorkManager's own scheduler leaves that work to the driver below
     * (both running it would send a message twice).
     */
    @Override
    protected void connect(android.net.ConnectivityManager connectivity) {
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** Sends and uploads run through the test driver of the queued work. */
    @Before
    public void driveQueuedWork() {
        startWorkDriver();
    }

    /**
     * Runs what the test left on the main looper: ButterKnife's click listeners take clicks again
     * only after a task they posted there has run.
     */
    @After
    public void finishMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A filled-in profile: an English speaker from country 1 who learns Spanish. */
    static JsonObject profile() {
        return JsonParser.parseString("{\"gender\":2,\"dateOfBirth\":\"1990-05-01\",\"city\":\"Berlin\","
                + "\"countryOrigin\":{\"id\":1},\"locale\":\"en\",\"lat\":52.5,\"lng\":13.4,"
                + "\"langs\":[{\"langId\":1,\"level\":5}],\"desiredLangs\":[{\"langId\":2,\"level\":2}]}").getAsJsonObject();
    }

    /** A text that other sends to me from their device. */
    static JsonObject say(Account from, int conversationId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversationId);
        body.addProperty("body", text);
        body.addProperty("type", 4);
        return post("conversation/message/add", from.token, body);
    }

    /** The chat tab's conversations list of the started app, with its first row drawn. */
    static RecyclerView inbox(MainActivity main, int rows) {
        main.selectChatTab();
        waitUntil("the inbox lists the conversations", () -> ConversationRepository.getInstance().getInbox().size() == rows);
        RecyclerView list = main.findViewById(R.id.rvMsgInbox);
        waitUntil("the rows are drawn", () -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** From the app's start to the conversation with the first row of the inbox, its history shown. */
    static ChatActivity openChat(Account me) {
        return openChat(me, 1);
    }

    static ChatActivity openChat(Account me, int rows) {
        return openChatScreen(me, rows).get();
    }

    /** As openChat, with the screen's controller to take it through its lifecycle. */
    static ActivityController<ChatActivity> openChatScreen(Account me, int rows) {
        MainActivity main = startAs(me);
        RecyclerView list = inbox(main, rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView shown = main.findViewById(R.id.rvMsgInbox);
        tap(shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlForeground));
        Intent intent;
        try {
            intent = started(main, ChatActivity.class);
        } catch (AssertionError e) {
            StringBuilder state = new StringBuilder();
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                state.append(' ').append(f.getClass().getSimpleName()).append(f.isResumed());
                for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    state.append(" /").append(c.getClass().getSimpleName()).append(c.isResumed());
                    if (c instanceof InboxFragment) state.append(" can=").append(((InboxFragment) c).canOpenChat)
                            .append(" list=").append(((InboxFragment) c).getView() != null && ((InboxFragment) c).getView().findViewById(R.id.rvMsgInbox) == shown);
                }
            }
            throw new AssertionError(e.getMessage() + state);
        }
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = screen.get();
        waitUntil("the history shows", () -> chat.messages.size() > 0);
        return screen;
    }

    /** The messages of a conversation as the account sees it on the backend, oldest first. */
    static JsonArray history(Account account, int conversationId) {
        JsonArray ids = new JsonArray();
        ids.add(conversationId);
        return postJson("conversation/message/get", account.token, ids).getAsJsonArray();
    }

    /** A realtime event that another user's device sends to the account. */
    static void emit(Account from, Account to, String event, int conversationId) {
        JsonObject packet = new JsonObject();
        packet.addProperty("event", event);
        packet.addProperty("to", to.id);
        JsonObject data = new JsonObject();
        data.addProperty("conversationId", conversationId);
        data.addProperty("userId", from.id);
        packet.add("data", data);
        post("socket/emit", from.token, packet);
    }

    /** The latest screen of that class the activity started; fails when there is none. */
    static Intent started(Activity from, Class<?> screen) {
        StringBuilder seen = new StringBuilder();
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
            seen.append(' ').append(next);
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened;" + seen);
    }
}
