/*
 * Binds ProfileImageActivity's annotated view fields and its back click for Butter Knife, which
 * finds this class by name when ButterKnife.bind is called. The constructor looks up each required
 * view by id, assigns it to the target, and routes ivBack clicks through a debouncing listener to
 * onBackClick; unbind undoes this.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import evmenix.com.evmenix.R;

public class ProfileImageActivity_ViewBinding implements Unbinder {
  private ProfileImageActivity target;

  private View backView;

  public ProfileImageActivity_ViewBinding(ProfileImageActivity target) {
    // Uses the window's decor view as the root under which views are searched.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileImageActivity_ViewBinding(final ProfileImageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivBackArrow = Utils.findRequiredViewAsType(source, R.id.ivBackArrow, "field 'ivBackArrow'", ImageView.class);
    target.ivForwardArrow = Utils.findRequiredViewAsType(source, R.id.ivForwardArrow, "field 'ivForwardArrow'", ImageView.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'dotsIndicator'", IndefinitePagerIndicator.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileImageActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivBackArrow = null;
    target.ivForwardArrow = null;
    target.dotsIndicator = null;
    target.tvName = null;

    // Keeping the back view allows its click listener to be removed, so it no longer calls into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
