/*
 * Walks one chat through the copy, reply, forward, delete for me and delete for everyone options
 * of the long-press menu, checking the chat screen and the other users' backend histories. pick
 * long-presses a row's visible balloon, runs MessageOptionsActivity with one button tapped,
 * returns its result to the chat and gives back whatever the chat started next, which is how the
 * forward step gets the ShareProfileActivity intent. The steps share one chat and must run in this
 * order: positions shift as the answer is added and a message is removed, so each later index
 * relies on the earlier steps.
 */
package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Message;

/** The options of a message long-pressed in the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageOptionsJobTest extends ChatTestBase {

    @Test
    public void copyReplyForwardAndDelete() {
        Account me = signUp("Lea Options", profile());
        Account friend = signUp("Max Options", profile());
        Account third = signUp("Nora Options", profile());
        int conversation = link(me, friend);
        int other = link(me, third);
        say(third, other, "hello from Nora");
        say(friend, conversation, "first words");
        say(friend, conversation, "second words");

        ChatActivity chat = openChat(me, 2);
        // Position 0 is the newest message, the friend's later one.
        assertEquals("second words", chat.messages.get(0).getBody());

        // Copy.
        pick(chat, 0, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message body on the clipboard's primary clip.
        assertEquals(chat.messages.get(0).getBody(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Reply: the quote bar shows, and the sent message carries the quote.
        String quoted = chat.messages.get(0).getBody();
        pick(chat, 0, R.id.btnReplyOnMessage);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rlQouteMessage).getVisibility());
        assertEquals(quoted, ((TextView) chat.findViewById(R.id.tvQouteMessageBody)).getText().toString());
        ((EditText) chat.findViewById(R.id.etMessage)).setText("my answer");
        tap(chat.findViewById(R.id.ivSend));
        // Sending the answer hides the quote bar.
        assertEquals(View.GONE, chat.findViewById(R.id.rlQouteMessage).getVisibility());
        waitUntil("the answer arrives with its quote", () -> {
            JsonArray h = history(friend, conversation);
            JsonObject last = h.get(h.size() - 1).getAsJsonObject();
            // The friend's last history entry must carry both the text and a quoteMessage field.
            return "my answer".equals(last.get("body").getAsString()) && last.has("quoteMessage");
        });
        // The answer now sits at position 0 and the friend's second words at 1. Its id is kept
        // below to check delete for everyone.
        waitUntil("the answer gets its id", () -> chat.messages.get(0).getId() != null);

        // Forward the friend's message to the third user.
        String forwarded = chat.messages.get(1).getBody();
        // Position 1 is the friend's message. Forwarding starts ShareProfileActivity with the
        // isForwardMessage flag set.
        Intent forward = pick(chat, 1, R.id.btnForward);
        assertTrue(forward.getBooleanExtra("isForwardMessage", false));
        Activity share = Robolectric.buildActivity(ShareProfileActivity.class, forward).setup().get();
        RecyclerView friends = share.findViewById(R.id.rvFriends);
        // Two users are linked to me, the friend and the third user. The wait also needs row 1
        // bound before the loop reads it.
        waitUntil("the linked users are listed", () -> friends.getAdapter().getItemCount() == 2
                && friends.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            View row = friends.findViewHolderForAdapterPosition(i).itemView;
            // The third user's row is found by a username starting with nora or a full name
            // starting with Nora, and only that row is tapped.
            if (((TextView) row.findViewById(R.id.tvUserName)).getText().toString().startsWith("nora")
                    || ((TextView) row.findViewById(R.id.tvFullName)).getText().toString().startsWith("Nora")) {
                tap(row.findViewById(R.id.rlShareProfileItem));
            }
        }
        tap(share.findViewById(R.id.btnShare));
        waitUntil("the third user gets the forwarded message", () -> {
            JsonArray h = history(third, other);
            // The forwarded text must be the latest entry in my conversation with the third user.
            return forwarded.equals(h.get(h.size() - 1).getAsJsonObject().get("body").getAsString());
        });

        // Delete for me: the message leaves this side only.
        int count = chat.messages.size();
        Message mine = chat.messages.get(0);
        pick(chat, 1, R.id.btnDeleteForMe);
        // The message leaves the local list at once, with no wait.
        assertEquals(count - 1, chat.messages.size());
        // My history ends up one entry shorter than the friend's, where the message remains.
        waitUntil("the backend hides it from me", () -> history(me, conversation).size() == history(friend, conversation).size() - 1);

        // Delete for everyone: my answer shows deleted on both sides.
        pick(chat, 0, R.id.btnDeleteForEveryone);
        assertTrue(chat.messages.get(0).getDeleted());
        // The message stays at position 0 under the same id, marked deleted, rather than being
        // removed.
        assertEquals(mine.getId(), chat.messages.get(0).getId());
        waitUntil("the friend sees it deleted", () -> {
            JsonArray h = history(friend, conversation);
            JsonObject last = h.get(h.size() - 1).getAsJsonObject();
            // The field may be absent, so its presence is checked before it is read.
            return last.has("isDeleted") && last.get("isDeleted").getAsBoolean();
        });
    }

    /** Long-presses the chat row and picks a button of MessageOptionsActivity; answers what the chat opened next. */
    private static Intent pick(ChatActivity chat, int position, int button) {
        RecyclerView list = chat.findViewById(R.id.rvChat);
        View row = listRow(list, position);
        // A row shows one of two balloons, and the visible one takes the long press.
        View balloon = row.findViewById(R.id.rlPrimaryMsgBaloon).getVisibility() == View.VISIBLE
                ? row.findViewById(R.id.rlPrimaryMsgBaloon) : row.findViewById(R.id.rlPinkMsgBaloon);
        balloon.performLongClick();
        Intent options = started(chat, MessageOptionsActivity.class);
        MessageOptionsActivity screen = Robolectric.buildActivity(MessageOptionsActivity.class, options).setup().get();
        tap(screen.findViewById(button));
        // The options screen's result goes back to the chat as the system would return it.
        shadowOf(chat).receiveResult(options, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Null when the chosen option started nothing; for forward it is the ShareProfileActivity
        // intent.
        return shadowOf(chat).getNextStartedActivity();
    }
}
