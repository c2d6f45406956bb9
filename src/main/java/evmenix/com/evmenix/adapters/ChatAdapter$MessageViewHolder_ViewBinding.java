/*
 * Attaches a chat message row's child views to a MessageViewHolder and routes their touches back
 * to it. The constructor looks up each view by id in source, type-checks it and writes it into a
 * holder field. Seven of those views also get listeners that call onSharedLinkClick,
 * onMessageClick or onTranslateClick on the holder, and each such view is kept in a field here.
 * unbind detaches exactly those seven listeners and drops the references, so it must follow
 * construction and can succeed only once per binding.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import evmenix.com.evmenix.R;

/**
 * Keeps only the views that received a listener; views that were just looked up and stored in the
 * holder need no cleanup, and unbind does not touch them.
 */
public class ChatAdapter$MessageViewHolder_ViewBinding implements Unbinder {
   /**
    * Non-null from construction until unbind, which uses null here as its already-cleared marker.
    */
   private ChatAdapter.MessageViewHolder target;
   /**
    * Each of these views gets exactly one listener in the constructor, and unbind removes that
    * same kind of listener (click or long click) from it.
    */
   private View viewSharedLinkPrimary;
   private View viewUserMessage;
   private View viewSharedLinkSecondary;
   private View viewFriendMessage;
   private View viewTranslate;
   private View viewPrimaryMsgBaloon;
   private View viewPinkMsgBaloon;

   /**
    * source must contain every id looked up below. findRequiredView throws IllegalStateException
    * when an id is missing, and castView throws it when the view is of another class. The error
    * message names the field or method from the description string. If a later lookup fails, the
    * holder keeps the fields assigned before it and the rest stay unset.
    */
   public ChatAdapter$MessageViewHolder_ViewBinding(final ChatAdapter.MessageViewHolder target, View source) {
      this.target = target;
      View view = Utils.findRequiredView(source, R.id.rlSharedLinkPrimary, "field 'rlSharedLinkPrimary' and method 'onSharedLinkClick'");
      target.rlSharedLinkPrimary = Utils.castView(view, R.id.rlSharedLinkPrimary, "field 'rlSharedLinkPrimary'", RelativeLayout.class);
      this.viewSharedLinkPrimary = view;
      // Both shared-link containers call the same onSharedLinkClick with no argument, so the
      // holder cannot tell from the call which one was tapped; the debouncing listener drops quick
      // repeat taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onSharedLinkClick();
   }
});
      target.ivSharedLinkPrimary = Utils.findRequiredViewAsType(source, R.id.ivSharedLinkPrimary, "field 'ivSharedLinkPrimary'", ImageView.class);
      target.tvSharedLinkPrimaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSharedLinkPrimaryTitle, "field 'tvSharedLinkPrimaryTitle'", TextView.class);
      target.tvSharedLinkPrimaryDesc = Utils.findRequiredViewAsType(source, R.id.tvSharedLinkPrimaryDesc, "field 'tvSharedLinkPrimaryDesc'", TextView.class);
      target.tvSharedLinkPrimaryUrl = Utils.findRequiredViewAsType(source, R.id.tvSharedLinkPrimaryUrl, "field 'tvSharedLinkPrimaryUrl'", TextView.class);
      target.llPrimaryMsgBaloon = Utils.findRequiredViewAsType(source, R.id.llPrimaryMsgBaloon, "field 'llPrimaryMsgBaloon'", LinearLayout.class);
      target.llFriendMsgBaloon = Utils.findRequiredViewAsType(source, R.id.llFriendMsgBaloon, "field 'llFriendMsgBaloon'", LinearLayout.class);
      // The field name and the layout id differ here: rlUser reads rlUserMsgBaloon. Renaming one
      // side does not rename the other.
      target.rlUser = Utils.findRequiredViewAsType(source, R.id.rlUserMsgBaloon, "field 'rlUser'", RelativeLayout.class);
      view = Utils.findRequiredView(source, R.id.tvUserMsgText, "field 'tvUserMessage' and method 'onMessageClick'");
      target.tvUserMessage = Utils.castView(view, R.id.tvUserMsgText, "field 'tvUserMessage'", TextView.class);
      this.viewUserMessage = view;
      // The holder's boolean goes straight back to Android: true marks the long press as handled,
      // false reports it as not handled.
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      target.tvUserTime = Utils.findRequiredViewAsType(source, R.id.tvUserMsgTime, "field 'tvUserTime'", TextView.class);
      target.rlQouteMessagePrimary = Utils.findRequiredViewAsType(source, R.id.rlQouteMessagePrimary, "field 'rlQouteMessagePrimary'", RelativeLayout.class);
      target.tvQouteTitlePrimary = Utils.findRequiredViewAsType(source, R.id.tvQouteTitlePrimary, "field 'tvQouteTitlePrimary'", TextView.class);
      target.tvQouteBodyPrimary = Utils.findRequiredViewAsType(source, R.id.tvQouteBodyPrimary, "field 'tvQouteBodyPrimary'", TextView.class);
      target.ivQouteImagePrimary = Utils.findRequiredViewAsType(source, R.id.ivQouteImagePrimary, "field 'ivQouteImagePrimary'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.rlSharedLinkSecondary, "field 'rlSharedLinkSecondary' and method 'onSharedLinkClick'");
      target.rlSharedLinkSecondary = Utils.castView(view, R.id.rlSharedLinkSecondary, "field 'rlSharedLinkSecondary'", RelativeLayout.class);
      this.viewSharedLinkSecondary = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onSharedLinkClick();
   }
});
      target.ivSharedLinkSecondary = Utils.findRequiredViewAsType(source, R.id.ivSharedLinkSecondary, "field 'ivSharedLinkSecondary'", ImageView.class);
      target.tvSharedLinkSecondaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSharedLinkSecondaryTitle, "field 'tvSharedLinkSecondaryTitle'", TextView.class);
      target.tvSharedLinkSecondaryDesc = Utils.findRequiredViewAsType(source, R.id.tvSharedLinkSecondaryDesc, "field 'tvSharedLinkSecondaryDesc'", TextView.class);
      target.tvSharedLinkSecondaryUrl = Utils.findRequiredViewAsType(source, R.id.tvSharedLinkSecondaryUrl, "field 'tvSharedLinkSecondaryUrl'", TextView.class);
      // rlFriend reads rlFriendMsgBaloon, a different id from the llFriendMsgBaloon bound into
      // llFriendMsgBaloon above.
      target.rlFriend = Utils.findRequiredViewAsType(source, R.id.rlFriendMsgBaloon, "field 'rlFriend'", RelativeLayout.class);
      view = Utils.findRequiredView(source, R.id.tvFriendMsgText, "field 'tvFriendMessage' and method 'onMessageClick'");
      target.tvFriendMessage = Utils.castView(view, R.id.tvFriendMsgText, "field 'tvFriendMessage'", TextView.class);
      this.viewFriendMessage = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      target.tvFriendTime = Utils.findRequiredViewAsType(source, R.id.tvFriendMsgTime, "field 'tvFriendTime'", TextView.class);
      // The id is fabTranslated while the field is fabTranslate. Unlike the other handlers,
      // onTranslateClick receives the tapped view itself.
      view = Utils.findRequiredView(source, R.id.fabTranslated, "field 'fabTranslate' and method 'onTranslateClick'");
      target.fabTranslate = Utils.castView(view, R.id.fabTranslated, "field 'fabTranslate'", FloatingActionButton.class);
      this.viewTranslate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onTranslateClick(v);
   }
});
      target.mcFriendTransalte = Utils.findRequiredViewAsType(source, R.id.mcFriendTranslated, "field 'mcFriendTransalte'", MaterialCardView.class);
      target.tvFriendMessageTranslate = Utils.findRequiredViewAsType(source, R.id.tvFriendMsgTranslatedText, "field 'tvFriendMessageTranslate'", TextView.class);
      target.pbTranslate = Utils.findRequiredViewAsType(source, R.id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
      target.rlQouteMessageSecondary = Utils.findRequiredViewAsType(source, R.id.rlQouteMessageSecondary, "field 'rlQouteMessageSecondary'", RelativeLayout.class);
      target.tvQouteTitleSecondary = Utils.findRequiredViewAsType(source, R.id.tvQouteTitleSecondary, "field 'tvQouteTitleSecondary'", TextView.class);
      target.tvQouteBodySecondary = Utils.findRequiredViewAsType(source, R.id.tvQouteBodySecondary, "field 'tvQouteBodySecondary'", TextView.class);
      target.ivQouteImageSecondary = Utils.findRequiredViewAsType(source, R.id.ivQouteImageSecondary, "field 'ivQouteImageSecondary'", ImageView.class);
      target.cvDate = Utils.findRequiredViewAsType(source, R.id.cvDate, "field 'cvDate'", MaterialCardView.class);
      target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
      target.cvDateBottom = Utils.findRequiredViewAsType(source, R.id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
      target.tvDateBottom = Utils.findRequiredViewAsType(source, R.id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
      target.tvUserForward = Utils.findRequiredViewAsType(source, R.id.tvUserForward, "field 'tvUserForward'", TextView.class);
      target.tvForwardForward = Utils.findRequiredViewAsType(source, R.id.tvFriendForward, "field 'tvForwardForward'", TextView.class);
      target.ivUserSeen = Utils.findRequiredViewAsType(source, R.id.ivUserSeen, "field 'ivUserSeen'", ImageView.class);
      // These two containers are looked up only to attach a listener, and no holder field receives
      // them. With the two message texts, four views in all trigger onMessageClick.
      view = Utils.findRequiredView(source, R.id.rlPrimaryMsgBaloon, "method 'onMessageClick'");
      this.viewPrimaryMsgBaloon = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      view = Utils.findRequiredView(source, R.id.rlPinkMsgBaloon, "method 'onMessageClick'");
      this.viewPinkMsgBaloon = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
   }

   @Override
   public void unbind() {
      // A second unbind call throws IllegalStateException instead of dereferencing the view
      // fields, which are already null.
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         // Removing each listener drops the views' references to the anonymous listeners, which
         // capture target. The holder's own view fields stay assigned; only this object's
         // references are cleared.
         this.viewSharedLinkPrimary.setOnClickListener((View.OnClickListener)null);
         this.viewSharedLinkPrimary = null;
         this.viewSharedLinkSecondary.setOnClickListener((View.OnClickListener)null);
         this.viewSharedLinkSecondary = null;
         this.viewUserMessage.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewUserMessage = null;
         this.viewFriendMessage.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewFriendMessage = null;
         this.viewTranslate.setOnClickListener((View.OnClickListener)null);
         this.viewTranslate = null;
         this.viewPrimaryMsgBaloon.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewPrimaryMsgBaloon = null;
         this.viewPinkMsgBaloon.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewPinkMsgBaloon = null;
      }
   }
}
