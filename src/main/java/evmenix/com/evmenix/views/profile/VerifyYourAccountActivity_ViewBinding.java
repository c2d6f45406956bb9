/*
 * Binds VerifyYourAccountActivity's resend button, back image and title to views found by id under
 * a root view. Clicks on four views are sent to the activity's handler methods through debouncing
 * listeners. unbind nulls the fields, detaches the listeners, and may run only once.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class VerifyYourAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private VerifyYourAccountActivity target;

  private View viewBtnResendEmail;

  private View viewIvBack;

  private View viewBtnVerify;

  private View viewBtnVerifySMS;

  public VerifyYourAccountActivity_ViewBinding(VerifyYourAccountActivity target) {
    // Searches the window's decor view, so setContentView must have run first or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyYourAccountActivity_ViewBinding(final VerifyYourAccountActivity target, View source) {
    this.target = target;

    View view;
    // Resend is both a field and a click handler, so the view is found once, cast into the field,
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.btnResendEmail, "field 'btnResendEmail' and method 'onBtnResend'");
    target.btnResendEmail = Utils.castView(view, R.id.btnResendEmail, "field 'btnResendEmail'", MaterialButton.class);
    viewBtnResendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnResend();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBtnBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // btnVerify and btnVerifySMS have no field in the activity, so only their click handlers are
    // bound; each view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btnVerify, "method 'onBtnVerify'");
    viewBtnVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVerifySMS, "method 'onBtnVerifySMS'");
    viewBtnVerifySMS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnVerifySMS();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyYourAccountActivity target = this.target;
    // this.target is cleared before anything else, so a second call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnResendEmail = null;
    target.ivBack = null;
    target.tvTitle = null;

    // Listeners are detached because each anonymous listener holds the activity.
    viewBtnResendEmail.setOnClickListener(null);
    viewBtnResendEmail = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnVerify.setOnClickListener(null);
    viewBtnVerify = null;
    viewBtnVerifySMS.setOnClickListener(null);
    viewBtnVerifySMS = null;
  }
}
