/*
 * Fills a ShareProfileViewHolder with the views of a shared-profile chat row and routes taps on
 * its two message containers back to the holder. The row holds two mirrored profile cards, one
 * under rlUserShareMsg and one under rlFriendShareMsg. Each card has an image, two name texts, a
 * user flag, a time text, four speak flags with a count text and four wants flags with a count
 * text. Only the two containers that carry listeners are kept here, and unbind must run after
 * construction to remove both listeners from each.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

/**
 * Follows the same one-shot unbind rule as the message and video-call bindings: a null target
 * means the binding has already been cleared.
 */
public class ChatAdapter$ShareProfileViewHolder_ViewBinding implements Unbinder {
   /**
    * Set in the constructor and nulled by unbind, which uses the null as its cleared marker.
    */
   private ChatAdapter.ShareProfileViewHolder target;
   /**
    * Each of these views carries both a click and a long-click listener, so unbind clears two
    * listeners per view.
    */
   private View viewUserShareMyMsg;
   private View viewUserShareFriendMsg;

   /**
    * Every id looked up below must exist in source with the expected class. A missing or
    * mismatched view makes Utils throw IllegalStateException partway through, which leaves the
    * earlier holder fields assigned and the later ones unset.
    */
   public ChatAdapter$ShareProfileViewHolder_ViewBinding(final ChatAdapter.ShareProfileViewHolder target, View source) {
      this.target = target;
      // rlSharedProfile is stored as a field only; no listener is set on it.
      target.rlSharedProfile = Utils.findRequiredViewAsType(source, R.id.rlSharedProfile, "field 'rlSharedProfile'", RelativeLayout.class);
      target.rlUserShareMsg = Utils.findRequiredViewAsType(source, R.id.rlUserShareMsg, "field 'rlUserShareMsg'", RelativeLayout.class);
      target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
      target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
      target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
      target.civUserFlag = Utils.findRequiredViewAsType(source, R.id.civUserFlag, "field 'civUserFlag'", CircleImageView.class);
      target.tvShareMsgTimeUser = Utils.findRequiredViewAsType(source, R.id.tvShareMsgTimeUser, "field 'tvShareMsgTimeUser'", TextView.class);
      target.civSpeakFlag = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag, "field 'civSpeakFlag'", CircleImageView.class);
      target.civSpeakFlag2 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag2, "field 'civSpeakFlag2'", CircleImageView.class);
      target.civSpeakFlag3 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag3, "field 'civSpeakFlag3'", CircleImageView.class);
      target.civSpeakFlag4 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag4, "field 'civSpeakFlag4'", CircleImageView.class);
      target.tvSpeaksNumber = Utils.findRequiredViewAsType(source, R.id.tvSpeaksNumber, "field 'tvSpeaksNumber'", TextView.class);
      target.civWantsFlag = Utils.findRequiredViewAsType(source, R.id.civWantsFlag, "field 'civWantsFlag'", CircleImageView.class);
      target.civWantsFlag2 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag2, "field 'civWantsFlag2'", CircleImageView.class);
      target.civWantsFlag3 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag3, "field 'civWantsFlag3'", CircleImageView.class);
      target.civWantsFlag4 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag4, "field 'civWantsFlag4'", CircleImageView.class);
      target.tvWantsNumber = Utils.findRequiredViewAsType(source, R.id.tvWantsNumber, "field 'tvWantsNumber'", TextView.class);
      target.rlFriendShareMsg = Utils.findRequiredViewAsType(source, R.id.rlFriendShareMsg, "field 'rlFriendShareMsg'", RelativeLayout.class);
      target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.ivImage2, "field 'ivImage2'", ImageView.class);
      target.tvUserName2 = Utils.findRequiredViewAsType(source, R.id.tvUserName2, "field 'tvUserName2'", TextView.class);
      target.tvFullName2 = Utils.findRequiredViewAsType(source, R.id.tvFullName2, "field 'tvFullName2'", TextView.class);
      target.civUserFlag2 = Utils.findRequiredViewAsType(source, R.id.civUserFlag2, "field 'civUserFlag2'", CircleImageView.class);
      target.tvFriendShareMsgTime = Utils.findRequiredViewAsType(source, R.id.tvFriendShareMsgTime, "field 'tvFriendShareMsgTime'", TextView.class);
      // The friend card's flag fields use doubled digits (civSpeakFlag11 to civSpeakFlag44), while
      // the user card uses no suffix and then 2 to 4, so the two groups are not numbered the same
      // way.
      target.civSpeakFlag11 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag11, "field 'civSpeakFlag11'", CircleImageView.class);
      target.civSpeakFlag22 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag22, "field 'civSpeakFlag22'", CircleImageView.class);
      target.civSpeakFlag33 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag33, "field 'civSpeakFlag33'", CircleImageView.class);
      target.civSpeakFlag44 = Utils.findRequiredViewAsType(source, R.id.civSpeakFlag44, "field 'civSpeakFlag44'", CircleImageView.class);
      target.tvSpeaksNumber2 = Utils.findRequiredViewAsType(source, R.id.tvSpeaksNumber2, "field 'tvSpeaksNumber2'", TextView.class);
      target.civWantsFlag11 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag11, "field 'civWantsFlag11'", CircleImageView.class);
      target.civWantsFlag22 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag22, "field 'civWantsFlag22'", CircleImageView.class);
      target.civWantsFlag33 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag33, "field 'civWantsFlag33'", CircleImageView.class);
      target.civWantsFlag44 = Utils.findRequiredViewAsType(source, R.id.civWantsFlag44, "field 'civWantsFlag44'", CircleImageView.class);
      target.tvWantsNumber2 = Utils.findRequiredViewAsType(source, R.id.tvWantsNumber2, "field 'tvWantsNumber2'", TextView.class);
      target.cvDate = Utils.findRequiredViewAsType(source, R.id.cvDate, "field 'cvDate'", MaterialCardView.class);
      target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
      target.cvDateBottom = Utils.findRequiredViewAsType(source, R.id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
      target.tvDateBottom = Utils.findRequiredViewAsType(source, R.id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
      target.ivUserSeen = Utils.findRequiredViewAsType(source, R.id.ivUserSeen, "field 'ivUserSeen'", ImageView.class);
      // Both containers send a tap to onDenyClick and a long press to onMessageClick, so either
      // container calls the same no-argument handlers, with nothing telling them which card was
      // touched.
      View view = Utils.findRequiredView(source, R.id.rlUserShareMyMsg, "method 'onDenyClick' and method 'onMessageClick'");
      this.viewUserShareMyMsg = view;
      // The click listener debounces rapid repeat taps. The long-click listener does not, and its
      // return value comes straight from the holder.
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onDenyClick();
   }
});
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      // Wired the same way as the first container; this is the second of the two views unbind must
      // clear.
      view = Utils.findRequiredView(source, R.id.rlUserShareFriendMsg, "method 'onDenyClick' and method 'onMessageClick'");
      this.viewUserShareFriendMsg = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onDenyClick();
   }
});
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
   }

   @Override
   public void unbind() {
      // A second call throws IllegalStateException because target is already null.
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         // Both the click and the long-click listener come off each container, since the
         // constructor set both. The holder's fields keep their views.
         this.viewUserShareMyMsg.setOnClickListener((View.OnClickListener)null);
         this.viewUserShareMyMsg.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewUserShareMyMsg = null;
         this.viewUserShareFriendMsg.setOnClickListener((View.OnClickListener)null);
         this.viewUserShareFriendMsg.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewUserShareFriendMsg = null;
      }
   }
}
