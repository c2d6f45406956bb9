/*
 * Connects CodeOfConductDialogActivity's next button to onBtnNext and disconnects it in unbind.
 * The one-argument constructor binds against the activity window's decor view, so the content view
 * must be set before binding or the lookup of btnNext fails.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class CodeOfConductDialogActivity_ViewBinding implements Unbinder {
    private CodeOfConductDialogActivity target;

    private View viewBtnNext;

    public CodeOfConductDialogActivity_ViewBinding(CodeOfConductDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CodeOfConductDialogActivity_ViewBinding(final CodeOfConductDialogActivity target, View source) {
        this.target = target;

        View view;
        // No field is assigned, only the click handler, so this view is kept here just for unbind.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onBtnNext'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext();
            }
        });
    }

    @Override
    public void unbind() {
        CodeOfConductDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
