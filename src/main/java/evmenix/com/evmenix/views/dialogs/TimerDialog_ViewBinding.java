/*
 * Binds TimerDialog's view fields and click handlers for ButterKnife. The constructor looks up
 * each view by id under a source view, assigns it to the target's matching field, and attaches
 * click listeners. These forward to onPositiveClick, onNegativeClick, onSub1Click, onSub2Click and
 * learMoreClick. Views that carry a listener are also kept in private fields. unbind clears every
 * field it set on the target and removes every listener, and may run only once.
 */
package evmenix.com.evmenix.views.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class TimerDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  private TimerDialog target;

  /**
   * This and the next four fields keep the listener-carrying views, so unbind can still remove
   * their listeners after the target's fields are cleared.
   */
  private View viewPositive;

  private View viewClose;

  private View viewSub1;

  private View viewSub2;

  private View viewLearnMore;

  /**
   * Uses the window's decor view as the search root, so the ids may sit anywhere in the activity's
   * content.
   */
  public TimerDialog_ViewBinding(TimerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * When an id is missing from the layout or its view has the wrong type, Utils lookups throw
   * IllegalStateException; the quoted strings name the field and method in that message.
   */
  public TimerDialog_ViewBinding(final TimerDialog target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onPositiveClick'");
    target.btnPositive = Utils.castView(view, R.id.btnPositive, "field 'btnPositive'", MaterialButton.class);
    viewPositive = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread's next pass
    // after a handled click, so a quick double tap calls onPositiveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.tvTimerDesc = Utils.findRequiredViewAsType(source, R.id.tvTimerDesc, "field 'tvTimerDesc'", TextView.class);
    target.tvChargeInfo = Utils.findRequiredViewAsType(source, R.id.tvChargeInfo, "field 'tvChargeInfo'", TextView.class);
    target.tvChargeInfoLink = Utils.findRequiredViewAsType(source, R.id.tvChargeInfoLink, "field 'tvChargeInfoLink'", TextView.class);
    target.tvChargeInfoTerms = Utils.findRequiredViewAsType(source, R.id.tvChargeInfoTerms, "field 'tvChargeInfoTerms'", TextView.class);
    target.llSubscriptionInfo = Utils.findRequiredViewAsType(source, R.id.llSubscriptionInfo, "field 'llSubscriptionInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onNegativeClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewClose = view;
    // The close icon forwards to onNegativeClick, which sets RESULT_CANCELED.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    target.vpFeatures = Utils.findRequiredViewAsType(source, R.id.vpFeatures, "field 'vpFeatures'", ViewPager.class);
    target.diFeatures = Utils.findRequiredViewAsType(source, R.id.diFeatures, "field 'diFeatures'", DotsIndicator.class);
    // The two plan cards forward to onSub1Click and onSub2Click, which set selectedProductIndex to
    // 0 or 1.
    view = Utils.findRequiredView(source, R.id.mcvSub1, "field 'mcvSub1' and method 'onSub1Click'");
    target.mcvSub1 = Utils.castView(view, R.id.mcvSub1, "field 'mcvSub1'", MaterialCardView.class);
    viewSub1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSub1Click();
      }
    });
    target.tvPremiumOff = Utils.findRequiredViewAsType(source, R.id.tvPremiumOff, "field 'tvPremiumOff'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvCostPerMonth = Utils.findRequiredViewAsType(source, R.id.tvCostPerMonth, "field 'tvCostPerMonth'", TextView.class);
    // vLine and vLine2 are bound as plain View, so no cast is needed; TimerDialog only changes
    // their background.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mcvSub2, "field 'mcvSub2' and method 'onSub2Click'");
    target.mcvSub2 = Utils.castView(view, R.id.mcvSub2, "field 'mcvSub2'", MaterialCardView.class);
    viewSub2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSub2Click();
      }
    });
    target.tvPopular = Utils.findRequiredViewAsType(source, R.id.tvPopular, "field 'tvPopular'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tvThree, "field 'tvThree'", TextView.class);
    target.tvMonths = Utils.findRequiredViewAsType(source, R.id.tvMonths, "field 'tvMonths'", TextView.class);
    target.tvCostPerMonth2 = Utils.findRequiredViewAsType(source, R.id.tvCostPerMonth2, "field 'tvCostPerMonth2'", TextView.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.vLine2, "field 'vLine2'");
    target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tvPrice2, "field 'tvPrice2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLearnMore, "field 'btnLearnMore' and method 'learMoreClick'");
    target.btnLearnMore = Utils.castView(view, R.id.btnLearnMore, "field 'btnLearnMore'", MaterialButton.class);
    viewLearnMore = view;
    // The learn-more button forwards to learMoreClick, which returns RESULT_OK with the learnMore
    // flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.learMoreClick();
      }
    });
    target.llSubscriptionChoose = Utils.findRequiredViewAsType(source, R.id.llSubscriptionChoose, "field 'llSubscriptionChoose'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    TimerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared through the local copy, after this binding has dropped its own
    // reference to the activity.
    this.target = null;

    // After these assignments, TimerDialog code that reads these fields gets null.
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnPositive = null;
    target.tvTimer = null;
    target.tvTimerDesc = null;
    target.tvChargeInfo = null;
    target.tvChargeInfoLink = null;
    target.tvChargeInfoTerms = null;
    target.llSubscriptionInfo = null;
    target.ivClose = null;
    target.vpFeatures = null;
    target.diFeatures = null;
    target.mcvSub1 = null;
    target.tvPremiumOff = null;
    target.tvOne = null;
    target.tvMonth = null;
    target.tvCostPerMonth = null;
    target.vLine = null;
    target.tvPrice = null;
    target.mcvSub2 = null;
    target.tvPopular = null;
    target.tvThree = null;
    target.tvMonths = null;
    target.tvCostPerMonth2 = null;
    target.vLine2 = null;
    target.tvPrice2 = null;
    target.btnLearnMore = null;
    target.llSubscriptionChoose = null;

    // Listeners are removed before the views are dropped, so the views no longer hold the
    // anonymous listeners that reference the target.
    viewPositive.setOnClickListener(null);
    viewPositive = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSub1.setOnClickListener(null);
    viewSub1 = null;
    viewSub2.setOnClickListener(null);
    viewSub2 = null;
    viewLearnMore.setOnClickListener(null);
    viewLearnMore = null;
  }
}
