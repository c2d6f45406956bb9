package evmenix.com.evmenix.views.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

import evmenix.com.evmenix.R;

public class RateDialogActivity_ViewBinding implements Unbinder {
  private RateDialogActivity target;

  private View viewTvRemindMeLater;

  private View viewTvDontShow;

  private View viewBtnRate;

  private View viewIvBack;

  private View viewIvClose;

  public RateDialogActivity_ViewBinding(final RateDialogActivity target, View source) {
    this.target = target;

    View view;
    target.rlLogo = c_2.d(source, R.id.rlLogo, "field 'rlLogo'", RelativeLayout.class);
    target.rlButtons = c_2.d(source, R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
    view = c_2.c(source, R.id.tvRemindMeLater, "field 'tvRemindMeLater' and method 'onRemindMeLaterClick'");
    target.tvRemindMeLater = c_2.a(view, R.id.tvRemindMeLater, "field 'tvRemindMeLater'", TextView.class);
    viewTvRemindMeLater = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onRemindMeLaterClick();
      }
    });
    view = c_2.c(source, R.id.tvDontShow, "field 'tvDontShow' and method 'onDontShowClick'");
    target.tvDontShow = c_2.a(view, R.id.tvDontShow, "field 'tvDontShow'", TextView.class);
    viewTvDontShow = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onDontShowClick();
      }
    });
    view = c_2.c(source, R.id.btnRate, "field 'btnRate' and method 'onRateClick'");
    target.btnRate = c_2.a(view, R.id.btnRate, "field 'btnRate'", AppCompatButton.class);
    viewBtnRate = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onRateClick();
      }
    });
    target.etRateComment = c_2.d(source, R.id.etRateComment, "field 'etRateComment'", AppCompatEditText.class);
    target.rbRate = c_2.d(source, R.id.rbRate, "field 'rbRate'", AppCompatRatingBar.class);
    target.tvFinalTell = c_2.d(source, R.id.tvFinalTell, "field 'tvFinalTell'", TextView.class);
    target.tvDescTitle = c_2.d(source, R.id.tvDesc, "field 'tvDescTitle'", TextView.class);
    view = c_2.c(source, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = c_2.a(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onBackClick();
      }
    });
    view = c_2.c(source, R.id.ivClose, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = c_2.a(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    RateDialogActivity target = this.target;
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
