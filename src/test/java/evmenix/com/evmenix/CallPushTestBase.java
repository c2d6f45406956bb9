package evmenix.com.evmenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import evmenix.com.evmenix.core.AVService;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.login.SplashActivity;

/**
 * Two (or three) linked users on the backend and the app started as one of them; the other users
 * act through plain requests and, where they must hear the realtime channel, an open stream.
 */
public abstract class CallPushTestBase extends BackendTest {

    private final List<HttpURLConnection> streams = new CopyOnWriteArrayList<>();
    private ServiceController<AVService> avService;

    /** WorkManager as the manifest's androidx.startup provider sets it up (Robolectric runs no provider). */
    @Before
    public void startWorkManager() {
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
    }

    /** A profile the backend accepts for a new account. */
    protected static JsonObject profile() {
        JsonObject p = new JsonObject();
        p.addProperty("gender", 2);
        p.addProperty("dateOfBirth", "1990-05-01");
        p.addProperty("country", "DE");
        p.addProperty("locale", "en");
        com.google.gson.JsonArray langs = new com.google.gson.JsonArray();
        JsonObject lang = new JsonObject();
        lang.addProperty("langId", 1);
        langs.add(lang);
        p.add("langs", langs);
        p.add("countryOrigin", id(3));
        return p;
    }

    protected static JsonObject id(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** a asks b for a connection, b accepts; answers the conversation of the two. */
    protected static int link(Account a, Account b) {
        post("user/connection/send", a.token, id(b.id));
        return post("user/connection/accept", b.token, id(a.id)).get("conversationId").getAsInt();
    }

    /** A GET straight to the backend; answers {response code, body}. */
    protected static Object[] get(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/" + path).openConnection();
            c.setRequestProperty("Authorization", token);
            int code = c.getResponseCode();
            java.io.InputStream in = code < 300 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Object[]{code, text};
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app logged in as account: the splash logs in and opens the main screen, which opens
     * the realtime channel; waits until other sees account online.
     */
    protected static ActivityController<MainActivity> startAs(Account account, Account other) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", 52.52);
        place.addProperty("lng", 13.4);
        post("user/location/add", account.token, place);
        storeLogin(account);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] next = new Intent[1];
        waitUntil("the splash opens the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        waitUntil("the realtime channel opens", () -> JsonParser.parseString((String) get("user/get/" + account.id, other.token)[1])
                .getAsJsonObject().get("isOnline").getAsBoolean());
        return main;
    }

    /** A tap on the view, after the main looper has run what is pending. */
    protected static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Opens the realtime stream as account; the returned list fills with the lines it hears. */
    protected List<String> listen(Account account) {
        List<String> lines = new CopyOnWriteArrayList<>();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/socket").openConnection();
            c.setRequestProperty("Authorization", account.token);
            c.setReadTimeout(0);
            streams.add(c);
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; )
                        if (!line.isEmpty()) lines.add(line);
                } catch (java.io.IOException closed) {
                    // the stream was closed at the end of the test
                }
            });
            reader.setDaemon(true);
            reader.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return lines;
    }

    /** The data of the first event of that name among the heard lines, or null. */
    protected static JsonObject event(List<String> lines, String name) {
        for (String line : lines) {
            JsonObject o = JsonParser.parseString(line).getAsJsonObject();
            if (name.equals(o.get("event").getAsString())) return o.getAsJsonObject("data");
        }
        return null;
    }

    /**
     * Runs the AVService starts the app asked for (Robolectric only records them); answers the
     * service, or null if none was started.
     */
    protected AVService runAvService() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!AVService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (avService == null) avService = Robolectric.buildService(AVService.class, intent).create();
            avService.withIntent(intent).startCommand(0, 1);
        }
        return avService == null ? null : avService.get();
    }

    @After
    public void closeStreams() {
        for (HttpURLConnection c : streams) c.disconnect();
        if (avService != null) avService.destroy();
        AVService.running = false;
    }
}
