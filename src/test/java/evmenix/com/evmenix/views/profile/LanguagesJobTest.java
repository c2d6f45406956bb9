/*
 * Tests the spoken and desired language screens reached from the account tab, and the screen that
 * shows a language's phrases, verbs and slang. A new account starts with Spanish as its native
 * spoken language and English as desired. Each test picks rows by their visible text and saves
 * through the screen's Next button. `rowOf` only looks at the list's current child views, so
 * `laidOutRow` lays the list out again until the row appears. The second test opens the desired
 * screen first so the app keeps the language list, then edits the spoken languages from that kept
 * list.
 */
package evmenix.com.evmenix.views.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.ChangeLangActivity;
import evmenix.com.evmenix.views.filter.FilterLangActivity;

/** Spoken and desired languages from the account tab, and the content of a language. */
@RunWith(RobolectricTestRunner.class)
public class LanguagesJobTest extends ProfileTestBase {

    /**
     * Only child views currently attached are searched, so a row that isn't laid out yet isn't
     * found; the result is null then.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findByText(row, TextView.class, name) != null) return row;
        }
        return null;
    }

    /** The row showing the name, once the list is laid out after its last change. */
    private static View laidOutRow(RecyclerView list, String name) {
        // A one-element array lets the polling lambda hand the found row back out.
        View[] row = new View[1];
        waitUntil("a row " + name, () -> {
            // Measures and lays out the list at an exact 1080×4000 on every poll, so rows for the
            // latest adapter change get bound. The tall height leaves room for many rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return (row[0] = rowOf(list, name)) != null;
        });
        return row[0];
    }

    @Test
    public void languagesAreEditedAndTheirContentShown() {
        MyProfileFragment f = openMyProfile(signUp("Lena L", profile(username("lena"))));
        View v = f.getView();

        // spoken: German added to Spanish (native), saved through lang/set
        click(v.findViewById(R.id.tvEditSpeaks));
        ChangeLangActivity spoken = follow(main, ChangeLangActivity.class);
        RecyclerView all = spoken.findViewById(R.id.rvLangs);
        waitUntil("the languages load", () -> rowOf(all, "German") != null);
        // On the spoken screen a language is added with its select button.
        click(rowOf(all, "German").findViewById(R.id.btnSelect));
        click(spoken.findViewById(R.id.btnNext));
        waitUntil("the languages are saved", spoken::isFinishing);
        returnResult(main, spoken);
        // Spanish plus the added German make two items, both in the tab's list and on the current
        // user.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.rvLangSpeaks)).getAdapter().getItemCount());
        assertEquals(2, App.getInstance().getCurrentUser().getLangs().size());

        // desired: French added to English, saved through user/language/desire/set
        click(v.findViewById(R.id.tvEditLookingFor));
        FilterLangActivity desired = follow(main, FilterLangActivity.class);
        RecyclerView offered = desired.findViewById(R.id.rvLangs);
        waitUntil("the languages load", () -> rowOf(offered, "French") != null);
        // On the desired screen a language is picked by tapping its name.
        click(rowOf(offered, "French").findViewById(R.id.tvLanguage));
        click(desired.findViewById(R.id.btnNext));
        returnResult(main, desired);
        RecyclerView wants = v.findViewById(R.id.rvLangWants);
        // The count is waited for, because the desired languages are stored asynchronously after
        // the screen returns.
        waitUntil("the desired languages are stored", () -> wants.getAdapter().getItemCount() == 2);
        assertEquals(2, App.getInstance().getCurrentUser().getDesiredLangs().size());

        // the content of Spanish: phrases, verbs, slang
        RecyclerView speaks = v.findViewById(R.id.rvLangSpeaks);
        // A 300 px layout binds the first spoken rows, so child 0 is the first language shown.
        speaks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        speaks.layout(0, 0, 1080, 300);
        click(speaks.getChildAt(0).findViewById(R.id.llItemView));
        FunFactsActivity content = follow(main, FunFactsActivity.class);
        ViewPager pager = content.findViewById(R.id.vpFunFacts);
        for (int button : new int[]{R.id.btnPhrases, R.id.btnVerbs, R.id.btnSlang}) {
            assertEquals(View.VISIBLE, content.findViewById(button).getVisibility());
            // Each button should swap in a new adapter, so the old one is remembered. The wait
            // then needs a different adapter holding more than two pages.
            Object before = pager.getAdapter();
            click(content.findViewById(button));
            waitUntil("the pages load", () -> pager.getAdapter() != before && pager.getAdapter().getCount() > 2);
            waitUntil("a page shows", () -> findByType(pager, TextView.class) != null
                    && !findByType(pager, TextView.class).getText().toString().isEmpty());
            // Returns to the three buttons before the next one is checked.
            click(content.findViewById(R.id.btnBackToChoose));
        }
    }

    @Test
    public void theNativeLanguageIsRemovedFromTheKeptListAndNextAsksForAnother() {
        MyProfileFragment f = openMyProfile(signUp("Nora N", profile(username("nora"))));
        View v = f.getView();

        // the desired languages screen loads the language list, which the app keeps
        click(v.findViewById(R.id.tvEditLookingFor));
        FilterLangActivity desired = follow(main, FilterLangActivity.class);
        waitUntil("the languages load", () -> rowOf(desired.findViewById(R.id.rvLangs), "Spanish") != null);
        click(desired.findViewById(R.id.ivBack));
        returnResult(main, desired);

        // spoken, shown from the kept list: Spanish (native) removed, German added; no native language is left
        click(v.findViewById(R.id.tvEditSpeaks));
        ChangeLangActivity spoken = follow(main, ChangeLangActivity.class);
        RecyclerView all = spoken.findViewById(R.id.rvLangs);
        // The arrow takes Spanish off the selected list, which leaves it empty.
        click(laidOutRow(all, "Spanish").findViewById(R.id.ivArrow));
        assertEquals(0, ((RecyclerView) spoken.findViewById(R.id.rvSelectedLangs)).getAdapter().getItemCount());
        click(laidOutRow(all, "German").findViewById(R.id.btnSelect));
        click(spoken.findViewById(R.id.btnNext));
        // Waits until the selectNative text appears anywhere in the screen's window.
        waitUntil("Next asks for a native language", () -> findByText(spoken.getWindow().getDecorView(),
                TextView.class, spoken.getString(R.string.selectNative)) != null);
    }

    @Test
    public void aDesiredLanguageDeselectedInASearchCanBePickedAgain() {
        MyProfileFragment f = openMyProfile(signUp("Ines I", profile(username("ines"))));
        click(f.getView().findViewById(R.id.tvEditLookingFor));
        FilterLangActivity desired = follow(main, FilterLangActivity.class);
        RecyclerView offered = desired.findViewById(R.id.rvLangs);
        RecyclerView chosen = desired.findViewById(R.id.rvSelectedLangs);
        waitUntil("the languages load", () -> rowOf(offered, "English") != null);

        // English, the desired language, deselected among the search results; the search cleared
        EditText search = desired.findViewById(R.id.etSearch);
        search.setText("Engl");
        // Advances the clock a second so that any timed work the search posted runs before the
        // one-row result is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("the search", () -> offered.getAdapter().getItemCount() == 1);
        // Deselecting English from a filtered list leaves nothing chosen.
        click(laidOutRow(offered, "English").findViewById(R.id.ivSelect));
        assertEquals(0, chosen.getAdapter().getItemCount());
        search.setText("");

        // Once the search is cleared, English must be selectable again from the full list, making
        // one chosen entry.
        click(laidOutRow(offered, "English").findViewById(R.id.tvLanguage));
        assertEquals(1, chosen.getAdapter().getItemCount());
    }
}
