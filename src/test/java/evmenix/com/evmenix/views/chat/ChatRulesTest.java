/*
 * Checks the rules the chat screens rely on: how ConversationRepository places conversation rows
 * and what events it posts on EventBus, which row type ChatAdapter picks for each message, and
 * what happens to a text the backend refuses. The repository test feeds rows and messages straight
 * into the singleton and reads the events through a Recorder on the default bus, in posting order.
 * The last test runs through the app from its start, with the queued send work run by the base
 * class's driver.
 */
package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.ConversationRepository;
import events.NotifyEvent;
import events.RefreshEvent;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.ChatAdapter;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.worker.SendMessageWorker;

/** The rules the chat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ChatTestBase {

    /**
     * Collects every NotifyEvent and RefreshEvent posted on the default EventBus into one list in
     * arrival order, so a test can check both which events came and their sequence; EventBus needs
     * the class and its subscriber methods public.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(NotifyEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(RefreshEvent e) {
            events.add(e);
        }
    }

    /**
     * A conversation row that carries only its id.
     */
    private static ConversationInbox row(int id) {
        return new ConversationInbox().withId(id);
    }

    /**
     * A message that is not deleted, with the given conversation and type and a fixed body.
     */
    private static Message message(int conversationId, int type) {
        Message m = new Message();
        m.setConversationId(conversationId);
        m.setType(type);
        m.setBody("text");
        m.setDeleted(false);
        return m;
    }

    @Test
    public void repositoryMovesRowsAndAnnouncesThem() {
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        ConversationRepository repository = ConversationRepository.getInstance();

        // After the three calls the inbox holds four rows, so the third call, with first argument
        // 2, adds nothing to it. The second recorded event comes from the second call: row 4 goes
        // in after three rows, so its oldPosition is 3.
        repository.addConversations(3, 0, new ArrayList<>(Arrays.asList(row(1), row(2), row(3))));
        repository.addConversations(3, 1, new ArrayList<>(Arrays.asList(row(4))));
        repository.addConversations(2, 0, new ArrayList<>(Arrays.asList(row(3))));
        assertEquals(4, repository.getInbox().size());
        NotifyEvent appended = (NotifyEvent) recorder.events.get(1);
        assertEquals(5, appended.action);
        assertEquals(3, appended.oldPosition);

        // A message moves its conversation to the top of each list holding it, one more unread.
        recorder.events.clear();
        // Row 3 sits at index 2 before the message; afterwards it is first, row 1 is second, and
        // the event's oldPosition is 2. Two events in all match the two lists the setup put row 3
        // into.
        repository.onNewMessage(message(3, 4));
        assertEquals(Integer.valueOf(3), repository.getInbox().get(0).getId());
        assertEquals(Integer.valueOf(1), repository.getInbox().get(1).getId());
        assertEquals(Integer.valueOf(1), repository.getInbox().get(0).getUnread());
        NotifyEvent moved = (NotifyEvent) recorder.events.get(0);
        assertEquals(6, moved.action);
        assertEquals(2, moved.oldPosition);
        assertEquals(2, recorder.events.size());

        // A message of a conversation not held reloads the lists.
        recorder.events.clear();
        // Conversation 99 was never added, so the repository posts a RefreshEvent first and leaves
        // the inbox at four rows.
        repository.onNewMessage(message(99, 4));
        assertTrue(recorder.events.get(0) instanceof RefreshEvent);
        assertEquals(4, repository.getInbox().size());
    }

    @Test
    public void chatAdapterPicksTheRowOfEachMessageType() {
        ArrayList<Message> messages = new ArrayList<>();
        int[] types = {0, 1, 2, 4, 5, 6, 7, 9, 10, 11};
        for (int type : types) messages.add(message(1, type));
        Message deletedText = message(1, 4);
        deletedText.setDeleted(true);
        messages.add(deletedText);
        Message deletedCard = message(1, 2);
        deletedCard.setDeleted(true);
        messages.add(deletedCard);
        // The app theme is wrapped around the application so the views the adapter inflates get
        // it; the FrameLayout below only serves as a parent for that inflation.
        android.content.Context themed = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ChatAdapter adapter = new ChatAdapter(themed, messages);
        // Traced per message: types 0, 1 and 2 give row 0; types 4, 5, 6, 7 and 9 keep their own
        // number; 10 and 11 give 9; a deleted text gives -1; a deleted type 2 message still gives
        // 0.
        int[] expected = {0, 0, 0, 4, 5, 6, 7, 9, 9, 9, -1, 0};
        FrameLayout parent = new FrameLayout(themed);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("type of row " + i, expected[i], adapter.getItemViewType(i));
        }
        // Each row type checked here makes its own holder class.
        assertTrue(adapter.onCreateViewHolder(parent, 6) instanceof ChatAdapter.ImageViewHolder);
        assertTrue(adapter.onCreateViewHolder(parent, 5) instanceof ChatAdapter.AudioViewHolder);
        assertTrue(adapter.onCreateViewHolder(parent, -1) instanceof ChatAdapter.DeletedViewHolder);
        assertTrue(adapter.onCreateViewHolder(parent, 4) instanceof ChatAdapter.MessageViewHolder);
    }

    @Test
    public void pendingSendShowsAndFailedSendLeavesWithAMessage() throws Exception {
        Account me = signUp("Gina Pending", profile());
        Account friend = signUp("Hugo Pending", profile());
        int conversation = link(me, friend);
        // The friend's message gives the chat a history, which openChat waits for before it
        // returns.
        say(friend, conversation, "hi");
        ChatActivity chat = openChat(me);

        // The friend unlinks: what is sent now is refused by the backend.
        post("user/connection/remove", friend.token, id(me.id));
        ((EditText) chat.findViewById(R.id.etMessage)).setText("are you there?");
        chat.findViewById(R.id.ivSend).performClick();
        // The new text is first in the list with no id yet, since the backend has not stored it.
        Message pending = chat.messages.get(0);
        assertNull(pending.getId());
        assertEquals("are you there?", pending.getBody());

        // SendMessageWorker tries four times; after the last refusal the message leaves the list
        // and the user is told.
        waitUntil("the failed message leaves the chat", () -> !chat.messages.contains(pending));
        // Once dropped, the message is also gone from the repository under its temporary id, and a
        // toast is shown.
        assertNull(ConversationRepository.getInstance().getMessage(pending.getTempId()));
        assertTrue(ShadowToast.getLatestToast() != null);
    }
}
