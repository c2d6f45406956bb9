/*
 * Connects FilterFragment's view fields to the views of an inflated layout and routes clicks to
 * the fragment's handler methods. The constructor looks up each view by ID, casts it to the
 * field's type and assigns it. Clickable views also get a DebouncingOnClickListener that calls the
 * matching method. unbind later nulls every field and detaches every listener, so each instance
 * can be unbound only once.
 */
package evmenix.com.evmenix.views.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.innovattic.rangeseekbar.RangeSeekBar;

import evmenix.com.evmenix.R;

public class FilterFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is null after unbind, which is how a second unbind call is detected.
     */
    private FilterFragment target;

    /**
     * Each clickable view is kept here as well as in the fragment, so unbind can still remove its
     * listener after the fragment's fields are nulled.
     */
    private View viewBtnMale;

    private View viewBtnFemale;

    private View viewBtnOther;

    private View viewTvLanguages;

    private View viewTvCountry;

    private View viewBtnClearFilters;

    private View viewBtnGoEvmenix;

    private View viewIvClose;

    public FilterFragment_ViewBinding(final FilterFragment target, View view) {
        this.target = target;

        // A required lookup fails with an error naming the field if the ID is missing from the
        // layout or the view has the wrong type. The quoted text is used only in that error
        // message.
        target.tvMinAge = Utils.findRequiredViewAsType(view, R.id.tvMinAge, "field 'tvMinAge'", TextView.class);
        target.tvMaxAge = Utils.findRequiredViewAsType(view, R.id.tvMaxAge, "field 'tvMaxAge'", TextView.class);
        // All three gender buttons call the same onMaleClick, which toggles whichever view is
        // passed in.
        View viewBtnMale = Utils.findRequiredView(view, R.id.btnMale, "field 'btnMale' and method 'onMaleClick'");
        target.btnMale = Utils.castView(viewBtnMale, R.id.btnMale, "field 'btnMale'", AppCompatButton.class);
        this.viewBtnMale = viewBtnMale;
        // DebouncingOnClickListener ignores clicks on debounced views until the main thread has
        // processed the current click, which guards against double taps.
        viewBtnMale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMaleClick(v);
            }
        });
        View viewBtnFemale = Utils.findRequiredView(view, R.id.btnFemale, "field 'btnFemale' and method 'onMaleClick'");
        target.btnFemale = Utils.castView(viewBtnFemale, R.id.btnFemale, "field 'btnFemale'", AppCompatButton.class);
        this.viewBtnFemale = viewBtnFemale;
        viewBtnFemale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMaleClick(v);
            }
        });
        View viewBtnOther = Utils.findRequiredView(view, R.id.btnOther, "field 'btnOther' and method 'onMaleClick'");
        target.btnOther = Utils.castView(viewBtnOther, R.id.btnOther, "field 'btnOther'", AppCompatButton.class);
        this.viewBtnOther = viewBtnOther;
        viewBtnOther.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMaleClick(v);
            }
        });
        target.rsbAgeSeekBar = Utils.findRequiredViewAsType(view, R.id.rsbAgeSeekBar, "field 'rsbAgeSeekBar'", RangeSeekBar.class);
        // Besides this debounce, onLanguagesClick disables this label itself until onResume.
        View viewTvLanguages = Utils.findRequiredView(view, R.id.tvLanguages, "field 'tvLanguages' and method 'onLanguagesClick'");
        target.tvLanguages = Utils.castView(viewTvLanguages, R.id.tvLanguages, "field 'tvLanguages'", TextView.class);
        this.viewTvLanguages = viewTvLanguages;
        viewTvLanguages.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLanguagesClick();
            }
        });
        View viewTvCountry = Utils.findRequiredView(view, R.id.tvCountry, "field 'tvCountry' and method 'onCountryClick'");
        target.tvCountry = Utils.castView(viewTvCountry, R.id.tvCountry, "field 'tvCountry'", TextView.class);
        this.viewTvCountry = viewTvCountry;
        viewTvCountry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCountryClick();
            }
        });
        View viewBtnClearFilters = Utils.findRequiredView(view, R.id.btnClearFilters, "field 'btnClearFilters' and method 'onClearFilters'");
        target.btnClearFilters = Utils.castView(viewBtnClearFilters, R.id.btnClearFilters, "field 'btnClearFilters'", AppCompatButton.class);
        this.viewBtnClearFilters = viewBtnClearFilters;
        viewBtnClearFilters.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearFilters();
            }
        });
        // Go has two guards: this debounce and the 400ms disable inside onSearchFilter.
        View viewBtnGoEvmenix = Utils.findRequiredView(view, R.id.btnGoEvmenix, "field 'btnGoEvmenix' and method 'onSearchFilter'");
        target.btnGoEvmenix = Utils.castView(viewBtnGoEvmenix, R.id.btnGoEvmenix, "field 'btnGoEvmenix'", AppCompatButton.class);
        this.viewBtnGoEvmenix = viewBtnGoEvmenix;
        viewBtnGoEvmenix.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchFilter();
            }
        });
        View viewIvClose = Utils.findRequiredView(view, R.id.ivClose, "field 'ivClose' and method 'onClose'");
        target.ivClose = Utils.castView(viewIvClose, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
        this.viewIvClose = viewIvClose;
        viewIvClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        // The layout containers have no click handlers, so they are only assigned. The fragment's
        // animations read rlRoot's measured height and resize rlFilterShape.
        target.rlControls = Utils.findRequiredViewAsType(view, R.id.rlControls, "field 'rlControls'", LinearLayout.class);
        target.rlFilterShape = Utils.findRequiredViewAsType(view, R.id.rlFilterShape, "field 'rlFilterShape'", RelativeLayout.class);
        target.rlButtonsClearGo = Utils.findRequiredViewAsType(view, R.id.rlButtonsClearGo, "field 'rlButtonsClearGo'", RelativeLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(view, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FilterFragment target = this.target;
        // Because target is cleared first, any later unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the views can be released. The fragment must not use them
        // afterwards, since its methods would hit null fields.
        target.tvMinAge = null;
        target.tvMaxAge = null;
        target.btnMale = null;
        target.btnFemale = null;
        target.btnOther = null;
        target.rsbAgeSeekBar = null;
        target.tvLanguages = null;
        target.tvCountry = null;
        target.btnClearFilters = null;
        target.btnGoEvmenix = null;
        target.ivClose = null;
        target.rlControls = null;
        target.rlFilterShape = null;
        target.rlButtonsClearGo = null;
        target.rlRoot = null;

        // Listeners are removed through the stored views, because the fragment's fields no longer
        // reference them.
        viewBtnMale.setOnClickListener(null);
        viewBtnMale = null;

        viewBtnFemale.setOnClickListener(null);
        viewBtnFemale = null;

        viewBtnOther.setOnClickListener(null);
        viewBtnOther = null;

        viewTvLanguages.setOnClickListener(null);
        viewTvLanguages = null;

        viewTvCountry.setOnClickListener(null);
        viewTvCountry = null;

        viewBtnClearFilters.setOnClickListener(null);
        viewBtnClearFilters = null;

        viewBtnGoEvmenix.setOnClickListener(null);
        viewBtnGoEvmenix = null;

        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
