/*
 * Checks that the filter panel's choices reach the stored user filter and narrow both the people
 * list and the map to matching accounts. Each test signs up a viewer and several people at one
 * point and waits until the list shows them. It then sets gender, age range and languages on the
 * panel and applies them. listed() reads the fragment's private users list by reflection.
 * pickLanguage() runs the language screen the panel starts for a result and hands that result back
 * to the main screen by hand.
 */
package evmenix.com.evmenix.views.filter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.innovattic.rangeseekbar.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import config.AppConfig;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;
import evmenix.com.evmenix.views.linguados.PeopleListJobTest;
import evmenix.com.evmenix.views.map.MapFragment;
import evmenix.com.evmenix.views.map.MapJobTest;

/** The filter panel, applied to the people list and the map. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobTest extends PeopleTestBase {

    /**
     * Ids of the users the fragment holds, read by reflection; null entries and users without an
     * id are skipped.
     */
    static java.util.List<Integer> listed(LinguadosFragment list) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        try {
            java.lang.reflect.Field users = LinguadosFragment.class.getDeclaredField("users");
            users.setAccessible(true);
            for (Object u : (java.util.List<?>) users.get(list)) {
                if (u != null && ((User) u).getId() != null) ids.add(((User) u).getId());
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure, not a silent empty list.
            throw new AssertionError(e);
        }
        return ids;
    }

    /** Picks the language in FilterLangActivity (as opened by the panel) and answers the panel. */
    static void pickLanguage(MainActivity main, String... names) {
        // Tapping the languages field is expected to start FilterLangActivity for a result; it is
        // built from that same intent, so it gets the same extras.
        tap(main.findViewById(R.id.tvLanguages));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilterLangActivity.class.getName(), asked.intent.getComponent().getClassName());
        FilterLangActivity langs = Robolectric.buildActivity(FilterLangActivity.class, asked.intent).setup().get();
        RecyclerView rows = langs.findViewById(R.id.rvLangs);
        // More than three rows is taken as the language list having loaded.
        waitUntil("the languages load", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 3);
        for (String name : names) {
            View row = null;
            // Rows are recycled, so each position is scrolled to and the recycler laid out again
            // before its holder is read. The scan stops at the first row whose title starts with
            // the name.
            for (int i = 0; i < rows.getAdapter().getItemCount() && row == null; i++) {
                rows.scrollToPosition(i);
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                TextView title = holder == null ? null : holder.itemView.findViewById(R.id.tvLanguage);
                if (title != null && title.getText().toString().startsWith(name)) row = holder.itemView;
            }
            assertNotNull("no row for " + name, row);
            tap(row.findViewById(R.id.ivSelect));
        }
        // Confirming must finish the screen; its result intent is then delivered to the main
        // screen with the original request intent, since Robolectric does not route results
        // itself.
        tap(langs.findViewById(R.id.btnNext));
        assertTrue(langs.isFinishing());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(langs).getResultIntent());
    }

    @Test
    public void genderAgeAndLanguageFilterTheListAndTheMap() {
        // A nanosecond tag keeps this run's names distinct from earlier accounts.
        String tag = "Flt" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account man = signUp("Mario " + tag, profile(1, "1995-01-01", 3));
        Account old = signUp("Olga " + tag, profile(2, "1960-01-01", 3));
        Account spanish = signUp("Sara " + tag, profile(2, "1996-01-01", 2));
        Account match = signUp("Greta " + tag, profile(2, "1997-01-01", 3));
        // All five accounts sit at one point, so only the filter separates them.
        for (Account x : new Account[]{a, man, old, spanish, match}) placeAt(x, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = PeopleListJobTest.list(main);
        waitUntil("the list shows everyone", () -> listed(list).containsAll(java.util.Arrays.asList(man.id, old.id, spanish.id, match.id)));

        // Women of 20 to 40 who speak German.
        tap(main.findViewById(R.id.ivFlag));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlFilter).getVisibility());
        tap(main.findViewById(R.id.btnFemale));
        RangeSeekBar ages = main.findViewById(R.id.rsbAgeSeekBar);
        // Thumb values are ages minus 16: 20-16=4 and 40-16=24 come back as ageFrom 20 and ageTo
        // 40 below.
        ages.setMinThumbValue(20 - 16);
        ages.setMaxThumbValue(40 - 16);
        pickLanguage(main, "German");
        tap(main.findViewById(R.id.btnGoEvmenix));

        // The female button is expected to store gender 2, and German language id 3.
        assertEquals(java.util.Collections.singletonList(2), App.getInstance().getUserFilter().getGender());
        assertEquals(20, (int) App.getInstance().getUserFilter().getAgeFrom());
        assertEquals(40, (int) App.getInstance().getUserFilter().getAgeTo());
        assertEquals(3, (int) App.getInstance().getUserFilter().getLangs().get(0).getLangId());
        assertTrue(AppConfig.getInstance().getUserFilter().isFilterSelected());
        assertTrue(main.findViewById(R.id.ivFlag).isActivated());
        // Each of the other three differs from the match in one signup argument: gender, birth
        // year or the third profile value.
        waitUntil("the list shows only the match", () -> listed(list).contains(match.id)
                && !listed(list).contains(man.id) && !listed(list).contains(old.id) && !listed(list).contains(spanish.id));
        // The map is the fragment tagged f1; its markers are checked with waitWithClock rather
        // than waitUntil.
        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        waitWithClock("the map shows only the match", () -> MapJobTest.markerOf(map, match) != null
                && MapJobTest.markerOf(map, man) == null && MapJobTest.markerOf(map, spanish) == null);
    }

    @Test
    public void topAgeIsOpenEndedAndLanguagesMatchAnyAndClearingResets() {
        String tag = "Age" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account young = signUp("Yann " + tag, profile(1, "2000-01-01", 3));
        Account seventy = signUp("Sven " + tag, profile(1, "1954-01-01", 3));
        Account ninety = signUp("Nina " + tag, profile(2, "1934-01-01", 2));
        Account french = signUp("Fritz " + tag, profile(1, "1950-01-01", 4));
        for (Account x : new Account[]{a, young, seventy, ninety, french}) placeAt(x, 52.52, 13.40);
        MainActivity main = startAs(a);
        LinguadosFragment list = PeopleListJobTest.list(main);
        waitUntil("the list loads", () -> listed(list).contains(young.id));

        // 70 to the top of the bar ("77+"), speaking German or Spanish: the top is open, so 92 is in.
        tap(main.findViewById(R.id.ivFlag));
        RangeSeekBar ages = main.findViewById(R.id.rsbAgeSeekBar);
        ages.setMinThumbValue(70 - 16);
        // 78-16=62 puts the upper thumb at the top of the bar, whose label reads 77+; the test
        // expects that top to be open-ended.
        ages.setMaxThumbValue(78 - 16);
        assertEquals("77+", ((TextView) main.findViewById(R.id.tvMaxAge)).getText().toString());
        // Both picked languages are stored, and a person with either is expected to pass.
        pickLanguage(main, "German", "Spanish");
        tap(main.findViewById(R.id.btnGoEvmenix));
        assertEquals(2, App.getInstance().getUserFilter().getLangs().size());
        // Born 1954 and 1934 are the two expected in range; born 2000 is too young, and the 1950
        // account has a third profile value that was not picked.
        waitUntil("the list shows the seventy and ninety year olds only", () -> listed(list).contains(seventy.id)
                && listed(list).contains(ninety.id) && !listed(list).contains(young.id) && !listed(list).contains(french.id));

        // Clearing the panel brings everyone back and turns the flag off.
        tap(main.findViewById(R.id.ivFlag));
        // Clearing unsets the filter flag at once; the list reload is awaited separately.
        tap(main.findViewById(R.id.btnClearFilters));
        assertFalse(App.getInstance().getUserFilter().isFilterSelected());
        waitUntil("everyone is back", () -> listed(list).containsAll(java.util.Arrays.asList(young.id, seventy.id, ninety.id, french.id)));
        assertFalse(main.findViewById(R.id.ivFlag).isActivated());
    }
}
