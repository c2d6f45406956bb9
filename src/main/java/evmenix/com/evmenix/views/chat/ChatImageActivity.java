/*
 * Shows one or more chat images full screen in a swipeable pager and lets the user save the image
 * on screen. onCreate builds the URL list from the launching intent, picks the start page and sets
 * the arrow visibility. A page listener then keeps currentPosition and the arrows in step with
 * swiping. The download click uses currentPosition to choose the URL.
 */
package evmenix.com.evmenix.views.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import utils.AppUtils;

public class ChatImageActivity extends AppCompatActivity {

    @BindView(R.id.ivBackArrow)
    ImageView ivBackArrow;
    @BindView(R.id.ivDownload)
    ImageView ivDownload;
    @BindView(R.id.ivForwardArrow)
    ImageView ivForwardArrow;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.dotsIndicator)
    IndefinitePagerIndicator dotsIndicator;
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Index into imageUrls of the page on screen; onDownloadClick reads it, so it must stay within
     * the list's bounds.
     */
    int currentPosition;

    /**
     * Returns true only when write-storage permission is granted (0 is PERMISSION_GRANTED).
     * Otherwise it starts the permission request with code 1 and returns false at once, without
     * waiting for the user's answer.
     */
    public Boolean hasStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permissionCheck != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},//if permission is denied ask for the permission
                    1);
            return false;
        }

        return true;
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        ButterKnife.bind(this);
        // A single imageUrl extra takes precedence over the imageUrlList extra; one of the two
        // must be supplied because the loop below iterates the list.
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        String positionImageUrl = getIntent().getStringExtra("positionImage");

        if (imageUrl == null) {
            imageUrls = getIntent().getStringArrayListExtra("imageUrlList");
        } else {
            imageUrls.add(imageUrl);
        }

        // Case-insensitive match of positionImage; the last match wins, and no match keeps 0.
        // Example: with URLs a, b, c and positionImage B, currentPosition becomes 1.
        int i = 0;
        for (String url : imageUrls) {
            if (url.equalsIgnoreCase(positionImageUrl)) {
                currentPosition = i;
            }
            i++;
        }

        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imageUrls));
        dotsIndicator.attachToViewPager(viewPager);
        // false jumps to the start page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);

        // The listener below fires only on page changes, so the arrows for the first page shown
        // are set here.
        if (imageUrls.size() == 1) {
            ivBackArrow.setVisibility(View.GONE);
            ivForwardArrow.setVisibility(View.GONE);
        } else if (currentPosition == 0) {
            ivBackArrow.setVisibility(View.GONE);
        } else if (imageUrls.size() - 1 == currentPosition) {
            ivForwardArrow.setVisibility(View.GONE);
        }

        // Shows the back and forward arrows only where there is a page to go to
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost page on screen, so currentPosition
                // changes before a page is selected.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ivBackArrow.setVisibility(View.GONE);
                    ivForwardArrow.setVisibility(View.VISIBLE);
                } else if (position > 0 && position < imageUrls.size() - 1) {
                    ivBackArrow.setVisibility(View.VISIBLE);
                    ivForwardArrow.setVisibility(View.VISIBLE);
                } else if (position == imageUrls.size() - 1) {
                    ivBackArrow.setVisibility(View.VISIBLE);
                    ivForwardArrow.setVisibility(View.GONE);
                }
                // Needed because with one image, position 0 is also the last index, and the first
                // branch above has just shown the forward arrow.
                if (imageUrls.size() == 1) {
                    ivBackArrow.setVisibility(View.GONE);
                    ivForwardArrow.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.ivDownload)
    public void onDownloadClick() {
        // hasStoragePermission runs before saveImage, so a tap without permission shows the
        // request and passes false for this call.
        AppUtils.saveImage(hasStoragePermission(), imageUrls.get(currentPosition), this);
    }

    /**
     * Builds a SingleImageFragment per page from the list passed in. FragmentStatePagerAdapter may
     * destroy off-screen fragments and later recreate them from saved state.
     */
    public static class ImagePagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> imageUrls = new ArrayList<>();

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return SingleImageFragment.newInstance(imageUrls.get(position));
        }
    }
}
