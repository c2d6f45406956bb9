package evmenix.com.evmenix.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.views.login.SplashActivity;

/** The app started from its launcher with a stored login, and other people on the backend. */
public abstract class PeopleTestBase extends BackendTest {

    /** WorkManager as the manifest's androidx.startup provider sets it up (Robolectric runs no provider). */
    @Before
    public void startWorkManager() {
        // The device is online on a validated network (what WorkManager's CONNECTED constraint asks).
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Each test is a fresh install: no work left from an earlier test's WorkManager.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork().getResult().get();
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).pruneWork().getResult().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A profile: gender (1 male, 2 female), birth date, and one spoken language id. */
    protected static JsonObject profile(int gender, String birth, int langId) {
        JsonObject p = new JsonObject();
        p.addProperty("gender", gender);
        p.addProperty("dateOfBirth", birth);
        p.addProperty("country", "DE");
        p.addProperty("locale", "en");
        JsonArray langs = new JsonArray();
        JsonObject lang = new JsonObject();
        lang.addProperty("langId", langId);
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

    /** Runs the main looper with its clock moving until the condition holds. */
    protected static void waitWithClock(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** A tap on the view; ButterKnife's click listeners take the next tap only after the main looper ran. */
    protected static void tap(android.view.View view) {
        assertTrue("the view took no click", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GET straight to the backend, as the account's device. */
    protected static com.google.gson.JsonElement get(String path, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://127.0.0.1:" + port() + "/" + path).openConnection();
            if (token != null) c.setRequestProperty("Authorization", token);
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return com.google.gson.JsonParser.parseString(in.hasNext() ? in.next() : "{}");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The port of the app's server_url setting. */
    private static String port() {
        String url = RuntimeEnvironment.getApplication().getString(evmenix.com.evmenix.R.string.server_url);
        return url.replaceAll(".*:(\\d+)/.*", "$1");
    }

    /** The account as a verified one with a photo: it opened the mailed link and added a picture. */
    protected static void verifiedWithPhoto(Account account) {
        java.util.List<String> mails = outbox(account.email);
        String link = mails.get(mails.size() - 1).trim();
        get("user/verifyMobile/" + link.substring(link.lastIndexOf('/') + 1), null);
        JsonObject photo = new JsonObject();
        photo.addProperty("url", "http://127.0.0.1:" + port() + "/uploads/0/photo.jpg");
        post("user/avatar/add", account.token, photo);
    }

    /** The place the account's device sent earlier (user/location/add), so it shows on the map. */
    protected static void placeAt(Account account, double lat, double lng) {
        JsonObject place = new JsonObject();
        place.addProperty("lat", lat);
        place.addProperty("lng", lng);
        post("user/location/add", account.token, place);
    }

    /**
     * The app's start with the stored login of the account, up to MainActivity; the device
     * grants the location permission.
     */
    protected static MainActivity startAs(Account account) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        storeLogin(account);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitWithClock("the splash opens the next screen",
                () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }
}
