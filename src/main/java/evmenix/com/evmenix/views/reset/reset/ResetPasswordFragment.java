/*
 * Lets the user set a new password using a reset token passed in through newInstance. The token is
 * read into a field in onCreate, the layout is bound in onCreateView and released in
 * onDestroyView. A text watcher on the new-password field enables the reset button only when the
 * entry passes isValidPassword. Tapping reset compares the two entries, sends an EmailReset with
 * the password and token through ApiService, and swaps the button for a progress bar. The outcome
 * arrives as a ResetPasswordEvent on the main thread, which restores the button and shows either
 * an error dialog or a success dialog that returns to SplashActivity.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.EmailReset;
import evmenix.com.evmenix.views.login.SplashActivity;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.RequestOptions;

import api.ApiService;

import events.ResetPasswordEvent;

public class ResetPasswordFragment extends Fragment {

    /**
     * Null when the fragment was created without arguments or without the "token" key; it is put
     * into the reset request as is.
     */
    String token;
    /**
     * Only the new-password field has this watcher attached; the re-enter field has none.
     */
    TextWatcher passwordWatcher;
    private Unbinder unbinder;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etReEnterNewPassword)
    EditText etReEnterNewPassword;
    @BindView(R.id.btnReset)
    MaterialButton btnReset;
    @BindView(R.id.tilNewPassword)
    TextInputLayout tilNewPassword;
    @BindView(R.id.tilReEnterNewPassword)
    TextInputLayout tilReEnterNewPassword;
    @BindView(R.id.pbSend)
    ProgressBar pbSend;
    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;

    public static ResetPasswordFragment newInstance(String token) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        // The key "token" must match the key read back in onCreate.
        args.putString("token", token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws on a second call, so the field is nulled after use; the null check also
        // covers a view that was never created.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. onResetPassEvent is received only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * matches() needs the whole string to fit, so the password must be six or more word characters
     * (letters, digits or underscore) and nothing else: "abc123" passes, "abc12" is too short and
     * "abc12!" fails on the "!". The pattern is compiled again on every call.
     */
    public boolean isValidPassword(String password) {
        Pattern p = Pattern.compile("^\\w{6,}");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the pattern drawable into the background image, scaled with FitCenter to fit
        // within the view's bounds.
        Glide.with(this)
                .load(ContextCompat.getDrawable(getContext(), R.drawable.pattern))
                .apply(new RequestOptions().transform(new FitCenter()))
                .into(ivBigBackground);

        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the new-password text, since the watcher is attached only to that field.
                // Clearing the field skips the check, so the button keeps whatever state the last
                // non-empty text gave it.
                if (s.length() > 0) {
                    if (!isValidPassword(etNewPassword.getText().toString())) {
                        btnReset.setEnabled(false);
                        btnReset.setAlpha(.5f);
                    } else {
                        btnReset.setEnabled(true);
                        btnReset.setAlpha(1f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etNewPassword.addTextChangedListener(passwordWatcher);
    }

    public boolean passwordsMatch(String pass1, String pass2) {
        return pass1.equals(pass2);
    }

    @OnClick(R.id.btnReset)
    public void onResetClick() {
        // Exact, case-sensitive comparison; on a mismatch the error shows under the second field
        // and no request is sent.
        if (!passwordsMatch(etNewPassword.getText().toString(), etReEnterNewPassword.getText().toString()))
            tilReEnterNewPassword.setError(getString(R.string.passwords_dont_match));
        else {
            tilReEnterNewPassword.setError(null);
            EmailReset user = new EmailReset();
            user.setPassword(etNewPassword.getText().toString());
            user.setToken(token);
            // No result is returned here; the outcome comes back later through onResetPassEvent.
            ApiService.getInstance().resetPassword(user);
            // Hiding the button while the request is in flight stops it being tapped again;
            // onResetPassEvent reverses both visibility changes.
            btnReset.setVisibility(View.INVISIBLE);
            pbSend.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPassEvent(ResetPasswordEvent event) {
        // Restored before either dialog is shown, so a failed attempt can be retried from the same
        // screen.
        btnReset.setVisibility(View.VISIBLE);
        pbSend.setVisibility(View.INVISIBLE);
        // On failure the dialog only dismisses itself and the user stays on this screen.
        if (event.error) {
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.default_error))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.reset_pass_ok))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // On success, confirming the dialog starts SplashActivity and finishes
                            // the host activity, so back does not return to the reset screen.
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and any click, so the token is already set when
        // onResetClick reads it.
        if (getArguments() != null) {
            token = getArguments().getString("token");
        }
    }
}
