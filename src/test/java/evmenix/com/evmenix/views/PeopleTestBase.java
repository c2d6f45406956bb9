package evmenix.com.evmenix.views;

import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import evmenix.com.evmenix.BackendTest;

/** The app started from its launcher with a stored login, and other people on the backend. */
public abstract class PeopleTestBase extends BackendTest {

    /** Online on a validated network: what WorkManager's CONNECTED constraint asks, so its scheduler runs the work. */
    @Override
    protected void connect(android.net.ConnectivityManager connectivity) {
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** A GET straight to the backend, as the account's device. */
    protected static com.google.gson.JsonElement get(String path, String token) {
        return com.google.gson.JsonParser.parseString(fetchBody(path, token));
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

    /**
     * The app's start with the stored login of the account, up to MainActivity; the device
     * grants the location permission.
     */
    protected static MainActivity startAs(Account account) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return launch(account, () -> { }).get();
    }
}
