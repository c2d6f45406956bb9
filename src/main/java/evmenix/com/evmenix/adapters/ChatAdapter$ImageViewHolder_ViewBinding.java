/*
 * Binds an image chat row's views to a ChatAdapter.ImageViewHolder and undoes it on unbind. The
 * constructor resolves each view by id under the row and fills the holder's fields for the user
 * and friend sides, quote previews, forward labels, date cards and seen icon. It also attaches to
 * each of the two image views a click listener calling onImageClick and a long-click listener
 * calling onMessageClick. Those two views are kept here so unbind can strip their listeners after
 * nulling the holder's fields; unbind may run only once.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class ChatAdapter$ImageViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means this binding was already released.
     */
    private ChatAdapter.ImageViewHolder holder;

    /**
     * Held so unbind can remove both listeners from the view even after the holder's ivUserImage
     * field has been nulled.
     */
    private View userImageView;

    private View friendImageView;

    /**
     * Lookups are required: a missing id or a wrong view type makes Utils throw, with the
     * description string naming the field and methods. holder is final because the listeners
     * capture it.
     */
    public ChatAdapter$ImageViewHolder_ViewBinding(final ChatAdapter.ImageViewHolder holder, View view) {
        this.holder = holder;

        holder.rlUser = Utils.findRequiredViewAsType(view, R.id.rlUserImageMsg,
                "field 'rlUser'", RelativeLayout.class);
        // One lookup serves three uses: the field, the tap handler and the long-press handler. The
        // description string lists all three together.
        View userImageView = Utils.findRequiredView(view, R.id.ivImageMsg,
                "field 'ivUserImage', method 'onImageClick', and method 'onMessageClick'");
        holder.ivUserImage = Utils.castView(userImageView, R.id.ivImageMsg,
                "field 'ivUserImage'", ImageView.class);
        this.userImageView = userImageView;
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not run
        // onImageClick twice.
        userImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onImageClick();
            }
        });
        // The boolean from onMessageClick decides the long press. True consumes it so no click
        // follows; false lets onImageClick run as well.
        userImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return holder.onMessageClick();
            }
        });
        holder.tvUserTime = Utils.findRequiredViewAsType(view, R.id.tvImageMsgTimeUser,
                "field 'tvUserTime'", TextView.class);
        holder.pbUserImage = Utils.findRequiredViewAsType(view, R.id.pbUserImage,
                "field 'pbUserImage'", ProgressBar.class);
        holder.rlQouteMessagePrimary = Utils.findRequiredViewAsType(view,
                R.id.rlQouteMessagePrimary, "field 'rlQouteMessagePrimary'", RelativeLayout.class);
        holder.tvQouteTitlePrimary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteTitlePrimary, "field 'tvQouteTitlePrimary'", TextView.class);
        holder.tvQouteBodyPrimary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteBodyPrimary, "field 'tvQouteBodyPrimary'", TextView.class);
        holder.ivQouteImagePrimary = Utils.findRequiredViewAsType(view,
                R.id.ivQouteImagePrimary, "field 'ivQouteImagePrimary'", ImageView.class);
        holder.rlFriend = Utils.findRequiredViewAsType(view, R.id.rlFriendImageMsg,
                "field 'rlFriend'", RelativeLayout.class);
        View friendImageView = Utils.findRequiredView(view, R.id.ivImageMsgFriend,
                "field 'ivFriendImage', method 'onImageClick', and method 'onMessageClick'");
        holder.ivFriendImage = Utils.castView(friendImageView,
                R.id.ivImageMsgFriend, "field 'ivFriendImage'", ImageView.class);
        this.friendImageView = friendImageView;
        friendImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onImageClick();
            }
        });
        friendImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return holder.onMessageClick();
            }
        });
        holder.tvFriendTime = Utils.findRequiredViewAsType(view,
                R.id.tvFriendImageMsgTime, "field 'tvFriendTime'", TextView.class);
        holder.pbFriendImage = Utils.findRequiredViewAsType(view,
                R.id.pbFriendImage, "field 'pbFriendImage'", ProgressBar.class);
        holder.rlQouteMessageSecondary = Utils.findRequiredViewAsType(view,
                R.id.rlQouteMessageSecondary, "field 'rlQouteMessageSecondary'", RelativeLayout.class);
        holder.tvQouteTitleSecondary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteTitleSecondary, "field 'tvQouteTitleSecondary'", TextView.class);
        holder.tvQouteBodySecondary = Utils.findRequiredViewAsType(view,
                R.id.tvQouteBodySecondary, "field 'tvQouteBodySecondary'", TextView.class);
        holder.ivQouteImageSecondary = Utils.findRequiredViewAsType(view,
                R.id.ivQouteImageSecondary, "field 'ivQouteImageSecondary'", ImageView.class);
        holder.tvUserForward = Utils.findRequiredViewAsType(view, R.id.tvUserForward,
                "field 'tvUserForward'", TextView.class);
        // The holder field tvForwardForward takes the view whose id is tvFriendForward.
        holder.tvForwardForward = Utils.findRequiredViewAsType(view, R.id.tvFriendForward,
                "field 'tvForwardForward'", TextView.class);
        holder.cvDate = Utils.findRequiredViewAsType(view, R.id.cvDate,
                "field 'cvDate'", MaterialCardView.class);
        holder.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate,
                "field 'tvDate'", TextView.class);
        holder.cvDateBottom = Utils.findRequiredViewAsType(view,
                R.id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
        holder.tvDateBottom = Utils.findRequiredViewAsType(view,
                R.id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
        holder.ivUserSeen = Utils.findRequiredViewAsType(view, R.id.ivUserSeen,
                "field 'ivUserSeen'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.holder before any other step makes a second call fail with
        // IllegalStateException.
        ChatAdapter.ImageViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.rlUser = null;
        target.ivUserImage = null;
        target.tvUserTime = null;
        target.pbUserImage = null;
        target.rlQouteMessagePrimary = null;
        target.tvQouteTitlePrimary = null;
        target.tvQouteBodyPrimary = null;
        target.ivQouteImagePrimary = null;
        target.rlFriend = null;
        target.ivFriendImage = null;
        target.tvFriendTime = null;
        target.pbFriendImage = null;
        target.rlQouteMessageSecondary = null;
        target.tvQouteTitleSecondary = null;
        target.tvQouteBodySecondary = null;
        target.ivQouteImageSecondary = null;
        target.tvUserForward = null;
        target.tvForwardForward = null;
        target.cvDate = null;
        target.tvDate = null;
        target.cvDateBottom = null;
        target.tvDateBottom = null;
        target.ivUserSeen = null;

        // Removing both listeners drops the views' references to the captured holder, which would
        // otherwise stay reachable through them.
        userImageView.setOnClickListener(null);
        userImageView.setOnLongClickListener(null);
        userImageView = null;

        friendImageView.setOnClickListener(null);
        friendImageView.setOnLongClickListener(null);
        friendImageView = null;
    }
}
