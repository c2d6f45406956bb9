/*
 * Connects ProfileDetailsFragment to its inflated layout. The constructor looks up every view by
 * id, stores the ten annotated fields on the fragment, and attaches debouncing click listeners
 * that forward to onSelectGender, onNextClick, onDateClick and onBack. It keeps its own references
 * to the six clicked views, because the date card and back icon have no fragment field. This lets
 * unbind detach each listener and clear the fragment's fields.
 */
package evmenix.com.evmenix.views.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class ProfileDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ProfileDetailsFragment target;

  private View mcvMaleView;

  private View mcvFemaleView;

  private View mcvOtherView;

  private View btnNextView;

  private View dateOfBirthView;

  private View backView;

  public ProfileDetailsFragment_ViewBinding(final ProfileDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout and uses the description
    // string in its message, so a layout missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.mcvMale, "field 'mcvMale' and method 'onSelectGender'");
    // castView checks the type and fails with the same kind of message if the view is not a
    // MaterialCardView.
    target.mcvMale = Utils.castView(view, R.id.mcvMale, "field 'mcvMale'", MaterialCardView.class);
    mcvMaleView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, in addition to
    // the button disabling done in onNextClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three cards share one handler, which tells them apart by the clicked view's id.
        target.onSelectGender(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mcvFemale, "field 'mcvFemale' and method 'onSelectGender'");
    target.mcvFemale = Utils.castView(view, R.id.mcvFemale, "field 'mcvFemale'", MaterialCardView.class);
    mcvFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectGender(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mcvOther, "field 'mcvOther' and method 'onSelectGender'");
    target.mcvOther = Utils.castView(view, R.id.mcvOther, "field 'mcvOther'", MaterialCardView.class);
    mcvOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectGender(v);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.ivMale, "field 'ivMale'", ImageView.class);
    target.ivFemale = Utils.findRequiredViewAsType(source, R.id.ivFemale, "field 'ivFemale'", ImageView.class);
    target.ivOther = Utils.findRequiredViewAsType(source, R.id.ivOther, "field 'ivOther'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", MaterialButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    // Click-only view with no fragment field, so the reference kept here is the only handle for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.mcvDateOfBirth, "method 'onDateClick'");
    dateOfBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second unbind throw instead of clearing twice.
    ProfileDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mcvMale = null;
    target.mcvFemale = null;
    target.mcvOther = null;
    target.ivMale = null;
    target.ivFemale = null;
    target.ivOther = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.btnNext = null;

    // Removing the listeners drops the references from the views back to the fragment.
    mcvMaleView.setOnClickListener(null);
    mcvMaleView = null;
    mcvFemaleView.setOnClickListener(null);
    mcvFemaleView = null;
    mcvOtherView.setOnClickListener(null);
    mcvOtherView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    dateOfBirthView.setOnClickListener(null);
    dateOfBirthView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
