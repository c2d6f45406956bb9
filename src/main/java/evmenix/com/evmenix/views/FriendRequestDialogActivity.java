/*
 * Shows a dialog-style screen where the signed-in user writes a short ice-breaker message to
 * another user and then sends or dismisses the request. The target user and a list position come
 * in through the launching intent's "user" and "position" extras. Both go back in the result, and
 * the typed text is added under "message" only when the user sends. A text watcher keeps a fill
 * icon and the send button's opacity in step with the message length, while onAcceptClick enforces
 * the five-character minimum on trimmed text. Guided questions arrive as EventBus events only
 * between onStart and onStop, and pasted keyboard content is copied into app-private storage.
 */
package evmenix.com.evmenix.views;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gsconrad.richcontentedittext.RichContentEditText;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import logging.Logger;

import billing.SubscriptionManager;

import events.GuidedIceBreakerEvent;

import api.ApiService;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import jp.wasabeef.glide.transformations.MaskTransformation;

/**
 * Launched for a result; the caller reads RESULT_OK or RESULT_CANCELED together with the returned
 * extras.
 */
public class FriendRequestDialogActivity extends AppCompatActivity {

    @BindView(R.id.ivUserImage)
    ImageView ivUserImage;
    @BindView(R.id.ivUserImageRequest)
    ImageView ivUserImageRequest;
    @BindView(R.id.ivFillCon)
    ImageView ivFillCon;
    @BindView(R.id.tvUserName)
    TextView tvUsername;
    @BindView(R.id.rlButtons)
    RelativeLayout rlButtons;
    @BindView(R.id.tvRequestUsername)
    TextView tvRequestUsername;
    @BindView(R.id.etMessage)
    RichContentEditText etMessage;
    @BindView(R.id.tilMessage)
    TextInputLayout tilMessage;
    @BindView(R.id.btnSendRequest)
    Button btnSendRequest;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ibGuidedMessage)
    ImageView ibGuidedMessage;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.cvRoot)
    MaterialCardView cvRoot;

    /**
     * User the request is addressed to, read from the "user" extra; when it is null the avatars
     * and names below are left unset.
     */
    User currentUser;
    /**
     * Defaults to 0 when the extra is absent and is returned untouched in both result intents.
     */
    int position;
    /**
     * Counts rejected send attempts for the whole life of the activity; nothing resets it, even
     * after the message becomes long enough.
     */
    int mandatoryToastCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request_dialog);
        ButterKnife.bind(this);
        // Replaces the window background with transparency so only the layout's own views are
        // drawn.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        // Tapping outside finishes the activity without calling setResult, so the caller gets
        // RESULT_CANCELED with no extras, unlike the close button.
        this.setFinishOnTouchOutside(true);

        setupRichContentListener();

        // Starts dimmed because the message is empty. Opacity is only visual and the button stays
        // clickable; the real length check is in onAcceptClick.
        btnSendRequest.setAlpha(0.3f);
        currentUser = getIntent().getParcelableExtra("user");
        position = getIntent().getIntExtra("position", 0);

        if (currentUser != null) {
            // Both avatars use the same pipeline: a placeholder while loading, then a centre crop
            // and the mask drawable as the final shape.
            Glide.with(this).load(currentUser.getMainAvatar()).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask)))).into(ivUserImageRequest);
            Glide.with(this).load(App.getInstance().getCurrentUser().getMainAvatar()).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask)))).into(ivUserImage);
            tvUsername.setText(App.getInstance().getCurrentUser().getUsername());
            tvRequestUsername.setText(currentUser.getUsername());
        }

        // Badge types 0 to 3 map to no icon, pro, moderator and pro moderator at the end of the
        // name; any other value leaves the drawables unchanged. An exception from either lookup is
        // printed and skips whatever badge setup remains.
        try {
            switch (AppUtils.getBadgeType(App.getInstance().getCurrentUser())) {
                case 0:
                    tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro), null);
                    break;
                case 2:
                    tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_moderator), null);
                    break;
                case 3:
                    tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro_moderator), null);
                    break;
            }

            switch (AppUtils.getBadgeType(currentUser)) {
                case 0:
                    tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro), null);
                    break;
                case 2:
                    tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_moderator), null);
                    break;
                case 3:
                    tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro_moderator), null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Colours and the mandatory hint are reapplied on every edit, not just once.
                etMessage.setHintTextColor(ContextCompat.getColor(FriendRequestDialogActivity.this, R.color.colorGrey));
                etMessage.setTextColor(ContextCompat.getColor(FriendRequestDialogActivity.this, R.color.colorBlack));
                etMessage.setHint(getString(R.string.ice_breaker_mandatory_hint));

                // the icon fills up step by step until the minimum message length is reached
                switch (etMessage.getText().length()) {
                    // Lengths beyond five match no case, so from the sixth character on the icon
                    // stays at ic_gray_con5; deleting back to five sets it again.
                    case 0:
                        ivFillCon.setImageDrawable(getResources().getDrawable(R.drawable.ic_link));
                        break;
                    case 1:
                        ivFillCon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gray_con1));
                        break;
                    case 2:
                        ivFillCon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gray_con2));
                        break;
                    case 3:
                        ivFillCon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gray_con3));
                        break;
                    case 4:
                        ivFillCon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gray_con4));
                        break;
                    case 5:
                        ivFillCon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gray_con5));
                        break;

                }

                // Uses the untrimmed length, so five spaces give full opacity even though
                // onAcceptClick trims them and rejects the message.
                if (etMessage.getText().length() < 5)
                    btnSendRequest.setAlpha(0.3f);
                else btnSendRequest.setAlpha(1f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Sets the hint up front, since the watcher only applies it once the text first changes.
        etMessage.setHint(getString(R.string.ice_breaker_mandatory_hint));

        loadAdIfEnabled();
    }

    /**
     * Handles content committed by the keyboard; only the clip's first MIME type decides the file
     * extension.
     */
    private void setupRichContentListener() {
        etMessage.setOnRichContentListener(new RichContentEditText.OnRichContentListener() {
            @Override
            public void onRichContent(Uri uri, ClipDescription description) {
                // A clip with no MIME types is ignored with no toast.
                if (description.getMimeTypeCount() > 0) {
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mime = description.getMimeType(0);
                    String ext = mimeTypeMap.getExtensionFromMimeType(mime);
                    // For image/gif the name becomes GIF_<millis>.gif, e.g. GIF_12345.gif; a MIME
                    // type with no known extension gives a null ext, and the name then ends in
                    // ".null".
                    String fileName = "GIF_" + String.valueOf(System.currentTimeMillis()) + "." + ext;

                    // The millisecond timestamp keeps successive inserts apart unless two land in
                    // the same millisecond.
                    File fileToInsert = new File(getFilesDir(), fileName);
                    Logger.log(fileToInsert.getAbsolutePath());

                    // Failure covers an unreadable URI and any read or write error; a partly
                    // written file has already been deleted inside copyUriToFile.
                    boolean copied = copyUriToFile(fileToInsert, uri);
                    if (!copied) {
                        Toast.makeText(FriendRequestDialogActivity.this, R.string.error, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(FriendRequestDialogActivity.this, getString(R.string.gif), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * An ad is requested only when the current user has monetization enabled and the subscription
     * type held by App is not reported as subscribed.
     */
    private void loadAdIfEnabled() {
        if (!App.getInstance().getCurrentUser().getMonetizationEnabled())
            return;

        if (!SubscriptionManager.getInstance().isSubscribed(App.getInstance().getSubscription().getType())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    Logger.log("onAdFailedToLoad: " + error.getMessage());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad view is made visible only after a successful load; a failure is just
                    // logged.
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Streams the content behind the URI into destinationFile, overwriting any existing file, and
     * returns true on success. Null arguments, a null stream from the content resolver or any I/O
     * error give false.
     */
    public boolean copyUriToFile(File destinationFile, Uri uri) {
        if (destinationFile == null || uri == null)
            return false;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);

            // This return happens before the output file is created, so there is nothing to
            // delete; the finally block still runs.
            if (inputStream == null)
                return false;

            outputStream = new FileOutputStream(destinationFile);

            // Copies in 4 KB chunks. read returns -1 only at end of stream, and each write uses
            // the count actually read, so the last short chunk is written at its true size.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // The finally block closes both streams again through closeQuietly, which drops any
            // IOException from that second close.
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            return true;
        } catch (FileNotFoundException e) {
            // FileNotFoundException extends IOException, so it has to be caught first; it covers
            // both a URI that cannot be opened and a destination that cannot be created.
            Logger.log("Couldn't open stream: " + e.getMessage());
            // Removes any partly written file; delete on a file that was never created just
            // returns false.
            destinationFile.delete();
            return false;
        } catch (IOException e) {
            Logger.log("IOException on stream: " + e.getMessage());
            destinationFile.delete();
            return false;
        } finally {
            // Runs on every exit path, including the early return and both exception returns, and
            // skips streams that were never opened.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * Null is skipped and IOException from close is dropped, so cleanup cannot replace the
     * caller's return value with an exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    @OnClick(R.id.btnSendRequest)
    public void onAcceptClick(View view) {
        tilMessage.setErrorEnabled(false);
        // Checks the trimmed length, so "  hi  " counts as 2 and is rejected even though the
        // watcher counted 6.
        if (etMessage.getText().toString().trim().length() < 5) {
            // the reminder toast only shows on every third rejected attempt
            mandatoryToastCount++;
            // Because the count is never reset, the toast appears on the 3rd, 6th, 9th rejected
            // tap and so on; the other rejected taps give no feedback.
            if (mandatoryToastCount % 3 == 0)
                Toast.makeText(this, getText(R.string.ice_breaker_mandatory_toast), Toast.LENGTH_SHORT).show();
        } else {
            // The same event name goes to both the Facebook and the Firebase analytics logger
            // before the result is set.
            AppEventsLogger.newLogger(this).logEvent("ConnectionRequested");
            FirebaseAnalytics.getInstance(this).logEvent("ConnectionRequested", null);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("user", currentUser);
            returnIntent.putExtra("position", position);
            // Unlike the check above, the message is returned untrimmed.
            returnIntent.putExtra("message", etMessage.getText().toString());
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Dismisses with RESULT_CANCELED but still returns user and position, with no message.
     */
    @OnClick(R.id.ivClose)
    public void onCloseClick(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("user", currentUser);
        returnIntent.putExtra("position", position);
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Delivered on the main thread, so views can be changed directly; it only arrives while the
     * activity is registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuidedIceBreakerEvent(GuidedIceBreakerEvent event) {
        String question = event.icebreaker.getQuestion();

        // setText below fires the watcher, which sets the icon for lengths up to five but leaves
        // it alone for longer text. The full icon is therefore set here first; a 20-character
        // question, for example, shows ic_gray_con5.
        if (question.length() >= 5) {
            ivFillCon.setImageDrawable(ContextCompat.getDrawable(this.getBaseContext(), R.drawable.ic_gray_con5));
        }

        etMessage.setText(question);
    }

    @OnClick(R.id.ibGuidedMessage)
    public void onGuidedMessageClick(View view) {
        ApiService.getInstance().showGuidedMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must pair with the unregister in onStop; events posted while the activity is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }
}
