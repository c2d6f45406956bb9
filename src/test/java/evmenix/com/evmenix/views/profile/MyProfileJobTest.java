/*
 * Signs up an account and opens its account tab. It checks the shown username, country, gender,
 * place, about text and one spoken and one desired language, and that no verified badge shows. It
 * then taps the invite card and checks that a share chooser opens. The shared text's "link"
 * parameter must end with the account's id.
 */
package evmenix.com.evmenix.views.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evmenix.com.evmenix.R;

/** The account tab shows the own profile and shares an invite link. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileJobTest extends ProfileTestBase {

    @Test
    public void myProfileShowsTheAccountAndSharesAnInviteLink() {
        String name = username("maria");
        Account a = signUp("Maria P", profile(name));
        View v = openMyProfile(a).getView();

        assertEquals(name, ((TextView) v.findViewById(R.id.tvUsername)).getText().toString());
        String details = ((TextView) v.findViewById(R.id.tvCountryGenderAge)).getText().toString();
        // Only the start is compared, because the age follows the gender in the same text.
        assertTrue(details, details.startsWith("United States | Female"));
        assertEquals("Madrid", ((TextView) v.findViewById(R.id.tvCurrentPlace)).getText().toString());
        assertEquals("Hola", ((TextView) v.findViewById(R.id.tvAboutMeDesc)).getText().toString());
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.rvLangSpeaks)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.rvLangWants)).getAdapter().getItemCount());
        assertEquals("no badge for a plain account", View.GONE, v.findViewById(R.id.tvVerified).getVisibility());

        click(v.findViewById(R.id.mcvRewardInvite));
        Intent[] chooser = new Intent[1];
        // The chooser is started asynchronously after the tap, so the started activities are
        // polled until one appears.
        waitUntil("the share chooser opens", () -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is parsed as a URI, and its "link" query parameter must be the invite
        // path plus the account's id.
        Uri link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://parlora.example/app/invite/" + a.id, link.getQueryParameter("link"));
    }
}
