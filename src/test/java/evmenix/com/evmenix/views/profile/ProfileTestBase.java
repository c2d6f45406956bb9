package evmenix.com.evmenix.views.profile;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.MainActivity;

/** The own-profile jobs: the app started with a stored login, the account tab open. */
public abstract class ProfileTestBase extends BackendTest {

    protected MainActivity main;

    /** Clicks as a user does: the pending work runs first, then the click, then what it posted. */
    protected static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(view);
    }

    /** GET on the local backend with the given token; the body as text. */
    protected static String get(String path, String token) {
        return fetchBody(path, token);
    }

    /** A complete profile body, as the sign-up's last step sends it. */
    protected static JsonObject profile(String username) {
        return JsonParser.parseString("{\"username\":\"" + username + "\",\"gender\":2,\"dateOfBirth\":\"1995-05-05\",\"city\":\"Madrid\",\"aboutMe\":\"Hola\","
                + "\"countryOrigin\":{\"id\":1},\"locale\":\"en\",\"lat\":40.4,\"lng\":-3.7,\"langs\":[{\"langId\":2,\"level\":4}],\"desiredLangs\":[{\"langId\":1,\"level\":2}]}")
                .getAsJsonObject();
    }

    /** A username no earlier run has taken. */
    protected static String username(String base) {
        return base + "_" + Long.toString(System.nanoTime() % 100_000_000L, 36);
    }

    /** Stores the login, starts the app from the splash and opens the account tab; the profile screen once it shows. */
    protected MyProfileFragment openMyProfile(Account a) {
        main = startAs(a);
        ViewGroup nav = main.findViewById(R.id.bnvNavigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(3).performClick();
        MyProfileFragment[] found = new MyProfileFragment[1];
        waitUntil("the account tab shows", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyProfileFragment && f.getView() != null) found[0] = (MyProfileFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The intent of the last screen follow() opened. */
    protected Intent started;

    /** Opens the screen the given one started (skipping intents without a component); the new screen, set up. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        do {
            started = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " was not opened", started);
        } while (started.getComponent() == null || !screen.getName().equals(started.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(screen, started).setup();
        return c.get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    protected void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type showing exactly the given text, or null. */
    protected static <V extends android.view.View> V findByText(android.view.View root, Class<V> type, String text) {
        if (type.isInstance(root) && root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findByText(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the given type, or null. */
    protected static <V extends android.view.View> V findByType(android.view.View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = findByType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

}
