/*
 * Runs a three-step rating dialog in a window with a transparent background. Step 1 shows the star
 * bar with remind-later and don't-show options, and picking a nonzero rating moves to step 2,
 * where the button reads next. From step 2, a five-star rating is sent at once and step 3 offers
 * the store page. A lower rating leads to a comment box in step 3, and the rating and comment are
 * sent together on submit. Back goes down one step and leaves the screen only from step 1.
 */
package evmenix.com.evmenix.views.rate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Rate;

import api.ApiService;

public class RateDialogActivity extends AppCompatActivity {

  @BindView(R.id.rlLogo) RelativeLayout rlLogo;
  @BindView(R.id.rlButtons) RelativeLayout rlButtons;
  @BindView(R.id.tvDontShow) TextView tvDontShow;
  @BindView(R.id.tvFinalTell) TextView tvFinalTell;
  @BindView(R.id.tvRemindMeLater) TextView tvRemindMeLater;
  @BindView(R.id.tvDesc) TextView tvDescTitle;
  @BindView(R.id.rbRate) AppCompatRatingBar rbRate;
  @BindView(R.id.btnRate) AppCompatButton btnRate;
  @BindView(R.id.etRateComment) AppCompatEditText etRateComment;
  @BindView(R.id.ivBack) ImageView ivBack;
  @BindView(R.id.ivClose) ImageView ivClose;

  /**
   * Current step, 1 to 3; showStep, onBackPressed and onRateClick all branch on it.
   */
  private int currentStep = 1;
  /**
   * Set once the five-star rating has been sent, so going back from step 3 to step 2 and pressing
   * next again does not send it twice.
   */
  private boolean rateSent = false;
  /**
   * Collects the star count and, for low ratings, the comment text that sendRate submits.
   */
  Rate rate = new Rate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rate_dialog);

    ButterKnife.bind(this);

    getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
    // Tapping outside does not close the dialog; only close, remind later, don't show, back from
    // step 1, or finishing step 3 end it.
    setFinishOnTouchOutside(false);

    // The float rating is truncated to an int (4.5 becomes 4). Any nonzero rating moves to step 2,
    // even from step 3 when the bar is still visible there.
    rbRate.setOnRatingBarChangeListener((r, currRate, fb) -> {
      rate.setRate((int) currRate);
      if (rate.getRate() > 0) showStep(2);
    });
  }

  /**
   * Each branch sets the visibility of every view it uses, so the result does not depend on the
   * step shown before. Step 3 splits on the rating: 5 shows the final text and store button, while
   * anything else shows the comment box and hides the bar.
   */
  private void showStep(int step) {
    currentStep = step;
    if (currentStep == 1) {
      rlLogo.setVisibility(View.VISIBLE);
      rlButtons.setVisibility(View.VISIBLE);
      // Clears the stars when returning to step 1.
      rbRate.setProgress(0);
      btnRate.setVisibility(View.GONE);
      etRateComment.setVisibility(View.GONE);
      tvFinalTell.setVisibility(View.GONE);
      tvDescTitle.setVisibility(View.VISIBLE);
      tvDescTitle.setText(getString(R.string.rateTitle));
      ivBack.setVisibility(View.GONE);
      rbRate.setVisibility(View.VISIBLE);
    } else if (currentStep == 2) {
      rlLogo.setVisibility(View.VISIBLE);
      rlButtons.setVisibility(View.GONE);
      btnRate.setVisibility(View.VISIBLE);
      btnRate.setText(getString(R.string.next));
      etRateComment.setVisibility(View.GONE);
      tvFinalTell.setVisibility(View.GONE);
      tvDescTitle.setVisibility(View.VISIBLE);
      ivBack.setVisibility(View.GONE);
      tvDescTitle.setText(getString(R.string.rateTitle));
      rbRate.setVisibility(View.VISIBLE);
    } else if (currentStep == 3) {
      if (rate.getRate() == 5) {
        rlLogo.setVisibility(View.GONE);
        rlButtons.setVisibility(View.GONE);
        btnRate.setVisibility(View.VISIBLE);
        btnRate.setText(getString(R.string.rateEvmenix));
        etRateComment.setVisibility(View.GONE);
        tvFinalTell.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvFinalTell.setText(getString(R.string.rateFinal));
        tvDescTitle.setText(getString(R.string.rateWow));
        tvDescTitle.setVisibility(View.VISIBLE);
        rbRate.setVisibility(View.VISIBLE);
      } else {
        rlLogo.setVisibility(View.GONE);
        rlButtons.setVisibility(View.GONE);
        btnRate.setVisibility(View.VISIBLE);
        btnRate.setText(getString(R.string.sendFeedback));
        etRateComment.setVisibility(View.VISIBLE);
        tvFinalTell.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        tvDescTitle.setText(getString(R.string.rateTellIdea));
        tvDescTitle.setVisibility(View.VISIBLE);
        rbRate.setVisibility(View.GONE);
      }
    }
  }

  @OnClick(R.id.ivBack) public void onBackClick() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    if (currentStep > 1) {
      // The pre-decrement passes the new step, so back from step 3 shows step 2.
      showStep(--currentStep);
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.ivClose) public void onCloseClick() {
    finish();
  }

  @OnClick(R.id.tvRemindMeLater) public void onRemindMeLaterClick() {
    finish();
  }

  @OnClick(R.id.tvDontShow) public void onDontShowClick() {
    // Asks the server to stop offering the dialog, then closes it.
    ApiService.getInstance().disableRateDialog();
    finish();
  }

  @OnClick(R.id.btnRate) public void onRateClick() {
    if (currentStep == 1) {
      showStep(2);
    } else if (currentStep == 2) {
      // A five-star rating is sent here, before the store step, so it is recorded even if the user
      // never opens the store.
      if (rate.getRate() == 5) {
        if (!rateSent) {
          ApiService.getInstance().sendRate(rate);
          rateSent = true;
        }

        showStep(3);
      } else {
        showStep(3);
      }
    } else if (currentStep == 3) {
      if (rate.getRate() == 5) {
        // Opens this app's store details page through ACTION_VIEW on a web URL built from the
        // package name.
        startActivity(
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        finish();
      } else {
        // A low rating is sent only here, together with the comment text, so no sent flag is
        // needed for it.
        rate.setComment(etRateComment.getText().toString());
        ApiService.getInstance().sendRate(rate);
        finish();
      }
    }
  }
}
