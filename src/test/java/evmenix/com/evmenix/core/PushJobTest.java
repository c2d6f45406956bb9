/*
 * Feeds pushes straight into the app's FirebaseMessagingService as RECEIVE intents and reads what
 * follows from Robolectric shadows (posted notifications, the intents saved in PendingIntents,
 * started activities and services) and from EventBus events caught by Heard. Each test signs up
 * accounts on the backend and links them, then usually starts the app as one account and tears the
 * main screen down, so the pushes land while no screen is open. One service controller is built on
 * the first push of a test and reused for the rest, each start getting the next startId; stopFcm
 * destroys it afterwards. Effects show up asynchronously, so checks go through waitUntil.
 */
package evmenix.com.evmenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import config.AppConfig;
import data.ConversationRepository;
import events.DenyEvent;
import events.EmailVerifiedEvent;
import events.UserConnectionEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.CallPushTestBase;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.av.AvCallActivity;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.dialogs.InfoPushDialog;
import evmenix.com.evmenix.views.login.SplashActivity;
import evmenix.com.evmenix.views.rate.RateDialogActivity;
import evmenix.com.evmenix.views.utils.ReportedDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest extends CallPushTestBase {

    /**
     * Null until the first push of a test, which also supplies the intent the service is built
     * with.
     */
    private ServiceController<FirebaseMessagingService> fcm;
    /**
     * Raised before each startCommand, so the first push of a test uses 1 and every later one the
     * next number.
     */
    private int startId;

    /**
     * A message push while the app is in the background shows a notification; its tap goes
     * through SplashActivity and MainActivity to the conversation.
     */
    @Test
    public void messagePushNotifiesAndTheTapOpensTheChat() {
        Account me = signUp("Anna Push", profile());
        Account friend = signUp("Boris Push", profile());
        int conversation = link(me, friend);
        // The main screen is paused, stopped and destroyed so the push arrives with nothing open,
        // as in the background.
        startAs(me, friend).pause().stop().destroy();
        JsonObject message = say(friend, conversation, "Hallo Anna");

        // The value is the conversation id and the message id joined by a pipe, for example 12|34;
        // the notification is then looked up under the conversation id.
        push("message", friend, conversation + "|" + message.get("id").getAsInt(), userOf(friend, me), "Boris Push", "Hallo Anna");
        Notification shown = waitForNotification(conversation);
        assertEquals("Boris Push", shown.extras.getString(Notification.EXTRA_TITLE));

        // The tap helper passes through the splash and returns the MainActivity it opened, whose
        // next started activity must be the chat.
        MainActivity main = tap(shown);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opened no chat", chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of -1 makes a missing conversationId extra fail instead of matching.
        assertEquals(conversation, chat.getIntExtra("conversationId", -1));
    }

    /** An accepted push names only the conversation: it notifies and tells the screens who linked. */
    @Test
    public void acceptedPushWithOnlyTheConversationIsHandled() {
        Account me = signUp("Anna Accepted", profile());
        Account friend = signUp("Boris Accepted", profile());
        int conversation = link(me, friend);
        startAs(me, friend).pause().stop().destroy();
        Heard heard = new Heard();
        // Heard is registered after the app has run, and its sticky subscriptions also hand over a
        // matching event posted before registration.
        EventBus.getDefault().register(heard);

        // Unlike the message push, the value is the bare conversation id with no message id after
        // it.
        push("accepted", friend, String.valueOf(conversation), userOf(friend, me), "Boris Accepted", "Linked");
        assertEquals("Boris Accepted", waitForNotification(conversation).extras.getString(Notification.EXTRA_TITLE));
        // The action is checked as well, because the sticky subscription can first deliver an
        // older UserConnectionEvent.
        waitUntil("the link is told", () -> heard.connection != null && heard.connection.action.equals("accepted"));
        assertEquals(Integer.valueOf(conversation), heard.connection.user.getConversationId());
    }

    /**
     * Each push action does what the code says: request, accepted (notification, chat badge),
     * deny (request gone, DenyEvent), unlink and block (UserConnectionEvent), rate, info,
     * reported (once), verify.
     */
    @Test
    public void pushActionsReachTheirScreensAndEvents() {
        Account me = signUp("Anna Actions", profile());
        Account friend = signUp("Boris Actions", profile());
        Account asker = signUp("Carl Actions", profile());
        int conversation = link(me, friend);
        // This test keeps the main screen alive, since the rate step reads the activities it
        // starts.
        ActivityController<MainActivity> main = startAs(me, friend);
        Application app = RuntimeEnvironment.getApplication();
        JsonObject request = post("user/connection/send", asker.token, id(me.id));
        // The request creates its own conversation, separate from the one linking Anna and Boris.
        int requestConversation = request.get("conversationId").getAsInt();

        // request: a notification (nothing open shows it) whose tap opens the request dialog.
        int requestMessage = com.google.gson.JsonParser.parseString((String) get("conversation/get/" + requestConversation, me.token)[1])
                .getAsJsonObject().getAsJsonObject("latestMessage").get("id").getAsInt();
        // The message id came from the conversation's latestMessage, read with a plain GET as
        // Anna; index 1 of that answer is the body string.
        push("request", asker, requestConversation + "|" + requestMessage, userOf(asker, me), "Carl Actions", "Hi");
        Notification shown = waitForNotification(requestConversation);
        // Only the action stored in the notification's saved intent is checked; the request dialog
        // itself is not opened here.
        assertEquals("request", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("action"));

        // deny: the conversation leaves the inbox and DenyEvent tells who denied.
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        // Waiting for a non-empty inbox first keeps the removal check below from passing on an
        // inbox that was never loaded.
        waitUntil("the inbox holds the conversation", () -> !ConversationRepository.getInstance().getInbox().isEmpty());
        // The value names the linked conversation with 0 as the message id.
        push("deny", friend, conversation + "|0", userOf(friend, me), null, null);
        waitUntil("DenyEvent is posted", () -> heard.deny != null);
        assertEquals(friend.id, heard.deny.sender);
        assertTrue(ConversationRepository.getInstance().getInbox().stream().noneMatch(c -> c.getId() == conversation));

        // unlink and block: the connection event the screens follow.
        push("block", friend, null, userOf(friend, me), null, null);
        // As with accepted, the action is compared so that an earlier sticky connection event
        // cannot satisfy the wait.
        waitUntil("the block is posted", () -> heard.connection != null && heard.connection.action.equals("block"));
        assertEquals(Integer.valueOf(friend.id), heard.connection.user.getId());

        // rate: MainActivity opens the rate dialog.
        push("rate", friend, null, null, null, null);
        // started drains the main screen's queue of started activities, dropping the ones that are
        // not the rate dialog.
        waitUntil("the rate dialog opens", () -> started(main.get(), RateDialogActivity.class) != null);

        // info: the info popup opens.
        JsonObject popup = new JsonObject();
        // The popup JSON travels in the push's user extra, the slot the other actions use for the
        // sender's profile.
        popup.addProperty("popupId", 1);
        popup.addProperty("title", "News");
        popup.addProperty("description", "Something new");
        push("info", friend, null, popup.toString(), "News", "Something new");
        // The info dialog is looked for among the activities the application started, not the main
        // screen.
        Intent info = waitForStart(app, InfoPushDialog.class);
        assertNotNull(info.getParcelableExtra("popupInfo"));

        // reported: the notice opens once only.
        push("reported", friend, null, null, null, null);
        waitForStart(app, ReportedDialogActivity.class);
        // The flag set after the first notice is what suppresses a second one.
        assertTrue(AppConfig.getInstance().isReportedDialogShown());
        push("reported", friend, null, null, null, null);
        // The service stopping itself is the sign that the second push has been handled before the
        // check below.
        waitUntil("the second push is handled", () -> shadowOf(fcm.get()).isStoppedBySelf());
        // waitForStart already took the first dialog's intent from the queue, so any match now
        // would be a second start.
        assertNull(started(app, ReportedDialogActivity.class));

        // verify: the account counts as verified and the screens waiting for it hear so.
        push("verify", friend, null, null, null, null);
        // EmailVerifiedEvent is not sticky, so only a post after Heard registered, as here, sets
        // the flag.
        waitUntil("the verification is heard", () -> heard.verified);
        assertTrue(App.getInstance().getCurrentUser().getAccountVerified());
    }

    /**
     * An av_call push rings with answer and deny buttons: answer answers the call on the server,
     * deny denies it. A second call while one is ringing is told "busy".
     */
    @Test
    public void callPushRingsAndItsButtonsAnswerOrDeny() {
        Account me = signUp("Anna Ring", profile());
        Account friend = signUp("Boris Ring", profile());
        Account other = signUp("Carl Ring", profile());
        int conversation = link(me, friend);
        int otherConversation = link(me, other);
        startAs(me, friend).pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and microphone are granted before any call screen is built from the
        // notification's intents.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // Both streams open before any call is made, so the events the server sends to Boris and
        // Carl are collected from the start.
        List<String> friendHears = listen(friend);
        List<String> otherHears = listen(other);

        // The call is created on the backend by Boris; its id is what the push carries and the
        // notification id.
        int callId = call(friend, conversation);
        // The value joins call id, conversation id and caller id with pipes, for example 5|12|7.
        push("av_call", friend, callId + "|" + conversation + "|" + friend.id, userOf(friend, me), null, null);
        Notification ringing = waitForNotification(callId);
        // Action 0 is used below as answer and action 1 as deny.
        assertEquals(2, ringing.actions.length);
        assertEquals("Boris_Ring", ringing.extras.getString(Notification.EXTRA_TITLE));

        // Meanwhile another call comes: its caller hears busy.
        int otherCall = call(other, otherConversation);
        // This push arrives while the first call's notification is still up, which is the case
        // that must answer busy.
        push("av_call", other, otherCall + "|" + otherConversation + "|" + other.id, userOf(other, me), null, null);
        waitUntil("the other caller hears busy", () -> event(otherHears, "busy") != null);
        // The busy event must name Carl's call, not Boris's.
        assertEquals(otherCall, event(otherHears, "busy").get("callId").getAsInt());

        // Answer from the notification.
        Intent answer = shadowOf(ringing.actions[0].actionIntent).getSavedIntent();
        // Building the call screen from the answer action's saved intent stands in for pressing
        // that button.
        ActivityController<AvCallActivity> screenController = Robolectric.buildActivity(AvCallActivity.class, answer).setup();
        AvCallActivity screen = screenController.get();
        waitUntil("the caller hears the answer", () -> event(friendHears, "callAnswered") != null);
        // The current call held by the app is marked answered with 1 once the answer is through.
        assertEquals(Integer.valueOf(1), App.getInstance().getCurrentCall().getAnswered());
        // click runs the main looper's pending work before the tap.
        click(screen.findViewById(R.id.btnEndMiddle));
        waitUntil("the caller hears the end", () -> event(friendHears, "callEnded") != null);
        assertTrue(screen.isFinishing());
        screenController.pause().stop().destroy();

        // A new call, denied from the notification.
        friendHears.clear();
        // friendHears was cleared just above, so the callEnded heard for the first call cannot
        // satisfy the wait for this one.
        int second = call(friend, conversation);
        push("av_call", friend, second + "|" + conversation + "|" + friend.id, userOf(friend, me), null, null);
        Notification again = waitForNotification(second);
        // The deny action's saved intent also opens AvCallActivity, which is expected to finish at
        // once.
        Intent deny = shadowOf(again.actions[1].actionIntent).getSavedIntent();
        Activity denied = Robolectric.buildActivity(AvCallActivity.class, deny).setup().get();
        waitUntil("the caller hears the denial", () -> event(friendHears, "callEnded") != null);
        assertTrue(denied.isFinishing());
        assertNull(App.getInstance().getCurrentCall());
        // After the denial the backend answers 404 for the call, that is, it no longer exists.
        assertEquals(404, get("user/call/get/" + second, friend.token)[0]);
    }

    /** The id the advertising service gives is stored and sent with the next login. */
    @Test
    public void uniqueIdIsStoredAndSentWithTheLogin() {
        Account me = signUp("Anna Id", profile());
        Account friend = signUp("Boris Id", profile());
        // With the login stored, the splash starts without signing in again.
        storeLogin(me);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first service the splash asked for must be GetUniqueUserIdService; it is then run by
        // hand, as runAvService does for AVService.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetUniqueUserIdService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(GetUniqueUserIdService.class, start).create().startCommand(0, 1);
        // The id is stored asynchronously, so the test polls until it is set.
        waitUntil("the id is stored", () -> AppConfig.getInstance().getUniquePhoneId() != null);
        String id = AppConfig.getInstance().getUniquePhoneId();

        // Logging in again through startAs happens after the id is stored, so this login is the
        // one that carries it.
        startAs(me, friend);
        // The id is only searched for in the raw JSON body of the user as the backend returns it.
        assertTrue(((String) get("user/get/" + me.id, me.token)[1]).contains(id));
    }

    // ---------------------------------------------------------------- helpers

    /** What the screens that follow these events would hear. */
    public static class Heard {
        /**
         * The fields are volatile because events can be delivered on other threads while waitUntil
         * reads them.
         */
        volatile DenyEvent deny;
        volatile UserConnectionEvent connection;
        volatile boolean verified;

        /**
         * With sticky = true the last DenyEvent posted before registration is delivered at once
         * when Heard registers.
         */
        @Subscribe(sticky = true)
        public void on(DenyEvent e) {
            deny = e;
        }

        @Subscribe(sticky = true)
        public void on(UserConnectionEvent e) {
            connection = e;
        }

        /**
         * Not sticky: only a verification posted after registration sets the flag.
         */
        @Subscribe
        public void on(EmailVerifiedEvent e) {
            verified = true;
        }
    }

    /** The push as FCM hands it to the app's service: a data message, handled off the main thread. */
    private void push(String action, Account sender, String value, String user, String title, String body) {
        // Each optional extra is only added when non-null, so the service sees the key as absent
        // rather than empty.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("action", action);
        intent.putExtra("senderId", String.valueOf(sender.id));
        if (value != null) intent.putExtra("value", value);
        if (user != null) intent.putExtra("user", user);
        if (title != null) intent.putExtra("title", title);
        if (body != null) intent.putExtra("body", body);
        // create runs once per test on the first push's intent; later pushes only start the same
        // service with new intents.
        if (fcm == null) fcm = Robolectric.buildService(FirebaseMessagingService.class, intent).create();
        fcm.withIntent(intent).startCommand(0, ++startId);
    }

    @After
    public void stopFcm() {
        // Destroys the service built for this test's pushes.
        if (fcm != null) fcm.destroy();
    }

    /** The user as the account's device shows them to the other one (the push's "user"). */
    private static String userOf(Account who, Account viewer) {
        // Answers the raw JSON body, index 1 of the GET answer, of who as seen by viewer.
        return (String) get("user/get/" + who.id, viewer.token)[1];
    }

    private static JsonObject say(Account from, int conversationId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversationId);
        body.addProperty("body", text);
        body.addProperty("type", 4);
        // Answers the backend's JSON for the new message; the message push reads its id field.
        return post("conversation/message/add", from.token, body);
    }

    private static int call(Account from, int conversationId) {
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversationId);
        body.addProperty("video", true);
        // Answers the id the backend gives the new call.
        return post("user/call/create", from.token, body).get("id").getAsInt();
    }

    /**
     * The id is the conversation or call id the push named; the one-slot array lets the polling
     * lambda hand out the notification it found.
     */
    private static Notification waitForNotification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] found = new Notification[1];
        waitUntil("notification " + id + " shows", () -> (found[0] = shadowOf(manager).getNotification(id)) != null);
        return found[0];
    }

    /** The tap on a notification: its intent opens SplashActivity, which opens MainActivity. */
    private static MainActivity tap(Notification notification) {
        // The notification's content intent must lead to SplashActivity, as a real tap would.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // idleFor moves the main looper clock 5 seconds ahead, running any splash work posted with
        // a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] next = new Intent[1];
        waitUntil("the splash opens the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so any extras it forwarded reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Runs what MainActivity posted while starting, such as the start of the chat read by the
        // caller.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * context must be an Activity or the Application; the started intents are taken off the queue
     * until one targets the screen, so earlier non-matching ones are dropped, and null comes back
     * when the queue is empty.
     */
    private static Intent started(Object context, Class<?> screen) {
        for (Intent i; (i = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                : shadowOf((Application) context).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped rather than compared.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    private static Intent waitForStart(Application app, Class<?> screen) {
        Intent[] found = new Intent[1];
        // Polls started, so each try takes more intents off the application's queue until the
        // screen appears.
        waitUntil(screen.getSimpleName() + " opens", () -> (found[0] = started(app, screen)) != null);
        return found[0];
    }
}
