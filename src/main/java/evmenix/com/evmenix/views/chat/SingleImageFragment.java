/*
 * Shows one image from a URL in a PhotoView, with a progress bar that stays visible until Glide
 * finishes. newInstance stores the URL in the arguments, and onCreate reads it back with a
 * zoomable flag. onViewCreated then applies zoom and starts the load, which relies on onCreate
 * having run first.
 */
package evmenix.com.evmenix.views.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import evmenix.com.evmenix.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SingleImageFragment extends Fragment {

    @BindView(R.id.ivImage)
    PhotoView photoView;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    String imageUrl;
    /**
     * newInstance never writes a "zoomable" key, so fragments built through it stay unzoomable
     * unless that key is added to the arguments separately.
     */
    boolean zoomable = false;

    public static SingleImageFragment newInstance(String param1) {
        SingleImageFragment fragment = new SingleImageFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_image, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photoView.setZoomable(zoomable);

        // Caches both the source data and the decoded result on disk. The listener hides the
        // spinner on success or failure, and returning false lets Glide still place the image or
        // error drawable into photoView.
        Glide.with(this)
                .load(imageUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pbLoading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        pbLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(photoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, imageUrl stays null and zoomable stays false.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
            zoomable = getArguments().getBoolean("zoomable", false);
        }
    }
}
