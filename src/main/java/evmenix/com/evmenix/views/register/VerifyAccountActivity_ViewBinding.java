/*
 * Connects VerifyAccountActivity to its layout: each annotated view is looked up by id, stored in
 * the activity's field, and given a debounced click listener that calls the matching click method.
 * unbind reverses this by nulling the activity's fields, detaching the four listeners and dropping
 * its own references. A second unbind throws IllegalStateException because target is already null.
 */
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

  /**
   * Click sources are kept here so unbind can detach their listeners; btnVerify and btnSkip have
   * no activity field, only these references.
   */
  private View btnResendView;

  private View btnVerifyView;

  private View btnVerifySmsView;

  private View btnSkipView;

  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, and
    // castView fails if the view is not of the field's type.
    view = Utils.findRequiredView(source, R.id.btnResendEmail, "field 'btnResendEmail' and method 'onBtnResend'");
    target.btnResendEmail = Utils.castView(view, R.id.btnResendEmail, "field 'btnResendEmail'", MaterialButton.class);
    btnResendView = view;
    // DebouncingOnClickListener drops further clicks on debounced views until its posted reset
    // runs, so a quick double tap calls onBtnResend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnResend();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.etNumPrefix = Utils.findRequiredViewAsType(source, R.id.etNumPrefix, "field 'etNumPrefix'", EditText.class);
    target.ivNumPrefixFlag = Utils.findRequiredViewAsType(source, R.id.ivNumPrefixFlag, "field 'ivNumPrefixFlag'", ImageView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnVerifySMS, "field 'btnVerifySMS' and method 'onBtnVerifySMS'");
    target.btnVerifySMS = Utils.castView(view, R.id.btnVerifySMS, "field 'btnVerifySMS'", MaterialButton.class);
    btnVerifySmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnVerifySMS();
      }
    });
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnVerify, "method 'onBtnVerify'");
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "method 'onBtnSkip'");
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSkip();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated unbind hits the check above.
    this.target = null;

    target.btnResendEmail = null;
    target.tvDesc = null;
    target.etNumPrefix = null;
    target.ivNumPrefixFlag = null;
    target.etNum = null;
    target.btnVerifySMS = null;
    target.pbProgress = null;

    btnResendView.setOnClickListener(null);
    btnResendView = null;

    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;

    btnVerifySmsView.setOnClickListener(null);
    btnVerifySmsView = null;

    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
