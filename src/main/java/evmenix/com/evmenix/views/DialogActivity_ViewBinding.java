/*
 * Connects DialogActivity's fields to views in its layout by id, and forwards clicks on four of
 * those views to the activity's handler methods. Construction does all the lookups and wiring at
 * once, and unbind reverses it. ButterKnife.bind in the activity's onCreate is what reaches this
 * class, after setContentView has set the layout.
 */
package evmenix.com.evmenix.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class DialogActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. Setting it to null in unbind makes any later unbind
     * call do nothing.
     */
    private DialogActivity target;
    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View userImageRequestView;
    private View checkButtonView;
    private View denyButtonView;
    private View translateIconView;

    public DialogActivity_ViewBinding(DialogActivity target) {
        // The window's decor view is used as the root, so lookups search the activity's whole view
        // tree. This needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public DialogActivity_ViewBinding(final DialogActivity dialogActivity, View view) {
        this.target = dialogActivity;
        // A required lookup fails at bind time if the id is missing or the view has another type.
        // The quoted text names the field in that error.
        dialogActivity.cvRoot = Utils.findRequiredViewAsType(view, R.id.cvRoot, "field 'cvRoot'", MaterialCardView.class);
        dialogActivity.rlButtons = Utils.findRequiredViewAsType(view, R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
        dialogActivity.ivUserImage = Utils.findRequiredViewAsType(view, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
        // Views that also have a click handler are first found as a plain View, kept for unbind,
        // and then cast for the field.
        View requestImageView = Utils.findRequiredView(view, R.id.ivUserImageRequest, "field 'ivUserImageRequest' and method 'onUserImageClick'");
        dialogActivity.ivUserImageRequest = Utils.castView(requestImageView, R.id.ivUserImageRequest, "field 'ivUserImageRequest'", ImageView.class);
        this.userImageRequestView = requestImageView;
        // The debouncing listener drops rapid repeated clicks before it calls the activity's
        // handler.
        requestImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialogActivity.onUserImageClick();
            }
        });
        dialogActivity.ivConnectionLink = Utils.findRequiredViewAsType(view, R.id.ivConnectionLink, "field 'ivConnectionLink'", ImageView.class);
        dialogActivity.tvUsername = Utils.findRequiredViewAsType(view, R.id.tvUserName, "field 'tvUsername'", TextView.class);
        dialogActivity.tvRequestUsername = Utils.findRequiredViewAsType(view, R.id.tvRequestUsername, "field 'tvRequestUsername'", TextView.class);
        dialogActivity.tvRequestMessage = Utils.findRequiredViewAsType(view, R.id.tvRequestMessage, "field 'tvRequestMessage'", TextView.class);
        View checkView = Utils.findRequiredView(view, R.id.ibCheck, "field 'ibCheck' and method 'onRequestClick'");
        dialogActivity.ibCheck = Utils.castView(checkView, R.id.ibCheck, "field 'ibCheck'", ImageButton.class);
        this.checkButtonView = checkView;
        // Both check and deny pass the clicked view to onRequestClick, which tells them apart by
        // the view's tag.
        checkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialogActivity.onRequestClick(view);
            }
        });
        View denyView = Utils.findRequiredView(view, R.id.ibDeny, "field 'ibDeny' and method 'onRequestClick'");
        dialogActivity.ibDeny = Utils.castView(denyView, R.id.ibDeny, "field 'ibDeny'", ImageButton.class);
        this.denyButtonView = denyView;
        denyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialogActivity.onRequestClick(view);
            }
        });
        dialogActivity.tvMessage = Utils.findRequiredViewAsType(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        dialogActivity.adView = Utils.findRequiredViewAsType(view, R.id.adView, "field 'adView'", AdView.class);
        View translateView = Utils.findRequiredView(view, R.id.ivTranslateIcon, "field 'ivTranslateIcon' and method 'onTranslateLinkMessageClick'");
        dialogActivity.ivTranslateIcon = Utils.castView(translateView, R.id.ivTranslateIcon, "field 'ivTranslateIcon'", ImageView.class);
        this.translateIconView = translateView;
        translateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialogActivity.onTranslateLinkMessageClick();
            }
        });
    }

    public void unbind() {
        DialogActivity dialogActivity = this.target;
        if (dialogActivity != null) {
            this.target = null;
            // Every bound field is set to null, so any later access to a view field in the
            // activity fails instead of touching a stale view.
            dialogActivity.cvRoot = null;
            dialogActivity.rlButtons = null;
            dialogActivity.ivUserImage = null;
            dialogActivity.ivUserImageRequest = null;
            dialogActivity.ivConnectionLink = null;
            dialogActivity.tvUsername = null;
            dialogActivity.tvRequestUsername = null;
            dialogActivity.tvRequestMessage = null;
            dialogActivity.ibCheck = null;
            dialogActivity.ibDeny = null;
            dialogActivity.tvMessage = null;
            dialogActivity.adView = null;
            dialogActivity.ivTranslateIcon = null;
            // Removing each listener breaks the link from the view back to the activity through
            // the anonymous listener.
            this.userImageRequestView.setOnClickListener(null);
            this.userImageRequestView = null;
            this.checkButtonView.setOnClickListener(null);
            this.checkButtonView = null;
            this.denyButtonView.setOnClickListener(null);
            this.denyButtonView = null;
            this.translateIconView.setOnClickListener(null);
            this.translateIconView = null;
        }
    }
}
