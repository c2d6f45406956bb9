/*
 * Binds RegisterActivity's flRoot field to the FrameLayout with the same id, searching the
 * activity's window decor view when the binding is built from the activity alone. unbind clears
 * the field again and throws if it is called twice.
 */
package evmenix.com.evmenix.views.register;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.flRoot = Utils.findRequiredViewAsType(source,R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flRoot = null;
    }
}
