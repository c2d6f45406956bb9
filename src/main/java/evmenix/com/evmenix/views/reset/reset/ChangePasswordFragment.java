/*
 * Lets the user change the password. btnConfirmOnClick checks the new password locally and, if it
 * passes, calls ApiService.changePassword, whose outcome comes back as a ChangePassResult on
 * EventBus. onChangePassEvent turns that result into a success dialog that leaves the screen, or
 * into errors on the matching input layouts. The subscriber is registered only between onStart and
 * onStop and is not sticky, so a result posted while the fragment is stopped is not handled here.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import evmenix.com.evmenix.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiService;

import events.ChangePassResult;

public class ChangePasswordFragment extends Fragment {

    @BindView(R.id.etCurrentPassword)
    EditText etCurrentPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etReEnterNewPassword)
    EditText etReEnterNewPassword;
    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;
    @BindView(R.id.btnConfirm)
    AppCompatButton btnConfirm;
    @BindView(R.id.tilCurrentPassword)
    TextInputLayout tilCurrentPassword;
    @BindView(R.id.tilNewPassword)
    TextInputLayout tilNewPassword;
    @BindView(R.id.tilReEnterNewPassword)
    TextInputLayout tilReEnterPassword;


    TextWatcher passwordWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Glide.with(this)
                .load(ContextCompat.getDrawable(getContext(), R.drawable.pattern))
                .apply(new RequestOptions()
                        .transform(new FitCenter()))
                .into(ivBigBackground);

        // This watcher only clears the new-password error while the user types; errors on the
        // other two fields stay until the next confirm.
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tilNewPassword.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etNewPassword.addTextChangedListener(passwordWatcher);
    }

    /**
     * Handles three shapes of result: a response means success and its dialog's OK goes back
     * through the activity; an error is split by status code; with neither set, a generic snackbar
     * appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePassEvent(ChangePassResult event) {
        if (event.response != null) {
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.password_change))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    })
                    .show();
        } else if (event.error != null) {

            // Status 470 shows the server's own message in a snackbar that stays until OK is
            // tapped. The action listener is empty because tapping the action dismisses the
            // snackbar by itself.
            if (event.error.getStatusCode() == 470) {
                Snackbar.make(etNewPassword, event.error.getMessage(), Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                return;
                            }
                        })
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorPink))
                        .show();
            } else if (event.error.getStatusCode() == 405) {
                // Status 405 marks the current password as wrong; any other status puts a generic
                // error on both new-password fields.
                tilCurrentPassword.setError(getText(R.string.invalid_password));
            } else {
                tilNewPassword.setError(getText(R.string.default_error));
                tilReEnterPassword.setError(getText(R.string.default_error));
            }
        } else {
            // Reached when the result carries neither a response nor an error.
            Snackbar.make(etNewPassword, R.string.default_error, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    })
                    .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorPink))
                    .show();
        }
    }

    @OnClick(R.id.btnConfirm)
    public void btnConfirmOnClick() {

        // All three errors are cleared first so only this attempt's problems are shown.
        tilNewPassword.setError(null);
        tilReEnterPassword.setError(null);
        tilCurrentPassword.setError(null);

        // The minimum length is six characters: abc12 is rejected and abc123 passes. The repeat
        // field is not compared until this check passes.
        if (etNewPassword.getText().toString().length() < 6) {
            tilNewPassword.setError(getText(R.string.password_format_not_valid));
            return;
        }

        // Uses plain equals, so the repeat must match exactly, case included; only then is the
        // request sent, with the current password as typed.
        if (etNewPassword.getText().toString().equals(etReEnterNewPassword.getText().toString())) {
            ApiService.getInstance().changePassword(etCurrentPassword.getText().toString(), etNewPassword.getText().toString());
        } else {
            tilReEnterPassword.setError(getText(R.string.passwords_dont_match));
        }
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
