/*
 * Supplies a ViewPager2 with a fixed number of pages, building a new fragment for each position on
 * request, while the FragmentStateAdapter base keeps those fragments attached to the given
 * activity.
 */
package evmenix.com.evmenix.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import evmenix.com.evmenix.views.chat.ChatFragment;
import evmenix.com.evmenix.views.linguados.LinguadosFragment;
import evmenix.com.evmenix.views.map.MapFragment;
import evmenix.com.evmenix.views.profile.MyProfileFragment;

/**
 * The four pages of MainActivity's pager, in the order of the bottom navigation: 0 people list,
 * 1 map, 2 chat, 3 own profile.
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    /**
     * Has to match the pages createFragment can return: three cases plus the default give four.
     */
    private static final int PAGE_COUNT = 4;

    public MainPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return LinguadosFragment.newInstance();
            case 1:
                return MapFragment.newInstance();
            case 2:
                return ChatFragment.newInstance();
            // Every position except 0 to 2 lands here, so position 3 shows the profile;
            // getItemCount keeps positions in 0..3.
            default:
                return MyProfileFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
