package evmenix.com.evmenix.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import evmenix.com.evmenix.model.BasicWord;
import evmenix.com.evmenix.model.Slang;
import evmenix.com.evmenix.model.Verb;
import evmenix.com.evmenix.views.profile.FunFactsFragment;

/**
 * Pages of FunFactsActivity: one FunFactsFragment per fact, basic word, verb or slang. Each page
 * shows one text; for words, verbs and slangs it is the item and its translation or description,
 * one per line. The lists come already wrapped for looping by the activity.
 */
public class FunFactsPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> pages = new ArrayList<>();

    public FunFactsPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior, ArrayList<String> facts) {
        super(fragmentManager, behavior);
        if (facts != null) {
            pages.addAll(facts);
        }
    }

    /**
     * The activity passes one list and leaves the other two null.
     */
    public FunFactsPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior, ArrayList<BasicWord> basicWords,
                                ArrayList<Verb> verbs, ArrayList<Slang> slangs) {
        super(fragmentManager, behavior);
        if (basicWords != null) {
            for (BasicWord word : basicWords) {
                pages.add(joinLines(word.getWord(), word.getTranslation(), word.getTranslation2()));
            }
        }
        if (verbs != null) {
            for (Verb verb : verbs) {
                pages.add(joinLines(verb.getVerb(), verb.getTranslation()));
            }
        }
        if (slangs != null) {
            for (Slang slang : slangs) {
                pages.add(joinLines(slang.getSlang(), slang.getDescription(), slang.getExamples()));
            }
        }
    }

    /**
     * The non-empty parts, one per line.
     */
    private static String joinLines(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.trim().isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
        return text.toString();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return FunFactsFragment.newInstance(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
