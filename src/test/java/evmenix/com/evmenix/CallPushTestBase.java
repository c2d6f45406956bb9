package evmenix.com.evmenix;

import static org.robolectric.Shadows.shadowOf;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import evmenix.com.evmenix.core.AVService;
import evmenix.com.evmenix.views.MainActivity;

/**
 * Two (or three) linked users on the backend and the app started as one of them; the other users
 * act through plain requests and, where they must hear the realtime channel, an open stream.
 */
public abstract class CallPushTestBase extends BackendTest {

    private final List<HttpURLConnection> streams = new CopyOnWriteArrayList<>();
    private ServiceController<AVService> avService;

    /** A profile the backend accepts for a new account. */
    protected static JsonObject profile() {
        return profile(2, "1990-05-01", 1);
    }

    /** A GET straight to the backend; answers {response code, body}. */
    protected static Object[] get(String path, String token) {
        return fetch(path, token);
    }

    /**
     * Starts the app logged in as account: the splash logs in and opens the main screen, which opens
     * the realtime channel; waits until other sees account online.
     */
    protected static ActivityController<MainActivity> startAs(Account account, Account other) {
        placeAt(account, 52.52, 13.4);
        ActivityController<MainActivity> main = launch(account, () -> { });
        online(account, other);
        return main;
    }

    /** A tap on the view, after the main looper has run what is pending. */
    protected static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(view);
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
        // A reader waits in the stream until the server's next keep-alive line (up to 15 s), and
        // the close waits for the reader: the closes run aside.
        for (HttpURLConnection c : streams) {
            Thread close = new Thread(c::disconnect);
            close.setDaemon(true);
            close.start();
        }
        if (avService != null) avService.destroy();
        AVService.running = false;
    }
}
