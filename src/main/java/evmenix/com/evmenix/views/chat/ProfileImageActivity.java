/*
 * Shows a user's profile pictures in a swipeable pager that opens at a given page. onCreate reads
 * the User and the start position from the intent and keeps the avatars whose position is set and
 * at most 5. It feeds them to ImagePagerAdapter, which makes one SingleImageFragment per full-size
 * image URL. The back and forward arrows are hidden at the ends of the list, first for the start
 * page and then on each page change. The views and the back click are bound through Butter Knife.
 */
package evmenix.com.evmenix.views.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Image;
import evmenix.com.evmenix.model.User;

public class ProfileImageActivity extends AppCompatActivity {

    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.ivBackArrow) ImageView ivBackArrow;
    @BindView(R.id.ivForwardArrow) ImageView ivForwardArrow;
    @BindView(R.id.dotsIndicator) IndefinitePagerIndicator dotsIndicator;
    @BindView(R.id.tvName) TextView tvName;

    /**
     * Start page from the intent extra, 0 when absent. The page listener's parameter shadows this
     * field, so it is not updated on swipes.
     */
    int position;

    User user;
    ArrayList<Image> images = new ArrayList<>();

    @OnClick(R.id.ivBack)
    public void onBackClick() { onBackPressed(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);

        user = getIntent().getParcelableExtra("user");
        position = getIntent().getIntExtra("position", 0);

        // Avatars without a position, or with a position above 5, are left out; the rest keep
        // their list order.
        for (Image image : user.getAvatars()) {
            if (image.getPosition() != null && image.getPosition() <= 5) {
                images.add(image);
            }
        }

        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), images));
        dotsIndicator.attachToViewPager(viewPager);
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(position, false);

        // Example: with 3 images and start position 2, only the forward arrow is hidden; with 1
        // image, both arrows are hidden.
        if (images.size() == 1) {
            ivBackArrow.setVisibility(View.GONE);
            ivForwardArrow.setVisibility(View.GONE);
        } else if (position == 0) {
            ivBackArrow.setVisibility(View.GONE);
        } else if (images.size() - 1 == position) {
            ivForwardArrow.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Example with 3 images: page 0 hides back, page 1 shows both, page 2 hides
                // forward. The check after these branches overrides them for a single image, where
                // page 0 would otherwise show a forward arrow.
                if (position == 0) {
                    ivBackArrow.setVisibility(View.GONE);
                    ivForwardArrow.setVisibility(View.VISIBLE);
                } else if (position > 0 && position < images.size() - 1) {
                    ivBackArrow.setVisibility(View.VISIBLE);
                    ivForwardArrow.setVisibility(View.VISIBLE);
                } else if (position == images.size() - 1) {
                    ivBackArrow.setVisibility(View.VISIBLE);
                    ivForwardArrow.setVisibility(View.GONE);
                }

                if (images.size() == 1) {
                    ivBackArrow.setVisibility(View.GONE);
                    ivForwardArrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) { }
            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        tvName.setText(user.getUsername());
    }

    public static class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Image> images = new ArrayList<>();

        public ImagePagerAdapter(FragmentManager fm, ArrayList<Image> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment for each page from the image's full URL; the state adapter
            // may destroy and recreate off-screen pages.
            return SingleImageFragment.newInstance(images.get(position).getFullUrl());
        }
    }
}
