/*
 * Ties RequestSMSDialog's annotated fields and click methods to its layout. The constructor fills
 * five view fields from required lookups. It routes debounced clicks on the verify button to
 * onBtnVerifySMS and on the back button to onBtnBack. unbind clears the fields and listeners, and
 * it may run only once.
 */
package evmenix.com.evmenix.views.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class RequestSMSDialog_ViewBinding implements Unbinder {
    private RequestSMSDialog target;

    private View btnVerifySMSView;

    private View btnBackView;

    /**
     * Searches the decor view of the activity's window, so setContentView must already have run.
     */
    public RequestSMSDialog_ViewBinding(RequestSMSDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public RequestSMSDialog_ViewBinding(final RequestSMSDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing or the view has another type, naming
        // the field in the message.
        target.etNumPrefix = Utils.findRequiredViewAsType(source, R.id.etNumPrefix, "field 'etNumPrefix'", EditText.class);
        target.ivNumPrefixFlag = Utils.findRequiredViewAsType(source, R.id.ivNumPrefixFlag, "field 'ivNumPrefixFlag'", ImageView.class);
        target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnVerifySMS, "field 'btnVerifySMS' and method 'onBtnVerifySMS'");
        target.btnVerifySMS = Utils.castView(view, R.id.btnVerifySMS, "field 'btnVerifySMS'", MaterialButton.class);
        btnVerifySMSView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnVerifySMS();
            }
        });
        // The progress bar is bound as a field only. It gets no listener and the dialog toggles
        // its visibility.
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        // The back button has no field in the dialog, so the reference kept here is the only
        // handle unbind has to detach its listener.
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBtnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBack();
            }
        });
    }

    @Override
    public void unbind() {
        RequestSMSDialog target = this.target;
        // target marks whether the binding is live. A second unbind is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNumPrefix = null;
        target.ivNumPrefixFlag = null;
        target.etNum = null;
        target.btnVerifySMS = null;
        target.pbProgress = null;

        // Listeners are cleared so taps after unbinding no longer reach the dialog.
        btnVerifySMSView.setOnClickListener(null);
        btnVerifySMSView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
