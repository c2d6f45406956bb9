/*
 * Connects MessageOptionsActivity to its layout. Each of the six option buttons is found in the
 * given root, cast to AppCompatButton into its field, and given a debouncing listener that calls
 * onPickClick with the clicked view. The backdrop rlMessageOption gets a listener that calls
 * dismissMenu and has no field. Every view with a listener is kept so unbind can remove it, and
 * the one-argument constructor uses the window's decor view as root.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class MessageOptionsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; set to null by unbind, which marks the binding as
     * cleared.
     */
    private MessageOptionsActivity target;

    private View copyView;
    private View deleteForEveryoneView;
    private View deleteForMeView;
    private View forwardView;
    private View downloadView;
    private View replyOnMessageView;
    /**
     * Backdrop view, kept only so its listener can be removed.
     */
    private View messageOptionView;

    public MessageOptionsActivity_ViewBinding(MessageOptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageOptionsActivity_ViewBinding(final MessageOptionsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and its message names
        // the field and method from this description.
        view = Utils.findRequiredView(source, R.id.btnDeleteForEveryone, "field 'btnDeleteForEveryone' and method 'onPickClick'");
        // castView checks that the found view is an AppCompatButton before it is stored.
        target.btnDeleteForEveryone = Utils.castView(view, R.id.btnDeleteForEveryone, "field 'btnDeleteForEveryone'", AppCompatButton.class);
        deleteForEveryoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onPickClick can read that button's tag.
                target.onPickClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDeleteForMe, "field 'btnDeleteForMe' and method 'onPickClick'");
        target.btnDeleteForMe = Utils.castView(view, R.id.btnDeleteForMe, "field 'btnDeleteForMe'", AppCompatButton.class);
        deleteForMeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReplyOnMessage, "field 'btnReplyOnMessage' and method 'onPickClick'");
        target.btnReplyOnMessage = Utils.castView(view, R.id.btnReplyOnMessage, "field 'btnReplyOnMessage'", AppCompatButton.class);
        replyOnMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCopy, "field 'btnCopy' and method 'onPickClick'");
        target.btnCopy = Utils.castView(view, R.id.btnCopy, "field 'btnCopy'", AppCompatButton.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnForward, "field 'btnForward' and method 'onPickClick'");
        target.btnForward = Utils.castView(view, R.id.btnForward, "field 'btnForward'", AppCompatButton.class);
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onPickClick'");
        target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", AppCompatButton.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickClick(p0);
            }
        });
        // The backdrop has a listener but no field, so unbind removes only its listener.
        view = Utils.findRequiredView(source, R.id.rlMessageOption, "method 'dismissMenu'");
        messageOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissMenu();
            }
        });
    }

    @Override
    public void unbind() {
        MessageOptionsActivity target = this.target;
        // A second call to unbind throws here, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's button fields so it no longer points at views after unbind.
        target.btnDeleteForEveryone = null;
        target.btnDeleteForMe = null;
        target.btnReplyOnMessage = null;
        target.btnCopy = null;
        target.btnForward = null;
        target.btnDownload = null;

        // Each listener is removed before the view reference is dropped.
        deleteForEveryoneView.setOnClickListener(null);
        deleteForEveryoneView = null;
        deleteForMeView.setOnClickListener(null);
        deleteForMeView = null;
        replyOnMessageView.setOnClickListener(null);
        replyOnMessageView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        messageOptionView.setOnClickListener(null);
        messageOptionView = null;
    }
}
