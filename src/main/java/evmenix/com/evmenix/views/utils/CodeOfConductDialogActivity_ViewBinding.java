package evmenix.com.evmenix.views.utils;

import android.view.View;

import butterknife.Unbinder;

import viewbinder.ViewClickListener;
import viewbinder.ButterKnifeUtils;

import evmenix.com.evmenix.R;

public class CodeOfConductDialogActivity_ViewBinding implements Unbinder {
    private CodeOfConductDialogActivity target;

    private View viewBtnNext;

    public CodeOfConductDialogActivity_ViewBinding(final CodeOfConductDialogActivity target, View source) {
        this.target = target;

        View view;
        // btnNext has no field on the activity; it is looked up only to forward clicks to
        // onBtnNext.
        view = ButterKnifeUtils.findRequiredView(source, R.id.btnNext, "method 'onBtnNext'");
        viewBtnNext = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext();
            }
        });
    }

}
