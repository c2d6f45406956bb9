package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class VerifyYourAccountActivity_ViewBinding implements Unbinder {
  private VerifyYourAccountActivity target;

  private View viewBtnResendEmail;

  private View viewIvBack;

  private View viewBtnVerify;

  private View viewBtnVerifySMS;

  public VerifyYourAccountActivity_ViewBinding(final VerifyYourAccountActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.c(source, R.id.btnResendEmail, "field 'btnResendEmail' and method 'onBtnResend'");
    target.btnResendEmail = c_2.a(view, R.id.btnResendEmail, "field 'btnResendEmail'", MaterialButton.class);
    viewBtnResendEmail = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onBtnResend();
      }
    });
    view = c_2.c(source, R.id.ivBack, "field 'ivBack' and method 'onBtnBack'");
    target.ivBack = c_2.a(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onBtnBack();
      }
    });
    target.tvTitle = c_2.d(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = c_2.c(source, R.id.btnVerify, "method 'onBtnVerify'");
    viewBtnVerify = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onBtnVerify();
      }
    });
    view = c_2.c(source, R.id.btnVerifySMS, "method 'onBtnVerifySMS'");
    viewBtnVerifySMS = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onBtnVerifySMS();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyYourAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnResendEmail = null;
    target.ivBack = null;
    target.tvTitle = null;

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
