package evmenix.com.evmenix.views.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

/**
 * butterknife autogenerata clase pentru acceesul pe view-uri
 */
public class VerifyAccountActivity_ViewBinding implements Unbinder {
  private VerifyAccountActivity target;

  private View btnResendView;

  private View btnVerifyView;

  private View btnVerifySmsView;

  private View btnSkipView;

  /**
   * Every click listener is a DebouncingOnClickListener, so rapid repeated taps run the handler
   * once instead of sending duplicate requests.
   */
  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // The resend and SMS buttons are both activity fields and click targets. btnVerify and btnSkip
    // only get click handlers and have no field on the activity.
    view = Utils.c(source, R.id.btnResendEmail, "field 'btnResendEmail' and method 'onBtnResend'");
    target.btnResendEmail = Utils.a(view, R.id.btnResendEmail, "field 'btnResendEmail'", MaterialButton.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void c(View p0) {
        target.onBtnResend();
      }
    });
    target.tvDesc = Utils.d(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.etNumPrefix = Utils.d(source, R.id.etNumPrefix, "field 'etNumPrefix'", EditText.class);
    target.ivNumPrefixFlag = Utils.d(source, R.id.ivNumPrefixFlag, "field 'ivNumPrefixFlag'", ImageView.class);
    target.etNum = Utils.d(source, R.id.etNum, "field 'etNum'", EditText.class);
    view = Utils.c(source, R.id.btnVerifySMS, "field 'btnVerifySMS' and method 'onBtnVerifySMS'");
    target.btnVerifySMS = Utils.a(view, R.id.btnVerifySMS, "field 'btnVerifySMS'", MaterialButton.class);
    btnVerifySmsView = view;
    // SMS clicks are debounced too, which together with hiding the button in onBtnVerifySMS limits
    // duplicate verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void c(View p0) {
        target.onBtnVerifySMS();
      }
    });
    target.pbProgress = Utils.d(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.c(source, R.id.btnVerify, "method 'onBtnVerify'");
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void c(View p0) {
        target.onBtnVerify();
      }
    });
    view = Utils.c(source, R.id.btnSkip, "method 'onBtnSkip'");
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void c(View p0) {
        target.onBtnSkip();
      }
    });
  }
}
