/*
 * Binds the ten views of a deleted-message chat row to a ChatAdapter.DeletedViewHolder and clears
 * them again on unbind. No listeners are attached, so unbind only has to null the holder's fields,
 * and this class keeps no views of its own.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class ChatAdapter$DeletedViewHolder_ViewBinding implements Unbinder {
    private ChatAdapter.DeletedViewHolder holder;

    /**
     * Each lookup throws if its id is missing under view or the view has another type, and the
     * error names the field from the description string.
     */
    public ChatAdapter$DeletedViewHolder_ViewBinding(ChatAdapter.DeletedViewHolder holder, View view) {
        this.holder = holder;

        holder.rlUser = Utils.findRequiredViewAsType(view, R.id.rlUserMsgBaloon,
                "field 'rlUser'", RelativeLayout.class);
        holder.tvUserMessage = Utils.findRequiredViewAsType(view, R.id.tvUserMsgText,
                "field 'tvUserMessage'", TextView.class);
        holder.tvUserTime = Utils.findRequiredViewAsType(view, R.id.tvUserMsgTime,
                "field 'tvUserTime'", TextView.class);
        holder.rlFriend = Utils.findRequiredViewAsType(view, R.id.rlFriendMsgBaloon,
                "field 'rlFriend'", RelativeLayout.class);
        holder.tvFriendMessage = Utils.findRequiredViewAsType(view, R.id.tvFriendMsgText,
                "field 'tvFriendMessage'", TextView.class);
        holder.tvFriendTime = Utils.findRequiredViewAsType(view, R.id.tvFriendMsgTime,
                "field 'tvFriendTime'", TextView.class);
        holder.cvDate = Utils.findRequiredViewAsType(view, R.id.cvDate,
                "field 'cvDate'", MaterialCardView.class);
        holder.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate,
                "field 'tvDate'", TextView.class);
        holder.cvDateBottom = Utils.findRequiredViewAsType(view,
                R.id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
        holder.tvDateBottom = Utils.findRequiredViewAsType(view,
                R.id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulling this.holder first makes a second unbind throw. The local target keeps the holder
        // reachable so its fields can still be cleared.
        ChatAdapter.DeletedViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.rlUser = null;
        target.tvUserMessage = null;
        target.tvUserTime = null;
        target.rlFriend = null;
        target.tvFriendMessage = null;
        target.tvFriendTime = null;
        target.cvDate = null;
        target.tvDate = null;
        target.cvDateBottom = null;
        target.tvDateBottom = null;
    }
}
