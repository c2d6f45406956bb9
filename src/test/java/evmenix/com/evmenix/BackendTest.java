package evmenix.com.evmenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import config.AppConfig;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.login.SplashActivity;
import stubs.server.StubServer;

/**
 * Base of the tests that run the app against the stand-in backend: one server listens on the
 * port of the app's server_url setting for the whole test run, and the app's singletons start
 * anew for each test (Robolectric makes a new Application for each).
 */
public abstract class BackendTest {

    /**
     * The server, kept in the system properties: each Robolectric sandbox loads this class anew,
     * and all of them must share the one server on the port.
     */
    private static final String SERVER = "evmenix.stubserver";
    private static final AtomicInteger accounts = new AtomicInteger();

    @BeforeClass
    public static synchronized void startServer() {
        if (System.getProperties().get(SERVER) == null) {
            System.getProperties().put(SERVER, StubServer.start(8080));
        }
    }

    /** The mails and text messages that the backend sent to an address or phone number. */
    @SuppressWarnings("unchecked")
    protected static java.util.List<String> outbox(String to) {
        Object server = System.getProperties().get(SERVER);
        try {
            return (java.util.List<String>) server.getClass().getMethod("outbox", String.class).invoke(server, to);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Paths the backend refuses in this test (see refuse). */
    private final java.util.List<String> refused = new java.util.ArrayList<>();

    /** The backend answers the path (such as "user/login") with the status and no message, until the test ends. */
    protected void refuse(String path, int status) {
        refuseOnServer(path, status);
        refused.add(path);
    }

    private static void refuseOnServer(String path, int status) {
        Object server = System.getProperties().get(SERVER);
        try {
            server.getClass().getMethod("refuse", String.class, int.class).invoke(server, path, status);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void resetSingletons() throws Exception {
        for (String path : refused) refuseOnServer(path, 0);
        stopWorkDriver();
        data.SocketManager.getInstance().disconnect();
        for (Class<?> c : new Class<?>[]{api.ApiService.class, AppConfig.class, data.SocketManager.class,
                data.ConversationRepository.class, billing.SubscriptionManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: answers of the backend arrive there. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the backend answered all the app's requests, and the answers were handled. */
    protected static void answered() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) App.getInstance().getClient(20).callFactory()).dispatcher();
        waitUntil("the backend answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account made on the backend, as a person who registered earlier. */
    protected static final class Account {
        public String email, password, token;
        public int id;
    }

    /** Registers an account on the backend with the given profile fields added to email and password. */
    protected static Account signUp(String fullName, JsonObject profile) {
        Account account = new Account();
        account.email = "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        account.password = "secret1";
        JsonObject body = profile == null ? new JsonObject() : profile.deepCopy();
        body.addProperty("email", account.email);
        body.addProperty("password", account.password);
        body.addProperty("fullName", fullName);
        JsonObject answer = post("user/registerNew", null, body);
        account.token = answer.get("token").getAsString();
        account.id = answer.getAsJsonObject("user").get("id").getAsInt();
        return account;
    }

    /** Stores the account as the app's saved login, so that the app's start logs it in. */
    protected static void storeLogin(Account account) {
        AppConfig config = AppConfig.getInstance();
        config.setLoginType("email");
        config.setEmail(account.email);
        config.setPassword(account.password);
        config.setToken(account.token);
        config.setProfileSet(true);
    }

    /** A JSON request straight to the backend, as another user's device would send it. */
    protected static JsonObject post(String path, String token, JsonObject body) {
        return postJson(path, token, body).getAsJsonObject();
    }

    /** A request with any JSON body straight to the backend; answers its JSON. */
    protected static JsonElement postJson(String path, String token, JsonElement body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() >= 300) fail(path + " answered " + c.getResponseCode());
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(in.hasNext() ? in.next() : "{}");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** What the backend kept of one kind (rate, rateRepeat, survey, purchase, ...) for a user id. */
    @SuppressWarnings("unchecked")
    protected static java.util.List<JsonObject> records(String kind, int userId) {
        Object server = System.getProperties().get(SERVER);
        try {
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (String text : (java.util.List<String>) server.getClass().getMethod("records", String.class).invoke(server, kind)) {
                JsonObject entry = JsonParser.parseString(text).getAsJsonObject();
                if (entry.get("userId").getAsInt() == userId) mine.add(entry);
            }
            return mine;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife lets one click through per main-looper turn and opens again from a posted task;
     * a test that ended before that task ran must not leave the next test's clicks shut out.
     */
    @org.junit.Before
    public void openButterKnifeClicks() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * WorkManager as the manifest's androidx.startup provider sets it up (Robolectric runs no
     * provider). Each test is a fresh install with a WorkManager of its own application (one left
     * from an earlier test watches that test's network and threads), on the network connect sets.
     */
    @Before
    public void startWorkManager() throws Exception {
        connect((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    /** The phone's network before WorkManager starts: as Robolectric has it, unless a kind of tests needs another. */
    protected void connect(android.net.ConnectivityManager connectivity) {
    }

    private volatile Thread workDriver;

    /** From now on runs the queued work as WorkManager's test driver does (see driveWork). */
    protected void startWorkDriver() {
        workDriver = new Thread(() -> driveWork(RuntimeEnvironment.getApplication()), "work driver");
        workDriver.setDaemon(true);
        workDriver.start();
    }

    private void stopWorkDriver() throws InterruptedException {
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

    /** A GET straight to the backend, as the token's device (null: no login); answers {response code, body}. */
    protected static Object[] fetch(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/" + path).openConnection();
            if (token != null) c.setRequestProperty("Authorization", token);
            int code = c.getResponseCode();
            java.io.InputStream in = code < 300 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Object[]{code, text};
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The body of a GET straight to the backend, which must answer it with success. */
    protected static String fetchBody(String path, String token) {
        Object[] answer = fetch(path, token);
        if ((int) answer[0] >= 300) fail(path + " answered " + answer[0]);
        return (String) answer[1];
    }

    /** A GET straight to the backend that answers a JSON object. */
    protected static JsonObject getJson(String path, String token) {
        return JsonParser.parseString(fetchBody(path, token)).getAsJsonObject();
    }

    protected static JsonObject id(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** A profile: gender (1 male, 2 female), birth date, and one spoken language id. */
    protected static JsonObject profile(int gender, String birth, int langId) {
        JsonObject p = new JsonObject();
        p.addProperty("gender", gender);
        p.addProperty("dateOfBirth", birth);
        p.addProperty("country", "DE");
        p.addProperty("locale", "en");
        com.google.gson.JsonArray langs = new com.google.gson.JsonArray();
        JsonObject lang = new JsonObject();
        lang.addProperty("langId", langId);
        langs.add(lang);
        p.add("langs", langs);
        p.add("countryOrigin", id(3));
        return p;
    }

    /** a asks b for a link and b accepts it, on the backend; answers the pair's conversation id. */
    protected static int link(Account a, Account b) {
        post("user/connection/send", a.token, id(b.id));
        return post("user/connection/accept", b.token, id(a.id)).get("conversationId").getAsInt();
    }

    /** The place the account's device sent earlier (user/location/add), so it shows on the map. */
    protected static void placeAt(Account account, double lat, double lng) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", lat);
        place.addProperty("lng", lng);
        post("user/location/add", account.token, place);
    }

    /** Runs the main looper with its clock moving until the condition holds. */
    protected static void waitWithClock(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /**
     * The app's start from the launcher with the stored login of the account: the splash logs in
     * and opens MainActivity, which is made after beforeMain ran. The clock stands until the login
     * is answered: a loader round that ended before it would start another round, and so a second
     * MainActivity, later.
     */
    protected static ActivityController<MainActivity> launch(Account account, Runnable beforeMain) {
        storeLogin(account);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the splash logs in", () -> App.getInstance().getCurrentUser() != null);
        Intent[] next = new Intent[1];
        waitWithClock("the splash opens the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        beforeMain.run();
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** The app's start with the stored login of the account, up to MainActivity. */
    protected static MainActivity startAs(Account account) {
        return launch(account, () -> { }).get();
    }

    /** Waits until the app's realtime channel is open: other sees the account online on the backend. */
    protected static void online(Account account, Account other) {
        waitUntil("the realtime channel opens", () -> getJson("user/get/" + account.id, other.token).get("isOnline").getAsBoolean());
    }

    /**
     * The row of a list, laid out on a phone-sized screen when the window gave it no room (an ad
     * above it takes some); laid out again when a layout made the list change (load its next page).
     */
    protected static View listRow(RecyclerView list, int position) {
        waitUntil("the row is drawn", () -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A tap on the view as it is now, then what it set going on the main looper (ButterKnife's
     * click listeners take the next tap only after a task they posted there ran).
     */
    protected static void tap(View view) {
        assertTrue("the view took no click", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
