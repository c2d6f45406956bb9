package evmenix.com.evmenix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;

import config.AppConfig;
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

    @After
    public void resetSingletons() throws Exception {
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
                String text = in.hasNext() ? in.next() : "{}";
                return JsonParser.parseString(text).getAsJsonObject();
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
}
