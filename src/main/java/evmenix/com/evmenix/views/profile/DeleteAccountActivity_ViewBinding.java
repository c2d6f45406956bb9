/*
 * Connects the account-deletion screen's views to a DeleteAccountActivity and sends their clicks
 * to its handlers, then undoes both in unbind. The constructor finds each view by id in the source
 * tree and assigns typed references to the activity's fields. It keeps each clickable view in a
 * private field so that unbind can detach its listener later. All five reason rows share one
 * handler, onSelectCheckbox, which receives the clicked row. unbind may run only once; a second
 * call throws.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null in unbind, and that null is how a repeated
     * unbind is detected.
     */
    private DeleteAccountActivity target;
    /**
     * The views that were given listeners are kept here only so unbind can remove them. The back
     * arrow and the five rows have no activity field, so these are their only references.
     */
    private View viewBtnDelete;
    private View viewIvBack;
    private View viewLlHaveAnotherAccount;
    private View viewLlDontFindUseful;
    private View viewLlDontUnderstandHowToUse;
    private View viewLlDontFeelSafe;
    private View viewLlOther;

    public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
        // Binds against the window's decor view. The activity's content view must already be set,
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public DeleteAccountActivity_ViewBinding(final DeleteAccountActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException with this description when the id is
        // absent from source. A layout that lacks btnDelete therefore fails here at bind time, not
        // later with a null field.
        View view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onDeleteClick'");
        target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
        this.viewBtnDelete = view;
        // The debouncing listener drops a click that comes before the previous click has been
        // handled, so a quick double tap calls onDeleteClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick();
            }
        });
        target.pbDelete = Utils.findRequiredViewAsType(source, R.id.pbDelete, "field 'pbDelete'", ProgressBar.class);
        target.ivSelectHaveAnotherAccount = Utils.findRequiredViewAsType(source, R.id.ivSelectHaveAnotherAccount, "field 'ivSelectHaveAnotherAccount'", ImageView.class);
        target.ivSelectDontFindUseful = Utils.findRequiredViewAsType(source, R.id.ivSelectDontFindUseful, "field 'ivSelectDontFindUseful'", ImageView.class);
        target.ivSelectDontUnderstandHowToUse = Utils.findRequiredViewAsType(source, R.id.ivSelectDontUnderstandHowToUse, "field 'ivSelectDontUnderstandHowToUse'", ImageView.class);
        target.ivSelectDontFeelSafe = Utils.findRequiredViewAsType(source, R.id.ivSelectDontFeelSafe, "field 'ivSelectDontFeelSafe'", ImageView.class);
        target.ivSelectOther = Utils.findRequiredViewAsType(source, R.id.ivSelectOther, "field 'ivSelectOther'", ImageView.class);
        target.etDescOfDelete = Utils.findRequiredViewAsType(source, R.id.etDescOfDelete, "field 'etDescOfDelete'", EditText.class);
        // The back arrow gets only a listener and no activity field, so it is held solely in
        // viewIvBack.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
        this.viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llHaveAnotherAccount, "method 'onSelectCheckbox'");
        this.viewLlHaveAnotherAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so the shared handler can tell which reason row was
                // tapped. The four rows below do the same.
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llDontFindUseful, "method 'onSelectCheckbox'");
        this.viewLlDontFindUseful = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llDontUnderstandHowToUse, "method 'onSelectCheckbox'");
        this.viewLlDontUnderstandHowToUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llDontFeelSafe, "method 'onSelectCheckbox'");
        this.viewLlDontFeelSafe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llOther, "method 'onSelectCheckbox'");
        this.viewLlOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectCheckbox(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeleteAccountActivity target = this.target;
        // Clearing target first makes a second unbind fail at once instead of calling methods on
        // fields that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDelete = null;
        target.pbDelete = null;
        target.ivSelectHaveAnotherAccount = null;
        target.ivSelectDontFindUseful = null;
        target.ivSelectDontUnderstandHowToUse = null;
        target.ivSelectDontFeelSafe = null;
        target.ivSelectOther = null;
        target.etDescOfDelete = null;

        // Removing each listener drops the anonymous listener's captured reference to target, so
        // the view no longer keeps the activity reachable.
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        viewLlHaveAnotherAccount.setOnClickListener(null);
        viewLlHaveAnotherAccount = null;

        viewLlDontFindUseful.setOnClickListener(null);
        viewLlDontFindUseful = null;

        viewLlDontUnderstandHowToUse.setOnClickListener(null);
        viewLlDontUnderstandHowToUse = null;

        viewLlDontFeelSafe.setOnClickListener(null);
        viewLlDontFeelSafe = null;

        viewLlOther.setOnClickListener(null);
        viewLlOther = null;
    }
}
