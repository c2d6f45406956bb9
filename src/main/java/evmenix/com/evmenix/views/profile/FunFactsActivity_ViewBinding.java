/*
 * Attaches FunFactsActivity's view fields and click handlers by id, and detaches them in unbind.
 * Every button is both a field and clickable. Each is found once, cast to Button or
 * MaterialButton, and given a debouncing listener that calls the matching activity method. It is
 * also kept in a private field so unbind can remove that listener. The flag image, pager,
 * indicator text and the two layout containers are fields only. unbind clears the activity's
 * fields and the listeners, and throws if the binding was already cleared.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import evmenix.com.evmenix.R;

public class FunFactsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which makes a second unbind throw.
     */
    private FunFactsActivity target;
    /**
     * The seven buttons that carry listeners, kept so unbind can detach each one.
     */
    private View viewBtnClose;
    private View viewBtnBack;
    private View viewBtnBackToChoose;
    private View viewBtnNext;
    private View viewBtnPhrases;
    private View viewBtnVerbs;
    private View viewBtnSlang;

    public FunFactsActivity_ViewBinding(FunFactsActivity target) {
        // Looks views up under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FunFactsActivity_ViewBinding(final FunFactsActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException with this description if the id is missing
        // from the layout. castView then checks that the view is a Button.
        View view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onBtnClose'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
        this.viewBtnClose = view;
        // The debouncing listener drops a click that comes before the previous one is handled, so
        // a double tap on close calls onBtnClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBtnBack'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
        this.viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBack();
            }
        });
        // The activity hides and shows this button. Its listener stays attached throughout, and a
        // view set to GONE receives no clicks.
        view = Utils.findRequiredView(source, R.id.btnBackToChoose, "field 'btnBackToChoose' and method 'onBackToChoose'");
        target.btnBackToChoose = Utils.castView(view, R.id.btnBackToChoose, "field 'btnBackToChoose'", Button.class);
        this.viewBtnBackToChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackToChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onBtnNext'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        this.viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNext();
            }
        });
        // setupPager uses these three fields. They are bound in onCreate, and the activity
        // registers for events only later in onStart, so they are set before any event handler
        // runs.
        target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.ivIconFlag, "field 'ivIconFlag'", ImageView.class);
        target.vpFunFacts = Utils.findRequiredViewAsType(source, R.id.vpFunFacts, "field 'vpFunFacts'", ViewPager.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnPhrases, "field 'btnPhrases' and method 'onPhrasesClick'");
        target.btnPhrases = Utils.castView(view, R.id.btnPhrases, "field 'btnPhrases'", MaterialButton.class);
        this.viewBtnPhrases = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhrasesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnVerbs, "field 'btnVerbs' and method 'onVerbsClick'");
        target.btnVerbs = Utils.castView(view, R.id.btnVerbs, "field 'btnVerbs'", MaterialButton.class);
        this.viewBtnVerbs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVerbsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSlang, "field 'btnSlang' and method 'onSlangClick'");
        target.btnSlang = Utils.castView(view, R.id.btnSlang, "field 'btnSlang'", MaterialButton.class);
        this.viewBtnSlang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSlangClick();
            }
        });
        // onCreate, the category buttons and onBackToChoose switch between these two containers to
        // show either the chooser or the pager.
        target.rlPhrasesVerbs = Utils.findRequiredViewAsType(source, R.id.rlPhrasesVerbs, "field 'rlPhrasesVerbs'", RelativeLayout.class);
        target.rlPager = Utils.findRequiredViewAsType(source, R.id.rlPager, "field 'rlPager'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FunFactsActivity target = this.target;
        // Failing here keeps a second unbind from calling setOnClickListener on fields that were
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any later handler call that reads
        // them would fail. Detaching the listeners below stops clicks from reaching those
        // handlers.
        target.btnClose = null;
        target.btnBack = null;
        target.btnBackToChoose = null;
        target.btnNext = null;
        target.ivIconFlag = null;
        target.vpFunFacts = null;
        target.tvIndicator = null;
        target.btnPhrases = null;
        target.btnVerbs = null;
        target.btnSlang = null;
        target.rlPhrasesVerbs = null;
        target.rlPager = null;

        // Removing each listener drops its captured reference to the activity before the field
        // itself is set to null.
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;

        viewBtnBackToChoose.setOnClickListener(null);
        viewBtnBackToChoose = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;

        viewBtnPhrases.setOnClickListener(null);
        viewBtnPhrases = null;

        viewBtnVerbs.setOnClickListener(null);
        viewBtnVerbs = null;

        viewBtnSlang.setOnClickListener(null);
        viewBtnSlang = null;
    }
}
