/*
 * Binds ChatImageActivity's pager, arrows, page indicator and download icon to its fields, and
 * routes clicks on the download and back views to the activity. unbind clears the fields and both
 * listeners.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import evmenix.com.evmenix.R;

public class ChatImageActivity_ViewBinding implements Unbinder {
  private ChatImageActivity target;

  private View viewDownload;

  private View viewBack;

  /**
   * Uses the window's decor view as the search root so every ID in the activity's layout can be
   * found; this must run after setContentView.
   */
  public ChatImageActivity_ViewBinding(ChatImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing ID or a wrong view type throws here with the quoted description.
   */
  public ChatImageActivity_ViewBinding(ChatImageActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivBackArrow = Utils.findRequiredViewAsType(source, R.id.ivBackArrow, "field 'ivBackArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onDownloadClick'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    target.ivForwardArrow = Utils.findRequiredViewAsType(source, R.id.ivForwardArrow, "field 'ivForwardArrow'", ImageView.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'dotsIndicator'", IndefinitePagerIndicator.class);
    // The back view gets a listener but no field, so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  /**
   * Throws if called twice. Otherwise it nulls the five fields and removes both listeners through
   * the saved views, so those views no longer point back to the activity.
   */
  @Override
  public void unbind() {
    ChatImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivBackArrow = null;
    target.ivDownload = null;
    target.ivForwardArrow = null;
    target.dotsIndicator = null;

    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
