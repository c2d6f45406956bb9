package evmenix.com.evmenix.views.onboarding;

import android.content.Context;
import android.widget.Scroller;

/**
 * The onboarding pager's scroller: it slides to the next page slower than the ViewPager's own,
 * whatever duration the pager asks for.
 */
public class ViewPagerScroller extends Scroller {

    private static final int SCROLL_DURATION_MS = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS);
    }
}
