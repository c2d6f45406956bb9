package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import data.ConversationRepository;
import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.login.SplashActivity;

/** Two users who linked on the backend, and the app started as one of them. */
abstract class ChatTestBase extends BackendTest {

    /**
     * WorkManager as the manifest's androidx.startup provider sets it up on a device (Robolectric
     * does not run the provider).
     */
    @Before
    public void startWorkManager() throws Exception {
        // A connected network, as a phone online has: the send and upload work waits for one.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // A WorkManager of this test's application (one left from an earlier test watches that
        // test's network and threads).
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        workDriver = new Thread(() -> driveWork(RuntimeEnvironment.getApplication()), "work driver");
        workDriver.setDaemon(true);
        workDriver.start();
    }

    private volatile Thread workDriver;

    @After
    public void stopWorkDriver() throws Exception {
        Thread driver = workDriver;
        workDriver = null;
        if (driver != null) driver.join(5000);
    }

    /**
     * Runs the queued work as a test driver does (WorkManager's own scheduler does not run under
     * Robolectric here): each enqueued request whose prerequisites are done runs at once with
     * their output as its input, constraints taken as met and retries without the backoff pause.
     */
    private void driveWork(android.content.Context context) {
        androidx.work.impl.WorkDatabase db = androidx.work.impl.WorkManagerImpl.getInstance(context).getWorkDatabase();
        while (workDriver == Thread.currentThread()) {
            for (String id : db.workSpecDao().getAllUnfinishedWork()) {
                androidx.work.impl.model.WorkSpec spec = db.workSpecDao().getWorkSpec(id);
                if (spec == null || (spec.state != androidx.work.WorkInfo.State.ENQUEUED && spec.state != androidx.work.WorkInfo.State.BLOCKED)
                        || !db.dependencyDao().hasCompletedAllPrerequisites(id)) continue;
                androidx.work.Data.Builder input = new androidx.work.Data.Builder().putAll(spec.input);
                for (androidx.work.Data d : db.workSpecDao().getInputsFromPrerequisites(id)) input.putAll(d);
                androidx.work.ListenableWorker.Result result;
                try {
                    androidx.work.WorkerParameters parameters = new androidx.work.WorkerParameters(java.util.UUID.fromString(id),
                            input.build(), new java.util.ArrayList<>(), new androidx.work.WorkerParameters.RuntimeExtras(),
                            spec.runAttemptCount, java.util.concurrent.Executors.newSingleThreadExecutor(), null, null, null, null);
                    androidx.work.Worker worker = (androidx.work.Worker) Class.forName(spec.workerClassName)
                            .getConstructor(android.content.Context.class, androidx.work.WorkerParameters.class)
                            .newInstance(context, parameters);
                    result = worker.doWork();
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = androidx.work.ListenableWorker.Result.failure();
                }
                if (result instanceof androidx.work.ListenableWorker.Result.Retry) {
                    db.workSpecDao().incrementWorkSpecRunAttemptCount(id);
                } else if (result instanceof androidx.work.ListenableWorker.Result.Success) {
                    db.workSpecDao().setOutput(id, ((androidx.work.ListenableWorker.Result.Success) result).getOutputData());
                    db.workSpecDao().setState(androidx.work.WorkInfo.State.SUCCEEDED, id);
                } else {
                    db.workSpecDao().setState(androidx.work.WorkInfo.State.FAILED, id);
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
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

    static JsonObject id(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** a asks b for a link and b accepts it, on the backend; answers the pair's conversation id. */
    static int link(Account a, Account b) {
        post("user/connection/send", a.token, id(b.id));
        return post("user/connection/accept", b.token, id(a.id)).get("conversationId").getAsInt();
    }

    /** A text that other sends to me from their device. */
    static JsonObject say(Account from, int conversationId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversationId);
        body.addProperty("body", text);
        body.addProperty("type", 4);
        return post("conversation/message/add", from.token, body);
    }

    /** The app's start with the stored login of the account, up to MainActivity. */
    static MainActivity startAs(Account account) {
        storeLogin(account);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] next = new Intent[1];
        waitUntil("the splash opens the next screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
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
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitUntil("the history shows", () -> chat.messages.size() > 0);
        return chat;
    }

    /** The messages of a conversation as the account sees it on the backend, oldest first. */
    static JsonArray history(Account account, int conversationId) {
        JsonArray ids = new JsonArray();
        ids.add(conversationId);
        return postJson("conversation/message/get", account.token, ids).getAsJsonArray();
    }

    /** A request with any JSON body straight to the backend. */
    static com.google.gson.JsonElement postJson(String path, String token, com.google.gson.JsonElement body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", token);
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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

    /** Waits until the app's realtime channel is open (the backend sees the account online). */
    static void online(Account me, Account other) {
        waitUntil("the realtime channel opens", () -> {
            return getJson("user/get/" + me.id, other.token).get("isOnline").getAsBoolean();
        });
    }

    static JsonObject getJson(String path, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/" + path).openConnection();
            c.setRequestProperty("Authorization", token);
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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

    /** A tap on a view, then what it set going on the main looper (a user taps once a frame). */
    static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a chat list, laid out on a phone-sized screen when the window gave it no room. */
    static android.view.View chatRow(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        waitUntil("the row is drawn", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
