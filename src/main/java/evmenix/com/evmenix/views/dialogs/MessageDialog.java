/*
 * Implements a reusable one- or two-button message box as an activity. Callers launch it through
 * show, which packs the title, text, button labels and two flags into extras. onCreate unpacks
 * these into views that ButterKnife binds. A positive click returns RESULT_OK. The negative button
 * and the close icon return RESULT_CANCELED, so a caller that passed a request code can tell the
 * choices apart.
 */
package evmenix.com.evmenix.views.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class MessageDialog extends AppCompatActivity {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.btnPositive)
    MaterialButton btnPositive;
    @BindView(R.id.btnNegative)
    MaterialButton btnNegative;

    String title;
    String desc;
    String positiveText;
    String negativeText;
    boolean preventBack;
    boolean showCloseButton = false;

    /**
     * A requestCode of -1 starts the dialog without asking for a result. Any other value uses
     * startActivityForResult, so the caller receives RESULT_OK or RESULT_CANCELED with that code.
     */
    public static void show(Activity activity, int requestCode, String title, String desc, String positive, String negative, boolean preventBack, boolean closeBtn) {
        Intent intent = new Intent(activity, MessageDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("positive", positive);
        intent.putExtra("negative", negative);
        intent.putExtra("preventBack", preventBack);
        intent.putExtra("closeBtn", closeBtn);

        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // When preventBack is true, back presses are swallowed. The user must then leave through a
        // button, or through the close icon if it is shown.
        if (!preventBack) {
            super.onBackPressed();
        }

    }

    @OnClick(R.id.ivClose)
    public void onCloseClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_message_dialog);
        // Binding has to follow setContentView so the annotated views exist in the window.
        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the window do nothing, so only the buttons, the close icon or an allowed
        // back press end the dialog.
        this.setFinishOnTouchOutside(false);

        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        positiveText = getIntent().getStringExtra("positive");
        negativeText = getIntent().getStringExtra("negative");
        // Missing flags default to false, so back works and the close icon stays hidden unless the
        // caller asked otherwise.
        preventBack = getIntent().getBooleanExtra("preventBack", false);
        showCloseButton = getIntent().getBooleanExtra("closeBtn", false);

        // A null positive label falls back to the ok_got_it string, so the positive button always
        // has text.
        if (positiveText == null) {
            positiveText = getString(R.string.ok_got_it);
            btnPositive.setText(positiveText);
        } else {
            btnPositive.setText(positiveText);
        }

        // If no title or message, do not show dialog
        if (title == null || desc == null) {
            // finish only schedules the activity to close. The rest of onCreate still runs on the
            // bound views.
            finish();
        }

        // A null negative label hides the second button and leaves a single-button dialog.
        if (negativeText == null) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setText(negativeText);
            btnNegative.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(title);
        tvDesc.setText(desc);

        if (!showCloseButton) {
            ivClose.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnNegative)
    public void onNegativeClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.btnPositive)
    public void onPositiveClick() {
        setResult(RESULT_OK);
        finish();
    }
}
