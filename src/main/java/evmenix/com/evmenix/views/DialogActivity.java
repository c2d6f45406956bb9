/*
 * Shows a connection request from another user as a dialog over a transparent window that closes
 * when touched outside, and returns the user's answer to the screen that started it. onCreate
 * reads the intent extras, fills in both avatars, names, badges and the latest message, and asks
 * ApiService to load the conversation when none was passed. Results from ApiService arrive as
 * EventBus events, which this class receives only while registered, from onStart to onStop. Accept
 * or deny sets a result intent and finishes. The translate icon switches the latest message
 * between its body and a translation, and tapping the other user's avatar opens UserProfile, whose
 * result can close this dialog too.
 */
package evmenix.com.evmenix.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.profile.UserProfile;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import data.ConversationRepository;
import billing.SubscriptionManager;

import events.ZoomToUserEvent;

import api.ApiService;

import events.ConversationByIdEvent;
import events.TranslateMessageEvent;
import events.UntranslateMessageEvent;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class DialogActivity extends AppCompatActivity {

    /**
     * Read from the "position" extra (default 0) and passed back unchanged in the result intent,
     * so the caller can find the item the request came from.
     */
    int position;
    /**
     * Id used to filter ConversationByIdEvent. It comes from the passed conversation, else from
     * the "conversationId" extra, else from the user's own conversation id.
     */
    int conversationId;
    User user;
    ConversationInbox conversation;
    /**
     * When true, onUserImageClick returns at once and no UserProfile is opened.
     */
    boolean fromUserProfile;


    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and set to null again by
     * the binding's unbind.
     */
    @BindView(R.id.ivUserImage)
    ImageView ivUserImage;
    @BindView(R.id.ibDeny)
    ImageButton ibDeny;
    @BindView(R.id.ivConnectionLink)
    ImageView ivConnectionLink;
    @BindView(R.id.ibCheck)
    ImageButton ibCheck;
    @BindView(R.id.tvUserName)
    TextView tvUsername;
    @BindView(R.id.tvRequestUsername)
    TextView tvRequestUsername;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvRequestMessage)
    TextView tvRequestMessage;
    @BindView(R.id.ivUserImageRequest)
    ImageView ivUserImageRequest;
    @BindView(R.id.cvRoot)
    MaterialCardView cvRoot;
    @BindView(R.id.rlButtons)
    RelativeLayout rlButtons;
    @BindView(R.id.ivTranslateIcon)
    ImageView ivTranslateIcon;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * The banner loads only when monetization is on for the current user and the subscription type
     * is not a paid one. The view becomes visible only in onAdLoaded, so if no ad arrives it keeps
     * its layout visibility.
     */
    private void setupAds() {
        if (App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPaidType(App.getInstance().getSubscription().getType())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code used when opening the user profile
        if (resultCode == RESULT_OK && requestCode == 21) {
            // Both extras default to false, so an OK result that carries neither leaves the dialog
            // open.
            boolean isAnswered = data.getBooleanExtra("connectionReqAnswered", false);
            boolean isMapClicked = data.getBooleanExtra("mapClicked", false);
            if (isAnswered || isMapClicked) {
                // "isClosed" tells this dialog's caller that it closed because of what happened on
                // the profile screen, not because of accept or deny.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isClosed", true);
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationByIdEdvent(ConversationByIdEvent event) {
        // An event for any other conversation id is ignored and leaves this dialog unchanged.
        if (conversationId != event.conversation.getId()) {
            return;
        }

        conversation = event.conversation;


        // The fetched conversation is stored in the repository before the message text is updated.
        ConversationRepository.getInstance().updateConversation(conversation);
        // A null or empty body falls back to the generic connection_request text, the same rule
        // onCreate uses.
        if (conversation.getLatestMessage().getBody() != null && !conversation.getLatestMessage().getBody().equalsIgnoreCase("")) {
            tvMessage.setText(conversation.getLatestMessage().getBody());
        } else {
            tvMessage.setText(getString(R.string.connection_request));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);
        // The transparent window background and finish-on-outside-touch make this activity look
        // and behave like a dialog.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        setFinishOnTouchOutside(true);
        user = getIntent().getParcelableExtra("selectedUser");
        position = getIntent().getIntExtra("position", 0);
        conversation = getIntent().getParcelableExtra("conversation");
        fromUserProfile = getIntent().getBooleanExtra("isUserProfileActivity", false);

        // With no "selectedUser" extra, nothing is filled in and no conversation is loaded; only
        // setupAds still runs.
        if (user != null) {

            Glide.with(this).load(user.getMainAvatar()).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask)))).into(ivUserImageRequest);
            Glide.with(this).load(App.getInstance().getCurrentUser().getMainAvatar()).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask)))).into(ivUserImage);

            tvUsername.setText(App.getInstance().getCurrentUser().getUsername());
            tvRequestUsername.setText(user.getUsername());
            if (conversation != null) {
                if (conversation.getLatestMessage().getBody() != null && !conversation.getLatestMessage().getBody().equalsIgnoreCase("")) {
                    tvMessage.setText(conversation.getLatestMessage().getBody());
                } else {
                    tvMessage.setText(getString(R.string.connection_request));
                }
                conversationId = conversation.getId();
            } else {
                // For example, with no "conversationId" extra and user.getConversationId() equal
                // to 7, id 7 is loaded. The result reaches onConversationByIdEdvent once onStart
                // has registered this activity.
                conversationId = getIntent().getIntExtra("conversationId", user.getConversationId());
                ApiService.getInstance().loadConversation(conversationId);
            }

            // Badge values 1, 2 and 3 choose the ic_pro, ic_moderator and ic_pro_moderator
            // drawables, and 0 clears the drawable. Any other value leaves the layout's drawable
            // in place. An exception here is only printed, so setupAds still runs.
            try {
                switch (AppUtils.getBadgeType(App.getInstance().getCurrentUser())) {
                    case 1:
                        tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro), null);
                        break;
                    case 2:
                        tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_moderator), null);
                        break;
                    case 3:
                        tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro_moderator), null);
                        break;
                    case 0:
                        tvUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        break;
                }

                switch (AppUtils.getBadgeType(user)) {
                    case 1:
                        tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro), null);
                        break;
                    case 2:
                        tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_moderator), null);
                        break;
                    case 3:
                        tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_pro_moderator), null);
                        break;
                    case 0:
                        tvRequestUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setupAds();
    }


    @OnClick({R.id.ibCheck, R.id.ibDeny})
    public void onRequestClick(View v) {
        // The choice depends on the clicked view's tag, not its id. "accept" and "deny" are
        // matched ignoring case, and any other tag does nothing.
        String res = v.getTag().toString();
        // On accept the card turns to the connected style and the buttons are hidden, then the
        // accept event is logged to both Facebook and Firebase analytics.
        if (res.equalsIgnoreCase("accept")) {
            cvRoot.setBackgroundColor(getResources().getColor(R.color.colorPink));
            tvRequestMessage.setText(getResources().getString(R.string.you_connected));
            tvRequestMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvRequestUsername.setTextColor(getResources().getColor(R.color.colorWhite));
            tvUsername.setTextColor(getResources().getColor(R.color.colorWhite));
            ivConnectionLink.setImageDrawable(getResources().getDrawable(R.drawable.connection));
            rlButtons.setVisibility(View.INVISIBLE);
            final AppEventsLogger analytics = AppEventsLogger.newLogger(this);
            analytics.logEvent("ConnectionAccepted");
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("ConnectionAccepted", null);
            // The result carries the tag text as "response", plus user, conversation and position.
            // conversation is null if none was passed and no matching event has arrived yet.
            Intent returnIntent = new Intent();

            returnIntent.putExtra("response", res);
            returnIntent.putExtra("user", user);
            returnIntent.putExtra("conversation", conversation);
            returnIntent.putExtra("position", position);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (res.equalsIgnoreCase("deny")) {
            final AppEventsLogger analytics = AppEventsLogger.newLogger(this);
            analytics.logEvent("ConnectionDenied");
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.logEvent("ConnectionDenied", null);
            Intent returnIntent = new Intent();

            returnIntent.putExtra("response", res);
            returnIntent.putExtra("user", user);
            returnIntent.putExtra("conversation", conversation);
            returnIntent.putExtra("position", position);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribers receive events only while registered, so events posted after onStop are
        // missed. A sticky ZoomToUserEvent, though, is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ivTranslateIcon)
    public void onTranslateLinkMessageClick() {
        // With no conversation loaded yet, the tap does nothing. An existing translation on the
        // latest message means the next tap untranslates it, otherwise it translates.
        if (conversation != null) {
            if (conversation.getLatestMessage().getTranslation() != null) {
                ApiService.getInstance().untranslateMessage(conversation.getLatestMessage());
            } else {
                ApiService.getInstance().translateMessage(conversation.getLatestMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTranslateMessageEvent(TranslateMessageEvent event) {
        // On error a toast is shown, and the text and icon state stay as they were.
        if (event.error != null) {
            Toast.makeText(this, event.error, Toast.LENGTH_SHORT).show();
            return;
        }
        tvMessage.setText(event.message.getTranslation());
        // Storing the translation on the latest message is what makes the next tap on the icon
        // request an untranslate.
        conversation.getLatestMessage().setTranslation(event.message.getTranslation());
        ivTranslateIcon.setActivated(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUntranslateMessageEvent(UntranslateMessageEvent event) {
        tvMessage.setText(event.message.getBody());
        // Clearing the translation makes the next tap request a translation again.
        conversation.getLatestMessage().setTranslation(null);
        ivTranslateIcon.setActivated(false);
    }

    @OnClick(R.id.ivUserImageRequest)
    public void onUserImageClick() {
        if (fromUserProfile) {
            return;
        }
        Intent goToUserProfile = new Intent(this, UserProfile.class);
        goToUserProfile.putExtra("user", user);
        goToUserProfile.putExtra("conversation", conversation);
        // Request code 21 is the one onActivityResult checks to decide whether to close this
        // dialog.
        startActivityForResult(goToUserProfile, 21);
    }

    /**
     * Because the event is sticky, a ZoomToUserEvent posted before this dialog started still
     * finishes it on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoomToUser(ZoomToUserEvent event) {
        finish();
    }
}
