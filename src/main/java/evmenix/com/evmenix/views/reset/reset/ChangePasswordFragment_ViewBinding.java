/*
 * Wires ChangePasswordFragment to the view it inflates. The constructor looks up each bound id
 * under source, assigns the fragment's fields, and attaches debounced listeners that call
 * btnConfirmOnClick and onBackClick. unbind nulls those fields and detaches both listeners, and it
 * throws IllegalStateException if called again.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import evmenix.com.evmenix.R;

/**
 * butterknife autogenerata clase pentru acceesul pe view-uri
 */
public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View ivBackView;

  private View btnConfirmView;

  /**
   * source is the view passed to ButterKnife.bind in onCreateView, so lookups search only the
   * fragment's own layout.
   */
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.etCurrentPassword, "field 'etCurrentPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'btnConfirmOnClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", AppCompatButton.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirmOnClick();
      }
    });
    target.tilCurrentPassword = Utils.findRequiredViewAsType(source, R.id.tilCurrentPassword, "field 'tilCurrentPassword'", TextInputLayout.class);
    target.tilNewPassword = Utils.findRequiredViewAsType(source, R.id.tilNewPassword, "field 'tilNewPassword'", TextInputLayout.class);
    // The field tilReEnterPassword is filled from the id tilReEnterNewPassword; the names differ,
    // and this line is the only link between them.
    target.tilReEnterPassword = Utils.findRequiredViewAsType(source, R.id.tilReEnterNewPassword, "field 'tilReEnterPassword'", TextInputLayout.class);
    target.etReEnterNewPassword = Utils.findRequiredViewAsType(source, R.id.etReEnterNewPassword, "field 'etReEnterNewPassword'", EditText.class);
    target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    // ivBack has no field; only its view is kept, so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above instead of touching
    // released views.
    this.target = null;

    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.btnConfirm = null;
    target.tilCurrentPassword = null;
    target.tilNewPassword = null;
    target.tilReEnterPassword = null;
    target.etReEnterNewPassword = null;
    target.ivBigBackground = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
