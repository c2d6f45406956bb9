/*
 * Runs the prompts that a server push or the app's start opens, from end to end. push() feeds a
 * data bundle to the messaging service and drains the main looper. opened() then takes the
 * resulting screen intent from the shadow activity or the application and builds that screen. Each
 * test taps through the prompt and checks what reached the server through records(). The info test
 * also sets a hidden user field by reflection, so that a freshly built main screen opens the
 * codex.
 */
package evmenix.com.evmenix.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.core.FirebaseMessagingService;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PremiumTestBase;
import evmenix.com.evmenix.views.profile.MyProfileSettingsActivity;
import evmenix.com.evmenix.views.rate.RateDialogActivity;

/**
 * The prompts the server pushes or the start opens: rate, survey, info popup, codex.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsJobTest extends PremiumTestBase {

    /**
     * Builds a data-only push the way the server sends it; "user", when given, carries the popup's
     * JSON.
     */
    private static void push(String action, String user) {
        Bundle data = new Bundle();
        data.putString("action", action);
        data.putString("senderId", "0");
        data.putString("title", "Parlora");
        data.putString("body", "News");
        if (user != null) data.putString("user", user);
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Idling the main looper after delivery lets any screen start the service posts be
        // recorded before opened() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started of the class, skipping others (such as permission requests). */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Drains started intents one at a time, from the given activity or, when from is null,
        // from the application (used for push-started prompts). Intents for other classes are
        // consumed and dropped, so a later call cannot see them. The loop ends in an
        // AssertionError when the queue runs out without a match.
        Intent next;
        while ((next = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component compares against null and never matches.
            if (type.getName().equals(next.getComponent() != null ? next.getComponent().getClassName() : null)) {
                // The match is built from its own intent and fully set up, so its views and extras
                // exist.
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    @Test
    public void ratePushLeadsToFiveStarsAndTheStorePage() {
        MainActivity main = startLoggedIn("Rob Rate");
        push("rate", null);
        RateDialogActivity rate = opened(main, RateDialogActivity.class);
        ((RatingBar) rate.findViewById(R.id.rbRate)).setRating(5);
        // The first tap, with five stars set, sends the rating to the server.
        rate.findViewById(R.id.btnRate).performClick();
        waitUntil("the rate reaches the server", () -> !records("rate", me.id).isEmpty());
        assertEquals(5, records("rate", me.id).get(0).get("rate").getAsInt());
        // A second tap on the same button, once the rating is recorded, is expected to open the
        // store page (a VIEW intent ending in id= plus the package name) and finish the screen.
        rate.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + rate.getPackageName()));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void surveyPushSavesOptionsAndOtherTextButNotAnEmptyOther() {
        startLoggedIn("Sue Survey");
        // Three options, the third named Other, with their own title, subtitle and buttons for the
        // free-text step.
        push("info", "{\"popupId\":3,\"title\":\"Why do you learn?\",\"description\":\"Pick any\","
                + "\"buttonText\":\"Send\",\"buttonAction\":\"api call\",\"otherTitle\":\"Tell us\","
                + "\"otherSubtitle\":\"In your words\",\"otherButtonText\":\"Send\",\"otherBackButtonText\":\"Back\","
                + "\"otherButtonAction\":\"back\",\"surveyOptions\":[{\"id\":1,\"name\":\"Travel\"},"
                + "{\"id\":2,\"name\":\"Work\"},{\"id\":7,\"name\":\"Other\"}]}");
        SurveyDialog survey = opened(null, SurveyDialog.class);
        RecyclerView options = survey.findViewById(R.id.rvSelectedSurvey);
        // Measuring and laying out by hand makes the recycler bind its rows, so getChildAt returns
        // the first and third option.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.getChildAt(0).findViewById(R.id.cbOption).performClick();
        options.getChildAt(2).findViewById(R.id.cbOption).performClick();
        View send = survey.findViewById(R.id.btnPositive);
        // With Other checked, the first send only reveals the card for the other text instead of
        // saving.
        send.performClick();
        assertEquals("other asks for its text", View.VISIBLE, survey.findViewById(R.id.mcvOther).getVisibility());
        send.performClick();
        // An always-true wait just gives a pending server call time to land, so the empty check
        // below is meaningful.
        waitUntil("a moment for the server", () -> true);
        assertFalse("other with no text is refused", survey.isFinishing());
        assertTrue(records("survey", me.id).isEmpty());

        ((EditText) survey.findViewById(R.id.etOther)).setText("My partner speaks it");
        send.performClick();
        waitUntil("the survey reaches the server", () -> !records("survey", me.id).isEmpty());
        JsonObject saved = records("survey", me.id).get(0);
        assertEquals("My partner speaks it", saved.get("other").getAsString());
        // Only option 1 is stored as selected; the Other choice arrives as the other text, not in
        // the selected list.
        assertEquals(1, saved.getAsJsonArray("selected").size());
        assertEquals(1, saved.getAsJsonArray("selected").get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void surveyClosesFromItsCloseIcon() {
        startLoggedIn("Cleo Close");
        // Minimal popup: one option and no other-step fields.
        push("info", "{\"popupId\":3,\"title\":\"Why do you learn?\",\"description\":\"Pick any\","
                + "\"buttonText\":\"Send\",\"buttonAction\":\"api call\",\"surveyOptions\":[{\"id\":1,\"name\":\"Travel\"}]}");
        SurveyDialog survey = opened(null, SurveyDialog.class);
        // The close icon must finish the survey without recording anything.
        survey.findViewById(R.id.ivClose).performClick();
        assertTrue(survey.isFinishing());
        assertTrue(records("survey", me.id).isEmpty());
    }

    @Test
    public void infoPushOpensSettingsAndCodexWaitsForItsButton() throws Exception {
        MainActivity main = startLoggedIn("Ivo Info");
        // buttonAction "settings" makes the positive button open the profile settings screen and
        // close the popup.
        push("info", "{\"popupId\":1,\"title\":\"Privacy\",\"description\":\"Check your settings\","
                + "\"buttonText\":\"Settings\",\"buttonAction\":\"settings\"}");
        InfoPushDialog info = opened(null, InfoPushDialog.class);
        info.findViewById(R.id.btnPositive).performClick();
        assertNotNull(opened(info, MyProfileSettingsActivity.class));
        assertTrue(info.isFinishing());

        // A new account's first main screen: the registration answer asks for the codex.
        java.lang.reflect.Field codexAsked = User.class.getDeclaredField("showCodexPopup");
        // Sets the private showCodexPopup flag on the current user object through reflection.
        codexAsked.setAccessible(true);
        codexAsked.set(App.getInstance().getCurrentUser(), true);
        // A new main screen is built from the first one's intent, so that its start-up sees the
        // flag.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        CodexDialog codex = opened(first, CodexDialog.class);
        codex.findViewById(R.id.btnCodex).performClick();
        assertTrue(codex.isFinishing());
    }
}
