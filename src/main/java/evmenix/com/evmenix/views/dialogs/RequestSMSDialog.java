/*
 * Collects a phone number for SMS verification and hands the server's reply to the next screen.
 * onCreate pre-fills the dial prefix from the device's country. Text watchers keep phoneNumber in
 * step with the number field and ask ApiService to load the country for each typed prefix. Results
 * arrive over EventBus between onStart and onStop. A CountryCodeEvent updates the flag image. A
 * SmsRequestEvent either moves on to VerifySMSDialog or shows an error. Both subscribers are
 * sticky, so an event posted while the screen was stopped is delivered when it registers again.
 */
package evmenix.com.evmenix.views.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import events.CountryCodeEvent;
import events.SmsRequestEvent;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.SMSVerification;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

public class RequestSMSDialog extends AppCompatActivity {

    @BindView(R.id.etNumPrefix)
    EditText etNumPrefix;
    @BindView(R.id.ivNumPrefixFlag)
    ImageView ivNumPrefixFlag;
    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.btnVerifySMS)
    MaterialButton btnVerifySMS;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * Mirrors etNum's text through the watcher below. It stays null until the user types, which
     * the verify check treats as invalid.
     */
    String phoneNumber;

    @OnClick(R.id.btnBack)
    public void onBtnBack() {
        // Back opens the email verification screen and closes this one, rather than just returning
        // to the previous activity.
        Intent intent = new Intent(RequestSMSDialog.this, VerifyEmailDialog.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnVerifySMS)
    public void onBtnVerifySMS() {
        // The prefix and the number must both be non-empty. Otherwise a cancelable alert appears
        // and no request is sent.
        if (etNumPrefix.getText() == null || phoneNumber == null || etNumPrefix.getText().toString().isEmpty() || phoneNumber.isEmpty()) {
            new MaterialAlertDialogBuilder(RequestSMSDialog.this)
                    .setMessage(getString(R.string.phone_number_invalid))
                    .setCancelable(true)
                    .show();
        } else {
            // One leading zero of the local number is dropped before joining. For example, prefix
            // "44" and number "0123456" give "+44123456".
            String number = phoneNumber.indexOf("0") == 0 ? phoneNumber.substring(1) : phoneNumber;

            SMSVerification smsVerification = new SMSVerification();
            smsVerification.setPhone("+" + etNumPrefix.getText().toString() + number);

            ApiService.getInstance().requestSmsVerification(smsVerification);
            // The button is made invisible, not gone, so the layout holds still while the spinner
            // shows. onSMSRequest restores both.
            btnVerifySMS.setVisibility(View.INVISIBLE);
            pbProgress.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCountryCode(CountryCodeEvent event) {
        // A null country shows the globe drawable. Otherwise the flag URL loads, with the globe as
        // a placeholder until it arrives.
        if (event.country != null) {
            Glide.with(RequestSMSDialog.this).load(event.country.getFlag()).placeholder(R.drawable.lang_globe).into(ivNumPrefixFlag);
        } else {
            Glide.with(RequestSMSDialog.this).load(R.drawable.lang_globe).into(ivNumPrefixFlag);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_request_smsdialog);
        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Prepopulate country code
        etNumPrefix.setText(AppUtils.getDialCode(AppUtils.getCountryCode(RequestSMSDialog.this)));

        // The prefix watcher is registered only after the prefix is pre-filled, so this explicit
        // lookup is what loads the initial flag.
        ApiService.getInstance().loadCountry(AppUtils.getCountryCode(RequestSMSDialog.this));

        // Keep the entered phone number in sync
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so phoneNumber always holds the field's current full text.
                phoneNumber = etNum.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Look up the country for the typed dial prefix
        etNumPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied prefix skips the lookup. Otherwise the digits are parsed as a numeric
                // dial code, such as "44" to 44, and mapped to a country code for ApiService.
                if (!etNumPrefix.getText().toString().isEmpty()) {
                    ApiService.getInstance().loadCountry(AppUtils.getCountryCodeForDialCode(Integer.parseInt(etNumPrefix.getText().toString())));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSMSRequest(SmsRequestEvent event) {
        // The button and spinner are restored for every delivered result, before the success or
        // error branch runs.
        btnVerifySMS.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.INVISIBLE);
        if (event.verification != null) {
            // A successful result is removed from the sticky store before leaving the screen.
            EventBus.getDefault().removeStickyEvent(event);
            Logger.log(App.getInstance().getGson().toJson(event.verification));

            Intent intent = new Intent(RequestSMSDialog.this, VerifySMSDialog.class);
            // The verification returned by the server travels to VerifySMSDialog under
            // "sms_verification".
            intent.putExtra("sms_verification", event.verification);
            startActivity(intent);
            finish();
        } else if (event.error != null) {
            // Errors are cleared from the sticky store too, so the alert is not shown again when
            // the screen restarts.
            EventBus.getDefault().removeStickyEvent(event);
            new MaterialAlertDialogBuilder(RequestSMSDialog.this)
                    .setMessage(event.error.getMessage())
                    .setCancelable(true)
                    .show();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart delivers any sticky country or SMS event posted while the screen
        // was stopped. Unregistering in onStop keeps hidden screens from updating views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
