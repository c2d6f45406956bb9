/*
 * Connects ProfilePhotoActivity's annotated fields to views in its layout and routes clicks on the
 * add-photo and next buttons to onAddAvatarClick and onBtnNextClick. The one-argument constructor
 * searches the activity's window decor view. unbind undoes every assignment and removes both
 * listeners.
 */
package evmenix.com.evmenix.views.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import evmenix.com.evmenix.R;

public class ProfilePhotoActivity_ViewBinding implements Unbinder {
    private ProfilePhotoActivity target;

    private View fabAddPhotoView;

    private View btnNextView;

    public ProfilePhotoActivity_ViewBinding(ProfilePhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfilePhotoActivity_ViewBinding(ProfilePhotoActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call raises an error naming the field when the id is not in the
        // layout, so every one of these views has to exist.
        target.ivProfilePhoto = Utils.findRequiredViewAsType(source,R.id.ivProfilePhoto, "field 'ivProfilePhoto'", ImageView.class);
        view = Utils.findRequiredView(source,R.id.fabAddPhoto, "field 'fabAddPhoto' and method 'onAddAvatarClick'");
        target.fabAddPhoto = Utils.castView(view,R.id.fabAddPhoto, "field 'fabAddPhoto'", ExtendedFloatingActionButton.class);
        // The raw views are kept so unbind can detach their listeners after the fields are nulled.
        fabAddPhotoView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open
        // the chooser twice or send two profile updates.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddAvatarClick();
            }
        });
        view = Utils.findRequiredView(source,R.id.btnNext, "field 'btnNext' and method 'onBtnNextClick'");
        target.btnNext = Utils.castView(view,R.id.btnNext, "field 'btnNext'", MaterialButton.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNextClick();
            }
        });
        target.pbNext = Utils.findRequiredViewAsType(source,R.id.pbNext, "field 'pbNext'", ProgressBar.class);
        target.tvEvmenixNation = Utils.findRequiredViewAsType(source,R.id.tvEvmenixNation, "field 'tvEvmenixNation'", TextView.class);
        target.tvMoreComplete = Utils.findRequiredViewAsType(source,R.id.tvMoreComplete, "field 'tvMoreComplete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfilePhotoActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfilePhoto = null;
        target.fabAddPhoto = null;
        target.btnNext = null;
        target.pbNext = null;
        target.tvEvmenixNation = null;
        target.tvMoreComplete = null;

        fabAddPhotoView.setOnClickListener(null);
        fabAddPhotoView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
