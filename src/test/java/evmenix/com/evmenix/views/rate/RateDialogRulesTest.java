/*
 * Exercises the rating screen against the local backend, reading what it sent back through records
 * by kind and user id. Each test signs up and stores a login for me, then builds the screen
 * directly and taps its buttons. The first test takes the low-rating feedback path, then the
 * don't-show path on a second screen. The second test checks that a repeated five-star send
 * reaches the server once.
 */
package evmenix.com.evmenix.views.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evmenix.com.evmenix.views.PremiumTestBase;
import evmenix.com.evmenix.R;

/**
 * The rating branches: less than five stars asks for feedback and sends the rate with it; "don't
 * show again" tells the server (rate/repeat/false) and sends no rate.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogRulesTest extends PremiumTestBase {

    @Test
    public void lowRateSendsFeedbackAndDontShowAgainOnlyStopsTheDialog() {
        me = signUp("Rita Rater", null);
        storeLogin(me);

        RateDialogActivity rate = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        ((RatingBar) rate.findViewById(R.id.rbRate)).setRating(3);
        // Three stars and Rate only reveal the comment field; no rate record exists yet.
        rate.findViewById(R.id.btnRate).performClick();
        EditText comment = rate.findViewById(R.id.etRateComment);
        assertEquals("three stars ask for feedback", View.VISIBLE, comment.getVisibility());
        waitUntil("nothing sent yet", () -> true);
        assertTrue(records("rate", me.id).isEmpty());
        comment.setText("More languages please");
        // The second Rate sends the rating with the comment and finishes the screen.
        rate.findViewById(R.id.btnRate).performClick();
        waitUntil("the rate reaches the server", () -> !records("rate", me.id).isEmpty());
        JsonObject sent = records("rate", me.id).get(0);
        assertEquals(3, sent.get("rate").getAsInt());
        assertEquals("More languages please", sent.get("comment").getAsString());
        assertTrue(rate.isFinishing());
        Intent store = shadowOf(rate).getNextStartedActivity();
        // Either nothing was started or it was not a view intent, so no store page opened for
        // three stars.
        assertTrue("no store page for three stars", store == null || !Intent.ACTION_VIEW.equals(store.getAction()));

        RateDialogActivity again = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        // Don't show sends one rateRepeat record with repeat false and finishes the screen, while
        // the rate count stays at the single earlier record.
        again.findViewById(R.id.tvDontShow).performClick();
        waitUntil("the server stops offering it", () -> !records("rateRepeat", me.id).isEmpty());
        assertTrue(again.isFinishing());
        assertEquals(1, records("rate", me.id).size());
        assertFalse(records("rateRepeat", me.id).get(0).get("repeat").getAsBoolean());
    }

    @Test
    public void fiveStarsAreSentOnceWhenTheUserGoesBackAndOnAgain() {
        me = signUp("Rita Five", null);
        storeLogin(me);

        RateDialogActivity rate = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        ((RatingBar) rate.findViewById(R.id.rbRate)).setRating(5);
        // Rate, back, Rate again: the second Rate tap must not add a second record.
        tap(rate.findViewById(R.id.btnRate));
        tap(rate.findViewById(R.id.ivBack));
        tap(rate.findViewById(R.id.btnRate));
        waitUntil("the rate reaches the server", () -> !records("rate", me.id).isEmpty());
        // Waiting a full second after the first record appears gives a duplicate time to arrive
        // before the count is checked.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second rate had time to arrive", () -> System.currentTimeMillis() > end);
        assertEquals("the rate was sent again", 1, records("rate", me.id).size());
        assertEquals(5, records("rate", me.id).get(0).get("rate").getAsInt());
    }
}
