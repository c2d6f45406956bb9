/*
 * Lets the user pick one of five delete-account reasons and optionally describe it, then sends a
 * DeleteAccount request through ApiService after a confirmation dialog. The reason rows act as a
 * single-choice group: a tap clears every checkbox, marks one, and stores a code from 1 to 5 in
 * the shared deleteRequest. The result comes back as a DeleteAccountEvent on the default EventBus
 * while the activity is started. On success the app configuration is cleared and the app restarts
 * at SplashActivity.
 */
package evmenix.com.evmenix.views.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.CustomImageCheckbox;
import evmenix.com.evmenix.model.DeleteAccount;
import evmenix.com.evmenix.views.login.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

import api.ApiService;

import events.DeleteAccountEvent;

import utils.AppUtils;

public class DeleteAccountActivity extends AppCompatActivity {

  AlertDialog confirmDialog;
  @BindView(R.id.btnDelete)
  AppCompatButton btnDelete;
  @BindView(R.id.etDescOfDelete)
  EditText etDescOfDelete;
  @BindView(R.id.ivSelectDontFeelSafe)
  ImageView ivSelectDontFeelSafe;
  @BindView(R.id.ivSelectDontFindUseful)
  ImageView ivSelectDontFindUseful;
  @BindView(R.id.ivSelectDontUnderstandHowToUse)
  ImageView ivSelectDontUnderstandHowToUse;
  @BindView(R.id.ivSelectHaveAnotherAccount)
  ImageView ivSelectHaveAnotherAccount;
  @BindView(R.id.ivSelectOther)
  ImageView ivSelectOther;
  @BindView(R.id.pbDelete)
  ProgressBar pbDelete;

  /**
   * Order matters: indices 0 to 4 match the rows handled in onSelectCheckbox and the reason codes
   * 1 to 5.
   */
  ArrayList<CustomImageCheckbox> checkboxes = new ArrayList<>();
  /**
   * Filled in step by step: the reason on each row tap, then the description and user just before
   * the dialog opens.
   */
  DeleteAccount deleteRequest = new DeleteAccount();

  @OnClick(R.id.ivBack)
  public void onBackClick() {
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delete_account);
    ButterKnife.bind(this);
    checkboxes.add(new CustomImageCheckbox(ivSelectHaveAnotherAccount, false));
    checkboxes.add(new CustomImageCheckbox(ivSelectDontFindUseful, false));
    checkboxes.add(new CustomImageCheckbox(ivSelectDontUnderstandHowToUse, false));
    checkboxes.add(new CustomImageCheckbox(ivSelectDontFeelSafe, false));
    checkboxes.add(new CustomImageCheckbox(ivSelectOther, false));
    // Built once and reused, so each delete tap shows the same dialog, which sends whatever
    // deleteRequest holds at that moment.
    confirmDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.delete_account)
        .setMessage(R.string.delete_account_confirmation)
        .setPositiveButton(R.string.delete_account, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton) {
            // The progress bar stays visible after dismissing; onDeleteAccountEvent hides it when
            // the reply arrives.
            ApiService.getInstance().deleteAccount(deleteRequest);
            dialog.dismiss();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton) {
            // Undoes the busy state that onDeleteClick set before showing the dialog.
            pbDelete.setVisibility(View.INVISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            dialog.dismiss();
          }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // Back key or outside tap restores the button just like the cancel button.
            pbDelete.setVisibility(View.INVISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
          }
        })
        .create();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteAccountEvent(DeleteAccountEvent event) {
    // The button comes back whatever the outcome, so the user can tap delete again.
    pbDelete.setVisibility(View.INVISIBLE);
    btnDelete.setVisibility(View.VISIBLE);
    if (event.success) {
      Intent intent = new Intent(this, SplashActivity.class);
      AppConfig.getInstance().clear();
      startActivity(intent);
      // finishAffinity closes this activity and the ones below it with the same affinity, so back
      // cannot return to the screens of the deleted account.
      finishAffinity();
    }
  }

  @OnClick(R.id.btnDelete)
  public void onDeleteClick() {
    // No row tapped yet means there is no reason, and nothing is sent.
    if (deleteRequest.getReason() == null) {
      Toast.makeText(this, R.string.please_select_reason_of_deleting_account, Toast.LENGTH_SHORT).show();
    } else if (deleteRequest.getReason().equals(5) && etDescOfDelete.getText().toString().isEmpty()) {
      // The "other" reason requires a description
      Toast.makeText(this, R.string.please_select_reason_of_deleting_account, Toast.LENGTH_SHORT).show();
      etDescOfDelete.requestFocus();
      AppUtils.showKeyboard(this);
    } else {
      // The description is copied even when it is empty for reasons 1 to 4.
      deleteRequest.setDescription(etDescOfDelete.getText().toString());
      deleteRequest.setUser(App.getInstance().getCurrentUser());
      // The button stays hidden while the dialog is open; the cancel button and the back-key
      // cancel both bring it back.
      pbDelete.setVisibility(View.VISIBLE);
      btnDelete.setVisibility(View.INVISIBLE);
      confirmDialog.show();
    }
  }

  @OnClick({R.id.llHaveAnotherAccount, R.id.llDontFindUseful, R.id.llDontUnderstandHowToUse, R.id.llDontFeelSafe, R.id.llOther})
  public void onSelectCheckbox(View v) {
    // Unchecking every box first is what makes the group single-choice.
    for (CustomImageCheckbox reason : checkboxes) {
      if (reason.isChecked()) {
        reason.setChecked(false);
        reason.getImageView().setBackground(ContextCompat.getDrawable(this, R.drawable.circle_empty));
      }
    }

    // Example: tapping llDontFeelSafe marks index 3 and stores reason 4.
    switch (v.getId()) {
      case R.id.llHaveAnotherAccount:
        ivSelectHaveAnotherAccount.setBackground(ContextCompat.getDrawable(this, R.drawable.circle));
        checkboxes.get(0).setChecked(true);
        deleteRequest.setReason(1);
        break;

      case R.id.llDontFindUseful:
        ivSelectDontFindUseful.setBackground(ContextCompat.getDrawable(this, R.drawable.circle));
        checkboxes.get(1).setChecked(true);
        deleteRequest.setReason(2);
        break;

      case R.id.llDontUnderstandHowToUse:
        ivSelectDontUnderstandHowToUse.setBackground(ContextCompat.getDrawable(this, R.drawable.circle));
        checkboxes.get(2).setChecked(true);
        deleteRequest.setReason(3);
        break;

      case R.id.llDontFeelSafe:
        ivSelectDontFeelSafe.setBackground(ContextCompat.getDrawable(this, R.drawable.circle));
        checkboxes.get(3).setChecked(true);
        deleteRequest.setReason(4);
        break;

      case R.id.llOther:
        ivSelectOther.setBackground(ContextCompat.getDrawable(this, R.drawable.circle));
        checkboxes.get(4).setChecked(true);
        deleteRequest.setReason(5);
        break;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
}
