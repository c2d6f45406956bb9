package evmenix.com.evmenix.views.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import data.ConversationRepository;
import events.EndCallEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.CallPushTestBase;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.core.AVService;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.utils.VideoCallRequestDialogActivity;
import evmenix.com.evmenix.views.utils.VideoCallsEnableDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class CallJobTest extends CallPushTestBase {

    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * From the chat: calls are enabled, the other user is asked to allow them (the card shows),
     * and once allowed the call is placed, answered on the other side, shown in MainActivity's
     * call bar with AVService's notification, and ended.
     */
    @Test
    public void enableRequestPlaceAndEndACall() throws Exception {
        Account me = signUp("Anna Call", profile());
        Account friend = signUp("Boris Call", profile());
        int conversation = link(me, friend);
        ActivityController<MainActivity> mainController = startAs(me, friend);
        MainActivity main = mainController.get();
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<ChatActivity> chatController = openChat(main);
        ChatActivity chat = chatController.get();

        // Calls are off: the phone opens the dialog that turns them on.
        click(chat.findViewById(R.id.ivPhone));
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCallsEnableDialogActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app).grantPermissions(CALL_PERMISSIONS);
        VideoCallsEnableDialogActivity enable = Robolectric.buildActivity(VideoCallsEnableDialogActivity.class, next).setup().get();
        click(enable.findViewById(R.id.btnNext));
        assertTrue(enable.isFinishing());
        waitUntil("calls are on", () -> Boolean.TRUE.equals(App.getInstance().getCurrentUser().getSettings().getVideoCall()));
        assertTrue(((String) get("setting/get", me.token)[1]).contains("\"videoCall\":true"));

        // The friend's are off: the phone now asks the friend, and the request shows in the chat.
        click(chat.findViewById(R.id.ivPhone));
        next = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCallRequestDialogActivity.class.getName(), next.getComponent().getClassName());
        VideoCallRequestDialogActivity request = Robolectric.buildActivity(VideoCallRequestDialogActivity.class, next).setup().get();
        click(request.findViewById(R.id.btnNext));
        String sent = chat.getString(R.string.video_call_request_sent_title);
        RecyclerView messages = chat.findViewById(R.id.rvChat);
        waitUntil("the request card shows", () -> sent.equals(cardTitle(messages)));

        // The friend allows calls and turns their own on; back in the chat, the phone calls.
        get("user/call/accept/" + conversation, friend.token);
        get("setting/call/true", friend.token);
        String accepted = chat.getString(R.string.video_call_request_accpeted_title);
        waitUntil("the card shows the answer", () -> accepted.equals(cardTitle(messages)));
        chatController.pause().stop().restart().resume();
        waitUntil("the chat knows the friend takes calls", () -> Boolean.TRUE.equals(conversationOf(chat).getRemoteVideoCallEnabled()));
        List<String> friendHears = listen(friend);
        click(chat.findViewById(R.id.ivPhone));
        next = shadowOf(chat).getNextStartedActivity();
        assertEquals(AvCallActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AvCallActivity> callController = Robolectric.buildActivity(AvCallActivity.class, next).setup();
        AvCallActivity call = callController.get();
        assertEquals(chat.getString(R.string.calling), ((TextView) call.findViewById(R.id.tvStatus)).getText().toString());
        waitUntil("the friend's phone rings", () -> event(friendHears, "call") != null);
        int callId = event(friendHears, "call").get("callId").getAsInt();
        waitUntil("the call has its id", () -> Integer.valueOf(callId).equals(App.getInstance().getCurrentCall().getId()));

        // The friend answers: the call runs, with its ongoing notification.
        post("user/call/answer", friend.token, id(callId));
        waitUntil("the call is answered", () -> call.findViewById(R.id.llOptions).getVisibility() == View.VISIBLE);
        AVService service = runAvService();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertNotNull("no ongoing call notification", ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Minimized, the call shows in MainActivity's bar, which brings the call screen back.
        click(call.findViewById(R.id.ivDown));
        assertTrue(call.isFinishing());
        callController.pause().stop().destroy();
        mainController.pause().resume();
        View bar = main.findViewById(R.id.tvActiveCall);
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(bar);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(AvCallActivity.class.getName(), next.getComponent().getClassName());
        AvCallActivity back = Robolectric.buildActivity(AvCallActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, back.findViewById(R.id.llOptions).getVisibility());

        // Ending it ends it on the server and everywhere here.
        click(back.findViewById(R.id.btnEndMiddle));
        assertTrue(back.isFinishing());
        waitUntil("the friend hears the end", () -> event(friendHears, "callEnded") != null);
        assertEquals(404, get("user/call/get/" + callId, friend.token)[0]);
        assertNull(App.getInstance().getCurrentCall());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        runAvService();
        assertFalse(AVService.running);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * A call offered over the realtime channel opens the ringing call screen from MainActivity;
     * answered there it runs with its notification until the caller ends it. A second caller
     * meanwhile hears "busy".
     */
    @Test
    public void incomingCallRingsIsAnsweredAndEndedByTheCaller() {
        Account me = signUp("Anna Called", profile());
        Account friend = signUp("Boris Caller", profile());
        Account other = signUp("Carl Caller", profile());
        int conversation = link(me, friend);
        int otherConversation = link(me, other);
        ActivityController<MainActivity> main = startAs(me, friend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PERMISSIONS);
        List<String> friendHears = listen(friend);

        int callId = call(friend, conversation);
        AvCallActivity screen = callScreen(main.get());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnAnswer).getVisibility());
        assertEquals("Boris_Caller", ((TextView) screen.findViewById(R.id.tvUsername)).getText().toString());
        runAvService();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertNotNull("the phone does not ring", shadowOf(vibrator).getPattern());

        click(screen.findViewById(R.id.btnAnswer));
        waitUntil("the caller hears the answer", () -> event(friendHears, "callAnswered") != null);
        AVService service = runAvService();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Another call meanwhile: MainActivity tells its caller this side is busy.
        List<String> otherHears = listen(other);
        int otherCall = call(other, otherConversation);
        waitUntil("the other caller hears busy", () -> event(otherHears, "busy") != null);
        assertEquals(otherCall, event(otherHears, "busy").get("callId").getAsInt());
        assertEquals(Integer.valueOf(callId), App.getInstance().getCurrentCall().getId());

        post("user/call/end", friend.token, id(callId));
        waitUntil("the call screen closes", screen::isFinishing);
        assertNull(App.getInstance().getCurrentCall());
        runAvService();
        assertFalse(AVService.running);
    }

    /**
     * Call states: a ringing call denied from the screen is denied on the server; an end of
     * another call leaves a call alone; an outgoing call nobody answers ends after 30 seconds.
     */
    @Test
    public void callStates() {
        Account me = signUp("Anna States", profile());
        Account friend = signUp("Boris States", profile());
        int conversation = link(me, friend);
        ActivityController<MainActivity> main = startAs(me, friend);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PERMISSIONS);
        List<String> friendHears = listen(friend);

        // Denied while ringing.
        int incoming = call(friend, conversation);
        AvCallActivity ringing = callScreen(main.get());
        click(ringing.findViewById(R.id.btnEnd));
        waitUntil("the caller hears the denial", () -> event(friendHears, "callEnded") != null);
        assertEquals(404, get("user/call/get/" + incoming, friend.token)[0]);
        assertTrue(ringing.isFinishing());
        assertNull(App.getInstance().getCurrentCall());
        friendHears.clear();

        // Outgoing, as the chat's phone starts it; nobody answers.
        Intent place = new Intent(RuntimeEnvironment.getApplication(), AvCallActivity.class);
        place.putExtra("action", 0);
        place.putExtra("conversationId", conversation);
        place.putExtra("user", App.getInstance().getGson().fromJson((String) get("user/get/" + friend.id, me.token)[1], User.class));
        AvCallActivity calling = Robolectric.buildActivity(AvCallActivity.class, place).setup().get();
        waitUntil("the friend's phone rings", () -> event(friendHears, "call") != null);
        int outgoing = event(friendHears, "call").get("callId").getAsInt();
        waitUntil("the call has its id", () -> Integer.valueOf(outgoing).equals(App.getInstance().getCurrentCall().getId()));
        EventBus.getDefault().post(new EndCallEvent(outgoing + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("an end of another call ended this one", calling.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(calling.isFinishing());
        waitUntil("the friend hears the end", () -> event(friendHears, "callEnded") != null);
        assertEquals(404, get("user/call/get/" + outgoing, friend.token)[0]);
    }

    /**
     * A harmless mistake: refusing the camera and microphone. Calls stay off and the dialog
     * stays; a call started without them is dropped before it reaches the server.
     */
    @Test
    public void refusedPermissionsTurnNothingOn() {
        Account me = signUp("Anna Refuses", profile());
        Account friend = signUp("Boris Refused", profile());
        int conversation = link(me, friend);
        startAs(me, friend);
        List<String> friendHears = listen(friend);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        VideoCallsEnableDialogActivity enable = Robolectric.buildActivity(VideoCallsEnableDialogActivity.class).setup().get();
        click(enable.findViewById(R.id.btnNext));
        ShadowActivity.PermissionsRequest asked = shadowOf(enable).getLastRequestedPermission();
        assertNotNull("no permission was asked for", asked);
        enable.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertFalse(enable.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((String) get("setting/get", me.token)[1]).contains("\"videoCall\":false"));

        Intent place = new Intent(RuntimeEnvironment.getApplication(), AvCallActivity.class);
        place.putExtra("action", 0);
        place.putExtra("conversationId", conversation);
        place.putExtra("user", App.getInstance().getGson().fromJson((String) get("user/get/" + friend.id, me.token)[1], User.class));
        AvCallActivity calling = Robolectric.buildActivity(AvCallActivity.class, place).setup().get();
        asked = shadowOf(calling).getLastRequestedPermission();
        calling.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertTrue(calling.isFinishing());
        assertEquals(calling.getString(R.string.permission_video_audio), ShadowToast.getTextOfLatestToast());
        assertNull(App.getInstance().getCurrentCall());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("a call reached the friend", event(friendHears, "call"));
    }

    /**
     * The call screen MainActivity opens for a call offered over the realtime channel. Screens it
     * started before (its start asks for the location permission) are passed over: a call screen
     * made from one of those has no call, and its end button only closes it.
     */
    static AvCallActivity callScreen(MainActivity main) {
        Intent[] call = new Intent[1];
        waitUntil("the call screen opens", () -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && AvCallActivity.class.getName().equals(next.getComponent().getClassName())) call[0] = next;
            }
            return call[0] != null;
        });
        return Robolectric.buildActivity(AvCallActivity.class, call[0]).setup().get();
    }

    static int call(Account from, int conversationId) {
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversationId);
        body.addProperty("video", true);
        return post("user/call/create", from.token, body).get("id").getAsInt();
    }

    /** The inbox row of the only conversation opens the chat, as in InboxJobTest. */
    static ActivityController<ChatActivity> openChat(MainActivity main) {
        main.selectChatTab();
        waitUntil("the inbox lists the conversation", () -> ConversationRepository.getInstance().getInbox().size() == 1);
        RecyclerView list = main.findViewById(R.id.rvMsgInbox);
        waitUntil("the row is drawn", () -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlForeground));
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The code of conduct the chat tab shows first is the inbox's; the row's chat comes after it.
        while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the row opened no chat", chat);
        return Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    static ConversationInbox conversationOf(ChatActivity chat) {
        try {
            java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("conversation");
            f.setAccessible(true);
            return (ConversationInbox) f.get(chat);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The title of the newest message's card in the chat, when it is a call request card. */
    static String cardTitle(RecyclerView messages) {
        RecyclerView.ViewHolder holder = messages.findViewHolderForAdapterPosition(0);
        if (holder == null) return null;
        TextView title = holder.itemView.findViewById(R.id.tvTitle);
        return title == null ? null : title.getText().toString();
    }
}
