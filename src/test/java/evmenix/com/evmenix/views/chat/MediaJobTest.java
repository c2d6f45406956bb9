/*
 * Tests images and audio in ChatActivity: picking, reviewing, cropping, sending, viewing and
 * saving pictures, and recording, sending, caching, translating and playing recordings. Images
 * come from PNG files that picture writes to the app cache and picks bundles into ClipData, the
 * way a gallery returns several. pickFromChat feeds them to the chat's picker and yields the
 * intent for MultipleImagesActivity. Every screen the chat opens is built by hand from its
 * recorded intent, and its result goes back through receiveResult, which plays the part of the
 * system returning to the caller. Audio addresses are registered with ShadowMediaPlayer before
 * anything plays them.
 */
package evmenix.com.evmenix.views.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import java.util.List;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Message;

/** Images and audio in the chat. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest extends ChatTestBase {

    /** A picture in the app's cache, as a gallery hands one over. */
    static File picture(String name, int width, int height) throws Exception {
        // Writes into the cache directory, overwriting any file of that name, so each call leaves
        // a freshly written picture.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF4CAF50); // a photo that shows, not a transparent one
            // PNG is lossless, so the quality of 100 has no effect. The stream closes with the try
            // block, so the file is complete before its Uri is used.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Pictures named prefix0.png, prefix1.png ..., picked together. */
    static ClipData picks(String prefix, int count) throws Exception {
        // Starts null: the first item also creates the ClipData with its label and image/png type,
        // and later items are added to it. A count of 0 returns null.
        ClipData picks = null;
        for (int i = 0; i < count; i++) {
            // Each picture is only 8 by 8, so writing 30 or more of them stays cheap.
            ClipData.Item item = new ClipData.Item(Uri.fromFile(picture(prefix + i + ".png", 8, 8)));
            if (picks == null) picks = new ClipData("images", new String[]{"image/png"}, item);
            else picks.addItem(item);
        }
        return picks;
    }

    /** Taps the chat's camera icon, answers its picker with the picked intent, and gives the review screen's intent. */
    static Intent pickFromChat(ChatActivity chat, Intent picked) {
        tap(chat.findViewById(R.id.ivCameraIcon));
        // The picker the camera icon started; answering it with RESULT_OK plays the user picking.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        // The chat reacts to the pick by starting MultipleImagesActivity, and that intent is
        // returned for the caller to build the screen.
        return started(chat, MultipleImagesActivity.class);
    }

    @Test
    public void pickedImagesAreCroppedSentShownAndSaved() throws Exception {
        Account me = signUp("Olga Images", profile());
        Account friend = signUp("Paul Images", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "send me a photo");
        ChatActivity chat = openChat(me);

        File png = picture("picked.png", 40, 30);
        tap(chat.findViewById(R.id.ivCameraIcon));
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // The camera icon opens a chooser rather than a single picker app.
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // A single pick arrives as the intent's data, not as ClipData, yet the review intent
        // carries it as its first ClipData item.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent review = started(chat, MultipleImagesActivity.class);
        assertEquals(Uri.fromFile(png), review.getClipData().getItemAt(0).getUri());

        // On the review screen the photo is cropped (uCrop's screen), then sent: uploaded first,
        // then the message.
        MultipleImagesActivity screen = Robolectric.buildActivity(MultipleImagesActivity.class, review).setup().get();
        tap(screen.findViewById(R.id.ivEditPhoto));
        // UCropActivity is only created, not resumed, and the result code and intent it holds at
        // that point go back to the review screen.
        Intent toCrop = started(screen, UCropActivity.class);
        Activity crop = Robolectric.buildActivity(UCropActivity.class, toCrop).create().get();
        shadowOf(screen).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // After the crop, the first photo on the review screen points at uCrop's output Uri
        // instead of the picked file.
        assertEquals(UCrop.getOutput(toCrop), screen.photos.get(0).getUri());
        tap(screen.findViewById(R.id.fabSendPhotos));
        // The review screen's result goes back to the chat, which adds the photo as the message at
        // position 0, the newest.
        shadowOf(chat).receiveResult(review, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Type 6 marks an image message, and it is checked straight after the result, with no
        // wait.
        assertEquals(Integer.valueOf(6), chat.messages.get(0).getType());
        waitUntil("the friend gets the image", () -> {
            JsonArray h = history(friend, conversation);
            JsonObject last = h.get(h.size() - 1).getAsJsonObject();
            // The friend's newest history entry must be an image message whose image field holds
            // an http address.
            return last.get("type").getAsInt() == 6 && last.get("image").getAsString().startsWith("http");
        });
        // The local row counts as sent once it has an id and an http image address.
        waitUntil("the chat shows the sent image", () -> chat.messages.get(0).getId() != null
                && chat.messages.get(0).getImage().startsWith("http"));

        // Tapping the image opens it full screen; the download button saves it to the pictures.
        tap(listRow(chat.rvChat, 0).findViewById(R.id.ivImageMsg));
        // ChatImageActivity is built from the intent the image tap recorded.
        ChatImageActivity viewer = Robolectric.buildActivity(ChatImageActivity.class, started(chat, ChatImageActivity.class)).setup().get();
        android.widget.ImageView image = viewer.findViewById(R.id.ivImage);
        waitUntil("the image shows", () -> image.getDrawable() != null);
        tap(viewer.findViewById(R.id.ivDownload));
        // Saving shows up as an insert into MediaStore's external images, recorded by the content
        // resolver's shadow.
        waitUntil("the image is saved", () -> shadowOf(viewer.getContentResolver()).getInsertStatements().stream()
                .anyMatch(i -> i.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }

    @Test
    public void ofMorePickedImagesTheFirstThirtyAreShownAndSent() throws Exception {
        Account me = signUp("Tara Images", profile());
        Account friend = signUp("Ugo Images", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "all your photos");
        ChatActivity chat = openChat(me);
        // Rows already in the chat, kept so the count after sending can be compared with it.
        int shown = chat.messages.size();

        Intent picked = new Intent();
        picked.setClipData(picks("pick", 31));
        Intent review = pickFromChat(chat, picked);
        MultipleImagesActivity screen = Robolectric.buildActivity(MultipleImagesActivity.class, review).setup().get();
        // Of the 31 picked pictures, 30 are listed and the 31st is dropped.
        assertEquals(30, ((RecyclerView) screen.findViewById(R.id.rvImages)).getAdapter().getItemCount());

        tap(screen.findViewById(R.id.fabSendPhotos));
        shadowOf(chat).receiveResult(review, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Each photo becomes its own message, so 30 photos add 30 rows, not one.
        assertEquals(shown + 30, chat.messages.size());
    }

    @Test
    public void photosAddedOnTheReviewScreenAreShownUpToThirtyInAll() throws Exception {
        Account me = signUp("Vera Images", profile());
        Account friend = signUp("Wim Images", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "more photos");
        ChatActivity chat = openChat(me);
        int shown = chat.messages.size();

        Intent picked = new Intent();
        picked.setClipData(picks("first", 2));
        Intent review = pickFromChat(chat, picked);
        MultipleImagesActivity screen = Robolectric.buildActivity(MultipleImagesActivity.class, review).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvImages);

        // Two listed, thirty more picked with the add button: the list holds thirty photos.
        tap(screen.findViewById(R.id.ivAddMorePhotos));
        // The add button starts another picker, and its recorded intent is answered with 30 more
        // pictures.
        Intent add = shadowOf(screen).getNextStartedActivity();
        Intent added = new Intent();
        added.setClipData(picks("more", 30));
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, added);
        // The 2 listed plus the 30 added would make 32, but the list stops at 30.
        assertEquals(30, list.getAdapter().getItemCount());

        tap(screen.findViewById(R.id.fabSendPhotos));
        shadowOf(chat).receiveResult(review, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(shown + 30, chat.messages.size());
    }

    @Test
    public void aPickThatCannotBeOpenedClosesTheReviewScreen() throws Exception {
        Account me = signUp("Xena Images", profile());
        Account friend = signUp("Yann Images", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "a photo?");
        ChatActivity chat = openChat(me);
        int shown = chat.messages.size();

        // No picture is written under this name in this test.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png");
        Intent review = pickFromChat(chat, new Intent().setData(Uri.fromFile(gone)));
        MultipleImagesActivity screen = Robolectric.buildActivity(MultipleImagesActivity.class, review).setup().get();
        // The review screen finishes during setup, because it has nothing it can show.
        assertTrue(screen.isFinishing());
        shadowOf(chat).receiveResult(review, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Its result adds no message, so the row count is unchanged.
        assertEquals(shown, chat.messages.size());
    }

    @Test
    public void recordedAudioIsUploadedAndSentAndReceivedAudioIsCached() throws Exception {
        Account me = signUp("Quinn Audio", profile());
        Account friend = signUp("Rosa Audio", profile());
        int conversation = link(me, friend);
        say(friend, conversation, "talk to me");
        ChatActivity chat = openChat(me);
        // Granted before the press, since recording needs RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Holding the send button with no text records; letting go after a second sends.
        View send = chat.findViewById(R.id.ivSend);
        // Raw touch events are used because holding the button, not clicking it, drives recording.
        send.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(chat.recording);
        Files.write(chat.recordingFile.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        // The looper clock moves 1.5 s and real time passes 1.1 s, so the hold lasts over a second
        // whichever clock the release is measured with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(1100);
        send.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Type 5 marks an audio message, and it is at position 0 right after the release.
        assertEquals(Integer.valueOf(5), chat.messages.get(0).getType());
        // One-element holder, so the waiting lambda can keep the URL it finds.
        String[] url = new String[1];
        waitUntil("the friend gets the recording", () -> {
            JsonArray h = history(friend, conversation);
            JsonObject last = h.get(h.size() - 1).getAsJsonObject();
            if (last.get("type").getAsInt() != 5) return false;
            url[0] = last.get("audio").getAsString();
            // The friend's last entry must be audio with an http address, which the later steps
            // reuse as the received recording.
            return url[0].startsWith("http");
        });

        // The friend's recording arrives and is fetched once for playing (the player's stand-in
        // knows the address).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url[0]), new ShadowMediaPlayer.MediaInfo(1500, 0));
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversation);
        body.addProperty("type", 5);
        body.addProperty("audio", url[0]);
        body.addProperty("audioDuration", 1500);
        // The friend posts a type 5 message that points at my uploaded recording, with a duration
        // of 1500 ms.
        post("conversation/message/add", friend.token, body);
        online(me, friend);
        // The newest row must now be the friend's audio message.
        waitUntil("the recording shows", () -> chat.messages.get(0).getSender().getId() == friend.id
                && chat.messages.get(0).getType() == 5);
        waitUntil("the recording is cached", () -> {
            try {
                // Caching runs as unique WorkManager work named after the URL, and get() blocks
                // until its WorkInfo list is ready.
                List<WorkInfo> work = WorkManager.getInstance(chat).getWorkInfosForUniqueWork("cacheAudio:" + url[0]).get();
                return !work.isEmpty() && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failure of get() ends the test
                // as an AssertionError.
                throw new AssertionError(e);
            }
        });

        // Its translation is a recording the backend serves, and it plays.
        View row = listRow(chat.rvChat, 0);
        tap(row.findViewById(R.id.fabTranslate));
        waitUntil("the translation arrives", () -> chat.messages.get(0).getAudioTranslated() != null);
        String translated = chat.messages.get(0).getAudioTranslated();
        // The translation's address is fetched for real and must serve an audio content type.
        assertTrue(new java.net.URL(translated).openConnection().getContentType().startsWith("audio/"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(translated), new ShadowMediaPlayer.MediaInfo(1500, 0));
        tap(row.findViewById(R.id.ivFriendPlay));
        waitUntil("the translation plays", () -> Boolean.TRUE.equals(chat.messages.get(0).getAudioPlaying()));
        // The player's source is the translation, not the original recording.
        assertEquals(DataSource.toDataSource(translated), shadowOf(chat.player).getDataSource());
    }

    @Test
    public void aRecordingResumedAfterTheChatReloadedEndsAsNotPlaying() {
        Account me = signUp("Zoe Audio", profile());
        Account friend = signUp("Abel Audio", profile());
        int conversation = link(me, friend);
        String url = "http://127.0.0.1:8080/files/voice.m4a";
        // No upload here: the address is registered directly, with 1500 ms of media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1500, 0));
        JsonObject body = new JsonObject();
        body.addProperty("conversationId", conversation);
        body.addProperty("type", 5);
        body.addProperty("audio", url);
        body.addProperty("audioDuration", 1500);
        post("conversation/message/add", friend.token, body);
        // The controller is kept so the test can pause, stop, start and resume the chat itself.
        ActivityController<ChatActivity> screen = openChatScreen(me, 1);
        ChatActivity chat = screen.get();

        tap(listRow(chat.rvChat, 0).findViewById(R.id.ivFriendPlay));
        waitUntil("the recording plays", () -> Boolean.TRUE.equals(chat.messages.get(0).getAudioPlaying()));

        // Leaving the chat pauses it; back in the chat the history reloads, and play goes on to the end.
        screen.pause().stop();
        Message before = chat.messages.get(0);
        screen.start().resume();
        // Compared by reference: the reload replaces the Message objects, so the first row is no
        // longer the one kept before.
        waitUntil("the history reloads", () -> chat.messages.get(0) != before);
        tap(listRow(chat.rvChat, 0).findViewById(R.id.ivFriendPlay));
        // Tapping play on the reloaded row sets it playing again at once.
        assertTrue(chat.messages.get(0).getAudioPlaying());
        // Advances the clock until the 1500 ms of media run out and the chat has dropped its
        // player.
        waitWithClock("the recording ends", () -> chat.player == null);
        // The reloaded message ends with playing set to FALSE, not left null.
        assertEquals(Boolean.FALSE, chat.messages.get(0).getAudioPlaying());
    }

}
