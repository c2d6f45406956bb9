/*
 * Drives the chat tab's inbox against the backend. Users are signed up and linked through the
 * ChatTestBase helpers, the app starts as one of them, and the tests act on inbox rows, then check
 * both ConversationRepository's lists and the backend's JSON. Options are chosen through pick,
 * which long-presses the first row, builds InboxOptionsActivity from the recorded intent, taps one
 * button and hands the screen's result back to MainActivity. Robolectric records started
 * activities without running them, so each screen is built by hand. Most checks after an action
 * wait on a condition, because the local lists and the backend change after the action returns.
 */
package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.SubscriptionManager;
import com.google.gson.JsonArray;
import config.AppConfig;
import data.ConversationRepository;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.utils.CodeOfConductDialogActivity;

/** The chat tab's inbox, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class InboxJobTest extends ChatTestBase {

    @Test
    public void inboxListsOpensAndAppliesTheOptions() {
        Account me = signUp("Anna Inbox", profile());
        Account friend = signUp("Boris Inbox", profile());
        int conversation = link(me, friend);
        // Sent before the app starts, so the inbox loads one conversation whose latest message is
        // this text and which is still unread for me.
        say(friend, conversation, "Hallo Anna");

        MainActivity main = startAs(me);
        RecyclerView list = inbox(main, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hallo Anna", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());

        // Opening the first conversation on the device brings the code of conduct, once.
        tap(row.findViewById(R.id.rlForeground));
        // The code of conduct screen is expected before ChatActivity, and AppConfig's flag must be
        // set after this first opening.
        started(main, CodeOfConductDialogActivity.class);
        started(main, ChatActivity.class);
        assertTrue(AppConfig.getInstance().isCodeOfConductShown());

        // The options: favourite, unread, mute, delete.
        pick(main, list, R.id.btnFavorite);
        // Favouriting adds the conversation to the separate favourites list and sets the flag on
        // the inbox copy, so both are checked.
        waitUntil("the favourites hold the conversation", () -> ConversationRepository.getInstance().getFavourites().size() == 1);
        assertTrue(ConversationRepository.getInstance().getInbox().get(0).getFavorite());

        // The friend's message is still unread on the backend: the first toggle reads it, the
        // second marks it unread.
        pick(main, list, R.id.btnMarkAsUnread);
        // This toggle's effect is checked on the backend's unread count, read with my token. The
        // next toggle's effect is checked on the local row instead.
        waitUntil("the backend has it read", () -> getJson("conversation/get/" + conversation, me.token).get("unread").getAsInt() == 0);
        pick(main, list, R.id.btnMarkAsUnread);
        waitUntil("the row shows unread", () -> ConversationRepository.getInstance().getInbox().get(0).getUnread() != 0);

        // Mute is checked locally first, then on the backend's isMute field, which is read only
        // once the local row has changed.
        pick(main, list, R.id.btnToggleMute);
        waitUntil("the row shows muted", () -> ConversationRepository.getInstance().getInbox().get(0).getMute());
        assertTrue(getJson("conversation/get/" + conversation, me.token).get("isMute").getAsBoolean());

        // The conversation was favourited earlier, so deleting must empty both the inbox and the
        // favourites, and the adapter count confirms the list view followed.
        pick(main, list, R.id.btnDelete);
        waitUntil("the row is gone", () -> ConversationRepository.getInstance().getInbox().isEmpty()
                && ConversationRepository.getInstance().getFavourites().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewMessageOfAFavouriteCountsOnceUnread() {
        Account me = signUp("Flora Fav", profile());
        Account friend = signUp("Gus Fav", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "first");

        MainActivity main = startAs(me);
        RecyclerView list = inbox(main, 1);
        online(me, friend);
        pick(main, list, R.id.btnFavorite);
        waitUntil("the favourites hold the conversation", () -> ConversationRepository.getInstance().getFavourites().size() == 1);
        // One message from the friend so far, so the count is 1 before the second message arrives.
        assertEquals(Integer.valueOf(1), ConversationRepository.getInstance().getInbox().get(0).getUnread());

        say(friend, conversation, "second");
        waitUntil("the message arrives", () -> "second".equals(ConversationRepository.getInstance().getInbox().get(0).getLatestMessage().getBody()));
        // After the second message both lists report 2: one message adds one unread in total, not
        // one in the inbox and another in the favourites.
        assertEquals(Integer.valueOf(2), ConversationRepository.getInstance().getInbox().get(0).getUnread());
        assertEquals(Integer.valueOf(2), ConversationRepository.getInstance().getFavourites().get(0).getUnread());
    }

    @Test
    public void supportButtonOpensTheSupportChat() {
        Account me = signUp("Sofia Support", profile());
        MainActivity main = startAs(me);
        main.selectChatTab();
        waitUntil("the store offers its plans", () -> SubscriptionManager.getInstance().canPurchase());

        // On the chat tab the toolbar's flag is the support button; it opens the support chat.
        View support = main.findViewById(R.id.ivFlag);
        assertEquals(View.VISIBLE, support.getVisibility());
        tap(support);
        // One-element array, so the lambda, which may only capture effectively final locals, can
        // hand out the intent it finds.
        Intent[] opened = new Intent[1];
        waitUntil("the support chat opens", () -> {
            // Drains every activity the main screen has started so far and keeps the one for
            // ChatActivity; other starts are passed over.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(ChatActivity.class.getName())) opened[0] = next;
            }
            return opened[0] != null;
        });
        // The chat is built from the captured intent, because the tap only recorded the start.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened[0]).setup().get();
        assertEquals("Support", chat.user.getUsername());

        // What the user writes there reaches the support account.
        ((TextView) chat.findViewById(R.id.etMessage)).setText("My photos do not upload");
        tap(chat.findViewById(R.id.ivSend));
        // Read after the send, once the chat holds the conversation id that the history is fetched
        // with.
        int conversation = chat.conversationId;
        waitUntil("support gets the message", () -> {
            JsonArray h = history(me, conversation);
            // An empty history keeps the wait going; otherwise the last entry must hold the text.
            return h.size() > 0 && "My photos do not upload".equals(h.get(h.size() - 1).getAsJsonObject().get("body").getAsString());
        });
    }

    /** Long-presses the first row and picks a button of InboxOptionsActivity. */
    private static void pick(MainActivity main, RecyclerView list, int button) {
        // The first row must be bound before it can be long-pressed, because
        // findViewHolderForAdapterPosition gives null for a row not laid out.
        waitUntil("the row is drawn", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlForeground).performLongClick();
        Intent options = started(main, InboxOptionsActivity.class);
        // Built from the recorded intent; tapping a button is expected to finish the screen with a
        // result.
        InboxOptionsActivity screen = Robolectric.buildActivity(InboxOptionsActivity.class, options).setup().get();
        tap(screen.findViewById(button));
        assertTrue(screen.isFinishing());
        // Gives MainActivity the options screen's result as the system would, so its result
        // handling runs with what the screen returned.
        shadowOf(main).receiveResult(options, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
