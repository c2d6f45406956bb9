/*
 * Binds a list of SmallPhoto items to thumbnail rows. Each row's reduced image is loaded with
 * Glide, and its opacity comes from the item's selected flag. Row taps go to an optional listener.
 * Each bind and each click reads the shared list again, so a change of selection shows only after
 * the owner updates the items and notifies the adapter.
 */
package evmenix.com.evmenix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import evmenix.com.evmenix.model.SmallPhoto;
import evmenix.com.evmenix.R;

/**
 * Thumbnail strip of MultipleImagesActivity. Each row shows a photo's reduced image; the selected
 * photo is drawn opaque, the others dimmed.
 */
public class SmallPhotoAdapter extends RecyclerView.Adapter<SmallPhotoAdapter.SmallPhotoViewHolder> {
    /**
     * Opacity of thumbnails that are not selected; the selected one uses 1, which is fully opaque.
     */
    private static final float UNSELECTED_ALPHA = 0.5f;

    /**
     * Package-private so the inner view holder and the binding code can read the context and the
     * list directly.
     */
    Context context;
    ArrayList<SmallPhoto> photos;
    private OnItemClickListener listener;

    /**
     * The list is held by reference; the caller notifies the adapter after changing it.
     */
    public SmallPhotoAdapter(Context context, ArrayList<SmallPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public SmallPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_small_photo, parent, false);
        return new SmallPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallPhotoViewHolder holder, int position) {
        SmallPhoto photo = photos.get(position);

        // The request is tied to the adapter's context; center crop fills the thumbnail and trims
        // the overflow instead of stretching the image.
        Glide.with(context).load(photo.getReducedUri())
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(holder.ivSmallPhoto);

        // Alpha is set on every bind, in both directions, because a recycled row otherwise keeps
        // the opacity of the photo it showed before.
        holder.ivSmallPhoto.setAlpha(photo.isSelected() ? 1f : UNSELECTED_ALPHA);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, SmallPhoto photo);
    }

    /**
     * Declared as a non-static inner class so the click handler can reach the adapter's listener
     * and photos.
     */
    public class SmallPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSmallPhoto;

        public SmallPhotoViewHolder(View itemView) {
            super(itemView);
            ivSmallPhoto = itemView.findViewById(R.id.ivSmallPhoto);

            // A tap while the row has no adapter position (being removed) is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Position and item are read when the tap happens, not when the row was
                        // bound, so the listener gets the row's current place.
                        listener.onItemClick(itemView, getAdapterPosition(), photos.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
