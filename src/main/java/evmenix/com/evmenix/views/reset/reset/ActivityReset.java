/*
 * Hosts one of three password screens in rlRoot, chosen from the launching intent in onCreate.
 * With a data URI, ResetPasswordFragment gets the URI's last path segment; for example, a link
 * ending in /reset/abc gives abc. Without a URI, the boolean extra changePassword picks
 * ChangePasswordFragment when true and ResetEmailFragment otherwise, and an absent extra counts as
 * false.
 */
package evmenix.com.evmenix.views.reset.reset;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import evmenix.com.evmenix.R;

/**
 * Activity care afiseaza optiunile de schimbare a parolei
 */
public class ActivityReset extends AppCompatActivity {

    FragmentTransaction fragmentTransaction;


    /**
     * Read only when the intent carries no URI, so it stays false for link launches.
     */
    boolean isChangePassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Intent startIntent = getIntent();
        String action = startIntent.getAction();
        Uri uri = startIntent.getData();

        if (uri == null) {
            isChangePassword = getIntent().getBooleanExtra("changePassword", false);
            if(!isChangePassword) {
                ResetEmailFragment fragment = new ResetEmailFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace swaps out any fragment already in rlRoot, so a recreated activity still
                // shows only one screen.
                fragmentTransaction.replace(R.id.rlRoot, fragment);
                fragmentTransaction.commit();
            } else {
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.rlRoot, changePasswordFragment);
                fragmentTransaction.commit();
            }
        } else {
            ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(uri.getLastPathSegment());
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.rlRoot, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        Uri uri = intent.getData();
    }

}
