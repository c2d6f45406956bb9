/*
 * Binds the views of a connection-request chat row to a ChatAdapter.ConnectionViewHolder and
 * releases them again. The constructor resolves each view by id under the row and assigns it to
 * the holder. It then attaches click listeners that route both translate icons to one shared
 * handler, the cancel link to onCancelConnectionClick, and each of the two user layouts to its own
 * profile handler. The five clickable views are also kept in this object so unbind can detach
 * their listeners after clearing the holder's fields.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class ChatAdapter$ConnectionViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null to detect a repeated call.
     */
    private ChatAdapter.ConnectionViewHolder holder;

    /**
     * Kept only so unbind can remove the click listener; the holder field for the same view is
     * nulled separately.
     */
    private View translateWhiteView;

    private View translateRedView;

    private View cancelLinkView;

    private View firstUserLayout;

    private View secondUserLayout;

    /**
     * A missing id or a view of the wrong type makes the Utils lookups throw, with the description
     * string naming the affected field and handler, so ids in the layout must match. holder is
     * final because each listener captures it.
     */
    public ChatAdapter$ConnectionViewHolder_ViewBinding(final ChatAdapter.ConnectionViewHolder holder,
            View view) {
        this.holder = holder;

        holder.cvRoot = Utils.findRequiredViewAsType(view, R.id.cvRoot,
                "field 'cvRoot'", MaterialCardView.class);
        holder.ivUserImage = Utils.findRequiredViewAsType(view, R.id.ivUserImage,
                "field 'ivUserImage'", ImageView.class);
        holder.ivRequestImage = Utils.findRequiredViewAsType(view,
                R.id.ivUserImageRequest, "field 'ivRequestImage'", ImageView.class);
        holder.ivConnectionLink = Utils.findRequiredViewAsType(view,
                R.id.ivConnectionLink, "field 'ivConnectionLink'", ImageView.class);
        View translateWhiteView = Utils.findRequiredView(view, R.id.ivTranslateWhite,
                "field 'ivTranslateWhite' and method 'onTranslateLinkMessageClick'");
        holder.ivTranslateWhite = Utils.castView(translateWhiteView,
                R.id.ivTranslateWhite, "field 'ivTranslateWhite'", ImageView.class);
        this.translateWhiteView = translateWhiteView;
        // Debouncing ignores rapid repeat taps on the icon.
        translateWhiteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onTranslateLinkMessageClick();
            }
        });
        // Both translate icons call the same handler with no argument, so the call itself does not
        // say which icon was tapped.
        View translateRedView = Utils.findRequiredView(view, R.id.ivTranslateRed,
                "field 'ivTranslateRed' and method 'onTranslateLinkMessageClick'");
        holder.ivTranslateRed = Utils.castView(translateRedView,
                R.id.ivTranslateRed, "field 'ivTranslateRed'", ImageView.class);
        this.translateRedView = translateRedView;
        translateRedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onTranslateLinkMessageClick();
            }
        });
        holder.tvUserName = Utils.findRequiredViewAsType(view, R.id.tvUserName,
                "field 'tvUserName'", TextView.class);
        holder.tvRequestUsername = Utils.findRequiredViewAsType(view,
                R.id.tvRequestUsername, "field 'tvRequestUsername'", TextView.class);
        holder.tvRequestMessage = Utils.findRequiredViewAsType(view,
                R.id.tvRequestMessage, "field 'tvRequestMessage'", TextView.class);
        holder.tvMessageBody = Utils.findRequiredViewAsType(view,
                R.id.tvMessageBody, "field 'tvMessageBody'", TextView.class);
        View cancelLinkView = Utils.findRequiredView(view, R.id.tvCancelLink,
                "field 'tvCancelLink' and method 'onCancelConnectionClick'");
        holder.tvCancelLink = Utils.castView(cancelLinkView,
                R.id.tvCancelLink, "field 'tvCancelLink'", TextView.class);
        this.cancelLinkView = cancelLinkView;
        cancelLinkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onCancelConnectionClick();
            }
        });
        holder.rlButtons = Utils.findRequiredViewAsType(view,
                R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
        // btnCheck and btnDeny are bound as fields only; no listener is attached to them here.
        holder.btnCheck = Utils.findRequiredViewAsType(view, R.id.ibCheck,
                "field 'btnCheck'", ImageButton.class);
        holder.btnDeny = Utils.findRequiredViewAsType(view, R.id.ibDeny,
                "field 'btnDeny'", ImageButton.class);
        // Each user layout gets its own handler: onFirstProfileClick for the first and
        // onSecondProfileClick for the second.
        View firstUserLayout = Utils.findRequiredView(view, R.id.llFirstUser,
                "field 'llFirstUser' and method 'onFirstProfileClick'");
        holder.llFirstUser = Utils.castView(firstUserLayout,
                R.id.llFirstUser, "field 'llFirstUser'", LinearLayout.class);
        this.firstUserLayout = firstUserLayout;
        firstUserLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onFirstProfileClick();
            }
        });
        View secondUserLayout = Utils.findRequiredView(view, R.id.llSecondUser,
                "field 'llSecondUser' and method 'onSecondProfileClick'");
        holder.llSecondUser = Utils.castView(secondUserLayout,
                R.id.llSecondUser, "field 'llSecondUser'", LinearLayout.class);
        this.secondUserLayout = secondUserLayout;
        secondUserLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onSecondProfileClick();
            }
        });
        holder.rlAdRoot = Utils.findRequiredViewAsType(view,
                R.id.rlAdRoot, "field 'rlAdRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Taking holder and nulling it before any other step means a second unbind throws
        // IllegalStateException rather than working on cleared fields.
        ChatAdapter.ConnectionViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.cvRoot = null;
        target.ivUserImage = null;
        target.ivRequestImage = null;
        target.ivConnectionLink = null;
        target.ivTranslateWhite = null;
        target.ivTranslateRed = null;
        target.tvUserName = null;
        target.tvRequestUsername = null;
        target.tvRequestMessage = null;
        target.tvMessageBody = null;
        target.tvCancelLink = null;
        target.rlButtons = null;
        target.btnCheck = null;
        target.btnDeny = null;
        target.llFirstUser = null;
        target.llSecondUser = null;
        target.rlAdRoot = null;

        // Detaching each listener breaks the path from the view to the captured holder.
        translateWhiteView.setOnClickListener(null);
        translateWhiteView = null;

        translateRedView.setOnClickListener(null);
        translateRedView = null;

        cancelLinkView.setOnClickListener(null);
        cancelLinkView = null;

        firstUserLayout.setOnClickListener(null);
        firstUserLayout = null;

        secondUserLayout.setOnClickListener(null);
        secondUserLayout = null;
    }
}
