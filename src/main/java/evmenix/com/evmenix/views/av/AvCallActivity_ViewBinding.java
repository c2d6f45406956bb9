/*
 * Binds the call screen's views to fields of an AvCallActivity, routes their clicks to that
 * activity's handler methods, and undoes both on request. The constructor looks up each view under
 * a root view and stores it in the activity. For clickable views it also installs a debounced
 * listener that calls the matching handler. Three different views (btnEnd, btnEndMiddle,
 * flEndCall) all lead to onEndCallClick. The activity's layout must be in place before
 * construction, and unbind clears the fields and listeners and may be called only once.
 */
package evmenix.com.evmenix.views.av;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import evmenix.com.evmenix.R;

import org.webrtc.SurfaceViewRenderer;

public class AvCallActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private AvCallActivity target;

  /**
   * Each view field keeps a reference to a view that received a click listener, so unbind can
   * detach that listener; nothing else in this class reads them.
   */
  private View viewBtnEnd;

  private View viewBtnAnswer;

  private View viewFlSpeaker;

  private View viewFlEndCall;

  private View viewFlMic;

  private View viewIvSwitchCamera;

  private View viewBtnEndMiddle;

  private View viewFlVideo;

  private View viewIvDown;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, otherwise the first required lookup throws an exception naming the missing field.
   */
  public AvCallActivity_ViewBinding(AvCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AvCallActivity_ViewBinding(AvCallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text only feeds that error message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.rlCallingLayout = Utils.findRequiredViewAsType(source, R.id.rlCallingLayout, "field 'rlCallingLayout'", RelativeLayout.class);
    target.llActionButtons = Utils.findRequiredViewAsType(source, R.id.llActionButtons, "field 'llActionButtons'", LinearLayout.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // Clickable views are found as a plain View and then cast, so one instance serves both as the
    // typed field and as the listener's host.
    view = Utils.findRequiredView(source, R.id.btnEnd, "field 'btnEndCall' and method 'onEndCallClick'");
    target.btnEndCall = Utils.castView(view, R.id.btnEnd, "field 'btnEndCall'", FloatingActionButton.class);
    viewBtnEnd = view;
    // The debounced listener ignores further clicks, across all such listeners, until the main
    // thread re-enables them, so a fast double tap reaches onEndCallClick once. It captures the
    // constructor's target parameter rather than the field, so it keeps calling the activity until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAnswer, "field 'btnAnswer' and method 'onAnswerCallClick'");
    target.btnAnswer = Utils.castView(view, R.id.btnAnswer, "field 'btnAnswer'", FloatingActionButton.class);
    viewBtnAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerCallClick();
      }
    });
    target.svLocalVideo = Utils.findRequiredViewAsType(source, R.id.svLocalVideo, "field 'svLocalVideo'", SurfaceViewRenderer.class);
    target.rlLocalVideo = Utils.findRequiredViewAsType(source, R.id.rlLocalVideo, "field 'rlLocalVideo'", RelativeLayout.class);
    target.svRemoteVideo = Utils.findRequiredViewAsType(source, R.id.svRemoteVideo, "field 'svRemoteVideo'", SurfaceViewRenderer.class);
    view = Utils.findRequiredView(source, R.id.flSpeaker, "field 'flSpeaker' and method 'onSpeakerClick'");
    target.flSpeaker = Utils.castView(view, R.id.flSpeaker, "field 'flSpeaker'", FloatingActionButton.class);
    viewFlSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpeakerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.flMic, "field 'flMic' and method 'onMicClick'");
    target.flMic = Utils.castView(view, R.id.flMic, "field 'flMic'", FloatingActionButton.class);
    viewFlMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.flVideo, "field 'flVideo' and method 'onVideoClick'");
    target.flVideo = Utils.castView(view, R.id.flVideo, "field 'flVideo'", FloatingActionButton.class);
    viewFlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoClick();
      }
    });
    // Second end-call button with the same handler as btnEnd, so any change to onEndCallClick
    // affects this button, btnEnd and flEndCall alike.
    view = Utils.findRequiredView(source, R.id.btnEndMiddle, "field 'btnEndMiddle' and method 'onEndCallClick'");
    target.btnEndMiddle = Utils.castView(view, R.id.btnEndMiddle, "field 'btnEndMiddle'", FloatingActionButton.class);
    viewBtnEndMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onDownClick'");
    target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
    viewIvDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownClick();
      }
    });
    target.ivFullScreenAvatar = Utils.findRequiredViewAsType(source, R.id.ivFullScreenAvatar, "field 'ivFullScreenAvatar'", ImageView.class);
    // The switch-camera icon is wired to onLocalVideoClick, so that method decides what a tap here
    // does.
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera' and method 'onLocalVideoClick'");
    target.ivSwitchCamera = Utils.castView(view, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", ImageView.class);
    viewIvSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocalVideoClick();
      }
    });
    // flEndCall has no field on the activity; viewFlEndCall is the only reference to it, kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.flEndCall, "method 'onEndCallClick'");
    viewFlEndCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndCallClick();
      }
    });
  }

  @Override
  public void unbind() {
    AvCallActivity target = this.target;
    // A second call fails here because the first one already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views; code in the activity that
    // uses these fields afterwards will hit null.
    target.root = null;
    target.rlCallingLayout = null;
    target.llActionButtons = null;
    target.llOptions = null;
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvStatus = null;
    target.btnEndCall = null;
    target.btnAnswer = null;
    target.svLocalVideo = null;
    target.rlLocalVideo = null;
    target.svRemoteVideo = null;
    target.flSpeaker = null;
    target.flMic = null;
    target.flVideo = null;
    target.btnEndMiddle = null;
    target.ivDown = null;
    target.ivFullScreenAvatar = null;
    target.ivSwitchCamera = null;

    // Each listener holds the activity through the captured parameter, so clearing this.target
    // alone would still let these views call into it; removing the listeners breaks that link.
    viewBtnEnd.setOnClickListener(null);
    viewBtnEnd = null;
    viewBtnAnswer.setOnClickListener(null);
    viewBtnAnswer = null;
    viewFlSpeaker.setOnClickListener(null);
    viewFlSpeaker = null;
    viewFlMic.setOnClickListener(null);
    viewFlMic = null;
    viewFlVideo.setOnClickListener(null);
    viewFlVideo = null;
    viewBtnEndMiddle.setOnClickListener(null);
    viewBtnEndMiddle = null;
    viewIvDown.setOnClickListener(null);
    viewIvDown = null;
    viewIvSwitchCamera.setOnClickListener(null);
    viewIvSwitchCamera = null;
    viewFlEndCall.setOnClickListener(null);
    viewFlEndCall = null;
  }
}
