/*
 * Binds views for OldFirstOnBoardingFragment. The constructor looks up each of the six views by id
 * under the given root and stores it in the matching fragment field, and unbind clears those
 * fields. Each lookup fails at bind time if no view has that id or the view is not of the given
 * class, and the quoted field name appears in that error.
 */
package evmenix.com.evmenix.views.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class OldFirstOnBoardingFragment_ViewBinding implements Unbinder {
    private OldFirstOnBoardingFragment target;

    public OldFirstOnBoardingFragment_ViewBinding(OldFirstOnBoardingFragment target, View source) {
        this.target = target;

        target.circle1 = Utils.findRequiredViewAsType(source, R.id.circle1, "field 'circle1'", ImageView.class);
        target.circle2 = Utils.findRequiredViewAsType(source, R.id.circle2, "field 'circle2'", ImageView.class);
        target.circle3 = Utils.findRequiredViewAsType(source, R.id.circle3, "field 'circle3'", ImageView.class);
        target.circle4 = Utils.findRequiredViewAsType(source, R.id.circle4, "field 'circle4'", ImageView.class);
        target.rlWelcomeLinguados = Utils.findRequiredViewAsType(source, R.id.rlWelcomeLinguados, "field 'rlWelcomeLinguados'", RelativeLayout.class);
        target.rlLingLogo = Utils.findRequiredViewAsType(source, R.id.rlLingLogo, "field 'rlLingLogo'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and then cleared, so a second unbind call throws instead
        // of doing nothing.
        OldFirstOnBoardingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circle1 = null;
        target.circle2 = null;
        target.circle3 = null;
        target.circle4 = null;
        target.rlWelcomeLinguados = null;
        target.rlLingLogo = null;
    }
}
