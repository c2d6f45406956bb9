/*
 * Starts registration for the user passed in the intent, choosing between the profile-details form
 * and the country and language pickers. When the user already has a date of birth and a gender
 * other than -1, the form is skipped and single-select country selection opens (request 11). The
 * first country chosen there feeds the language picker (request 10). Cancelling the country picker
 * logs the user out and returns to the splash screen, while cancelling the language picker reopens
 * country selection. Server-error events raise a dialog that can draft an email report.
 */
package evmenix.com.evmenix.views.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.ChangeLangActivity;
import evmenix.com.evmenix.views.filter.SelectCountryActivity;
import evmenix.com.evmenix.views.login.SplashActivity;

import com.facebook.AccessToken;

import com.facebook.login.LoginManager;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

import events.Error500Event;

public class RegisterActivity extends AppCompatActivity {

    User user;
    String password, email;
    @BindView(R.id.flRoot)
    FrameLayout flRoot;
    /**
     * Transaction begun in onCreate and committed only when the details fragment is shown.
     */
    FragmentTransaction fragmentManager;
    /**
     * Passed as "root" to the details fragment and to both pickers.
     */
    String rootName = "registration";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Single-select, so only the first country of the returned list is stored as the
                // country of origin.
                ArrayList<Country> countries = data.getParcelableArrayListExtra("selectedCountries");
                user.setCountryOrigin(countries.get(0));

                Intent intent = new Intent(this, ChangeLangActivity.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("user", user);
                intent.putExtra("root", rootName);
                startActivityForResult(intent, 10);
            } else {
                // Cancelling the country step clears the current user, resets the login type to
                // "email", logs out of the Facebook SDK when it holds an access token, and drops
                // the stored token before the splash screen opens.
                App.getInstance().setCurrentUser(null);
                AppConfig.getInstance().setLoginType("email");
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }

                AppConfig.getInstance().setToken(null);
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 10) {
            // Only a cancelled language step is handled: it reopens the country picker with the
            // stored country preselected. An OK result needs no action here.
            if (resultCode == Activity.RESULT_CANCELED) {
                Intent intent = new Intent(this, SelectCountryActivity.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("root", rootName);
                if (user.getCountryOrigin() != null)
                    intent.putExtra("country", user.getCountryOrigin());
                startActivityForResult(intent, 11);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "register_screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "RegisterActivity");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // Clears any fragments left on the back stack, including the bottom one, before the first
        // fragment is added.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager = getSupportFragmentManager().beginTransaction();

        password = getIntent().getStringExtra("pass");
        email = getIntent().getStringExtra("email");
        user = getIntent().getParcelableExtra("user");

        // Profile data counts as present when the date of birth is non-empty and the gender is not
        // -1. "RegistrationProfileData" is logged only in that case, while "RegistrationStarted"
        // is logged in both.
        if (user.getDateOfBirth() != null && !user.getDateOfBirth().equalsIgnoreCase("") && !user.getGender().equals(-1)) {
            FirebaseAnalytics.getInstance(this).logEvent("RegistrationStarted", null);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("RegistrationStarted");
            FirebaseAnalytics.getInstance(this).logEvent("RegistrationProfileData", null);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("RegistrationProfileData");
            Intent intent = new Intent(this, SelectCountryActivity.class);
            intent.putExtra("isMultiSelect", false);
            intent.putExtra("root", rootName);
            startActivityForResult(intent, 11);
        } else {
            FirebaseAnalytics.getInstance(this).logEvent("RegistrationStarted", null);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("RegistrationStarted");
            ProfileDetailsFragment nextFragment =
                    ProfileDetailsFragment.newInstance(user, rootName);
            fragmentManager.replace(R.id.flRoot, nextFragment).commit();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError500Event(Error500Event event) {
        // The Report button opens an email chooser addressed to support, with the current username
        // in the subject and an empty body.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_500))
                .setNegativeButton(R.string.report, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"support@app.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject, App.getInstance().getCurrentUser().getUsername()));
                        i.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(i, ""));

                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The error dialog can only appear while the activity is started, because the subscription
        // lasts from onStart to onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
