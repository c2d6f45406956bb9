package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import evmenix.com.evmenix.BackendTest;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;

/** What another app shared, sent to linked users picked on the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest extends BackendTest {

    /** The user shares a photo with a friend and leaves the screen at once; back on it, the photo is sent and the screen closes. */
    @Test
    public void imagesSharedWhileTheScreenIsStoppedAreSentOnItsReturn() throws Exception {
        Account me = signUp("Sina Sharer", null);
        Account friend = signUp("Timo Shared", null);
        int conversation = link(me, friend);
        Uri photo = Uri.fromFile(MediaJobTest.picture("shared.png", 8, 8));
        ActivityController<ShareFromGaleryActivity> screen = open(me, new Intent()
                .putExtra("stringType", "single").putExtra(Intent.EXTRA_STREAM, photo));
        ShareFromGaleryActivity share = screen.get();
        waitUntil("the friend is listed", () -> share.users.size() == 1);
        tap(listRow(share.rvFriends, 0).findViewById(R.id.rlShareProfileItem));
        assertTrue(share.users.get(0).getChecked());

        share.btnShare.performClick();
        screen.pause().stop();
        answered();
        screen.start().resume();
        waitUntil("the screen closes", share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        waitUntil("the friend gets the photo", () -> {
            JsonArray ids = new JsonArray();
            ids.add(conversation);
            JsonArray h = postJson("conversation/message/get", friend.token, ids).getAsJsonArray();
            return h.size() > 0 && h.get(h.size() - 1).getAsJsonObject().get("type").getAsInt() == 6;
        });
    }

    /** The user types in the search and scrolls down before the list has reloaded; each friend is listed once. */
    @Test
    public void aScrollWhileTheFirstPageLoadsAddsNoDuplicates() {
        Account me = signUp("Uma Sharer", null);
        for (int i = 0; i < 14; i++) link(signUp("Friend " + (char) ('A' + i) + " Listed", null), me);
        ShareFromGaleryActivity share = open(me, new Intent()
                .putExtra("stringType", "youtube").putExtra(Intent.EXTRA_TEXT, "https://youtu.be/x")).get();
        waitUntil("the friends are listed", () -> share.users.size() == 14
                && share.rvFriends.findViewHolderForAdapterPosition(0) != null);

        share.etUsername.setText("r");
        share.rvFriends.scrollBy(0, 400);
        assertTrue(share.rvFriends.computeVerticalScrollOffset() > 0);
        answered();
        assertEquals(14, share.adapter.getItemCount());
        assertEquals(14, share.users.stream().map(User::getId).distinct().count());
    }

    /** The share screen with what another app shared, the account logged in. */
    private static ActivityController<ShareFromGaleryActivity> open(Account me, Intent shared) {
        storeLogin(me);
        return Robolectric.buildActivity(ShareFromGaleryActivity.class, shared).setup();
    }
}
