/*
 * Binds RateDialogActivity's layout, text, rating, button and image fields to views found by id
 * under a root view. Clicks on five views are sent to the activity's handlers through debouncing
 * listeners. unbind nulls every field, detaches those listeners, and may run only once.
 */
package evmenix.com.evmenix.views.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class RateDialogActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already released.
   */
  private RateDialogActivity target;

  /**
   * Each of these view fields is kept only so unbind can remove the click listener it attached.
   */
  private View viewTvRemindMeLater;

  private View viewTvDontShow;

  private View viewBtnRate;

  private View viewIvBack;

  private View viewIvClose;

  public RateDialogActivity_ViewBinding(RateDialogActivity target) {
    // Searches the window's decor view, so the activity must set its content view before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RateDialogActivity_ViewBinding(final RateDialogActivity target, View source) {
    this.target = target;

    View view;
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rlLogo, "field 'rlLogo'", RelativeLayout.class);
    target.rlButtons = Utils.findRequiredViewAsType(source, R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
    // Each clickable view is found once, cast into its field, remembered, and then given a
    // listener that calls the activity's handler.
    view = Utils.findRequiredView(source, R.id.tvRemindMeLater, "field 'tvRemindMeLater' and method 'onRemindMeLaterClick'");
    target.tvRemindMeLater = Utils.castView(view, R.id.tvRemindMeLater, "field 'tvRemindMeLater'", TextView.class);
    viewTvRemindMeLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemindMeLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDontShow, "field 'tvDontShow' and method 'onDontShowClick'");
    target.tvDontShow = Utils.castView(view, R.id.tvDontShow, "field 'tvDontShow'", TextView.class);
    viewTvDontShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDontShowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRate, "field 'btnRate' and method 'onRateClick'");
    target.btnRate = Utils.castView(view, R.id.btnRate, "field 'btnRate'", AppCompatButton.class);
    viewBtnRate = view;
    // The debouncing listener ignores a second quick tap, so onRateClick does not run twice in a
    // row from a double tap and skip a step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
    target.etRateComment = Utils.findRequiredViewAsType(source, R.id.etRateComment, "field 'etRateComment'", AppCompatEditText.class);
    // The rating bar gets no click listener here; the activity watches rating changes through its
    // own listener.
    target.rbRate = Utils.findRequiredViewAsType(source, R.id.rbRate, "field 'rbRate'", AppCompatRatingBar.class);
    target.tvFinalTell = Utils.findRequiredViewAsType(source, R.id.tvFinalTell, "field 'tvFinalTell'", TextView.class);
    // The field tvDescTitle is bound to the id tvDesc, so the names do not match.
    target.tvDescTitle = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDescTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    RateDialogActivity target = this.target;
    // this.target is cleared first, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLogo = null;
    target.rlButtons = null;
    target.tvRemindMeLater = null;
    target.tvDontShow = null;
    target.btnRate = null;
    target.etRateComment = null;
    target.rbRate = null;
    target.tvFinalTell = null;
    target.tvDescTitle = null;
    target.ivBack = null;
    target.ivClose = null;

    // Removing each listener drops the anonymous class that refers to the activity; the view
    // reference is then released.
    viewTvRemindMeLater.setOnClickListener(null);
    viewTvRemindMeLater = null;
    viewTvDontShow.setOnClickListener(null);
    viewTvDontShow = null;
    viewBtnRate.setOnClickListener(null);
    viewBtnRate = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
