/*
 * Connects ChangeLangActivity's view fields to views found by id under a root view, and routes
 * clicks on the Next and back views to the activity's handlers through ButterKnife's debouncing
 * listener. unbind undoes all of this, and it can run only once.
 */
package evmenix.com.evmenix.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class ChangeLangActivity_ViewBinding implements Unbinder {
  private ChangeLangActivity target;

  private View btnNextView;
  private View backView;

  public ChangeLangActivity_ViewBinding(ChangeLangActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeLangActivity_ViewBinding(ChangeLangActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the text names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onBtnNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", MaterialButton.class);
    // Kept so unbind can detach the click listener later.
    btnNextView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClick();
      }
    });
    target.pbNext = Utils.findRequiredViewAsType(source, R.id.pbNext, "field 'pbNext'", ProgressBar.class);
    target.rvLangs = Utils.findRequiredViewAsType(source, R.id.rvLangs, "field 'rvLangs'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvSelectedLangs = Utils.findRequiredViewAsType(source, R.id.rvSelectedLangs, "field 'rvSelectedLangs'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivProgressBar = Utils.findRequiredViewAsType(source, R.id.ivProgressBar, "field 'ivProgressBar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLangActivity target = this.target;
    // target is cleared before the fields are nulled, so a second call fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.pbNext = null;
    target.rvLangs = null;
    target.etSearch = null;
    target.swipeRefresh = null;
    target.rvSelectedLangs = null;
    target.tvTitle = null;
    target.ivProgressBar = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
