/*
 * Builds a User with a nested Language list and a Country, writes it to a Parcel, rewinds, reads
 * it back through CREATOR and compares the two. setDataPosition(0) is what makes the read start
 * where the write began; without it the read would begin at the end of the data. desiredLangs is
 * set to null so the test also covers how a null list survives the trip.
 */
package evmenix.com.evmenix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens hand users to each other as Parcelables: a user must come back as it went in. */
@RunWith(RobolectricTestRunner.class)
public class UserParcelTest {

    @Test
    public void userSurvivesAParcel() {
        User user = new User();
        user.setId(7);
        user.setUsername("ana");
        user.setVerified(true);
        Language spanish = new Language();
        spanish.setLevel(4);
        ArrayList<Language> langs = new ArrayList<>();
        langs.add(spanish);
        user.setLangs(langs);
        Country country = new Country();
        country.setCode("ES");
        user.setCountryOrigin(country);
        // A null list here is what the last assertion checks comes back empty.
        user.setDesiredLangs(null);

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        User copy = User.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read from it.
        parcel.recycle();

        // Equality of the whole user is checked first, then single fields, including the nested
        // Language and Country.
        assertEquals(user, copy);
        assertEquals("ana", copy.getUsername());
        assertTrue(copy.getVerified());
        assertEquals(Integer.valueOf(4), copy.getLangs().get(0).getLevel());
        assertEquals("ES", copy.getCountryOrigin().getCode());
        // a list written as null comes back empty
        assertTrue(copy.getDesiredLangs().isEmpty());
    }
}
