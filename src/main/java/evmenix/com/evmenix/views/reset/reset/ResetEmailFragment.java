/*
 * Collects an email address and asks ApiService for a password reset link. Send is enabled only
 * while the text watcher's check passes. onClickSend checks again with the local pattern before
 * swapping the button for a spinner and sending. The result arrives as an EmailPassRequestResult,
 * which restores the button, shows the resend controls, and opens a success or failure dialog.
 * EventBus registration spans onCreateView to onDestroyView, so results are handled even while the
 * fragment is stopped, as long as its view exists.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import logging.Logger;

import api.ApiService;

import events.EmailPassRequestResult;

import dto.EmailRequest;

/**
 * As a user, I can request a password reset link via email
 */
public class ResetEmailFragment extends Fragment {

    @BindView(R.id.etEmailPassReset)
    EditText etEmailPassReset;
    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;
    @BindView(R.id.btnSendNow)
    MaterialButton btnSendNow;
    @BindView(R.id.btnResend)
    MaterialButton btnResend;
    @BindView(R.id.pbSend)
    ProgressBar pbSend;
    @BindView(R.id.tilEmailPassReset)
    TextInputLayout tilEmailPassReset;
    @BindView(R.id.tvResend)
    TextView tvResend;

    TextWatcher emailWatcher;

    /**
     * Returned by ButterKnife.bind; onDestroyView uses it to release the bound views.
     */
    private Unbinder unbinder;

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^\\S+@\\S+\\.\\S+$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_email, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered together with the view binding, so the subscriber never runs after
        // onDestroyView has unbound the views.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The unbinder is used once and then dropped, so the views are released only once per
        // inflated view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Glide.with(this)
                .load(ContextCompat.getDrawable(getContext(), R.drawable.pattern))
                .apply(new RequestOptions()
                        .transform(new FitCenter()))
                .into(ivBigBackground);

        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Send is enabled and accent-coloured only while AppUtils.isValidEmail accepts
                // the text. A valid edit also clears the field error.
                if (AppUtils.isValidEmail(s)) {
                    tilEmailPassReset.setError(null);
                    btnSendNow.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    btnSendNow.setEnabled(true);
                } else {
                    btnSendNow.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                    btnSendNow.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etEmailPassReset.addTextChangedListener(emailWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailPassRequestEvent(EmailPassRequestResult event) {

        // Runs for success and failure alike: the spinner goes away, Send comes back, and the
        // resend button and its text are made visible.
        btnResend.setVisibility(View.VISIBLE);
        tvResend.setVisibility(View.VISIBLE);
        btnSendNow.setVisibility(View.VISIBLE);
        pbSend.setVisibility(View.INVISIBLE);

        // The whole event is logged as JSON through the app's Gson instance.
        Logger.log("email: " + App.getInstance().getGson().toJson(event));

        // On success, OK dismisses the dialog and passes the activity to
        // AppUtils.handleResetEmailSent. Any failure, whatever its cause, is shown as an email
        // format error both on the field and in a dialog.
        if (!event.failed) {
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.email_pass_request_ok))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppUtils.handleResetEmailSent(getActivity());
                        }
                    }).show();
        } else {
            tilEmailPassReset.setError(getString(R.string.email_format_error));
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.email_format_error))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @OnClick(R.id.btnSendNow)
    public void onClickSend() {

        // Checked again with the local pattern, which can differ from the AppUtils check that
        // enables the button.
        if (!isValidEmail(etEmailPassReset.getText().toString())) {
            tilEmailPassReset.setError(getString(R.string.email_format_error));
            return;
        }

        // The spinner replaces Send until onEmailPassRequestEvent restores it.
        btnSendNow.setVisibility(View.INVISIBLE);
        pbSend.setVisibility(View.VISIBLE);
        EmailRequest emailRequest = new EmailRequest();
        emailRequest.setEmail(etEmailPassReset.getText().toString());
        ApiService.getInstance().requestPasswordReset(emailRequest);
    }

    @OnClick(R.id.btnResend)
    public void onResendClick() {
        // Sends whatever the field holds at click time, without the format check or the spinner
        // swap; its result goes through the same handler.
        EmailRequest emailRequest = new EmailRequest();
        emailRequest.setEmail(etEmailPassReset.getText().toString());
        ApiService.getInstance().requestPasswordReset(emailRequest);
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
