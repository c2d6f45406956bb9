/*
 * Drives the chat tab's strip of incoming link requests end to end against the backend. Accounts
 * are signed up, other accounts send link requests, the app is started as the receiver, and each
 * request is answered through DialogActivity. The helper answer finds a sender's request in
 * ConversationRepository's link requests, taps its row in the strip, and hands the dialog's result
 * back to MainActivity. The singleton repository and the live backend are the shared state that
 * every check reads, and statusSeenBy reads the link state back as either side sees it.
 */
package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import data.ConversationRepository;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.views.DialogActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;

/** Answering link requests from the chat tab's strip. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRequestsJobTest extends PeopleTestBase {

    /**
     * Asks the backend for the other account's profile with the viewer's token and returns its
     * connectionStatus; the value depends on who asks, so the tests read it from both sides.
     */
    static int statusSeenBy(Account viewer, Account other) {
        return get("user/get/" + other.id, viewer.token).getAsJsonObject().get("connectionStatus").getAsInt();
    }

    /** Taps the strip's request of the sender and answers it in DialogActivity with the button. */
    static void answer(MainActivity main, ChatFragment chat, Account sender, int button) {
        // Stays -1 unless a link request's last receiver has the sender's id; with more than one
        // match the loop keeps the last one.
        int position = -1;
        for (int i = 0; i < ConversationRepository.getInstance().getLinkRequests().size(); i++) {
            ConversationInbox c = ConversationRepository.getInstance().getLinkRequests().get(i);
            if (c != null && c.getLastReceiver() != null && c.getLastReceiver().getId() == sender.id) position = i;
        }
        assertTrue("no request of the sender in the strip", position >= 0);
        // Scrolling alone does not bind rows here; measuring and laying out the strip at a fixed
        // 1080 by 400 size makes the holder at that position exist for the lookup below.
        chat.rvLinkRequests.scrollToPosition(position);
        chat.rvLinkRequests.measure(0, 0);
        chat.rvLinkRequests.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder row = chat.rvLinkRequests.findViewHolderForAdapterPosition(position);
        // The strip takes one tap a second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tap(row.itemView.findViewById(R.id.rlItem));
        // The row's tap must have started DialogActivity for a result from MainActivity; its
        // intent is replayed to build the dialog as a real screen.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DialogActivity.class.getName(), asked.intent.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, asked.intent).setup().get();
        tap(dialog.findViewById(button));
        // The answer button finishes the dialog; its result intent is then delivered to
        // MainActivity as RESULT_OK, and idling the main looper runs whatever that result posts.
        assertTrue(dialog.isFinishing());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptOneRequestAndDenyAnother() {
        // System.nanoTime in each name keeps the accounts apart between runs on the same backend.
        Account a = signUp("Anna Ans" + System.nanoTime(), profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno Ans" + System.nanoTime(), profile(1, "1985-01-01", 2));
        Account c = signUp("Carl Ans" + System.nanoTime(), profile(1, "1988-01-01", 3));
        // Only the receiver is verified with a photo and placed; each sender sends a request with
        // its own text in the path.
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        post("user/connection/send/HelloAnna", b.token, id(a.id));
        post("user/connection/send/HiFromCarl", c.token, id(a.id));
        MainActivity main = startAs(a);
        // The third tab is the chat tab, and its fragment is found under the tag f2.
        tap(evmenix.com.evmenix.views.MainJobTest.tabs(main.findViewById(R.id.bnvNavigation)).get(2));
        ChatFragment chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        waitUntil("the strip shows both requests", () -> ConversationRepository.getInstance().getLinkRequests().size() >= 2);

        answer(main, chat, b, R.id.ibCheck);
        // The test takes status 2 as linked; accepting must also put the conversation with b into
        // the inbox.
        waitUntil("b and a are linked", () -> statusSeenBy(a, b) == 2);
        waitUntil("the conversation with b is in the inbox", () -> {
            for (ConversationInbox i : ConversationRepository.getInstance().getInbox()) {
                if (i != null && i.getLastReceiver() != null && i.getLastReceiver().getId() == b.id) return true;
            }
            return false;
        });

        answer(main, chat, c, R.id.ibDeny);
        // A denial shows -1 from both sides, and c's request must no longer be in the strip.
        waitUntil("c's request is denied", () -> statusSeenBy(a, c) == -1);
        assertEquals(-1, statusSeenBy(c, a));
        for (ConversationInbox i : ConversationRepository.getInstance().getLinkRequests()) {
            assertFalse(i != null && i.getLastReceiver() != null && i.getLastReceiver().getId() == c.id);
        }
    }

    /** "See all" opens the full list; a request accepted there leaves the strip, and the list's page comes back. */
    @Test
    public void acceptFromTheFullList() {
        Account a = signUp("Anna All" + System.nanoTime(), profile(2, "1990-01-01", 1));
        verifiedWithPhoto(a);
        // Three senders make the See all link visible, which the wait below uses as the sign that
        // all three requests arrived.
        Account[] senders = new Account[3];
        for (int i = 0; i < 3; i++) {
            senders[i] = signUp("Sender All" + i + System.nanoTime(), profile(1, "1985-01-01", 2));
            post("user/connection/send/HelloNumber" + i, senders[i].token, id(a.id));
        }
        MainActivity main = startAs(a);
        tap(evmenix.com.evmenix.views.MainJobTest.tabs(main.findViewById(R.id.bnvNavigation)).get(2));
        ChatFragment chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        waitUntil("the strip shows three requests", () -> chat.tvSeeAll.getVisibility() == android.view.View.VISIBLE);

        tap(chat.tvSeeAll);
        ShadowActivity.IntentForResult all = shadowOf(main).getNextStartedActivityForResult();
        // The full list is built from the intent MainActivity started for a result and laid out
        // 1920 tall, enough for all three rows to be children.
        LinkRequestsActivity list = Robolectric.buildActivity(LinkRequestsActivity.class, all.intent).setup().get();
        list.rvLinkRequests.measure(0, 0);
        list.rvLinkRequests.layout(0, 0, 1080, 1920);
        assertEquals(3, list.rvLinkRequests.getChildCount());
        // The sender of the list's first row is taken from the repository's first link request, so
        // the list and the repository must share one order.
        int first = ConversationRepository.getInstance().getLinkRequests().get(0).getLastReceiver().getId();
        tap(list.rvLinkRequests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlItem));
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        // The list starts DialogActivity itself, with request code 7, and receives the dialog's
        // result.
        assertEquals(7, asked.requestCode);
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, asked.intent).setup().get();
        tap(dialog.findViewById(R.id.ibCheck));
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Account b = java.util.Arrays.stream(senders).filter(s -> s.id == first).findFirst().get();
        waitUntil("b and a are linked", () -> statusSeenBy(a, b) == 2);
        // The answer given in the list reaches the strip too: three requests become two.
        assertEquals("the answered request left the strip", 2, chat.rvLinkRequests.getAdapter().getItemCount());
        // Going back returns the list's result to MainActivity; the page the list reached must be
        // carried over to the chat fragment's page.
        list.onBackPressed();
        shadowOf(main).receiveResult(all.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue("the list paged on", list.page > 0);
        assertEquals(list.page, chat.page);
    }
}
