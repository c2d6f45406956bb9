/*
 * A LinearLayoutManager that catches failures from the base class. Any Exception thrown during a
 * layout pass is printed and dropped. The two scroll methods catch only IndexOutOfBoundsException
 * and then report that nothing moved. Predictive item animations are turned off.
 */
package evmenix.com.evmenix.misc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Logs and swallows exceptions thrown by the base class during layout and scrolling.
public class LinearLayoutManagerWithException extends LinearLayoutManager {
	
	public LinearLayoutManagerWithException (Context context) {
		super (context);
	}

	public LinearLayoutManagerWithException (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super (context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean supportsPredictiveItemAnimations () {
		// Returning false makes RecyclerView skip the pre-layout pass that predictive item
		// animations rely on.
		return false;
	}

	@Override
	public void onLayoutChildren (RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren (recycler, state);
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	@Override
	public int scrollHorizontallyBy (int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Stays 0 when the base call throws, so the caller sees no horizontal movement. Exception
		// types other than IndexOutOfBoundsException still propagate.
		int i = 0;
		try {
			i = super.scrollHorizontallyBy (dx, recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace ();
		}
		return i;
	}

	@Override
	public int scrollVerticallyBy (int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Same rule as scrollHorizontallyBy: an index failure returns 0 and other exceptions propagate.
		int i = 0;
		try {
			i = super.scrollVerticallyBy (dy, recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace ();
		}
		return i;
	}

}
