package evmenix.com.evmenix.views.av;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import api.ApiService;

import events.AvCallScreenEvent;
import events.CallAnsweredEvent;
import events.CallStartedEvent;
import events.EndCallEvent;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.core.AVService;
import evmenix.com.evmenix.model.AVCall;
import evmenix.com.evmenix.model.User;

import jp.wasabeef.glide.transformations.MaskTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * The video call screen. The call itself is App's current call (AVCall); this screen shows it and
 * drives its state through the call endpoints: create (outgoing), answer, deny and end. The other
 * side's answer and end arrive as CallAnsweredEvent and EndCallEvent.
 * <p>
 * Intent extras: "action" 0 starts a call to "user" in conversation "conversationId", 1 shows the
 * incoming current call ("callId" when it comes from the ringing notification); from the
 * notification, "notificationAction" 1 answers at once and 2 denies. Without "action" (the ongoing
 * call notification, or "isResumed" from MainActivity's call bar) the running call is shown again.
 */
public class AvCallActivity extends AppCompatActivity {

    /**
     * An outgoing call nobody answers is ended after this long.
     */
    private static final long UNANSWERED_TIMEOUT_MS = 30000;
    private static final int REQUEST_CALL_PERMISSIONS = 40;
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.rlCallingLayout)
    RelativeLayout rlCallingLayout;
    @BindView(R.id.llActionButtons)
    LinearLayout llActionButtons;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.btnEnd)
    FloatingActionButton btnEndCall;
    @BindView(R.id.btnAnswer)
    FloatingActionButton btnAnswer;
    @BindView(R.id.svLocalVideo)
    SurfaceViewRenderer svLocalVideo;
    @BindView(R.id.rlLocalVideo)
    RelativeLayout rlLocalVideo;
    @BindView(R.id.svRemoteVideo)
    SurfaceViewRenderer svRemoteVideo;
    @BindView(R.id.flSpeaker)
    FloatingActionButton flSpeaker;
    @BindView(R.id.flMic)
    FloatingActionButton flMic;
    @BindView(R.id.flVideo)
    FloatingActionButton flVideo;
    @BindView(R.id.btnEndMiddle)
    FloatingActionButton btnEndMiddle;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.ivFullScreenAvatar)
    ImageView ivFullScreenAvatar;
    @BindView(R.id.ivSwitchCamera)
    ImageView ivSwitchCamera;

    User user;
    AVCall call;
    /**
     * True when this device is called, false when it calls.
     */
    boolean incoming;
    /**
     * Set once the call is over, so the end is handled once whichever way it comes.
     */
    boolean ended = false;
    /**
     * The permission request was made to answer (true) or to start a call (false).
     */
    boolean answerAfterPermission;

    EglBase eglBase;
    AudioManager audioManager;
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the call's running time once a second while it is answered.
     */
    final Runnable durationUpdater = new Runnable() {
        @Override
        public void run() {
            if (call != null && call.getCallStarted() > 0) {
                tvStatus.setText(DateUtils.formatElapsedTime((System.currentTimeMillis() - call.getCallStarted()) / 1000));
                handler.postDelayed(this, 1000);
            }
        }
    };

    final Runnable unansweredTimeout = new Runnable() {
        @Override
        public void run() {
            if (call != null && !isAnswered()) {
                endCall();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_call);
        ButterKnife.bind(this);
        // The screen comes up over the lock screen for a ringing call and stays on during it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        eglBase = EglBase.create();
        svRemoteVideo.init(eglBase.getEglBaseContext(), null);
        svRemoteVideo.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        svLocalVideo.init(eglBase.getEglBaseContext(), null);
        svLocalVideo.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        svLocalVideo.setMirror(true);
        svLocalVideo.setEnableHardwareScaler(true);

        // Registered for the whole life of the screen, not only while it is in front: an answer
        // or an end must reach a call that was sent to the background.
        EventBus.getDefault().register(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(durationUpdater);
        handler.removeCallbacks(unansweredTimeout);
        svLocalVideo.release();
        svRemoteVideo.release();
        eglBase.release();
    }

    private void handleIntent(Intent intent) {
        int action = intent.getIntExtra("action", -1);
        int notificationAction = intent.getIntExtra("notificationAction", -1);
        User extraUser = intent.getParcelableExtra("user");
        if (extraUser != null) {
            user = extraUser;
        }
        call = App.getInstance().getCurrentCall();

        if (action == 0 && call == null) {
            incoming = false;
            AVCall newCall = new AVCall();
            newCall.setConversationId(intent.getIntExtra("conversationId", -1));
            newCall.setRemoteId(user.getId());
            newCall.setVideo(true);
            call = newCall;
            App.getInstance().setCurrentCall(call);
            showUser();
            showCalling();
            if (hasCallPermissions()) {
                startCall();
            } else {
                answerAfterPermission = false;
                ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, REQUEST_CALL_PERMISSIONS);
            }
            return;
        }

        // The call ended before this screen came up.
        if (call == null) {
            finish();
            return;
        }

        if (action == 1 && !isAnswered()) {
            incoming = true;
            showUser();
            if (notificationAction == 2) {
                denyCall();
            } else if (notificationAction == 1) {
                call.setShouldAnswerImmediately(true);
                showIncoming();
                answer();
            } else {
                showIncoming();
                AVService.startRinging(this, true);
            }
            return;
        }

        showUser();
        if (isAnswered()) {
            showInCall();
        } else if (incoming) {
            showIncoming();
        } else if (action == 0) {
            showCalling();
        } else {
            // Nothing to resume: the running call is not answered on this side.
            finish();
        }
    }

    private boolean isAnswered() {
        return call.getAnswered() != null && call.getAnswered() > 0;
    }

    private boolean hasCallPermissions() {
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Name and picture of the other side: the intent's user, or the call's when it carries one.
     */
    private void showUser() {
        if (user == null && call.getCallerUser() != null) {
            user = call.getParticipantUser();
        }
        if (user == null) {
            return;
        }
        tvUsername.setText(user.getUsername());
        Glide.with(this).load(user.getMainAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(ivAvatar);
        Glide.with(this).load(user.getMainAvatar())
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(ivFullScreenAvatar);
    }

    private void showCalling() {
        rlCallingLayout.setVisibility(View.VISIBLE);
        ivFullScreenAvatar.setVisibility(View.VISIBLE);
        tvStatus.setText(R.string.calling);
        llActionButtons.setVisibility(View.VISIBLE);
        btnAnswer.setVisibility(View.GONE);
        btnEndCall.setVisibility(View.VISIBLE);
        llOptions.setVisibility(View.GONE);
        rlLocalVideo.setVisibility(View.GONE);
        svRemoteVideo.setVisibility(View.GONE);
    }

    private void showIncoming() {
        rlCallingLayout.setVisibility(View.VISIBLE);
        ivFullScreenAvatar.setVisibility(View.VISIBLE);
        tvStatus.setText(R.string.incoming_video_call);
        llActionButtons.setVisibility(View.VISIBLE);
        btnAnswer.setVisibility(View.VISIBLE);
        btnEndCall.setVisibility(View.VISIBLE);
        llOptions.setVisibility(View.GONE);
        rlLocalVideo.setVisibility(View.GONE);
        svRemoteVideo.setVisibility(View.GONE);
    }

    private void showInCall() {
        handler.removeCallbacks(unansweredTimeout);
        rlCallingLayout.setVisibility(View.VISIBLE);
        llActionButtons.setVisibility(View.GONE);
        llOptions.setVisibility(View.VISIBLE);
        svRemoteVideo.setVisibility(View.VISIBLE);
        ivFullScreenAvatar.setVisibility(View.GONE);
        boolean video = call.getVideo() == null || call.getVideo();
        rlLocalVideo.setVisibility(video ? View.VISIBLE : View.GONE);
        flVideo.setActivated(!video);
        flMic.setActivated(Boolean.TRUE.equals(call.getMute()));
        flSpeaker.setActivated(call.getAudioOutput() != null && call.getAudioOutput() == 1);

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(flSpeaker.isActivated());
        audioManager.setMicrophoneMute(flMic.isActivated());

        handler.removeCallbacks(durationUpdater);
        handler.post(durationUpdater);
    }

    /**
     * Asks the server to ring the other side; the created call comes back in onCallStartedEvent.
     */
    private void startCall() {
        ApiService.getInstance().startCall(call);
        handler.postDelayed(unansweredTimeout, UNANSWERED_TIMEOUT_MS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallStartedEvent(CallStartedEvent event) {
        if (call == null || incoming || ended) {
            return;
        }
        if (event.call == null || event.call.getId() == null) {
            Toast.makeText(this, R.string.default_error, Toast.LENGTH_SHORT).show();
            finishCall();
            return;
        }
        call.setId(event.call.getId());
    }

    /**
     * The called side answered this device's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallAnsweredEvent(CallAnsweredEvent event) {
        if (call == null || incoming || ended || call.getId() == null || call.getId() != event.callId) {
            return;
        }
        call.setAnswered(1);
        call.setCallStarted(System.currentTimeMillis());
        AVService.startRunningCall(this);
        showInCall();
    }

    /**
     * The other side ended or denied the call. A null call id or one of another call is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndCallEvent(EndCallEvent event) {
        if (ended || call == null || event.callId == null || !event.callId.equals(call.getId())) {
            return;
        }
        finishCall();
    }

    /**
     * Type only: while this screen exists, the push service leaves incoming calls to it instead of
     * posting a ringing notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvCallScreenEvent(AvCallScreenEvent event) {
        // Nothing posts this event; the subscription itself is the signal.
    }

    @OnClick(R.id.btnAnswer)
    public void onAnswerCallClick() {
        answer();
    }

    /**
     * Reached from btnEnd, btnEndMiddle and flEndCall: a ringing incoming call is denied, any other
     * is ended (an unanswered outgoing call is cancelled).
     */
    @OnClick({R.id.btnEnd, R.id.btnEndMiddle, R.id.flEndCall})
    public void onEndCallClick() {
        if (call == null || ended) {
            finish();
            return;
        }
        if (incoming && !isAnswered()) {
            denyCall();
        } else {
            endCall();
        }
    }

    private void answer() {
        if (!hasCallPermissions()) {
            answerAfterPermission = true;
            ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, REQUEST_CALL_PERMISSIONS);
            return;
        }
        AVService.startRinging(this, false);
        if (call.getId() != null) {
            NotificationManagerCompat.from(this).cancel(call.getId());
        }
        call.setAnswered(1);
        call.setCallStarted(System.currentTimeMillis());
        ApiService.getInstance().answerCall(call);
        AVService.startRunningCall(this);
        showInCall();
    }

    private void denyCall() {
        ApiService.getInstance().denyCall(call);
        finishCall();
    }

    private void endCall() {
        // An outgoing call the server has not created yet has no id to end.
        if (call.getId() != null) {
            ApiService.getInstance().endCall(call);
        }
        finishCall();
    }

    /**
     * Clears the call here and everywhere that shows it: ringing and the call notifications stop,
     * App forgets the call, and EndCallEvent tells the other screens (MainActivity's call bar).
     */
    private void finishCall() {
        ended = true;
        handler.removeCallbacks(durationUpdater);
        handler.removeCallbacks(unansweredTimeout);
        AVService.startRinging(this, false);
        AVService.requestStop(this);
        Integer callId = call.getId();
        if (callId != null) {
            NotificationManagerCompat.from(this).cancel(callId);
        }
        if (App.getInstance().getCurrentCall() == call) {
            App.getInstance().setCurrentCall(null);
        }
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        EventBus.getDefault().post(new EndCallEvent(callId));
        finish();
    }

    @OnClick(R.id.flSpeaker)
    public void onSpeakerClick() {
        boolean speaker = !flSpeaker.isActivated();
        flSpeaker.setActivated(speaker);
        call.setAudioOutput(speaker ? 1 : 0);
        audioManager.setSpeakerphoneOn(speaker);
    }

    @OnClick(R.id.flMic)
    public void onMicClick() {
        boolean mute = !flMic.isActivated();
        flMic.setActivated(mute);
        call.setMute(mute);
        audioManager.setMicrophoneMute(mute);
    }

    /**
     * Turns the own camera off or on; the local preview follows.
     */
    @OnClick(R.id.flVideo)
    public void onVideoClick() {
        boolean video = flVideo.isActivated();
        flVideo.setActivated(!video);
        call.setVideo(video);
        rlLocalVideo.setVisibility(video ? View.VISIBLE : View.GONE);
        if (!video) {
            svLocalVideo.clearImage();
        }
    }

    /**
     * Switches between the front (mirrored preview) and the back camera.
     */
    @OnClick(R.id.ivSwitchCamera)
    public void onLocalVideoClick() {
        boolean backCamera = !Boolean.TRUE.equals(call.getCamera());
        call.setCamera(backCamera);
        svLocalVideo.setMirror(!backCamera);
        svLocalVideo.clearImage();
    }

    /**
     * Leaves the screen while the call goes on; MainActivity's call bar and the ongoing call
     * notification bring it back.
     */
    @OnClick(R.id.ivDown)
    public void onDownClick() {
        finish();
    }

    /**
     * Back minimizes an answered call like ivDown; a call still ringing is ended or denied.
     */
    @Override
    public void onBackPressed() {
        if (call != null && !ended && !isAnswered()) {
            onEndCallClick();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CALL_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (call == null || ended) {
            return;
        }
        if (hasCallPermissions()) {
            if (answerAfterPermission) {
                answer();
            } else {
                startCall();
            }
        } else {
            Toast.makeText(this, R.string.permission_video_audio, Toast.LENGTH_LONG).show();
            if (answerAfterPermission) {
                denyCall();
            } else {
                // The call was never sent to the server; it is only dropped here.
                finishCall();
            }
        }
    }
}
