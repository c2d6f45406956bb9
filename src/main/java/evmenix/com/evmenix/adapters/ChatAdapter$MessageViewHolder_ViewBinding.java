package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewClickListener;
import binding.ButterKnifeUtils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import evmenix.com.evmenix.R;

/**
 * Binds the views and listeners of ChatAdapter.MessageViewHolder from one item view. Each instance
 * serves one holder, and unbind may succeed only once.
 */
public class ChatAdapter$MessageViewHolder_ViewBinding implements Unbinder {
   /**
    * Set from construction until unbind. unbind treats null as the sign of an earlier call.
    */
   private ChatAdapter.MessageViewHolder target;
   /**
    * Views that got a listener are kept here only so unbind can detach it. Each new listener needs
    * a field here and a matching clear in unbind.
    */
   private View viewSharedLinkPrimary;
   private View viewUserMessage;
   private View viewSharedLinkSecondary;
   private View viewFriendMessage;
   private View viewTranslate;
   private View viewPrimaryMsgBaloon;
   private View viewPinkMsgBaloon;

   public ChatAdapter$MessageViewHolder_ViewBinding(final ChatAdapter.MessageViewHolder target, View source) {
      this.target = target;
      // The view is looked up once, then cast for the holder field and kept uncast for unbind, so
      // both refer to the same object.
      View view = ButterKnifeUtils.findRequiredView(source, R.Id.rlSharedLinkPrimary, "field 'rlSharedLinkPrimary' and method 'onSharedLinkClick'");
      target.rlSharedLinkPrimary = ButterKnifeUtils.castView(view, R.Id.rlSharedLinkPrimary, "field 'rlSharedLinkPrimary'", RelativeLayout.class);
      this.viewSharedLinkPrimary = view;
      // Listeners capture the constructor parameter, not this.target. Nulling the field in unbind
      // does not free the holder; removing the listener does.
      view.setOnClickListener(new ViewClickListener() {
   @Override
   public void doClick(View v) {
      // Both shared-link views call this with no argument, so the call alone does not tell primary
      // from secondary.
      target.onSharedLinkClick();
   }
});
      target.ivSharedLinkPrimary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivSharedLinkPrimary, "field 'ivSharedLinkPrimary'", ImageView.class);
      target.tvSharedLinkPrimaryTitle = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSharedLinkPrimaryTitle, "field 'tvSharedLinkPrimaryTitle'", TextView.class);
      target.tvSharedLinkPrimaryDesc = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSharedLinkPrimaryDesc, "field 'tvSharedLinkPrimaryDesc'", TextView.class);
      target.tvSharedLinkPrimaryUrl = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSharedLinkPrimaryUrl, "field 'tvSharedLinkPrimaryUrl'", TextView.class);
      target.llPrimaryMsgBaloon = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.llPrimaryMsgBaloon, "field 'llPrimaryMsgBaloon'", LinearLayout.class);
      target.llFriendMsgBaloon = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.llFriendMsgBaloon, "field 'llFriendMsgBaloon'", LinearLayout.class);
      // Field and id names differ here (rlUser from rlUserMsgBaloon), as they do for rlFriend,
      // fabTranslate and tvForwardForward below. Renaming either side must keep the pairing.
      target.rlUser = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlUserMsgBaloon, "field 'rlUser'", RelativeLayout.class);
      view = ButterKnifeUtils.findRequiredView(source, R.Id.tvUserMsgText, "field 'tvUserMessage' and method 'onMessageClick'");
      target.tvUserMessage = ButterKnifeUtils.castView(view, R.Id.tvUserMsgText, "field 'tvUserMessage'", TextView.class);
      this.viewUserMessage = view;
      // On Android the return value decides whether the long press is consumed. True stops a
      // normal click from following it.
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      target.tvUserTime = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvUserMsgTime, "field 'tvUserTime'", TextView.class);
      target.rlQouteMessagePrimary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlQouteMessagePrimary, "field 'rlQouteMessagePrimary'", RelativeLayout.class);
      target.tvQouteTitlePrimary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvQouteTitlePrimary, "field 'tvQouteTitlePrimary'", TextView.class);
      target.tvQouteBodyPrimary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvQouteBodyPrimary, "field 'tvQouteBodyPrimary'", TextView.class);
      target.ivQouteImagePrimary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivQouteImagePrimary, "field 'ivQouteImagePrimary'", ImageView.class);
      view = ButterKnifeUtils.findRequiredView(source, R.Id.rlSharedLinkSecondary, "field 'rlSharedLinkSecondary' and method 'onSharedLinkClick'");
      target.rlSharedLinkSecondary = ButterKnifeUtils.castView(view, R.Id.rlSharedLinkSecondary, "field 'rlSharedLinkSecondary'", RelativeLayout.class);
      this.viewSharedLinkSecondary = view;
      view.setOnClickListener(new ViewClickListener() {
   @Override
   public void doClick(View v) {
      target.onSharedLinkClick();
   }
});
      target.ivSharedLinkSecondary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivSharedLinkSecondary, "field 'ivSharedLinkSecondary'", ImageView.class);
      target.tvSharedLinkSecondaryTitle = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSharedLinkSecondaryTitle, "field 'tvSharedLinkSecondaryTitle'", TextView.class);
      target.tvSharedLinkSecondaryDesc = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSharedLinkSecondaryDesc, "field 'tvSharedLinkSecondaryDesc'", TextView.class);
      target.tvSharedLinkSecondaryUrl = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSharedLinkSecondaryUrl, "field 'tvSharedLinkSecondaryUrl'", TextView.class);
      target.rlFriend = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlFriendMsgBaloon, "field 'rlFriend'", RelativeLayout.class);
      view = ButterKnifeUtils.findRequiredView(source, R.Id.tvFriendMsgText, "field 'tvFriendMessage' and method 'onMessageClick'");
      target.tvFriendMessage = ButterKnifeUtils.castView(view, R.Id.tvFriendMsgText, "field 'tvFriendMessage'", TextView.class);
      this.viewFriendMessage = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      target.tvFriendTime = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvFriendMsgTime, "field 'tvFriendTime'", TextView.class);
      view = ButterKnifeUtils.findRequiredView(source, R.Id.fabTranslated, "field 'fabTranslate' and method 'onTranslateClick'");
      target.fabTranslate = ButterKnifeUtils.castView(view, R.Id.fabTranslated, "field 'fabTranslate'", FloatingActionButton.class);
      this.viewTranslate = view;
      view.setOnClickListener(new ViewClickListener() {
   @Override
   public void doClick(View v) {
      // This is the only handler here that receives the tapped view.
      target.onTranslateClick(v);
   }
});
      target.mcFriendTransalte = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.mcFriendTranslated, "field 'mcFriendTransalte'", MaterialCardView.class);
      target.tvFriendMessageTranslate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvFriendMsgTranslatedText, "field 'tvFriendMessageTranslate'", TextView.class);
      target.pbTranslate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.pbTranslate, "field 'pbTranslate'", ProgressBar.class);
      target.rlQouteMessageSecondary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlQouteMessageSecondary, "field 'rlQouteMessageSecondary'", RelativeLayout.class);
      target.tvQouteTitleSecondary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvQouteTitleSecondary, "field 'tvQouteTitleSecondary'", TextView.class);
      target.tvQouteBodySecondary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvQouteBodySecondary, "field 'tvQouteBodySecondary'", TextView.class);
      target.ivQouteImageSecondary = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivQouteImageSecondary, "field 'ivQouteImageSecondary'", ImageView.class);
      target.cvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvDate, "field 'cvDate'", MaterialCardView.class);
      target.tvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvDate, "field 'tvDate'", TextView.class);
      target.cvDateBottom = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
      target.tvDateBottom = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
      target.tvUserForward = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvUserForward, "field 'tvUserForward'", TextView.class);
      target.tvForwardForward = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvFriendForward, "field 'tvForwardForward'", TextView.class);
      target.ivUserSeen = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivUserSeen, "field 'ivUserSeen'", ImageView.class);
      // These two balloons are not stored on the holder. This binding keeps them only to clear
      // their listeners.
      view = ButterKnifeUtils.findRequiredView(source, R.Id.rlPrimaryMsgBaloon, "method 'onMessageClick'");
      this.viewPrimaryMsgBaloon = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      view = ButterKnifeUtils.findRequiredView(source, R.Id.rlPinkMsgBaloon, "method 'onMessageClick'");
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
      // A second call fails fast instead of dereferencing view fields that are already null.
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared first, so if a later line throws, another call still reports the bindings as
         // cleared.
         this.target = null;
         // Removing listeners drops the anonymous classes that reach the holder. The holder's own
         // view fields are left set.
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
