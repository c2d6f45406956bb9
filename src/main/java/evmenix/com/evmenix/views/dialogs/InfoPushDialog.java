/*
 * Shows a pop-up notice as an activity whose window fills the screen width. onCreate reads a
 * PopupModel from the "popupInfo" extra and uses it to choose the header, the text and what the
 * positive button does. Every click handler ends the activity. Some first open another screen or
 * post a PopupDismissEvent on the default EventBus. Popup id 5 gets an image header and text that
 * depends on the current user's monetization flag. Every other id gets a text title and an
 * optional button.
 */
package evmenix.com.evmenix.views.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import events.PopupDismissEvent;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.PopupModel;
import evmenix.com.evmenix.views.BecomePremiumUserActivity;
import evmenix.com.evmenix.views.profile.MyProfileSettingsActivity;

import org.greenrobot.eventbus.EventBus;

public class InfoPushDialog extends AppCompatActivity {

    ImageView ivClose;
    TextView tvTitle;
    TextView tvDesc;
    MaterialButton btnPositive;
    ImageView ivTitle;
    PopupModel popupModel;

    /**
     * Attached to the positive button only for popup 5 shown to a user with monetization enabled.
     */
    private void onPremiumClick(View view) {
        openPremiumScreen();
    }

    private void onPostEventClick(View view) {
        postDismissEvent();
    }

    private void onSettingsClick(View view) {
        openProfileSettings();
    }

    private void onFinishClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    public void openPremiumScreen() {
        Intent intent = new Intent(InfoPushDialog.this, BecomePremiumUserActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The event is posted before finishing so subscribers learn that the popup was dismissed
     * through its button. The close icon posts nothing.
     */
    public void postDismissEvent() {
        EventBus.getDefault().post(new PopupDismissEvent());
        finish();
    }

    public void openProfileSettings() {
        Intent intent = new Intent(InfoPushDialog.this, MyProfileSettingsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_info_push_dialog);

        // Full width and content height, so the dialog-styled window spans the screen
        // horizontally.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);
        ivTitle = findViewById(R.id.ivTitle);
        tvDesc = findViewById(R.id.tvDesc);
        btnPositive = findViewById(R.id.btnPositive);


        // The caller must supply the model under this key, because every branch below reads it.
        popupModel = getIntent().getParcelableExtra("popupInfo");

        if (popupModel.getPopupId() == 5) {
            ivTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);

            tvDesc.setText(popupModel.getDescription());


            // Monetized users get the monetization text and a button that opens the premium
            // screen. Other users get the plain text and a button that posts the dismiss event.
            if (App.getInstance().getCurrentUser().getMonetizationEnabled()) {
                tvDesc.setText(popupModel.getDescriptionMonetization());
                btnPositive.setText(popupModel.getButtonMonetization());
                btnPositive.setOnClickListener(this::onPremiumClick);
            } else {
                tvDesc.setText(popupModel.getDescription());
                btnPositive.setText(popupModel.getButton());
                btnPositive.setOnClickListener(this::onPostEventClick);
            }


        } else {
            ivTitle.setVisibility(View.GONE);
            tvTitle.setText(popupModel.getTitle());
            tvDesc.setText(popupModel.getDescription());

            // A null action hides the positive button. The action "settings", in any letter case
            // (for example "Settings"), opens profile settings. Any other value just closes the
            // popup.
            if (popupModel.getButtonAction() != null) {
                btnPositive.setText(popupModel.getButtonText());


                if (popupModel.getButtonAction().equalsIgnoreCase("settings")) {
                    btnPositive.setOnClickListener(this::onSettingsClick);
                } else {
                    btnPositive.setOnClickListener(this::onFinishClick);
                }
            } else {
                btnPositive.setVisibility(View.GONE);
            }


        }


        // The close icon is wired for every popup type and only finishes.
        ivClose.setOnClickListener(this::onCloseClick);


    }
}
