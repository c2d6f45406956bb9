/*
 * Shows one of a user's avatar images and opens a full-screen viewer when it is tapped.
 * newInstance packs the user and an index into the fragment arguments. onCreate unpacks them and
 * resolves the image URL. The lifecycle guarantees onCreate runs before onCreateView and
 * onViewCreated, so the URL is ready when Glide starts loading. The progress bar stays visible
 * until Glide reports either success or failure.
 */
package evmenix.com.evmenix.views.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Image;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.chat.ProfileImageActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileImageFragment extends Fragment {

    User user;
    @BindView(R.id.ivImage)
    ImageView photoView;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    int position;
    String imageUrl;


    /**
     * The keys "user" and "position" must match the ones onCreate reads back.
     */
    public static ProfileImageFragment newInstance(int position, User user) {
        ProfileImageFragment fragment = new ProfileImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("user",user);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }

    boolean argsLoaded = false;
    ArrayList<Image> avatars = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_image,container,false);
        // Binding happens before the view is returned, so photoView and pbLoading are set by the
        // time onViewCreated starts the load.
        ButterKnife.bind(this,v);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passing the fragment ties the request to the fragment's lifecycle, so the load is paused
        // or cancelled along with it.
        Glide
                .with(ProfileImageFragment.this)
                .load(imageUrl)
                .centerInside()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pbLoading.setVisibility(View.GONE);
                        // Returning false lets Glide go on and set the drawable into photoView (or
                        // its error handling on failure); the listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        pbLoading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
    }

    @OnClick(R.id.ivImage)
    public void openImg(){
        // Sends the same user and index, so the viewer can open on the image this fragment shows;
        // 19 is the request code for its result.
        Intent i = new Intent(getContext(), ProfileImageActivity.class);
        i.putExtra("user",user);
        i.putExtra("position",position);
        startActivityForResult(i,19);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, user, position and imageUrl keep their defaults, and the load starts
        // with a null URL.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            user = getArguments().getParcelable("user");
            avatars = user.getAvatars();
            try {
                // With an index past the end, such as position 3 when there are 2 avatars, the
                // exception is only logged and imageUrl stays null.
                imageUrl = user.getAvatars().get(position).getFullUrl();
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
            argsLoaded = true;
        }
    }
}
