/*
 * Fills the fragment's tvFacts field by looking up R.id.tvFacts in the given root view with a type
 * check. unbind clears both that field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class FunFactsFragment_ViewBinding implements Unbinder {
    private FunFactsFragment target;

    public FunFactsFragment_ViewBinding(FunFactsFragment target, View source) {
        this.target = target;

        target.tvFacts = Utils.findRequiredViewAsType(source, R.id.tvFacts, "field 'tvFacts'", TextView.class);
    }

    @Override
    public void unbind() {
        FunFactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFacts = null;
    }
}
