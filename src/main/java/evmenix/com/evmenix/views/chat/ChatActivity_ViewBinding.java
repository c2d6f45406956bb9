/*
 * Binds the chat screen's views to fields of a ChatActivity, wires taps and one long press to the
 * activity's handlers, and reverses all of it in unbind. The constructor finds each view by id
 * under a root view and assigns it to the activity. For clickable views it attaches debounced
 * listeners that forward to named handler methods, and it keeps those views in fields so unbind
 * can strip their listeners. Some handlers are shared: the username text and the avatar both call
 * onAvatarClick. The activity's layout must be in place before construction, and unbind may run
 * only once.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gsconrad.richcontentedittext.RichContentEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and then rejects any second call.
   */
  private ChatActivity target;

  /**
   * The view fields hold every view that got a listener. This includes three (ivBack,
   * btnCloseTargetLang, ivQouteCancel) that have no field on the activity and would otherwise be
   * unreachable here.
   */
  private View viewFabScrollDown;

  private View viewBtnCloseTargetLang;

  private View viewIvBack;

  private View viewIvDraftTranslate;

  private View viewIvGuidedIcon;

  private View viewIvSend;

  private View viewIvPhone;

  private View viewIvCameraIcon;

  private View viewTvUserName;

  private View viewIvQouteCancel;

  private View viewIvAvatar;

  private View viewIvTranslate;

  /**
   * Searches the window's decor view, so the activity's content view must be set first or the
   * first required lookup throws.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id, or a view of the wrong class, throws an exception whose message includes the
   * quoted description. Views bound before the failure keep the listeners already attached to
   * them.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fabScrollDown, "field 'fabScrollDown' and method 'onScrollDownClick'");
    target.fabScrollDown = Utils.castView(view, R.id.fabScrollDown, "field 'fabScrollDown'", FloatingActionButton.class);
    viewFabScrollDown = view;
    // The debounced listener drops further clicks, across all such listeners, until the main
    // thread re-enables them. It captures the constructor's target parameter, so it stays live
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScrollDownClick();
      }
    });
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    // The id is tvUserName while the activity field is tvUsername; the description string names
    // the field, not the id.
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUsername' and method 'onAvatarClick'");
    target.tvUsername = Utils.castView(view, R.id.tvUserName, "field 'tvUsername'", TextView.class);
    viewTvUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick();
      }
    });
    // Same handler as the username text, so tapping either the name or the avatar results in one
    // call to onAvatarClick.
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onAvatarClick'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTranslate, "field 'ivTranslate' and method 'onTranslateToggle'");
    target.ivTranslate = Utils.castView(view, R.id.ivTranslate, "field 'ivTranslate'", AppCompatImageView.class);
    viewIvTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTranslateToggle();
      }
    });
    target.tvTyping = Utils.findRequiredViewAsType(source, R.id.tvTyping, "field 'tvTyping'", TextView.class);
    target.tvUTC = Utils.findRequiredViewAsType(source, R.id.tvUTC, "field 'tvUTC'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCameraIcon, "field 'ivCameraIcon' and method 'onImageClick'");
    target.ivCameraIcon = Utils.castView(view, R.id.ivCameraIcon, "field 'ivCameraIcon'", ImageView.class);
    viewIvCameraIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGuidedIcon, "field 'ivGuidedIcon' and method 'onGuidedClick'");
    target.ivGuidedIcon = Utils.castView(view, R.id.ivGuidedIcon, "field 'ivGuidedIcon'", ImageView.class);
    viewIvGuidedIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuidedClick();
      }
    });
    // One view, two actions: a tap calls translateDraft and a long press calls
    // setTranslateDraftLang.
    view = Utils.findRequiredView(source, R.id.ivDraftTranslate, "field 'ivDraftTranslate', method 'translateDraft', and method 'setTranslateDraftLang'");
    target.ivDraftTranslate = Utils.castView(view, R.id.ivDraftTranslate, "field 'ivDraftTranslate'", ImageView.class);
    viewIvDraftTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.translateDraft();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.setTranslateDraftLang();
        // Returning true consumes the long press, so Android does not also deliver a click, and
        // translateDraft is not called after setTranslateDraftLang.
        return true;
      }
    });
    target.ivDraftTranslateFlag = Utils.findRequiredViewAsType(source, R.id.ivDraftTranslateFlag, "field 'ivDraftTranslateFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onSendClick'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", ImageView.class);
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, onSendClick receives the tapped view itself.
        target.onSendClick(v);
      }
    });
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", RichContentEditText.class);
    target.tvTimeRecord = Utils.findRequiredViewAsType(source, R.id.tvTimeRecord, "field 'tvTimeRecord'", TextView.class);
    target.tvSlideToCancel = Utils.findRequiredViewAsType(source, R.id.tvSlideToCancel, "field 'tvSlideToCancel'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlMessageBar = Utils.findRequiredViewAsType(source, R.id.rlMessageBar, "field 'rlMessageBar'", RelativeLayout.class);
    target.rlMessageText = Utils.findRequiredViewAsType(source, R.id.rlMessageText, "field 'rlMessageText'", RelativeLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rlQouteMessage = Utils.findRequiredViewAsType(source, R.id.rlQouteMessage, "field 'rlQouteMessage'", RelativeLayout.class);
    target.tvQouteMessageTitle = Utils.findRequiredViewAsType(source, R.id.tvQouteMessageTitle, "field 'tvQouteMessageTitle'", TextView.class);
    target.tvQouteMessageBody = Utils.findRequiredViewAsType(source, R.id.tvQouteMessageBody, "field 'tvQouteMessageBody'", TextView.class);
    target.rlTargetLang = Utils.findRequiredViewAsType(source, R.id.rlTargetLang, "field 'rlTargetLang'", RelativeLayout.class);
    target.rvTargetLangs = Utils.findRequiredViewAsType(source, R.id.rvTargetLangs, "field 'rvTargetLangs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivPhone, "field 'ivPhone' and method 'onCallClick'");
    target.ivPhone = Utils.castView(view, R.id.ivPhone, "field 'ivPhone'", AppCompatImageView.class);
    viewIvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClick();
      }
    });
    target.ivBigBackground = Utils.findRequiredViewAsType(source, R.id.ivBigBackground, "field 'ivBigBackground'", ImageView.class);
    // vBackground is stored as a plain View with no type check, since findRequiredView performs no
    // cast.
    target.vBackground = Utils.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.civUserOnline = Utils.findRequiredViewAsType(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    target.rlAdRoot = Utils.findRequiredViewAsType(source, R.id.rlAdRoot, "field 'rlAdRoot'", CardView.class);
    // The back, close-language and quote-cancel views only get listeners; the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseTargetLang, "method 'onCloseTargetLang'");
    viewBtnCloseTargetLang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseTargetLang();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQouteCancel, "method 'OnQouteCancelClick'");
    viewIvQouteCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnQouteCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Fails on a second call because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views; handlers in the activity
    // that touch them afterwards will hit null.
    target.fabScrollDown = null;
    target.rvChat = null;
    target.tvUsername = null;
    target.ivAvatar = null;
    target.ivTranslate = null;
    target.tvTyping = null;
    target.tvUTC = null;
    target.ivCameraIcon = null;
    target.ivGuidedIcon = null;
    target.ivDraftTranslate = null;
    target.ivDraftTranslateFlag = null;
    target.ivSend = null;
    target.etMessage = null;
    target.tvTimeRecord = null;
    target.tvSlideToCancel = null;
    target.toolbar = null;
    target.rlMessageBar = null;
    target.rlMessageText = null;
    target.swipeRefresh = null;
    target.rlQouteMessage = null;
    target.tvQouteMessageTitle = null;
    target.tvQouteMessageBody = null;
    target.rlTargetLang = null;
    target.rvTargetLangs = null;
    target.ivPhone = null;
    target.ivBigBackground = null;
    target.vBackground = null;
    target.civUserOnline = null;
    target.rlAdRoot = null;

    // Removing listeners breaks the link from each view back to the activity through the captured
    // parameter; nulling this.target alone would not.
    viewFabScrollDown.setOnClickListener(null);
    viewFabScrollDown = null;
    viewTvUserName.setOnClickListener(null);
    viewTvUserName = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewIvTranslate.setOnClickListener(null);
    viewIvTranslate = null;
    viewIvCameraIcon.setOnClickListener(null);
    viewIvCameraIcon = null;
    viewIvGuidedIcon.setOnClickListener(null);
    viewIvGuidedIcon = null;
    viewIvDraftTranslate.setOnClickListener(null);
    // ivDraftTranslate is the only view with a long-click listener, so it is the only one that
    // needs both listeners cleared.
    viewIvDraftTranslate.setOnLongClickListener(null);
    viewIvDraftTranslate = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
    viewIvPhone.setOnClickListener(null);
    viewIvPhone = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnCloseTargetLang.setOnClickListener(null);
    viewBtnCloseTargetLang = null;
    viewIvQouteCancel.setOnClickListener(null);
    viewIvQouteCancel = null;
  }
}
