/*
 * Runs a single chat. It loads the conversation and pages of its messages through ApiService, and
 * while it is started it takes results, realtime events and pushes from EventBus. All of them go
 * into one list that ChatAdapter draws. Outgoing text, images and recorded audio join that list at
 * once under a tempId and are handed to WorkManager (upload first, then send), whose result comes
 * back as AddMessageEvent. Typing, recording and seen notices go out through SocketManager and
 * share one throttle timestamp. One MediaRecorder, one MediaPlayer and a main-thread Handler carry
 * the recording, the playback, the seek bar and the typing label.
 */
package evmenix.com.evmenix.views.chat;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gsconrad.richcontentedittext.RichContentEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import api.ApiService;

import billing.SubscriptionManager;

import data.ConversationRepository;
import data.SocketManager;

import events.AddMessageEvent;
import events.ConversationByIdEvent;
import events.ConversationPushEvent;
import events.ConversationScreenEvent;
import events.DraftTranslateEvent;
import events.GuidedIceBreakerEvent;
import events.MessageDeletedEvent;
import events.MessagesLoadedEvent;
import events.MessagesSeenEvent;
import events.RecordingEvent;
import events.TranslateMessageEvent;
import events.TypingEvent;
import events.UntranslateMessageEvent;
import events.UserConnectionEvent;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.ChatAdapter;
import evmenix.com.evmenix.adapters.TranslateDraftLangAdapter;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.SmallPhoto;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.av.AvCallActivity;
import evmenix.com.evmenix.views.profile.UserProfile;
import evmenix.com.evmenix.views.utils.VideoCallRequestDialogActivity;
import evmenix.com.evmenix.views.utils.VideoCallsEnableDialogActivity;
import evmenix.com.evmenix.worker.CacheAudioWorker;
import evmenix.com.evmenix.worker.SendMessageWorker;
import evmenix.com.evmenix.worker.UploadMessageAudioWorker;
import evmenix.com.evmenix.worker.UploadMessageImageWorker;

import jp.wasabeef.glide.transformations.MaskTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.AppUtils;

/**
 * One conversation. It is opened with the conversation itself ("conversation" and the other user
 * in "user", from the inbox), or with only "conversationId" (from a profile, the people list or
 * the map; "sender" is the other user when a notification opened it). The conversation and its
 * messages are loaded again each time the screen comes to the front.
 * <p>
 * Messages are kept newest first and the list is drawn bottom-up. A message being sent stays in
 * the list without an id, and in ConversationRepository by its tempId, until its worker posts the
 * server's copy (AddMessageEvent) or its failure. Typing, recording and seen go to the other user
 * over the realtime channel.
 * <p>
 * Result (RESULT_OK): "scrollToTop" when a message was sent, so the inbox shows the conversation
 * at its top, and "conversation".
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Request codes kept distinct so onActivityResult and onRequestPermissionsResult can tell
     * answers apart. Codes 1 to 5 go to startActivityForResult and 6 and 7 to permission requests.
     * A result for REQUEST_FORWARD matches no case in onActivityResult and changes nothing here.
     */
    private static final int REQUEST_PICK_IMAGES = 1;
    private static final int REQUEST_SEND_IMAGES = 2;
    private static final int REQUEST_MESSAGE_OPTIONS = 3;
    private static final int REQUEST_PROFILE = 4;
    private static final int REQUEST_FORWARD = 5;
    private static final int REQUEST_RECORD_AUDIO = 6;
    private static final int REQUEST_STORAGE = 7;

    /**
     * Typing and recording are sent at most this often, and shown this long after the last one.
     */
    private static final long TYPING_INTERVAL_MS = 2000;
    /**
     * Recordings shorter than this are dropped.
     */
    private static final long MIN_RECORDING_MS = 1000;
    /**
     * Sliding the finger this far left from the send button cancels a recording.
     */
    private static final int CANCEL_SLIDE_DP = 100;
    /**
     * Period of the audioProgress runnable, so a playing row's seek bar is updated five times a
     * second.
     */
    private static final long AUDIO_PROGRESS_MS = 200;

    @BindView(R.id.fabScrollDown)
    FloatingActionButton fabScrollDown;
    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.tvUserName)
    TextView tvUsername;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ivTranslate)
    AppCompatImageView ivTranslate;
    @BindView(R.id.tvTyping)
    TextView tvTyping;
    @BindView(R.id.tvUTC)
    TextView tvUTC;
    @BindView(R.id.ivCameraIcon)
    ImageView ivCameraIcon;
    @BindView(R.id.ivGuidedIcon)
    ImageView ivGuidedIcon;
    @BindView(R.id.ivDraftTranslate)
    ImageView ivDraftTranslate;
    @BindView(R.id.ivDraftTranslateFlag)
    ImageView ivDraftTranslateFlag;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.etMessage)
    RichContentEditText etMessage;
    @BindView(R.id.tvTimeRecord)
    TextView tvTimeRecord;
    @BindView(R.id.tvSlideToCancel)
    TextView tvSlideToCancel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlMessageBar)
    RelativeLayout rlMessageBar;
    @BindView(R.id.rlMessageText)
    RelativeLayout rlMessageText;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rlQouteMessage)
    RelativeLayout rlQouteMessage;
    @BindView(R.id.tvQouteMessageTitle)
    TextView tvQouteMessageTitle;
    @BindView(R.id.tvQouteMessageBody)
    TextView tvQouteMessageBody;
    @BindView(R.id.rlTargetLang)
    RelativeLayout rlTargetLang;
    @BindView(R.id.rvTargetLangs)
    RecyclerView rvTargetLangs;
    @BindView(R.id.ivPhone)
    AppCompatImageView ivPhone;
    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;
    @BindView(R.id.vBackground)
    View vBackground;
    @BindView(R.id.civUserOnline)
    CircleImageView civUserOnline;
    @BindView(R.id.rlAdRoot)
    CardView rlAdRoot;

    /**
     * -1 means no conversation is known yet. Loading, text and audio sends, and realtime emits all
     * stop early on it.
     */
    int conversationId = -1;
    ConversationInbox conversation;
    /**
     * The other user of the conversation.
     */
    User user;

    /**
     * Newest first, with messages still being sent (no id) ahead of every row with an id.
     * ChatAdapter is built over this list in onCreate, so each change here is followed by a notify
     * call on the adapter.
     */
    final ArrayList<Message> messages = new ArrayList<>();
    ChatAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Last page of older messages loaded; 0 is the newest.
     */
    int page = 0;
    /**
     * True from a request for an older page until a MessagesLoadedEvent with a page above 0
     * arrives. Until then a second pull can't ask for the same page again.
     */
    boolean loadingOlder = false;
    /**
     * Set by the first empty older page. From then on a pull only stops the spinner.
     */
    boolean endReached = false;

    /**
     * The message the next one replies to, shown in the quote bar.
     */
    Message quotedMessage;
    /**
     * Set once a message is sent from here, for the "scrollToTop" result.
     */
    boolean messageSent = false;

    final ArrayList<Language> targetLangs = new ArrayList<>();
    TranslateDraftLangAdapter langAdapter;

    /**
     * Time of the last realtime emit of any kind (typing, recording or seen), used by both
     * throttles. For example, with a typing emit at 0 ms, a keystroke at 1500 ms sends nothing and
     * one at 2100 ms sends again.
     */
    long lastTypingSent = 0;

    /**
     * Exists only between startRecording and stopRecorder, or until a failed start;
     * releaseRecorder sets it back to null.
     */
    MediaRecorder recorder;
    File recordingFile;
    long recordingStart;
    /**
     * Guards the recorder calls made from the touch handler and onStop, and ends recordingTicker.
     */
    boolean recording = false;
    /**
     * Raw screen X of the press, compared on each move against CANCEL_SLIDE_DP.
     */
    float touchStartX;

    /**
     * Holds at most one prepared audio; releasePlayer clears it together with playingMessage.
     */
    MediaPlayer player;
    /**
     * The row the player belongs to, found by object identity in notifyMessageChanged. Its
     * getAudioPlaying is true while playing, false when paused or stopped, and null while the
     * player prepares.
     */
    Message playingMessage;

    /**
     * An image waiting for the storage permission to be saved.
     */
    Message pendingDownload;
    NativeAd nativeAd;

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by showTyping, which removes any earlier post first, so the label hides
     * TYPING_INTERVAL_MS after the latest typing or recording event.
     */
    final Runnable hideTyping = new Runnable() {
        @Override
        public void run() {
            tvTyping.setVisibility(View.GONE);
        }
    };

    /**
     * Shows the recording's length and tells the other user it goes on.
     */
    final Runnable recordingTicker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // For example, a hold of 3200 ms shows formatDuration(3200). The ticker runs every 500
            // ms, so the shown time is less than half a second behind.
            long elapsed = System.currentTimeMillis() - recordingStart;
            tvTimeRecord.setText(AppUtils.formatDuration((int) elapsed));
            // With ticks every 500 ms and the 2000 ms throttle, a recording notice goes out about
            // every fourth tick. The first tick usually sends one at once, because lastTypingSent
            // is older.
            if (System.currentTimeMillis() - lastTypingSent >= TYPING_INTERVAL_MS) {
                emitToUser("recording", null);
            }
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Moves the playing audio row's seek bar along.
     */
    final Runnable audioProgress = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the row is paused, stopped or loading, or the player
            // is gone; playAudio and onPrepared post it again.
            if (player != null && playingMessage != null && Boolean.TRUE.equals(playingMessage.getAudioPlaying())) {
                playingMessage.setAudioPosition(player.getCurrentPosition());
                notifyMessageChanged(playingMessage);
                handler.postDelayed(this, AUDIO_PROGRESS_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // The other user comes from "user", then "sender", then the conversation's last receiver.
        // The conversation id comes from the conversation when it has one, else from the
        // "conversationId" extra, else it is -1.
        conversation = getIntent().getParcelableExtra("conversation");
        user = getIntent().getParcelableExtra("user");
        if (user == null) {
            user = getIntent().getParcelableExtra("sender");
        }
        if (conversation != null && conversation.getId() != null) {
            conversationId = conversation.getId();
        } else {
            conversationId = getIntent().getIntExtra("conversationId", -1);
        }
        if (user == null && conversation != null) {
            user = conversation.getLastReceiver();
        }

        // reverseLayout true puts position 0, the newest message, at the bottom, and new rows push
        // older ones upward.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        adapter = new ChatAdapter(this, messages);
        adapter.setListener(chatActionListener);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(adapter);
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is drawn bottom-up: position 0, the newest message, is at the bottom.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    // The button shows once the first visible position is 3 or more, that is more
                    // than three rows up from the newest. Scrolling back within the last three
                    // rows hides it.
                    fabScrollDown.show();
                } else {
                    fabScrollDown.hide();
                }
            }
        });

        // Pulling down at the top of the list loads the next page of older messages.
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPink));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOlderMessages();
            }
        });

        langAdapter = new TranslateDraftLangAdapter(this, targetLangs);
        langAdapter.setOnLangClickListener(new TranslateDraftLangAdapter.OnLangClickListener() {
            @Override
            public void onItemClick(View view, Language language, int position) {
                // Picking a language stores it on the conversation and translates any text already
                // typed.
                selectDraftLang(language);
            }
        });
        rvTargetLangs.setLayoutManager(new LinearLayoutManager(this));
        rvTargetLangs.setAdapter(langAdapter);
        vBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseTargetLang();
            }
        });

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes that leave text count, so clearing the box after a send emits no
                // typing notice.
                if (s.length() > 0 && System.currentTimeMillis() - lastTypingSent >= TYPING_INTERVAL_MS) {
                    emitToUser("typing", null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the send icon on every change, including setText from sends, draft
                // translations and ice breakers.
                updateSendButton();
            }
        });
        updateSendButton();

        // With an empty message the send button records audio while it is held; with text the
        // touch is left to its click, which sends the text.
        ivSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked on each touch event, so text typed between presses turns the button back
                // into a plain send click.
                if (etMessage.getText() != null && etMessage.getText().toString().trim().length() > 0) {
                    // Returning false lets the view's own click handling run, which calls
                    // onSendClick.
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getRawX();
                        // Without the microphone permission this only asks for it and recording
                        // stays false, so the move and up events of this gesture do nothing.
                        startRecording();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The distance is measured leftward only. For example, if AppUtils.dpToPx
                        // turns 100 dp into 300 px, the finger must move more than 300 px left of
                        // where it pressed.
                        if (recording && touchStartX - event.getRawX() > AppUtils.dpToPx(ChatActivity.this, CANCEL_SLIDE_DP)) {
                            cancelRecording();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recording) {
                            stopRecordingAndSend();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (recording) {
                            cancelRecording();
                        }
                        break;
                }
                // Consuming each event keeps the click from firing while the box is empty. A short
                // tap with no text therefore only starts a recording and then drops it as too
                // short.
                return true;
            }
        });

        tvTyping.setVisibility(View.GONE);
        // Header, conversation settings and ad are drawn from the intent's data for now; the loads
        // in onStart redraw them when the server answers.
        showUser();
        showConversation();
        showNativeAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events (deletions, pushes, unlink or block)
        // at once. Events then arrive only while the screen is started.
        EventBus.getDefault().register(this);
        if (conversationId != -1) {
            // The notification of this conversation is read now.
            NotificationManagerCompat.from(this).cancel(conversationId);
            // Page 0 and the conversation are fetched on every start, so coming back from another
            // screen refreshes both. Older pages already held stay in the list.
            ApiService.getInstance().loadConversation(conversationId);
            ApiService.getInstance().loadConversationMessages(conversationId, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A recording never outlives leaving the screen: it is stopped and its file deleted.
        if (recording) {
            cancelRecording();
        }
        // Playback is paused, not released, so the same player resumes from its place on the next
        // tap of that row.
        if (player != null && player.isPlaying()) {
            player.pause();
            playingMessage.setAudioPlaying(false);
            notifyMessageChanged(playingMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending post of hideTyping, recordingTicker and audioProgress, so none of
        // them runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        // The ad stays owned by the app-wide pool, which other screens still show.
        nativeAd = null;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the language picker; only a second back leaves the chat.
        if (rlTargetLang.getVisibility() == View.VISIBLE) {
            onCloseTargetLang();
            return;
        }
        closeChat();
    }

    /**
     * Leaves with the result the inbox reads.
     */
    private void closeChat() {
        Intent returnIntent = new Intent();
        // Always RESULT_OK, even when nothing was sent. conversation can still be null when the
        // screen was opened by id and no ConversationByIdEvent arrived.
        returnIntent.putExtra("scrollToTop", messageSent);
        returnIntent.putExtra("conversation", conversation);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // ---------------------------------------------------------------- header

    /**
     * Name, picture, online dot and local time of the other user, when known.
     */
    private void showUser() {
        if (user == null) {
            return;
        }
        // Runs again on each ConversationByIdEvent, so the header follows the server's user data.
        tvUsername.setText(user.getUsername());
        Glide.with(this).load(user.getMainAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(ivAvatar);
        // Only an explicit TRUE shows the online dot; null counts as offline.
        civUserOnline.setVisibility(Boolean.TRUE.equals(user.getOnline()) ? View.VISIBLE : View.GONE);

        if (user.getTimeZone() != null) {
            // Uses the device's 12- or 24-hour format set to the other user's zone. For example,
            // 15:00 UTC shows as 17:00 for a user in a UTC+2 zone. An unknown zone id falls back
            // to GMT in TimeZone.getTimeZone, and the time shown is fixed until showUser runs
            // again.
            java.text.DateFormat format = DateFormat.getTimeFormat(this);
            format.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
            tvUTC.setText(format.format(new Date()));
            tvUTC.setVisibility(View.VISIBLE);
        } else {
            tvUTC.setVisibility(View.GONE);
        }

        // The call button shows where video calls are offered at all.
        User me = App.getInstance().getCurrentUser();
        // Reads the current user's video feature flag, not the videoCall setting that onCallClick
        // checks separately.
        if (me != null && me.getSettings() != null && Boolean.TRUE.equals(me.getSettings().getVideoFeatureEnabled())) {
            ivPhone.setVisibility(View.VISIBLE);
        } else {
            ivPhone.setVisibility(View.GONE);
        }
    }

    /**
     * The conversation's translate switch and draft language, when the conversation is known.
     */
    private void showConversation() {
        if (conversation == null) {
            return;
        }
        // A null setting counts as off.
        boolean translation = Boolean.TRUE.equals(conversation.getTranslationEnabled());
        ivTranslate.setActivated(translation);
        // The same flag is later flipped by onTranslateToggle and refreshed by
        // ConversationByIdEvent.
        adapter.setTranslationEnabled(translation);
        showDraftLang();
    }

    private void showDraftLang() {
        // The chosen draft language's flag shows cropped to a circle, with the globe as
        // placeholder; without a language the flag hides.
        if (conversation != null && conversation.getTargetLang() != null) {
            ivDraftTranslateFlag.setVisibility(View.VISIBLE);
            Glide.with(this).load(conversation.getTargetLang().getFlag())
                    .apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop()).placeholder(R.drawable.lang_globe))
                    .into(ivDraftTranslateFlag);
        } else {
            ivDraftTranslateFlag.setVisibility(View.GONE);
        }
    }

    /**
     * A native ad on top of the chat for users with monetization and no subscription, when ads are
     * loaded.
     */
    private void showNativeAd() {
        User me = App.getInstance().getCurrentUser();
        // The ad slot hides when there is no current user, monetization is not TRUE, a
        // subscription is active, or the shared ad pool is empty.
        if (me == null || !Boolean.TRUE.equals(me.getMonetizationEnabled()) || SubscriptionManager.getInstance().isSubscribed()
                || App.getInstance().getNativeAds().isEmpty()) {
            rlAdRoot.setVisibility(View.GONE);
            return;
        }
        // One ad is picked at random from the shared pool each time the screen is created. For
        // example, with 4 ads loaded, nextInt(4) gives an index from 0 to 3.
        nativeAd = App.getInstance().getNativeAds().get(new Random().nextInt(App.getInstance().getNativeAds().size()));
        // Inflated without a parent. The asset views are registered on the NativeAdView before
        // they are filled, so the ads SDK knows the headline, body, button and icon.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.item_ad_inbox_list, null);
        adView.setHeadlineView(adView.findViewById(R.id.tvAdHeadline));
        adView.setBodyView(adView.findViewById(R.id.tvAdBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnAdCTA));
        adView.setIconView(adView.findViewById(R.id.ivAdImage));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's and button's space in the card. A missing icon uses GONE
            // and also hides its placeholder.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.GONE);
        } else {
            Glide.with(this).load(nativeAd.getIcon().getDrawable())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                    .into((ImageView) adView.getIconView());
        }
        // setNativeAd comes after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
        // Clearing first leaves exactly one ad view in the card.
        rlAdRoot.removeAllViews();
        rlAdRoot.addView(adView);
        rlAdRoot.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tvUserName, R.id.ivAvatar})
    public void onAvatarClick() {
        // Without a known other user there is no profile to open.
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, UserProfile.class);
        intent.putExtra("user", user);
        // The profile answers under REQUEST_PROFILE with a "connection" value, which
        // onActivityResult reads.
        intent.putExtra("fromChat", true);
        intent.putExtra("conversation", conversation);
        startActivityForResult(intent, REQUEST_PROFILE);
    }

    @OnClick(R.id.ivBack)
    public void onBack() {
        // Goes through onBackPressed, so an open language picker closes before the chat does.
        onBackPressed();
    }

    @OnClick(R.id.fabScrollDown)
    public void onScrollDownClick() {
        // Position 0 is the newest row, at the bottom of the reversed list.
        rvChat.smoothScrollToPosition(0);
        fabScrollDown.hide();
    }

    // ---------------------------------------------------------------- messages

    private void loadOlderMessages() {
        // Any of these ends the pull at once with the spinner stopped: a request already out, the
        // end already reached, or no conversation id.
        if (loadingOlder || endReached || conversationId == -1) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        loadingOlder = true;
        // For example, once pages 0 and 1 are held, page is 1 and this asks for page 2. page only
        // moves forward when that page arrives with messages.
        ApiService.getInstance().loadConversationMessages(conversationId, page + 1);
    }

    /**
     * A page of the conversation's messages, newest first. Page 0 refreshes the newest ones, later
     * pages add older ones; an empty later page is the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesLoadedEvent(MessagesLoadedEvent event) {
        if (event.conversationId != conversationId) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        // Only later pages clear loadingOlder; page 0 comes from onStart and never sets it.
        if (event.page > 0) {
            loadingOlder = false;
        }
        if (event.messages == null) {
            return;
        }
        // An empty page 0 merges nothing and changes no state. An empty later page marks the end
        // and leaves page as it was.
        if (event.page > 0) {
            if (event.messages.isEmpty()) {
                endReached = true;
                return;
            }
            page = event.page;
        }
        // Rows whose send has finished are dropped before the merge, so the server's copy doesn't
        // show next to its own placeholder.
        removeFinishedSends();
        mergeMessages(event.messages);
        // Each load marks the other user's newly held messages as seen.
        markSeen();
    }

    /**
     * A message for a chat: the server's copy of one sent from here, a new one from the realtime
     * channel or a push, a video call request. A failed send (skipInboxUpdate) takes the message
     * being sent out of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMessageEvent(AddMessageEvent event) {
        // Messages with no conversation id, or with another conversation's id, are ignored; the
        // Integer is unboxed for the comparison.
        if (event.message == null || event.message.getConversationId() == null || event.message.getConversationId() != conversationId) {
            return;
        }
        // The failed message leaves the repository as well as the list, so removeFinishedSends
        // would treat it as done too.
        if (event.skipInboxUpdate) {
            ConversationRepository.getInstance().deleteMessage(event.message);
            removePending(event.message.getTempId());
            Toast.makeText(this, event.errorMessage != null ? event.errorMessage : getString(R.string.default_error), Toast.LENGTH_LONG).show();
            return;
        }
        removeFinishedSends();
        ArrayList<Message> added = new ArrayList<>();
        added.add(event.message);
        mergeMessages(added);
        // The inbox copy of this conversation is marked read, since the message is now on screen
        // here.
        if (conversation != null) {
            ConversationRepository.getInstance().markAsRead(conversation);
        }
        markSeen();
    }

    /**
     * The workers drop a sent message from the repository before posting the server's copy, so
     * messages being sent that the repository no longer holds are done and leave the list.
     */
    private void removeFinishedSends() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message pending = messages.get(i);
            // Each held tempId is looked up in the repository. For example, with a text and an
            // image being sent and only the text's worker finished, the text's row goes and the
            // image's stays. Walking backwards lets remove(i) run without skipping the next row.
            if (pending.getId() == null && pending.getTempId() != null && ConversationRepository.getInstance().getMessage(pending.getTempId()) == null) {
                messages.remove(i);
            }
        }
    }

    /**
     * Puts loaded messages in the list: a message already held is replaced, a new one added, and
     * the list is ordered again (messages being sent first, then by id, newest first). The list
     * follows new messages when it was at the bottom; otherwise the scroll-down button shows.
     */
    private void mergeMessages(List<Message> loaded) {
        // Read before the list changes: a first visible position of 0 or 1 counts as being at the
        // bottom.
        boolean atBottom = layoutManager.findFirstVisibleItemPosition() <= 1;
        boolean newer = false;
        // The highest id held before the merge, because in the sorted list the first row with an
        // id is the newest.
        Integer newestId = newestId();
        for (Message message : loaded) {
            // Messages without an id can't be matched and are skipped.
            if (message == null || message.getId() == null) {
                continue;
            }
            int index = indexOfId(message.getId());
            if (index >= 0) {
                Message old = messages.get(index);
                // The new object takes over the playing state and becomes playingMessage, because
                // the seek-bar runnable and notifyMessageChanged find the row by object identity.
                if (old == playingMessage) {
                    message.setAudioPlaying(old.getAudioPlaying());
                    message.setAudioPosition(old.getAudioPosition());
                    playingMessage = message;
                }
                messages.set(index, message);
            } else {
                messages.add(message);
                // Only a message newer than every held one counts as new, so an older page adds
                // rows without moving the list.
                if (newestId == null || message.getId() > newestId) {
                    newer = true;
                }
                // Only messages new to the list queue an audio cache.
                cacheAudio(message);
            }
        }
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                // Rows without an id sort before all others, then ids run from high to low. For
                // example, [12, null, 15, 9] becomes [null, 15, 12, 9], so sends in progress sit
                // at the bottom.
                if (a.getId() == null || b.getId() == null) {
                    return a.getId() == null ? (b.getId() == null ? 0 : -1) : 1;
                }
                return b.getId().compareTo(a.getId());
            }
        });
        // A full redraw starts the adapter's date separators over.
        adapter.currentDateMillis = -1;
        adapter.lastPosition = -1;
        adapter.scrollDirection = 1;
        // The whole list is redrawn because the sort can move any row.
        adapter.notifyDataSetChanged();
        // For example, a new incoming message while the reader is two screens up leaves the view
        // in place and shows the scroll-down button.
        if (newer) {
            if (atBottom) {
                rvChat.scrollToPosition(0);
            } else {
                fabScrollDown.show();
            }
        }
    }

    /**
     * Relies on the sorted order: rows being sent are skipped, and the first id found is the
     * largest.
     */
    private Integer newestId() {
        for (Message message : messages) {
            if (message.getId() != null) {
                return message.getId();
            }
        }
        return null;
    }

    /**
     * Linear search by server id. Rows without an id never match, and the id passed in must not be
     * null.
     */
    private int indexOfId(Integer id) {
        for (int i = 0; i < messages.size(); i++) {
            if (id.equals(messages.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only rows still without a server id are matched, and only the first one with this tempId is
     * removed.
     */
    private void removePending(String tempId) {
        if (tempId == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == null && tempId.equals(messages.get(i).getTempId())) {
                messages.remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Matches by identity, not by id, so a replaced or parceled copy of a message notifies
     * nothing.
     */
    private void notifyMessageChanged(Message message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) == message) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The other user's messages shown here are seen: the server records it and the other user is
     * told over the realtime channel.
     */
    private void markSeen() {
        User me = App.getInstance().getCurrentUser();
        if (me == null) {
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        String now = timestamp();
        // Only rows from someone other than the current user that have an id and no seenAt count.
        // Each gets the local time, so the next call skips it.
        for (Message message : messages) {
            if (message.getId() != null && message.getSeenAt() == null && message.getSender() != null
                    && !me.getId().equals(message.getSender().getId())) {
                message.setSeenAt(now);
                ids.add(message.getId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        // One server call and one realtime notice cover all ids of this pass. For example, new
        // rows 31 and 32 send [31, 32] and emit "seen" with {"messageIds":[31,32]}, to which
        // emitToUser adds conversationId and userId.
        ApiService.getInstance().seenMessages(ids);
        try {
            JSONObject data = new JSONObject();
            data.put("messageIds", new JSONArray(ids));
            emitToUser("seen", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The other user saw the messages sent from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesSeenEvent(MessagesSeenEvent event) {
        if (event.conversationId != conversationId) {
            return;
        }
        User me = App.getInstance().getCurrentUser();
        String now = timestamp();
        // The event carries no ids, so every own message that has an id and no seenAt is marked
        // with the local time.
        for (Message message : messages) {
            if (message.getId() != null && message.getSeenAt() == null && message.getSender() != null
                    && me != null && me.getId().equals(message.getSender().getId())) {
                message.setSeenAt(now);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Received audio is fetched once in the background, so it plays at once later.
     */
    private void cacheAudio(Message message) {
        User me = App.getInstance().getCurrentUser();
        // Skips messages without audio, the current user's own messages, and everything when the
        // current user is unknown.
        if (message.getAudio() == null || message.getSender() == null || me == null || me.getId().equals(message.getSender().getId())) {
            return;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CacheAudioWorker.class)
                .setInputData(new Data.Builder().putString("url", message.getAudio()).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // A unique name per URL with KEEP means a URL already queued or running is not fetched
        // again, for example when the screen is reopened while the first fetch still waits for a
        // network.
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("cacheAudio:" + message.getAudio(), ExistingWorkPolicy.KEEP, request);
    }

    /**
     * Sends an event about this conversation to the other user over the realtime channel.
     */
    private void emitToUser(String event, JSONObject data) {
        // Without the other user's id or a conversation id nothing is sent, and lastTypingSent
        // stays as it was.
        if (user == null || user.getId() == null || conversationId == -1) {
            return;
        }
        try {
            // A passed object is filled in place: conversationId and the current user's id are
            // added to it.
            JSONObject packet = data != null ? data : new JSONObject();
            packet.put("conversationId", conversationId);
            packet.put("userId", App.getInstance().getCurrentUser().getId());
            SocketManager.getInstance().emit(event, user.getId(), packet);
            // Set for every event, so a "seen" notice also holds back the next typing or recording
            // notice for up to TYPING_INTERVAL_MS.
            lastTypingSent = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String timestamp() {
        // Locale.US keeps the digits ASCII whatever the device locale; the clock is the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- sending

    private void updateSendButton() {
        boolean hasText = etMessage.getText() != null && etMessage.getText().toString().trim().length() > 0;
        // Whitespace-only text counts as empty, the same check the touch handler makes, so the
        // microphone shows exactly when a hold records.
        ivSend.setImageResource(hasText ? R.drawable.ic_send : R.drawable.mic_icon);
    }

    @OnClick(R.id.ivSend)
    public void onSendClick(View view) {
        String text = etMessage.getText() != null ? etMessage.getText().toString().trim() : "";
        // Whitespace-only text, or an unknown conversation, sends nothing and leaves the box as it
        // is.
        if (text.isEmpty() || conversationId == -1) {
            return;
        }
        // Type 4 is the type this screen gives text messages.
        Message message = newMessage(4);
        message.setBody(text);
        // Clearing the box runs the text watcher, which turns the icon back to the microphone and
        // sends no typing notice for empty text.
        etMessage.setText("");
        if (conversation != null) {
            // The draft translation pair is dropped, so the translate button's undo can't bring
            // back text that was already sent.
            conversation.setTempText(null);
            conversation.setTempTextTranslated(null);
        }
        ivDraftTranslate.setActivated(false);
        send(message, null);
    }

    /**
     * A message of this user to the other, with its tempId; it replies to the quoted message, if
     * any, which closes the quote bar.
     */
    private Message newMessage(int type) {
        // Needs a current user, since its id is read right away.
        User me = App.getInstance().getCurrentUser();
        Message message = new Message();
        // A random UUID is the message's only key until the server gives it an id; the workers and
        // removePending find it by this.
        message.setTempId(UUID.randomUUID().toString());
        message.setType(type);
        message.setConversationId(conversationId);
        message.setSender(me);
        message.setSenderId(me.getId());
        message.setReceiver(user);
        // The local send time, in timestamp()'s format.
        message.setDate(timestamp());
        if (quotedMessage != null) {
            message.setQouteMessage(quotedMessage);
            // Clearing the quote here means only one message takes it. With three images sent at
            // once, the first carries the quote and the other two don't.
            OnQouteCancelClick();
        }
        return message;
    }

    /**
     * Shows the message as being sent and queues it: the upload first when there is one, then
     * SendMessageWorker, which finds the message in ConversationRepository by its tempId.
     */
    private void send(Message message, OneTimeWorkRequest upload) {
        // The repository write comes first because SendMessageWorker reads the message from there.
        // It also keeps removeFinishedSends from dropping the row before the worker is done.
        ConversationRepository.getInstance().updateMessage(message);
        // Index 0 is the bottom of the reversed list, ahead of every row with an id, which matches
        // the sort in mergeMessages.
        messages.add(0, message);
        adapter.notifyItemInserted(0);
        rvChat.scrollToPosition(0);
        // Any queued send counts, even one that fails later.
        messageSent = true;

        // The send waits for a network connection. Retries back off exponentially from 10 seconds,
        // roughly 10 s, then 20 s, then 40 s.
        OneTimeWorkRequest sendRequest = new OneTimeWorkRequest.Builder(SendMessageWorker.class)
                .setInputData(new Data.Builder().putString("tempId", message.getTempId()).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                .build();
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        if (upload == null) {
            workManager.enqueue(sendRequest);
        } else {
            // In a chain, the send runs only after the upload succeeds; a failed or cancelled
            // upload fails the send as well.
            workManager.beginWith(upload).then(sendRequest).enqueue();
        }
    }

    private OneTimeWorkRequest uploadRequest(Class<? extends androidx.work.ListenableWorker> worker, String path, String tempId) {
        // Both upload workers get the local file path and the tempId of the message that will
        // carry the uploaded URL.
        return new OneTimeWorkRequest.Builder(worker)
                .setInputData(new Data.Builder().putString("path", path).putString("tempId", tempId).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                .build();
    }

    @OnClick(R.id.ivCameraIcon)
    public void onImageClick() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        // Multiple selection is requested. A picker that returns a single item gives only getData,
        // which reviewImages handles.
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.pick_gallery)), REQUEST_PICK_IMAGES);
    }

    /**
     * The picked images go to MultipleImagesActivity for review; it returns the ones to send.
     */
    private void reviewImages(Intent data) {
        ClipData clipData = data.getClipData();
        // A single pick wrapped as ClipData gives MultipleImagesActivity one shape for one image
        // or many.
        if (clipData == null && data.getData() != null) {
            clipData = ClipData.newRawUri("image", data.getData());
        }
        if (clipData == null) {
            return;
        }
        Intent intent = new Intent(this, MultipleImagesActivity.class);
        intent.setClipData(clipData);
        // Passes this screen's read access to the picked content URIs on to the review screen.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (user != null) {
            intent.putExtra("avatar", user.getMainAvatar());
            intent.putExtra("username", user.getUsername());
        }
        startActivityForResult(intent, REQUEST_SEND_IMAGES);
    }

    private void sendImage(SmallPhoto photo) {
        // The reduced copy is used when the review screen made one, else the original.
        Uri uri = photo.getReducedUri() != null ? photo.getReducedUri() : photo.getUri();
        // The worker needs a file path, so a URI without a path part is skipped without a message.
        if (uri == null || uri.getPath() == null) {
            return;
        }
        // Type 6 is the image type, also checked by showQuote and onImageClick2.
        Message message = newMessage(6);
        // The local file shows until the upload gives the message its URL.
        message.setImage(uri.toString());
        send(message, uploadRequest(UploadMessageImageWorker.class, uri.getPath(), message.getTempId()));
    }

    @OnClick(R.id.ivGuidedIcon)
    public void onGuidedClick() {
        // The answer arrives as GuidedIceBreakerEvent.
        ApiService.getInstance().showGuidedMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuidedIceBreakerEvent(GuidedIceBreakerEvent event) {
        if (event.icebreaker == null || event.icebreaker.getQuestion() == null) {
            return;
        }
        // The question replaces any text in the box. This also fires the text watcher and its
        // typing notice, and the cursor goes to the end.
        etMessage.setText(event.icebreaker.getQuestion());
        etMessage.setSelection(etMessage.getText().length());
    }

    // ---------------------------------------------------------------- audio

    private void startRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The press that asks for the permission records nothing; recording stays false, so
            // that gesture's move and up events are ignored.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        // A new file in the app's cache for each recording, named by the press time in
        // milliseconds.
        recordingFile = new File(getCacheDir(), "audio_" + System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start. MPEG-4 with AAC matches the .m4a name.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and recording stays false, so later touch events
            // do nothing.
            releaseRecorder();
            Toast.makeText(this, R.string.default_error, Toast.LENGTH_SHORT).show();
            return;
        }
        recording = true;
        recordingStart = System.currentTimeMillis();
        // While recording, the text box gives way to the timer and the slide hint.
        etMessage.setVisibility(View.GONE);
        tvTimeRecord.setVisibility(View.VISIBLE);
        tvSlideToCancel.setVisibility(View.VISIBLE);
        // The ticker runs at once, so the timer and the first recording notice appear without
        // waiting half a second.
        handler.post(recordingTicker);
    }

    /**
     * Stops the recorder; true when it holds a usable recording.
     */
    private boolean stopRecorder() {
        // recording goes false first, so a ticker run already queued returns without posting
        // itself again.
        recording = false;
        handler.removeCallbacks(recordingTicker);
        etMessage.setVisibility(View.VISIBLE);
        tvTimeRecord.setVisibility(View.GONE);
        tvSlideToCancel.setVisibility(View.GONE);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            stopped = false;
        }
        // Released whether or not the stop worked.
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void cancelRecording() {
        stopRecorder();
        // The stop result doesn't matter here; the file is deleted either way.
        recordingFile.delete();
    }

    private void stopRecordingAndSend() {
        // Measured before stopping. For example, an 800 ms hold fails the MIN_RECORDING_MS check
        // and its file is deleted, while a 1500 ms hold is sent with duration 1500.
        long duration = System.currentTimeMillis() - recordingStart;
        if (!stopRecorder() || duration < MIN_RECORDING_MS || conversationId == -1) {
            recordingFile.delete();
            return;
        }
        // Type 5 is the audio type, which the translation, quote and playback code also check.
        Message message = newMessage(5);
        // The local file plays until the upload gives the message its URL.
        message.setAudio(recordingFile.getAbsolutePath());
        // The duration is the held time in milliseconds, not a value read from the file.
        message.setAudioDuration((int) duration);
        send(message, uploadRequest(UploadMessageAudioWorker.class, recordingFile.getAbsolutePath(), message.getTempId()));
    }

    /**
     * Plays or pauses an audio message; the translated audio plays when the message holds one.
     * Starting one stops the one playing before.
     */
    private void playAudio(final Message message) {
        // A tap on the row that owns the player toggles it. Playing pauses; paused (FALSE) resumes
        // and restarts the seek bar; still loading (null) changes nothing except a redraw.
        if (message == playingMessage && player != null) {
            if (player.isPlaying()) {
                player.pause();
                message.setAudioPlaying(false);
            } else if (Boolean.FALSE.equals(message.getAudioPlaying())) {
                player.start();
                message.setAudioPlaying(true);
                handler.post(audioProgress);
            }
            notifyMessageChanged(message);
            return;
        }
        // Any other row that was playing is shown as stopped before its player is released.
        if (playingMessage != null) {
            playingMessage.setAudioPlaying(false);
            notifyMessageChanged(playingMessage);
        }
        // releasePlayer also clears playingMessage, which is set again below.
        releasePlayer();

        // Translated audio wins when present. A message with neither source stops here with no
        // player.
        String source = message.getAudioTranslated() != null ? message.getAudioTranslated() : message.getAudio();
        if (source == null) {
            return;
        }
        playingMessage = message;
        // Null shows the row as loading.
        message.setAudioPlaying(null);
        notifyMessageChanged(message);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A position set earlier, by the seek bar or by the ticker before another row took
                // over, is resumed. For example, seeking to 4000 ms before the first play starts
                // at 4 s.
                if (message.getAudioPosition() != null && message.getAudioPosition() > 0) {
                    mp.seekTo(message.getAudioPosition());
                }
                mp.start();
                message.setAudioPlaying(true);
                notifyMessageChanged(message);
                handler.post(audioProgress);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the position to 0, so the next tap plays from the start. releasePlayer
                // then clears playingMessage, so that tap takes the new-player path.
                playingMessage.setAudioPlaying(false);
                playingMessage.setAudioPosition(0);
                notifyMessageChanged(playingMessage);
                releasePlayer();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                message.setAudioPlaying(false);
                notifyMessageChanged(message);
                releasePlayer();
                Toast.makeText(ChatActivity.this, R.string.default_error, Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // The source is a local path for a fresh recording by this user, or a URL.
            // prepareAsync keeps the fetch off the main thread and answers through onPrepared or
            // onError.
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            message.setAudioPlaying(false);
            notifyMessageChanged(message);
            releasePlayer();
        }
    }

    private void releasePlayer() {
        // The progress ticker is removed first, so it never reads a released player.
        handler.removeCallbacks(audioProgress);
        if (player != null) {
            player.release();
            player = null;
        }
        playingMessage = null;
    }

    // ---------------------------------------------------------------- translation

    /**
     * Turns the translate buttons on the other user's messages on or off for this conversation.
     */
    @OnClick(R.id.ivTranslate)
    public void onTranslateToggle() {
        if (conversation == null) {
            return;
        }
        // A null setting counts as off, so the first tap turns translation on.
        boolean translation = !Boolean.TRUE.equals(conversation.getTranslationEnabled());
        conversation.setTranslationEnabled(translation);
        ivTranslate.setActivated(translation);
        adapter.setTranslationEnabled(translation);
        // Full redraw, because every row's translate button depends on the flag.
        adapter.notifyDataSetChanged();
        ApiService.getInstance().toggleTranslation(conversationId);
    }

    /**
     * Translates a text message, or drops its translation; an audio message gets or drops its
     * translated audio.
     */
    private void toggleMessageTranslation(Message message) {
        // Messages still being sent, and ones with a translation already requested, are ignored,
        // so repeated taps send one request.
        if (message.getId() == null || Boolean.TRUE.equals(message.getTranslationInProgress())) {
            return;
        }
        if (message.getType() != null && message.getType() == 5) {
            // Hiding translated audio is local only; showing it again asks the server again.
            if (message.getAudioTranslated() != null) {
                message.setAudioTranslated(null);
                notifyMessageChanged(message);
            } else {
                message.setTranslationInProgress(true);
                notifyMessageChanged(message);
                ApiService.getInstance().translateAudioMessage(message);
            }
        } else if (message.getTranslation() != null) {
            // Dropping a text translation goes through the server, and the row changes when
            // UntranslateMessageEvent arrives.
            ApiService.getInstance().untranslateMessage(message);
        } else {
            // translationInProgress both shows the row as busy and is how onTranslateMessageEvent
            // finds the rows waiting for an answer.
            message.setTranslationInProgress(true);
            notifyMessageChanged(message);
            ApiService.getInstance().translateMessage(message);
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * this handler never runs inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTranslateMessageEvent(TranslateMessageEvent event) {
        // The error shows once, however many rows it concerns.
        if (event.error != null) {
            Toast.makeText(this, event.error, Toast.LENGTH_SHORT).show();
        }
        for (Message message : messages) {
            if (!Boolean.TRUE.equals(message.getTranslationInProgress())) {
                continue;
            }
            if (event.message == null) {
                // A failed translation does not say which message it was for.
                message.setTranslationInProgress(false);
                notifyMessageChanged(message);
            } else if (message.getId() != null && message.getId().equals(event.message.getId())) {
                message.setTranslationInProgress(false);
                if (message.getType() != null && message.getType() == 5) {
                    message.setAudioTranslated(event.message.getAudioTranslated());
                } else {
                    message.setTranslation(event.message.getTranslation());
                }
                notifyMessageChanged(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUntranslateMessageEvent(UntranslateMessageEvent event) {
        if (event.message == null || event.message.getId() == null) {
            return;
        }
        // Only the held row's text translation is cleared; a message not in the list is ignored.
        int index = indexOfId(event.message.getId());
        if (index >= 0) {
            messages.get(index).setTranslation(null);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Translates the message being written into the chosen language, or puts the original text
     * back when the translation is showing. Without a chosen language the picker opens first.
     */
    @OnClick(R.id.ivDraftTranslate)
    public void translateDraft() {
        if (conversation == null || etMessage.getText() == null) {
            return;
        }
        String text = etMessage.getText().toString().trim();
        // When the box still holds exactly the last translation, the tap is an undo. For example,
        // if "hello" was translated to "hola", a tap while "hola" shows puts "hello" back. After
        // any edit of the translated text, the next tap translates the edited text instead.
        if (conversation.getTempTextTranslated() != null && text.equals(conversation.getTempTextTranslated().trim())) {
            etMessage.setText(conversation.getTempText());
            etMessage.setSelection(etMessage.getText().length());
            conversation.setTempText(null);
            conversation.setTempTextTranslated(null);
            ivDraftTranslate.setActivated(false);
            return;
        }
        if (text.isEmpty()) {
            return;
        }
        if (conversation.getTargetLang() == null) {
            // Opening the picker ends this tap. Choosing a language then calls translateDraft
            // again if text is present.
            setTranslateDraftLang();
            return;
        }
        // The original is stored before the request so the undo has it. The draft message only
        // goes to the translate call and is never sent.
        conversation.setTempText(text);
        Message draft = new Message();
        draft.setBody(text);
        draft.setConversationId(conversationId);
        draft.setTarget(conversation.getTargetLang());
        // Disabled until DraftTranslateEvent enables it again, so only one draft request is out at
        // a time.
        ivDraftTranslate.setEnabled(false);
        ApiService.getInstance().translateDraftMessage(draft);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftTranslateEvent(DraftTranslateEvent event) {
        // Enabled again first, so a failure doesn't leave the button stuck.
        ivDraftTranslate.setEnabled(true);
        if (event.error != null || event.message == null) {
            Toast.makeText(this, event.error != null ? event.error : getString(R.string.default_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // translatedBody is preferred, with translation as the fallback field.
        String translated = event.message.getTranslatedBody() != null ? event.message.getTranslatedBody() : event.message.getTranslation();
        if (translated == null || conversation == null) {
            return;
        }
        conversation.setTempTextTranslated(translated);
        // setText runs the watcher, so the translated text switches the icon to send and may emit
        // a typing notice.
        etMessage.setText(translated);
        etMessage.setSelection(etMessage.getText().length());
        ivDraftTranslate.setActivated(true);
    }

    /**
     * Opens the picker of the language drafts are translated to: the other user's languages.
     */
    @OnLongClick(R.id.ivDraftTranslate)
    public void setTranslateDraftLang() {
        // Rebuilt from the other user's languages on each opening; with none known the picker
        // opens empty.
        targetLangs.clear();
        if (user != null && user.getLangs() != null) {
            targetLangs.addAll(user.getLangs());
        }
        langAdapter.notifyDataSetChanged();
        AppUtils.hideKeyboard(this);
        rlTargetLang.setVisibility(View.VISIBLE);
        vBackground.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnCloseTargetLang)
    public void onCloseTargetLang() {
        rlTargetLang.setVisibility(View.GONE);
        vBackground.setVisibility(View.GONE);
    }

    private void selectDraftLang(Language language) {
        if (conversation != null) {
            // The language is kept only on the local conversation object, and
            // onConversationByIdEvent carries it over on each refresh.
            conversation.setTargetLang(language);
        }
        showDraftLang();
        onCloseTargetLang();
        // Text already typed is translated at once into the new language.
        if (etMessage.getText() != null && etMessage.getText().toString().trim().length() > 0) {
            translateDraft();
        }
    }

    // ---------------------------------------------------------------- quote bar and options

    /**
     * Shows the quote bar for the message the next one replies to.
     */
    private void showQuote(Message message) {
        quotedMessage = message;
        // A sender that isn't known leaves the title empty.
        tvQouteMessageTitle.setText(message.getSender() != null ? message.getSender().getUsername() : "");
        Integer type = message.getType();
        // Images show a word instead of their content: an image URL containing ".gif" gets the GIF
        // label, any other the photo label. Audio shows its length, a shared profile its username,
        // and anything else its formatted body.
        if (type != null && type == 6) {
            tvQouteMessageBody.setText(message.getImage() != null && message.getImage().contains(".gif") ? R.string.gif : R.string.photo);
        } else if (type != null && type == 5) {
            tvQouteMessageBody.setText(getString(R.string.audio) + " (" + AppUtils.formatDuration(message.getAudioDuration()) + ")");
        } else if (type != null && type == 7 && message.getProfileShared() != null) {
            tvQouteMessageBody.setText(message.getProfileShared().getUsername());
        } else {
            tvQouteMessageBody.setText(AppUtils.formatText(message.getBody()));
        }
        rlQouteMessage.setVisibility(View.VISIBLE);
        // Focus moves to the box, so the reply can be typed right away.
        etMessage.requestFocus();
    }

    @OnClick(R.id.ivQouteCancel)
    public void OnQouteCancelClick() {
        // Also called by newMessage once a reply is built, so the quote bar closes after a send.
        quotedMessage = null;
        rlQouteMessage.setVisibility(View.GONE);
    }

    /**
     * What MessageOptionsActivity returned for a message: the tapped button's tag.
     */
    private void onMessageOption(Message picked, String option) {
        if (picked == null || option == null || picked.getId() == null) {
            return;
        }
        // The returned message is a copy, so the held row is found by id; if that row is gone
        // meanwhile, nothing happens.
        int index = indexOfId(picked.getId());
        if (index < 0) {
            return;
        }
        Message message = messages.get(index);
        switch (option) {
            case "reply":
                showQuote(message);
                break;
            case "copy":
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the formatted body, the same text the quote bar shows.
                clipboard.setPrimaryClip(ClipData.newPlainText("message", AppUtils.formatText(message.getBody())));
                break;
            case "forward":
                Intent forwardIntent = new Intent(this, ShareProfileActivity.class);
                forwardIntent.putExtra("isForwardMessage", true);
                forwardIntent.putExtra("message", message);
                // ShareProfileActivity drops "user" from the friends it lists.
                forwardIntent.putExtra("user", user);
                startActivityForResult(forwardIntent, REQUEST_FORWARD);
                break;
            case "download":
                downloadImage(message);
                break;
            case "deleteForMe":
                // Removed from this list at once, before the server call.
                messages.remove(index);
                adapter.notifyItemRemoved(index);
                ApiService.getInstance().deleteMessageForMe(message);
                break;
            case "deleteForAll":
                // The row stays and is marked deleted, the same state onMessageDeletedEvent gives
                // a row.
                message.setDeleted(true);
                adapter.notifyItemChanged(index);
                ApiService.getInstance().deleteMessageForAll(message);
                break;
        }
    }

    /**
     * Saves a message's image to the device; before Android 10 that needs the storage permission.
     */
    private void downloadImage(Message message) {
        // From Android 10 on the check is skipped. Before that, a missing grant parks the message
        // in pendingDownload and asks, and onRequestPermissionsResult does the save.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingDownload = message;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return;
        }
        // The first argument is the grant state. It is true here because the permission is held or
        // not needed.
        AppUtils.saveImage(true, message.getImage(), this);
    }

    /**
     * The sender deleted a message for everyone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageDeletedEvent(MessageDeletedEvent event) {
        // As a sticky event it is also delivered on registration. It is removed only once a held
        // row takes it, so a deletion for a message not in this list stays for a later delivery.
        int index = indexOfId(event.messageId);
        if (index >= 0) {
            EventBus.getDefault().removeStickyEvent(event);
            messages.get(index).setDeleted(true);
            adapter.notifyItemChanged(index);
        }
    }

    private void openProfile(User profile) {
        Intent intent = new Intent(this, UserProfile.class);
        intent.putExtra("user", profile);
        startActivity(intent);
    }

    /**
     * Row actions from ChatAdapter, each passed to this screen's methods and worked out from the
     * message or user it brings.
     */
    private final ChatAdapter.ChatActionListener chatActionListener = new ChatAdapter.ChatActionListener() {
        @Override
        public void onTranslateClick2(View v, int position, Message message) {
            toggleMessageTranslation(message);
        }

        @Override
        public void onPlayClick2(View v, int position, Message message) {
            playAudio(message);
        }

        @Override
        public void onSharedLinkClick2(View v, int position, Message message) {
            // The link preview's URL wins; otherwise the whole body is opened as the link.
            String url = message.getLinkPreview() != null && message.getLinkPreview().getUrl() != null
                    ? message.getLinkPreview().getUrl() : message.getBody();
            if (url == null) {
                return;
            }
            try {
                // With no app able to view the URL, the exception is caught and nothing opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAcceptClick2(View v, int position, Message message) {
            // Accepting and denying act on the conversation, not on the tapped message.
            ApiService.getInstance().acceptVideoRequest(conversationId);
        }

        @Override
        public void onSeekChanged(View v, int position, Message message, int duration) {
            // The last parameter is the chosen position in milliseconds. It is stored even when
            // this row isn't playing, so its next play seeks there in onPrepared.
            message.setAudioPosition(duration);
            if (message == playingMessage && player != null) {
                player.seekTo(duration);
            }
        }

        /**
         * The link card's cancel: the link request to the other user is taken back and the chat
         * closes.
         */
        @Override
        public void onCancelConnectionClick2(View v, int position, Message message) {
            if (user == null) {
                return;
            }
            // cancelRequest gets the other user, and the chat closes without waiting for the
            // server.
            ApiService.getInstance().cancelRequest(user);
            closeChat();
        }

        @Override
        public void onProfileClick(View v, int position, User clicked) {
            User me = App.getInstance().getCurrentUser();
            // A tap on the current user's own picture does nothing. Any other user opens this
            // conversation's other user through onAvatarClick.
            if (clicked == null || clicked.getId() == null || (me != null && clicked.getId().equals(me.getId()))) {
                return;
            }
            onAvatarClick();
        }

        /**
         * A tap on a shared profile opens that profile.
         */
        @Override
        public void onShareProfileDenyClick(View v, int position, Message message) {
            if (message.getProfileShared() != null) {
                openProfile(message.getProfileShared());
            }
        }

        @Override
        public void onMessageLongClick(View v, int position, Message message) {
            // Rows still being sent, and deleted rows, get no options.
            if (message.getId() == null || Boolean.TRUE.equals(message.getDeleted())) {
                return;
            }
            Intent intent = new Intent(ChatActivity.this, MessageOptionsActivity.class);
            intent.putExtra("message", message);
            startActivityForResult(intent, REQUEST_MESSAGE_OPTIONS);
        }

        @Override
        public void onVideoCallDenyClick(View v, int position, Message message) {
            ApiService.getInstance().denyVideoRequest(conversationId);
        }

        @Override
        public void onTranslateLinkClick(View v, int position, Message message) {
            // The link row's translate button does the same as a text row's.
            toggleMessageTranslation(message);
        }

        /**
         * Opens the conversation's images, oldest first, at the tapped one.
         */
        @Override
        public void onImageClick2(View v, int position, Message message) {
            ArrayList<String> urls = new ArrayList<>();
            // Walking from the end of the newest-first list gives oldest-first order. Deleted
            // images and image rows with no image are left out.
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (m.getType() != null && m.getType() == 6 && m.getImage() != null && !Boolean.TRUE.equals(m.getDeleted())) {
                    urls.add(m.getImage());
                }
            }
            if (urls.isEmpty()) {
                return;
            }
            Intent intent = new Intent(ChatActivity.this, ChatImageActivity.class);
            intent.putStringArrayListExtra("imageUrlList", urls);
            // The tapped image is passed by its URL, not by its index in the list.
            intent.putExtra("positionImage", message.getImage());
            startActivity(intent);
        }
    };

    // ---------------------------------------------------------------- calls

    /**
     * Video call: with calls off on this side, the dialog to turn them on; with the other user's
     * off, the dialog to ask them; otherwise the call starts (or the running call shows).
     */
    @OnClick(R.id.ivPhone)
    public void onCallClick() {
        if (user == null || conversation == null) {
            return;
        }
        // A running call comes first: the call screen reopens with isResumed, and no setting is
        // checked.
        if (App.getInstance().getCurrentCall() != null) {
            Intent intent = new Intent(this, AvCallActivity.class);
            intent.putExtra("isResumed", true);
            startActivity(intent);
            return;
        }
        User me = App.getInstance().getCurrentUser();
        // The current user's own setting: missing settings or a videoCall that isn't TRUE counts
        // as off.
        if (me == null || me.getSettings() == null || !Boolean.TRUE.equals(me.getSettings().getVideoCall())) {
            startActivity(new Intent(this, VideoCallsEnableDialogActivity.class));
        } else if (!Boolean.TRUE.equals(conversation.getRemoteVideoCallEnabled())) {
            Intent intent = new Intent(this, VideoCallRequestDialogActivity.class);
            intent.putExtra("conversation", conversation);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AvCallActivity.class);
            // action 0 together with conversationId and user is what this screen passes to start a
            // call.
            intent.putExtra("action", 0);
            intent.putExtra("conversationId", conversationId);
            intent.putExtra("user", user);
            startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- realtime and pushes

    /**
     * The conversation as the server has it now; the draft language and texts chosen here stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationByIdEvent(ConversationByIdEvent event) {
        // Only the conversation with this id is taken; its Integer id is unboxed for the
        // comparison.
        if (event.conversation == null || event.conversation.getId() == null || event.conversation.getId() != conversationId) {
            return;
        }
        if (conversation != null) {
            // The target language and draft texts live only on the local object, so they are
            // copied onto the server's copy before it replaces the local one.
            event.conversation.setTargetLang(conversation.getTargetLang());
            event.conversation.setTempText(conversation.getTempText());
            event.conversation.setTempTextTranslated(conversation.getTempTextTranslated());
        }
        conversation = event.conversation;
        ConversationRepository.getInstance().markAsRead(conversation);
        User me = App.getInstance().getCurrentUser();
        User receiver = conversation.getLastReceiver();
        // The last receiver becomes the other user only when it isn't the current user. If the
        // current user sent last, the receiver is the other user and is taken; if the other user
        // sent last, the receiver is the current user and user stays.
        if (receiver != null && receiver.getId() != null && (me == null || !receiver.getId().equals(me.getId()))) {
            user = receiver;
        }
        showUser();
        showConversation();
        // Full redraw, so every row picks up the refreshed translation setting.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypingEvent(TypingEvent event) {
        if (event.conversationId == conversationId) {
            showTyping(R.string.typing);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordingEvent(RecordingEvent event) {
        if (event.conversationId == conversationId) {
            showTyping(R.string.recording_audio);
        }
    }

    private void showTyping(int text) {
        // Typing and recording share the label, so the latest event's text shows. Each event
        // restarts the 2000 ms timer: events 1.5 s apart keep the label up, and it hides 2 s after
        // the last one.
        tvTyping.setText(text);
        tvTyping.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTyping);
        handler.postDelayed(hideTyping, TYPING_INTERVAL_MS);
    }

    /**
     * A push while this screen is open. One of this conversation brings its message; one of
     * another conversation is shown as the notification the push service left to this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConversationPushEvent(ConversationPushEvent event) {
        // Removed before handling, so a push is handled once even though sticky events are
        // delivered again on each registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.conversationId == conversationId) {
            // Only the pushed message is fetched, not a whole page.
            ApiService.getInstance().loadMessages(event.messageId);
        } else {
            // A push for another conversation refreshes the inbox data and shows its notification
            // from here.
            ApiService.getInstance().refreshInbox();
            App.getInstance().showNotification(event.message, event.title, event.conversationId, event.user, event.action, event.options);
        }
    }

    /**
     * Type only: while this screen is open the push service leaves loading pushed messages to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationScreenEvent(ConversationScreenEvent event) {
        // Nothing posts this event; the subscription itself is the signal.
    }

    /**
     * The other user unlinked or blocked: the conversation is over.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserConnectionEvent(UserConnectionEvent event) {
        // Only events about this conversation's other user count, and the sticky event is removed
        // only when it closes the chat.
        if (event.user == null || user == null || event.user.getId() == null || !event.user.getId().equals(user.getId())) {
            return;
        }
        if (event.action.equalsIgnoreCase("unlink") || event.action.equalsIgnoreCase("block")) {
            EventBus.getDefault().removeStickyEvent(event);
            closeChat();
        }
    }

    // ---------------------------------------------------------------- results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or a result without data, does nothing for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGES:
                reviewImages(data);
                break;
            case REQUEST_SEND_IMAGES:
                // One message per photo, each with its own tempId and its own upload and send
                // chain, in the order returned.
                ArrayList<SmallPhoto> photos = data.getParcelableArrayListExtra("photos");
                if (photos != null) {
                    for (SmallPhoto photo : photos) {
                        sendImage(photo);
                    }
                }
                break;
            case REQUEST_MESSAGE_OPTIONS:
                // The message comes back parceled, with the chosen button's tag in
                // "messageoption".
                onMessageOption(data.getParcelableExtra("message"), data.getStringExtra("messageoption"));
                break;
            case REQUEST_PROFILE:
                // Unlinked or blocked from the profile: the conversation is over.
                int connection = data.getIntExtra("connection", 2);
                // 2 is the default when the profile sent no value, so only some other value closes
                // the chat.
                if (connection != 2) {
                    closeChat();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save runs with the grant result either way. pendingDownload is then cleared, so a
        // later grant doesn't repeat it.
        if (requestCode == REQUEST_STORAGE && pendingDownload != null) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            AppUtils.saveImage(granted, pendingDownload.getImage(), this);
            pendingDownload = null;
        }
        // After RECORD_AUDIO is granted, the next hold on the send button records.
    }
}
