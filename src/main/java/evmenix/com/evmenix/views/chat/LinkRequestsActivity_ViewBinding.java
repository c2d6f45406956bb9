/*
 * Binds LinkRequestsActivity's views by looking up the list and the back icon in the given root,
 * the window's decor view by default. It stores the list in rvLinkRequests and sends back-icon
 * clicks to onBack through a debouncing listener. unbind drops these references and the listener.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class LinkRequestsActivity_ViewBinding implements Unbinder {
    private LinkRequestsActivity target;

    private View backIconView;

    public LinkRequestsActivity_ViewBinding(LinkRequestsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LinkRequestsActivity_ViewBinding(final LinkRequestsActivity target, View source) {
        this.target = target;

        View view;
        target.rvLinkRequests = Utils.findRequiredViewAsType(source, R.id.rvLinkRequests, "field 'rvLinkRequests'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivBackIcon, "method 'onBack'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        LinkRequestsActivity target = this.target;
        // target is nulled right after this check, so a second unbind fails here instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLinkRequests = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
