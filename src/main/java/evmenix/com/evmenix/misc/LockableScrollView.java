/*
 * A HorizontalScrollView that reacts to touch only while scrollEnabled is true. When it is false,
 * child views receive every gesture and this view never begins a drag.
 */
package evmenix.com.evmenix.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockableScrollView extends HorizontalScrollView {
    private boolean scrollEnabled = false;

    public LockableScrollView (Context context, AttributeSet attrs) {
	    super (context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev){
        // Short-circuits when disabled, so the parent's intercept logic never runs and children
        // keep the whole gesture.
        return scrollEnabled && super.onInterceptTouchEvent (ev);
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev) {
	    // A gesture can only start scrolling while scrolling is enabled
	    return (ev.getAction () != MotionEvent.ACTION_DOWN ? super.onTouchEvent (ev) : scrollEnabled && super.onTouchEvent (ev));

    }
}
