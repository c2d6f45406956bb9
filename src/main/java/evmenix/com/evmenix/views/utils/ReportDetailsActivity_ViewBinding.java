/*
 * Connects a ReportDetailsActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up five selector ImageViews and the description EditText and writes them
 * straight into the activity's fields. It then attaches debounced click listeners to five category
 * rows, a send button and a dismiss button. All five rows route to the one onSelectCheckbox
 * method, while send and dismiss call handlers that take no argument.
 */
package evmenix.com.evmenix.views.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class ReportDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the found views and the click callbacks; unbind sets it to null.
     */
    private ReportDetailsActivity target;

    /**
     * These row and button views are kept only so unbind can remove their listeners; the
     * activity's own fields receive the ImageViews, not these views.
     */
    private View viewSexualHarassment;

    private View viewSpam;

    private View viewRacistSpeech;

    private View viewScam;

    private View viewOther;

    private View viewSend;

    private View viewDismiss;

    /**
     * Searches from the window's decor view, so this form works only after setContentView has run;
     * before that, the required lookups below throw.
     */
    public ReportDetailsActivity_ViewBinding(ReportDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing id or a wrong type makes Utils throw an
     * IllegalStateException naming the quoted field or method, so the layout must contain all
     * thirteen ids.
     */
    public ReportDetailsActivity_ViewBinding(final ReportDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.ivSelectSexualHarassment = Utils.findRequiredViewAsType(source, R.id.ivSelectSexualHarassment, "field 'ivSelectSexualHarassment'", ImageView.class);
        target.ivSelectSpam = Utils.findRequiredViewAsType(source, R.id.ivSelectSpam, "field 'ivSelectSpam'", ImageView.class);
        target.ivSelectRacistSpeech = Utils.findRequiredViewAsType(source, R.id.ivSelectRacistSpeech, "field 'ivSelectRacistSpeech'", ImageView.class);
        target.ivSelectScam = Utils.findRequiredViewAsType(source, R.id.ivSelectScam, "field 'ivSelectScam'", ImageView.class);
        target.ivSelectOther = Utils.findRequiredViewAsType(source, R.id.ivSelectOther, "field 'ivSelectOther'", ImageView.class);
        target.etDescOfReport = Utils.findRequiredViewAsType(source, R.id.etDescOfReport, "field 'etDescOfReport'", EditText.class);
        // The shared local is copied into a field before the next lookup overwrites it, which is
        // how unbind can still reach each view.
        view = Utils.findRequiredView(source, R.id.llSexualHarassment, "method 'onSelectCheckbox'");
        viewSexualHarassment = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before it forwards a click
        // to doClick, so a double tap does not reach the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked row itself, so the single handler can tell the five
                // categories apart by the view's id.
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSpam, "method 'onSelectCheckbox'");
        viewSpam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRacistSpeech, "method 'onSelectCheckbox'");
        viewRacistSpeech = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llScam, "method 'onSelectCheckbox'");
        viewScam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llOther, "method 'onSelectCheckbox'");
        viewOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        // Send and dismiss handlers take no View, so the clicked view is not forwarded to them.
        view = Utils.findRequiredView(source, R.id.btnSend, "method 'onSendReport'");
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDismiss, "method 'onDismiss'");
        viewDismiss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismiss();
            }
        });
    }

    @Override
    public void unbind() {

        // Only the binding's reference is cleared here; the anonymous listeners still hold the
        // final target parameter until they are detached below.
        target = null;

        // Detaching each listener releases the activity that the listener captured. Because the
        // view fields are set to null here, unbind must run only once.
        viewSexualHarassment.setOnClickListener(null);
        viewSexualHarassment = null;
        viewSpam.setOnClickListener(null);
        viewSpam = null;
        viewRacistSpeech.setOnClickListener(null);
        viewRacistSpeech = null;
        viewScam.setOnClickListener(null);
        viewScam = null;
        viewOther.setOnClickListener(null);
        viewOther = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewDismiss.setOnClickListener(null);
        viewDismiss = null;
    }
}
