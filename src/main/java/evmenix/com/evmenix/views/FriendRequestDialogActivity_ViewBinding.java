/*
 * Connects FriendRequestDialogActivity's view fields and click handlers to the views of its
 * layout, and later detaches them. The constructor looks up each view by id under a root view and
 * assigns it to the matching field. It also wires ivClose, ibGuidedMessage and btnSendRequest to
 * onCloseClick, onGuidedMessageClick and onAcceptClick. unbind reverses this once, nulling every
 * field and removing the three click listeners, and a second call throws.
 */
package evmenix.com.evmenix.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.gsconrad.richcontentedittext.RichContentEditText;

import evmenix.com.evmenix.R;

public class FriendRequestDialogActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private FriendRequestDialogActivity target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the target's fields
     * have been nulled.
     */
    private View closeView;
    private View guidedMessageView;
    private View sendRequestView;

    public FriendRequestDialogActivity_ViewBinding(FriendRequestDialogActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public FriendRequestDialogActivity_ViewBinding(FriendRequestDialogActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type, and the
        // quoted text names the field in the error message.
        target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cvRoot, "field 'cvRoot'", MaterialCardView.class);
        target.rlButtons = Utils.findRequiredViewAsType(source, R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
        target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
        target.ivUserImageRequest = Utils.findRequiredViewAsType(source, R.id.ivUserImageRequest, "field 'ivUserImageRequest'", ImageView.class);
        target.ivFillCon = Utils.findRequiredViewAsType(source, R.id.ivFillCon, "field 'ivFillCon'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUsername'", TextView.class);
        target.tvRequestUsername = Utils.findRequiredViewAsType(source, R.id.tvRequestUsername, "field 'tvRequestUsername'", TextView.class);
        target.tilMessage = Utils.findRequiredViewAsType(source, R.id.tilMessage, "field 'tilMessage'", TextInputLayout.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", RichContentEditText.class);

        View view;
        // Looked up untyped first so the same view serves as both the field and the listener host;
        // castView then checks its type.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous debounced click's
        // posted re-enable has run, so rapid taps do not reach the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ibGuidedMessage, "field 'ibGuidedMessage' and method 'onGuidedMessageClick'");
        target.ibGuidedMessage = Utils.castView(view, R.id.ibGuidedMessage, "field 'ibGuidedMessage'", ImageView.class);
        guidedMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGuidedMessageClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSendRequest, "field 'btnSendRequest' and method 'onAcceptClick'");
        target.btnSendRequest = Utils.castView(view, R.id.btnSendRequest, "field 'btnSendRequest'", Button.class);
        sendRequestView = view;
        // A quick double tap on send therefore reaches onAcceptClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClick(v);
            }
        });

        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    public void unbind() {
        FriendRequestDialogActivity target = this.target;
        // Guards against a second unbind.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvRoot = null;
        target.rlButtons = null;
        target.ivUserImage = null;
        target.ivUserImageRequest = null;
        target.ivFillCon = null;
        target.tvUsername = null;
        target.tvRequestUsername = null;
        target.tilMessage = null;
        target.etMessage = null;
        target.ivClose = null;
        target.ibGuidedMessage = null;
        target.btnSendRequest = null;
        target.adView = null;

        // Listeners are removed through the saved views, because the matching target fields were
        // nulled above.
        closeView.setOnClickListener(null);
        closeView = null;

        guidedMessageView.setOnClickListener(null);
        guidedMessageView = null;

        sendRequestView.setOnClickListener(null);
        sendRequestView = null;

    }
}
