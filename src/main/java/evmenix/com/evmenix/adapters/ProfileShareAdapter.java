/*
 * Shows a list of users as share rows in a RecyclerView. onCreateViewHolder inflates a row, and
 * its holder binds the row views. onBindViewHolder fills those views from the user at a position:
 * the forward flag chooses between a plain icon and a checkbox, and the user's checked flag
 * chooses the icon tint and the checkbox state. A tap on a row goes through the holder to the
 * listener set with setOnShareClickListener, together with the user at that position.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.User;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class ProfileShareAdapter extends RecyclerView.Adapter<ProfileShareAdapter.ProfileShareHolder> {
    Context context;
    ArrayList<User> users;
    /**
     * Overwritten with the row's user on each bind; the initial User only keeps the field non-null
     * before the first bind.
     */
    User currentUser = new User();
    /**
     * Fixed for the adapter's life: true shows cbForward and hides ivIcon, and false does the
     * reverse.
     */
    boolean forward;

    /**
     * Stays null until setOnShareClickListener is called, and taps are ignored meanwhile.
     */
    OnShareClickListener listener;

    public ProfileShareAdapter(Context context, ArrayList<User> users, boolean forward) {
        this.context = context;
        // The adapter keeps the caller's list reference, so getItemCount and onBindViewHolder read
        // whatever that same list holds at the time.
        this.users = users;
        this.forward = forward;
    }

    @Override
    public ProfileShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        view = inflater.inflate(R.layout.item_share_profile, parent, false);
        return new ProfileShareHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileShareHolder holder, int position) {
        currentUser = users.get(position);

        // Set visibility based on forward value.
        if (forward) {
            // Both views are set in each branch because holders are reused across positions and
            // would otherwise keep the previous row's visibility.
            holder.ivIcon.setVisibility(View.GONE);
            holder.cbForward.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.cbForward.setVisibility(View.GONE);
        }

        //setImage
        Glide.with(context).load(currentUser.getMainAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(holder.ivImage);

        //setFlag
        Glide.with(context).load(currentUser.getFlag()).into(holder.civUserFlag);

        //setName
        holder.tvFullName.setText(currentUser.getFullName());
        holder.tvUserName.setText(currentUser.getUsername());

        // Icon tint and checkbox state follow the user's checked flag.
        if (currentUser.getChecked()) {
            // Both branches set the tint and the checked state for the same reason: a reused
            // holder still carries the last row's values.
            holder.ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPink));
            holder.cbForward.setChecked(true);
        } else {
            holder.ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorGrey));
            holder.cbForward.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // An empty users list shows no rows.
        return users.size();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public class ProfileShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvFullName)
        TextView tvFullName;
        @BindView(R.id.civUserFlag)
        CircleImageView civUserFlag;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.cbForward)
        CheckBox cbForward;
        public ProfileShareHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields and the click handler from itemView; the fields stay null
            // until this runs.
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.rlShareProfileItem)
        public void onBtnShareClick() {
            // The tap is dropped while getAdapterPosition() equals NO_POSITION, so users is never indexed with -1.
            // Otherwise the listener gets the row view, that position and the user at it.
            if (listener != null) {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(itemView, getAdapterPosition(), users.get(getAdapterPosition()));
                }
            }
        }
    }

    public interface OnShareClickListener {
        void onItemClick(View view, int position, User user);
    }
}
