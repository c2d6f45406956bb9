/*
 * Shows the email passed in the "email" extra and closes with RESULT_OK when next is tapped. It
 * closes with RESULT_CANCELED when the user chooses to change details or closes the dialog.
 * Binding happens after setContentView in onCreate so the views exist when they are looked up.
 */
package evmenix.com.evmenix.views.utils;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import evmenix.com.evmenix.R;

public class CreateAccountDialogActivity extends AppCompatActivity {
    @BindView(R.id.tvEmail)
    TextView tvEmail;

    @BindView(R.id.btnChangeDetails)
    TextView btnChangeDetails;

    @OnClick(R.id.btnChangeDetails)
    public void onchangeDetailsClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.btnNext)
    public void onBtnNext() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.ivClose)
    public void onIvClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_dialog);
        ButterKnife.bind(this);
        // getStringExtra returns null when the caller did not put an "email" extra.
        String email = getIntent().getStringExtra("email");
        tvEmail.setText(email);
    }
}
