/*
 * Supplies RecyclerView rows for a list of User objects. Each row shows an avatar, a flag, the
 * username, the spoken languages, the city and a lock icon that reflects the user's blocked state.
 * onCreateViewHolder inflates a row, and the holder binds it with ButterKnife. onBindViewHolder
 * then fills that row from the user at the given position. Taps on the row or on the icon go to
 * the UserActionListener set through setListener, together with the position and the user.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.MaskTransformation;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.User;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.BlockedUsersViewHolder> {

    Context context;
    /**
     * Shared with the holders, whose click handlers index into it by adapter position.
     */
    ArrayList<User> users;
    boolean showBlocked = false;
    private UserActionListener listener;

    public BlockedUsersAdapter(Context context, ArrayList<User> users){
        this.context = context;
        this.users = users;
    }

    @Override
    public BlockedUsersViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blocked_user, parent, false);
        return new BlockedUsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BlockedUsersViewHolder holder, int position) {
        User user = users.get(position);
        holder.tvUserName.setText(user.getUsername());

        // The avatar is center-cropped and then clipped to the shape of the mask drawable, and the
        // placeholder shows while it loads.
        Glide.with(context)
                .load(user.getMainAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(holder.ivAvatar);
        Glide.with(context).load(user.getFlag()).into(holder.civUserFlag);

        // An empty language list still sets the speaks string, filled with a single space, so a
        // recycled row never keeps an earlier user's languages.
        if(user.getLangs().size() > 0) {
            StringBuilder strLangs = new StringBuilder();
            // Example: a translated name "Deutsch" plus an untranslated "English" builds "Deutsch,
            // English, ", and trimming two characters gives "Deutsch, English".
            for (Language l : user.getLangs()) {
                if (l.getLangNameTranslated() != null) {
                    strLangs.append(l.getLangNameTranslated());
                } else {
                    strLangs.append(l.getLangName());
                }
                strLangs.append(", ");
            }
            String str = strLangs.toString();
            // A non-empty list always appends at least ", ", so this check only matters for the
            // substring's length assumption.
            if (!str.equalsIgnoreCase("")) {
                // Drop the trailing ", "
                String strN = str.substring(0, str.length() - 2);
                holder.tvSpeaks.setText(context.getString(R.string.speaks, strN));
            }
        }else{
            holder.tvSpeaks.setText(context.getString(R.string.speaks, " "));
        }

        // Setting empty text when city is null clears a city left over from a previously bound
        // recycled row.
        if(user.getCity() != null){
            holder.tvLocation.setText(user.getCity());
        }else{
            holder.tvLocation.setText("");
        }

        // Both branches set a drawable, so a recycled holder never keeps the previous user's icon.
        if(user.getIsBlocked()){
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.locked));
        }else{
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unlocked));
        }
    }

    /**
     * Swaps the list reference. From this point on, the holders' click handlers read from the new
     * list.
     */
    public void setUsers(ArrayList<User> newUsers, boolean showBlocked){
        this.users = newUsers;
        this.showBlocked = showBlocked;
    }

    public void setListener(UserActionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class BlockedUsersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvSpeaks)
        TextView tvSpeaks;
        @BindView(R.id.tvLocation)
        TextView tvLocation;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.civUserFlag)
        CircleImageView civUserFlag;

        public BlockedUsersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The holder is a non-static inner class, so it reads listener and users straight from the
         * enclosing adapter.
         */
        @OnClick(R.id.rlItemBlockedUser)
        public void onUserClick(){
            // Taps are dropped while no listener is set or getAdapterPosition() is -1; otherwise getAdapterPosition() indexes users.
            if(listener != null && getAdapterPosition() != -1){
                listener.onUserClick2(this.itemView, getAdapterPosition(), users.get(getAdapterPosition()));
            }
        }

        @OnClick(R.id.ivIcon)
        public void onIconClick(){
            // The type argument passed here is the user's connection status, not the blocked flag
            // that decides the icon.
            if(listener != null && getAdapterPosition() != -1){
                listener.onIconClick2(this.itemView, getAdapterPosition(), users.get(getAdapterPosition()), users.get(getAdapterPosition()).getConnectionStatus());
            }
        }

    }

    /**
     * Implemented by the adapter's owner to receive row taps and icon taps, each with the row
     * view, position and user.
     */
    public interface UserActionListener{
        public void onIconClick2(View v, int position, User user, int type);
        public void onUserClick2(View v, int position, User user);
    }

}
