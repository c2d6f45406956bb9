package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewClickListener;
import binding.ButterKnifeUtils;

import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

/**
 * Binds ChatAdapter.ShareProfileViewHolder: a user-side and a friend-side profile card, date
 * labels and a seen icon. Every id is required, so the layout must contain both sides. Only two
 * views get listeners, and only those are kept for unbind.
 */
public class ChatAdapter$ShareProfileViewHolder_ViewBinding implements Unbinder {
   private ChatAdapter.ShareProfileViewHolder target;
   private View viewUserShareMyMsg;
   private View viewUserShareFriendMsg;

   public ChatAdapter$ShareProfileViewHolder_ViewBinding(final ChatAdapter.ShareProfileViewHolder target, View source) {
      this.target = target;
      // Each lookup only reads from source and writes one holder field, so their order among
      // themselves does not matter.
      target.rlSharedProfile = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlSharedProfile, "field 'rlSharedProfile'", RelativeLayout.class);
      target.rlUserShareMsg = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlUserShareMsg, "field 'rlUserShareMsg'", RelativeLayout.class);
      target.ivImage = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivImage, "field 'ivImage'", ImageView.class);
      target.tvUserName = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvUserName, "field 'tvUserName'", TextView.class);
      target.tvFullName = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvFullName, "field 'tvFullName'", TextView.class);
      target.civUserFlag = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civUserFlag, "field 'civUserFlag'", CircleImageView.class);
      target.tvShareMsgTimeUser = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvShareMsgTimeUser, "field 'tvShareMsgTimeUser'", TextView.class);
      target.civSpeakFlag = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag, "field 'civSpeakFlag'", CircleImageView.class);
      target.civSpeakFlag2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag2, "field 'civSpeakFlag2'", CircleImageView.class);
      target.civSpeakFlag3 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag3, "field 'civSpeakFlag3'", CircleImageView.class);
      target.civSpeakFlag4 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag4, "field 'civSpeakFlag4'", CircleImageView.class);
      target.tvSpeaksNumber = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSpeaksNumber, "field 'tvSpeaksNumber'", TextView.class);
      target.civWantsFlag = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag, "field 'civWantsFlag'", CircleImageView.class);
      target.civWantsFlag2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag2, "field 'civWantsFlag2'", CircleImageView.class);
      target.civWantsFlag3 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag3, "field 'civWantsFlag3'", CircleImageView.class);
      target.civWantsFlag4 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag4, "field 'civWantsFlag4'", CircleImageView.class);
      target.tvWantsNumber = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvWantsNumber, "field 'tvWantsNumber'", TextView.class);
      target.rlFriendShareMsg = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.rlFriendShareMsg, "field 'rlFriendShareMsg'", RelativeLayout.class);
      target.ivImage2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivImage2, "field 'ivImage2'", ImageView.class);
      target.tvUserName2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvUserName2, "field 'tvUserName2'", TextView.class);
      target.tvFullName2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvFullName2, "field 'tvFullName2'", TextView.class);
      target.civUserFlag2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civUserFlag2, "field 'civUserFlag2'", CircleImageView.class);
      target.tvFriendShareMsgTime = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvFriendShareMsgTime, "field 'tvFriendShareMsgTime'", TextView.class);
      // The 11 to 44 and 2 suffixes are the friend-side counterparts of the fields above. Keep
      // each pair aligned when adding or removing a slot.
      target.civSpeakFlag11 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag11, "field 'civSpeakFlag11'", CircleImageView.class);
      target.civSpeakFlag22 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag22, "field 'civSpeakFlag22'", CircleImageView.class);
      target.civSpeakFlag33 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag33, "field 'civSpeakFlag33'", CircleImageView.class);
      target.civSpeakFlag44 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civSpeakFlag44, "field 'civSpeakFlag44'", CircleImageView.class);
      target.tvSpeaksNumber2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSpeaksNumber2, "field 'tvSpeaksNumber2'", TextView.class);
      target.civWantsFlag11 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag11, "field 'civWantsFlag11'", CircleImageView.class);
      target.civWantsFlag22 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag22, "field 'civWantsFlag22'", CircleImageView.class);
      target.civWantsFlag33 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag33, "field 'civWantsFlag33'", CircleImageView.class);
      target.civWantsFlag44 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.civWantsFlag44, "field 'civWantsFlag44'", CircleImageView.class);
      target.tvWantsNumber2 = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvWantsNumber2, "field 'tvWantsNumber2'", TextView.class);
      target.cvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvDate, "field 'cvDate'", MaterialCardView.class);
      target.tvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvDate, "field 'tvDate'", TextView.class);
      target.cvDateBottom = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
      target.tvDateBottom = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
      target.ivUserSeen = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.ivUserSeen, "field 'ivUserSeen'", ImageView.class);
      // This view gets both a click and a long-click listener. Both must be removed in unbind.
      View view = ButterKnifeUtils.findRequiredView(source, R.Id.rlUserShareMyMsg, "method 'onDenyClick' and method 'onMessageClick'");
      this.viewUserShareMyMsg = view;
      // A tap on either card calls onDenyClick with no argument, so the call alone does not tell
      // which card was tapped.
      view.setOnClickListener(new ViewClickListener() {
   @Override
   public void doClick(View v) {
      target.onDenyClick();
   }
});
      // If onMessageClick returns true, the long press is consumed and no click, and so no
      // onDenyClick, follows it.
      view.setOnLongClickListener(new View.OnLongClickListener() {
   @Override
   public boolean onLongClick(View v) {
      return target.onMessageClick();
   }
});
      // The local variable is reused. The first view is already saved in viewUserShareMyMsg for
      // unbind.
      view = ButterKnifeUtils.findRequiredView(source, R.Id.rlUserShareFriendMsg, "method 'onDenyClick' and method 'onMessageClick'");
      this.viewUserShareFriendMsg = view;
      view.setOnClickListener(new ViewClickListener() {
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
      // A second call throws rather than touching view fields that are already null.
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         // Both listener kinds are removed from each view. Leaving either would keep the holder
         // reachable through the captured constructor parameter.
         this.viewUserShareMyMsg.setOnClickListener((View.OnClickListener)null);
         this.viewUserShareMyMsg.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewUserShareMyMsg = null;
         this.viewUserShareFriendMsg.setOnClickListener((View.OnClickListener)null);
         this.viewUserShareFriendMsg.setOnLongClickListener((View.OnLongClickListener)null);
         this.viewUserShareFriendMsg = null;
      }
   }
}
