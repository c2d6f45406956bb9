/*
 * Follows a link request from the people list through the form, the delayed send and its undo, and
 * then the daily request limit. tapRequest() searches the list for the target, waits until only
 * that user remains and taps the row icon. It returns the screen the main activity started for a
 * result. The tests feed that screen's answer back to the main activity by hand. They then compare
 * the client's request limit, the row's connection status and the status the server reports
 * through statusSeenBy().
 */
package evmenix.com.evmenix.views.linguados;

import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.list;
import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.row;
import static evmenix.com.evmenix.views.linguados.PeopleListJobTest.search;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import billing.SubscriptionManager;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.FriendRequestDialogActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;
import evmenix.com.evmenix.views.dialogs.TimerDialog;

/** A link request from the people list, its undo, and the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class LinkRequestJobTest extends PeopleTestBase {

    /**
     * The connection status the server reports for other when viewer asks; the tests read -1
     * before a send and 0 once it has arrived.
     */
    static int statusSeenBy(Account viewer, Account other) {
        return get("user/get/" + other.id, viewer.token).getAsJsonObject().get("connectionStatus").getAsInt();
    }

    /** Finds the user by name and taps the row's request icon; the screen it opens for a result. */
    static ShadowActivity.IntentForResult tapRequest(MainActivity main, LinguadosFragment list, Account to) {
        // The server's full name is used, so the search matches the name the list shows.
        search(list, nameOf(to));
        // The first page may still come before the search's answer: only the answer is tapped.
        waitUntil("the search shows the user", () -> PeopleListJobTest.shows(list, to) && list.users.stream()
                .allMatch(u -> u == null || u.getId() == null || u.getId() <= 0 || u.getId() == to.id));
        // The icon's holder comes from row(), which lays the recycler out so the view exists.
        tap(row(list, to).itemView.findViewById(R.id.ivIcon));
        ShadowActivity.IntentForResult form = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no screen opened", form);
        return form;
    }

    static String nameOf(Account account) {
        return get("user/get/" + account.id, account.token).getAsJsonObject().get("fullName").getAsString();
    }

    @Test
    public void requestWithIcebreakerReachesTheServerAndShortMessageIsRefused() {
        Account a = signUp("Anna Req" + System.nanoTime(), profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno Req" + System.nanoTime(), profile(1, "1985-01-01", 2));
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);

        // With requests left, the icon is expected to open the request form.
        ShadowActivity.IntentForResult form = tapRequest(main, list, b);
        assertEquals(FriendRequestDialogActivity.class.getName(), form.intent.getComponent().getClassName());
        FriendRequestDialogActivity dialog = Robolectric.buildActivity(FriendRequestDialogActivity.class, form.intent).setup().get();
        EditText message = dialog.findViewById(R.id.etMessage);

        // A message under five characters is refused: the form stays open.
        message.setText("Hi ");
        tap(dialog.findViewById(R.id.btnSendRequest));
        assertFalse(dialog.isFinishing());

        // The icebreaker fills in a question, which is sent.
        tap(dialog.findViewById(R.id.ibGuidedMessage));
        // The icebreaker text comes in asynchronously; waiting for five characters matches the
        // form's minimum.
        waitUntil("the icebreaker arrives", () -> message.getText().length() >= 5);
        String question = message.getText().toString();
        tap(dialog.findViewById(R.id.btnSendRequest));
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The form's result is passed to the main screen by hand, which queues the request.
        shadowOf(main).receiveResult(form.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

        // Queued with undo: the row shows the request, one request is used; after the delay the
        // worker sends it.
        assertEquals(0, (int) list.users.get(0).getConnectionStatus());
        assertNotNull(list.users.get(0).getWorkerId());
        // One of the ten daily requests is taken as soon as the request is queued.
        assertEquals(9, (int) App.getInstance().getRequestsLimit().getRemaining());
        // Nothing has reached the server yet, because the worker is still waiting out its delay.
        assertEquals(-1, statusSeenBy(a, b));
        waitWithClock("the request reaches the server", () -> statusSeenBy(a, b) == 0);
        // Seen from b the status is 1, and the request message is in their conversation, matched
        // on its first five characters.
        assertEquals(1, statusSeenBy(b, a));
        assertTrue(get("conversation/get/" + get("user/get/" + a.id, b.token).getAsJsonObject().get("conversationId").getAsInt(), b.token)
                .toString().contains(question.substring(0, 5)));
    }

    @Test
    public void undoneRequestNeverReachesTheServer() {
        Account a = signUp("Anna Und" + System.nanoTime(), profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno Und" + System.nanoTime(), profile(1, "1985-01-01", 2));
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);

        ShadowActivity.IntentForResult form = tapRequest(main, list, b);
        // The form answered with a message (as in the test above), then undo within the 5 s delay.
        Intent answer = new Intent().putExtra("position", 0).putExtra("message", "Hello Bruno");
        shadowOf(main).receiveResult(form.intent, Activity.RESULT_OK, answer);
        assertEquals(9, (int) App.getInstance().getRequestsLimit().getRemaining());
        // Undo restores the row's status and gives the request back to the limit.
        tap(row(list, b).itemView.findViewById(R.id.btnUndo));
        assertEquals(-1, (int) list.users.get(0).getConnectionStatus());
        assertEquals(10, (int) App.getInstance().getRequestsLimit().getRemaining());
        // 50 steps of 200 ms is ten seconds of looper time, with short real sleeps for background
        // threads. That is well past the 5 s delay, before the server is checked for a request.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("the undone request was sent", -1, statusSeenBy(a, b));
    }

    @Test
    public void spentDailyLimitOpensTheTimerInsteadOfTheForm() {
        Account a = signUp("Anna Lim" + System.nanoTime(), profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno Lim" + System.nanoTime(), profile(1, "1985-01-01", 2));
        verifiedWithPhoto(a);
        placeAt(a, 52.52, 13.40);
        // Today's ten requests were spent earlier, on other people.
        for (int i = 0; i < 10; i++) {
            Account other = signUp("Other Lim" + i, profile(1, "1980-01-01", 2));
            // Sent straight to the server, not through the list, so the limit is spent before the
            // app starts.
            post("user/connection/send", a.token, id(other.id));
        }
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);
        // The limit loaded at start must already be zero.
        waitUntil("the spent limit arrives", () -> App.getInstance().getRequestsLimit() != null
                && App.getInstance().getRequestsLimit().getRemaining() == 0);
        // With none left, the same icon is expected to start the timer screen, and nothing is sent
        // to b.
        ShadowActivity.IntentForResult timer = tapRequest(main, list, b);
        assertEquals(TimerDialog.class.getName(), timer.intent.getComponent().getClassName());
        assertTrue(list.userLimit.getSecondsTillLimitPass() > 0);
        assertEquals(-1, statusSeenBy(a, b));
        // The timer offers the plans the (unpaid) store lists.
        TimerDialog dialog = Robolectric.buildActivity(TimerDialog.class, timer.intent).setup().get();
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.llSubscriptionChoose).getVisibility());
        // The second plan's price is shown exactly as SubscriptionManager reports it.
        assertEquals(SubscriptionManager.getInstance().getSecondProduct().getPrice(),
                ((android.widget.TextView) dialog.findViewById(R.id.tvPrice2)).getText().toString());
        assertFalse(SubscriptionManager.getInstance().isSubscribed(App.getInstance().getRequestsLimit().getType()));
    }

    @Test
    public void requestLeftQueuedByTheLastRunIsCountedAtStart() {
        Account a = signUp("Anna Pend" + System.nanoTime(), profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno Pend" + System.nanoTime(), profile(1, "1985-01-01", 2));
        placeAt(a, 52.52, 13.40);
        // The last run queued a request to b (as the list does) and ended before it was sent.
        androidx.work.WorkManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).enqueue(
                new androidx.work.OneTimeWorkRequest.Builder(evmenix.com.evmenix.worker.SendFriendRequestWorker.class)
                        .setInputData(new androidx.work.Data.Builder().putInt("userId", b.id).putString("message", "Hello Bruno").build())
                        .setInitialDelay(5, java.util.concurrent.TimeUnit.SECONDS)
                        .addTag("SendFriendRequestWorker").addTag(String.valueOf(b.id)).build());
        // Start-up should find the queued work: once it is sent, the limit must drop from 10 to 9,
        // and the fragment's own copy must agree.
        MainActivity main = startAs(a);
        LinguadosFragment list = list(main);
        waitUntil("the limits arrive", () -> App.getInstance().getRequestsLimit() != null);
        waitWithClock("the queued request reaches the server", () -> statusSeenBy(a, b) == 0);
        waitWithClock("the limits count it", () -> App.getInstance().getRequestsLimit().getRemaining() == 9);
        assertEquals(9, (int) list.userLimit.getRemaining());
    }
}
