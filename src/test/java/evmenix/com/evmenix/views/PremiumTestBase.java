package evmenix.com.evmenix.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import com.google.gson.JsonParser;

import java.time.Duration;

import evmenix.com.evmenix.BackendTest;

/**
 * Base of the subscription, ads and prompt tests: the app started with a stored login, from the
 * launcher to MainActivity.
 */
public abstract class PremiumTestBase extends BackendTest {

    /** The account startLoggedIn logged in. */
    protected Account me;

    /** A new account, logged in from the launcher: the MainActivity the splash opens. */
    protected MainActivity startLoggedIn(String name) {
        return startLoggedIn(name, () -> { });
    }

    /** As startLoggedIn, running beforeMain once logged in, before MainActivity opens. */
    protected MainActivity startLoggedIn(String name, Runnable beforeMain) {
        me = signUp(name, JsonParser.parseString("{\"gender\":1,\"dateOfBirth\":\"1992-03-04\","
                + "\"city\":\"Lyon\",\"countryOrigin\":{\"id\":1},\"locale\":\"en\","
                + "\"langs\":[{\"langId\":1,\"level\":5}],\"desiredLangs\":[{\"langId\":2,\"level\":2}]}").getAsJsonObject());
        placeAt(me, 45.76, 4.83);
        MainActivity main = launch(me, beforeMain).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** The fragment of the class that MainActivity shows (its pager makes it when the tab opens). */
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Hands an activity's result back to the activity that started it for a result. */
    protected static void answer(Activity caller, Activity started) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(started.getClass().getName(), request.getComponent().getClassName());
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
