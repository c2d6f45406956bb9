/*
 * Binds the views and click handlers of a SelectCountryActivity by id: the constructor looks up
 * each required view in the given root, casts it to the field's type and wires btnNext to
 * onFinishClick and ivBack to onBackClick. unbind clears the target's fields and both click
 * listeners, and a second call throws IllegalStateException. The one-argument constructor uses the
 * window's decor view as root, so it must run after setContentView.
 */
package evmenix.com.evmenix.views.filter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class SelectCountryActivity_ViewBinding implements Unbinder {
  private SelectCountryActivity target;

  private View viewBtnNext;

  private View viewIvBack;

  @UiThread
  public SelectCountryActivity_ViewBinding(SelectCountryActivity target) {
    // The decor view holds the content view, so every bound id must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onFinishClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", MaterialButton.class);
    // Kept so unbind can detach the click listener later.
    viewBtnNext = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not run
    // onFinishClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClick();
      }
    });
    target.pbNext = Utils.findRequiredViewAsType(source, R.id.pbNext, "field 'pbNext'", ProgressBar.class);
    target.rvCountry = Utils.findRequiredViewAsType(source, R.id.rvCountry, "field 'rvCountry'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvSelectedCountries = Utils.findRequiredViewAsType(source, R.id.rvSelectedCountries, "field 'rvSelectedCountries'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivProgressBar = Utils.findRequiredViewAsType(source, R.id.ivProgressBar, "field 'ivProgressBar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCountryActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.pbNext = null;
    target.rvCountry = null;
    target.etSearch = null;
    target.swipeRefresh = null;
    target.rvSelectedCountries = null;
    target.tvTitle = null;
    target.ivProgressBar = null;

    // Removing the listeners stops the views from calling into the released activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
