/*
 * Gives a ViewPager an unbounded-looking page count and maps each position back onto one of eight
 * fragments by remainder. The pager can therefore keep moving forward without ever wrapping
 * around. A new fragment is created whenever the base adapter asks for a position.
 */
package evmenix.com.evmenix.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import evmenix.com.evmenix.views.onboarding.OldFirstOnBoardingFragment;
import evmenix.com.evmenix.views.onboarding.Onboarding1Fragment;
import evmenix.com.evmenix.views.onboarding.Onboarding2Fragment;
import evmenix.com.evmenix.views.onboarding.Onboarding3Fragment;
import evmenix.com.evmenix.views.onboarding.Onboarding4Fragment;
import evmenix.com.evmenix.views.onboarding.Onboarding5Fragment;
import evmenix.com.evmenix.views.onboarding.Onboarding6Fragment;
import evmenix.com.evmenix.views.onboarding.Onboarding7Fragment;

/**
 * Onboarding pages in an endless loop of eight: the welcome page (OldFirstOnBoardingFragment) at
 * position 0 and Onboarding1..7Fragment at 1..7, repeating, so the auto-scroll never reaches an
 * end. MainOnBoardingActivity posts each selected position modulo 8, the page number these
 * fragments answer to.
 */
public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Divisor used by getItem; changing it needs a matching set of cases, since each remainder
     * from 0 to 7 picks one fragment.
     */
    private static final int PAGES_IN_LOOP = 8;

    public OnboardingPagerAdapter(@NonNull FragmentManager fragmentManager) {
        // Only the page on screen reaches RESUMED; the neighbours the pager keeps loaded stop at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Example: position 17 gives 17 % 8 = 1, which is Onboarding1Fragment; position 16 gives 0
        // and falls to the default.
        switch (position % PAGES_IN_LOOP) {
            case 1:
                return Onboarding1Fragment.newInstance();
            case 2:
                return Onboarding2Fragment.newInstance();
            case 3:
                return Onboarding3Fragment.newInstance();
            case 4:
                return Onboarding4Fragment.newInstance();
            case 5:
                return Onboarding5Fragment.newInstance();
            case 6:
                return Onboarding6Fragment.newInstance();
            case 7:
                return Onboarding7Fragment.newInstance();
            default:
                // Remainder 0 (positions 0, 8, 16 and so on) is the welcome page.
                return OldFirstOnBoardingFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make the loop practically endless; each page is still built only
        // when getItem is called for its position.
        return Integer.MAX_VALUE;
    }
}
