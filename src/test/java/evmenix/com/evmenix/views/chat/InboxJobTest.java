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

import config.AppConfig;
import data.ConversationRepository;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.utils.CodeOfConductDialogActivity;

/** J14: the chat tab's inbox, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class InboxJobTest extends ChatTestBase {

    @Test
    public void inboxListsOpensAndAppliesTheOptions() {
        Account me = signUp("Anna Inbox", profile());
        Account friend = signUp("Boris Inbox", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "Hallo Anna");

        MainActivity main = startAs(me);
        RecyclerView list = inbox(main, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hallo Anna", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());

        // Opening the first conversation on the device brings the code of conduct, once.
        tap(row.findViewById(R.id.rlForeground));
        started(main, CodeOfConductDialogActivity.class);
        started(main, ChatActivity.class);
        assertTrue(AppConfig.getInstance().isCodeOfConductShown());

        // The options: favourite, unread, mute, delete.
        pick(main, list, R.id.btnFavorite);
        waitUntil("the favourites hold the conversation", () -> ConversationRepository.getInstance().getFavourites().size() == 1);
        assertTrue(ConversationRepository.getInstance().getInbox().get(0).getFavorite());

        // The friend's message is still unread on the backend: the first toggle reads it, the
        // second marks it unread.
        pick(main, list, R.id.btnMarkAsUnread);
        waitUntil("the backend has it read", () -> getJson("conversation/get/" + conversation, me.token).get("unread").getAsInt() == 0);
        pick(main, list, R.id.btnMarkAsUnread);
        waitUntil("the row shows unread", () -> ConversationRepository.getInstance().getInbox().get(0).getUnread() != 0);

        pick(main, list, R.id.btnToggleMute);
        waitUntil("the row shows muted", () -> ConversationRepository.getInstance().getInbox().get(0).getMute());
        assertTrue(getJson("conversation/get/" + conversation, me.token).get("isMute").getAsBoolean());

        pick(main, list, R.id.btnDelete);
        waitUntil("the row is gone", () -> ConversationRepository.getInstance().getInbox().isEmpty()
                && ConversationRepository.getInstance().getFavourites().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Long-presses the first row and picks a button of InboxOptionsActivity. */
    private static void pick(MainActivity main, RecyclerView list, int button) {
        waitUntil("the row is drawn", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlForeground).performLongClick();
        Intent options = started(main, InboxOptionsActivity.class);
        InboxOptionsActivity screen = Robolectric.buildActivity(InboxOptionsActivity.class, options).setup().get();
        tap(screen.findViewById(button));
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(options, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
