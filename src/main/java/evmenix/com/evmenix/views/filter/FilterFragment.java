/*
 * Shows and edits the app-wide search filter held by App.getInstance().getUserFilter(): genders,
 * an age range, languages and countries. A sticky OpenFilterEvent arrives while the fragment is
 * started; it redraws the controls from the stored filter and runs the grow animation. The close
 * icon or the Go button runs the shrink animation, which ends by posting FilterPanelClosedEvent.
 * Gender toggles and the age slider change only the views until onSearchFilter copies them into
 * the shared filter, saves it through AppConfig and posts FilterChangedEvent. Languages and
 * countries come back from picker activities and are written into the filter straight away in
 * onActivityResult.
 */
package evmenix.com.evmenix.views.filter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.innovattic.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.UserFilter;

import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import events.FilterChangedEvent;
import events.FilterPanelClosedEvent;
import events.OpenFilterEvent;

import config.AppConfig;

public class FilterFragment extends Fragment {

    /**
     * Always true here; it is sent to FilterLangActivity as the "isFilterFragment" extra.
     */
    boolean isFilterFragment = true;
    @BindView(R.id.ivClose)
    AppCompatImageView ivClose;
    @BindView(R.id.btnMale)
    AppCompatButton btnMale;
    @BindView(R.id.btnFemale)
    AppCompatButton btnFemale;
    @BindView(R.id.btnOther)
    AppCompatButton btnOther;
    @BindView(R.id.tvLanguages)
    TextView tvLanguages;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.rlFilterShape)
    RelativeLayout rlFilterShape;
    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.tvMinAge)
    TextView tvMinAge;
    @BindView(R.id.tvMaxAge)
    TextView tvMaxAge;
    @BindView(R.id.rsbAgeSeekBar)
    RangeSeekBar rsbAgeSeekBar;
    @BindView(R.id.rlControls)
    LinearLayout rlControls;
    @BindView(R.id.btnClearFilters)
    AppCompatButton btnClearFilters;
    @BindView(R.id.btnGoEvmenix)
    AppCompatButton btnGoEvmenix;
    @BindView(R.id.rlButtonsClearGo)
    RelativeLayout rlButtonsClearGo;


    public FilterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the two picker labels that onLanguagesClick and onCountryClick disable before
        // they launch their activities. Returning from a picker resumes the fragment, which runs
        // this.
        tvLanguages.setEnabled(true);
        tvCountry.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any OpenFilterEvent that was posted sticky before
        // registration, so the panel can be asked to open before this fragment has started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart. While the fragment is stopped it gets no events, but a sticky
        // OpenFilterEvent stays queued until the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the stored filter into the freshly bound views, so they match it even before an
        // OpenFilterEvent arrives.
        updateFilterUi();
        Bundle bundle = new Bundle();
        // Logs a Firebase screen_view with a fixed screen name and class each time the view is
        // created.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "filter_screen");
        String screenClass = "FilterFragment";
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * hide filter panel animation
     */
    private void hideFilterPanel() {
        // animate filters close
        ViewGroup.LayoutParams layoutParams = rlFilterShape.getLayoutParams();
        // Starts from the fully open height (root minus 144dp), which is the final value
        // showFilterPanel reaches, so the shrink begins where the open animation stopped.
        layoutParams.height = rlRoot.getMeasuredHeight() - AppUtils.dpToPx(getContext(), 144);
        rlFilterShape.setLayoutParams(layoutParams);
        // alphaBy(-1) is relative, so both alphas are reset to 1 first; this makes both fades end
        // exactly at 0.
        rlButtonsClearGo.setAlpha(1);
        rlControls.setAlpha(1);
        // Close stays disabled until the shrink finishes, so a second tap cannot start another
        // hide while one runs.
        ivClose.setEnabled(false);
        rlControls.animate().alphaBy(-1).setDuration(250).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resize shape
                ValueAnimator valueAnimator = ValueAnimator.ofInt(rlRoot.getMeasuredHeight() - AppUtils.dpToPx(getContext(), 144), AppUtils.dpToPx(getContext(), 0));
                valueAnimator.setDuration(500);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivClose.setEnabled(true);
                        // Listeners of FilterPanelClosedEvent learn that the panel is fully
                        // collapsed only after the 500ms shrink, about 950ms after hideFilterPanel
                        // was called.
                        EventBus.getDefault().post(new FilterPanelClosedEvent());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated height straight into the existing
                        // LayoutParams. requestLayout is needed for the new height to be applied.
                        rlFilterShape.getLayoutParams().height = (int) animation.getAnimatedValue();
                        rlFilterShape.requestLayout();
                    }
                });
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setStartDelay(200).start();


        // The Clear/Go row fades at once. The start delay is reset to 0 because a view's
        // ViewPropertyAnimator keeps the 600ms delay set earlier by showFilterPanel.
        rlButtonsClearGo.animate().alphaBy(-1).setDuration(250).setStartDelay(0).start();
    }

    /**
     * show filter panel animation
     */
    private void showFilterPanel() {
        // animate open filters
        ViewGroup.LayoutParams layoutParams = rlFilterShape.getLayoutParams();
        // Starts collapsed at 144dp. Both alphas are reset to 0 so the relative alphaBy(1) fades
        // end at 1.
        layoutParams.height = AppUtils.dpToPx(getContext(), 144);
        rlFilterShape.setLayoutParams(layoutParams);
        rlButtonsClearGo.setAlpha(0);
        rlControls.setAlpha(0);
        ivClose.setEnabled(false);
        // resize shape
        ValueAnimator valueAnimator = ValueAnimator.ofInt(AppUtils.dpToPx(getContext(), 144), rlRoot.getMeasuredHeight() - AppUtils.dpToPx(getContext(), 112), rlRoot.getMeasuredHeight() - AppUtils.dpToPx(getContext(), 144));

        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlFilterShape.getLayoutParams().height = (int) animation.getAnimatedValue();
                rlFilterShape.requestLayout();
            }
        });
        valueAnimator.start();
        // animate the whole filter ui
        rlControls.animate().alphaBy(1).setDuration(250).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivClose.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setStartDelay(400).start();
        // The Clear/Go row appears last, from 600ms to 850ms after the call.
        rlButtonsClearGo.animate().alphaBy(1).setDuration(250).setStartDelay(600).start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenFilterEvent(OpenFilterEvent openFilterEvent) {
        // Runs on the main thread because it touches views. Removing the sticky copy stops it from
        // reopening the panel on the next onStart.
        EventBus.getDefault().removeStickyEvent(OpenFilterEvent.class);
        updateFilterUi();
        showFilterPanel();
    }

    public void updateFilterUi() {
        // The close icon's activated state mirrors whether the stored filter has any selection. It
        // is recomputed after each change that can affect it.
        ivClose.setActivated(App.getInstance().getUserFilter().isFilterSelected());

        // All three toggles are cleared first, so a gender that was dropped from the filter does
        // not stay lit.
        btnMale.setActivated(false);
        btnFemale.setActivated(false);
        btnOther.setActivated(false);

        rsbAgeSeekBar.setSeekBarChangeListener(new RangeSeekBar.SeekBarChangeListener() {
            @Override
            public void onStartedSeeking() {
            }

            @Override
            public void onStoppedSeeking() {
            }

            @Override
            public void onValueChanged(int minThumbValue, int maxThumbValue) {
                // Slider thumbs count from 0 while ages start at 16. Thumb 4 shows 20, and thumb
                // 62 gives 78, which shows as "77+". Only the labels change here; the filter is
                // written in onSearchFilter.
                tvMinAge.setText(String.valueOf(minThumbValue + 16));
                int maxAge = maxThumbValue + 16;
                if (maxAge >= 78) {
                    tvMaxAge.setText("77+");
                } else {
                    tvMaxAge.setText(String.valueOf(maxAge));
                }
                // This reads the stored filter, not the thumbs, so moving the slider alone does
                // not change the icon's state.
                ivClose.setActivated(App.getInstance().getUserFilter().isFilterSelected());
            }
        });
        // Gender codes 1, 2 and 0 light the male, female and other buttons; any other code is
        // ignored.
        for (Integer gender : App.getInstance().getUserFilter().getGender()) {
            if (gender.equals(1)) {
                btnMale.setActivated(true);
            } else if (gender.equals(2)) {
                btnFemale.setActivated(true);
            } else if (gender.equals(0)) {
                btnOther.setActivated(true);
            }
        }

        // Inverse of the +16 offset: a stored ageFrom of 18 puts the minimum thumb at 2.
        rsbAgeSeekBar.setMinThumbValue(App.getInstance().getUserFilter().getAgeFrom() - 16);
        rsbAgeSeekBar.setMaxThumbValue(App.getInstance().getUserFilter().getAgeTo() - 16);
        tvMinAge.setText(String.valueOf(App.getInstance().getUserFilter().getAgeFrom()));

        // Any stored upper age of 78 or more shows as "77+", matching the slider listener.
        if (App.getInstance().getUserFilter().getAgeTo() >= 78) {
            tvMaxAge.setText("77+");
        } else {
            tvMaxAge.setText(String.valueOf(App.getInstance().getUserFilter().getAgeTo()));
        }

        // An empty language list shows the prompt with grey styling. Otherwise the label shows the
        // count and the joined names with pink text on the red shape.
        if (App.getInstance().getUserFilter().getLangs().size() > 0) {
            tvLanguages.setText(getString(R.string.selected_languages, App.getInstance().getUserFilter().getLangs().size(), joinLanguageNames(App.getInstance().getUserFilter().getLangs())));
            tvLanguages.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPinkDark));
            tvLanguages.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_red));
        } else {
            tvLanguages.setText(getString(R.string.select_languages));
            tvLanguages.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLightBlack));
            tvLanguages.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_grey_stroke));
        }

        // Countries follow the same two styles and are formatted with the same selected_languages
        // string used for languages.
        if (App.getInstance().getUserFilter().getCountries().size() > 0) {
            tvCountry.setText(getString(R.string.selected_languages, App.getInstance().getUserFilter().getCountries().size(), joinCountryNames(App.getInstance().getUserFilter().getCountries())));
            tvCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPinkDark));
            tvCountry.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_red));
        } else {
            tvCountry.setText(getString(R.string.select_county));
            tvCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLightBlack));
            tvCountry.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_grey_stroke));
        }
    }

    /**
     * Joins each translated name, or the plain name when the translation is null, adding ", "
     * after each one. The final separator is cut only when the result is longer than 3 characters.
     * For example, countries named A and B build "A, B, " and return "A, B"; an empty list returns
     * "".
     */
    public String joinCountryNames(ArrayList<Country> enabledLanguages) {
        String res = "";
        for (Country language : enabledLanguages) {

            if (language.getNameTranslated() != null) {
                res += language.getNameTranslated() + ", ";
            } else {
                res += language.getName() + ", ";
            }
        }
        if (res.length() > 3)
            return res.substring(0, res.length() - 2);
        else return res;

    }

    /**
     * Same join as joinCountryNames, but using the language name fields.
     */
    public String joinLanguageNames(ArrayList<Language> enabledLanguages) {
        String res = "";
        for (Language language : enabledLanguages) {

            if (language.getLangNameTranslated() != null) {
                res += language.getLangNameTranslated() + ", ";
            } else {
                res += language.getLangName() + ", ";
            }
        }
        if (res.length() > 3)
            return res.substring(0, res.length() - 2);
        else return res;

    }

    @OnClick(R.id.ivClose)
    public void onClose() {
        hideFilterPanel();
    }

    @OnClick({R.id.btnMale, R.id.btnFemale, R.id.btnOther})
    public void onMaleClick(View v) {
        v.setActivated(!v.isActivated());
        ivClose.setActivated(App.getInstance().getUserFilter().isFilterSelected());
    }

    @OnClick(R.id.tvLanguages)
    public void onLanguagesClick() {
        // Stays disabled until onResume re-enables it, so a quick second tap cannot open the picker
        // twice.
        tvLanguages.setEnabled(false);
        Intent in = new Intent(getActivity(), FilterLangActivity.class);
        in.putExtra("isFilterFragment", isFilterFragment);
        // Request code 10 routes the result to the language branch of onActivityResult.
        startActivityForResult(in, 10);
    }

    @OnClick(R.id.tvCountry)
    public void onCountryClick() {
        // Disabled until onResume, like the language label. Request code 11 selects the country
        // branch of onActivityResult, and the extras ask for multi-select.
        tvCountry.setEnabled(false);
        Intent i = new Intent(getActivity(), SelectCountryActivity.class);
        i.putExtra("isMultiSelect", true);
        i.putExtra("root", "select");
        startActivityForResult(i, 11);
    }

    @OnClick(R.id.btnClearFilters)
    public void onClearFilters() {
        // Replaces the shared filter with a fresh UserFilter, redraws and notifies listeners. The
        // filter is not saved through AppConfig here.
        App.getInstance().setUserFilter(new UserFilter());
        updateFilterUi();
        EventBus.getDefault().post(new FilterChangedEvent(App.getInstance().getUserFilter()));
    }

    @OnClick(R.id.btnGoEvmenix)
    public void onSearchFilter() {
        // Blocks repeat taps for 400ms. The Handler is created on the click's thread, which is the
        // main thread, so the re-enable runs there too.
        btnGoEvmenix.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnGoEvmenix.setEnabled(true);
            }
        }, 400);
        // aggregate settings
        ArrayList langs = new ArrayList();
        // Thumb values get the same +16 offset used for display, so a thumb at 62 stores ageTo 78.
        App.getInstance().getUserFilter().setAgeFrom(rsbAgeSeekBar.getMinThumbValue() + 16);
        App.getInstance().getUserFilter().setAgeTo(rsbAgeSeekBar.getMaxThumbValue() + 16);

        // gender selection
        App.getInstance().getUserFilter().getGender().clear();
        if (btnMale.isActivated()) {
            Integer gender = Integer.parseInt((String) btnMale.getTag());
            App.getInstance().getUserFilter().getGender().add(gender);
        }
        if (btnFemale.isActivated()) {
            Integer gender = Integer.parseInt((String) btnFemale.getTag());
            App.getInstance().getUserFilter().getGender().add(gender);
        }
        if (btnOther.isActivated()) {
            Integer gender = Integer.parseInt((String) btnOther.getTag());
            App.getInstance().getUserFilter().getGender().add(gender);
        }

        // Languages and countries are not gathered here; onActivityResult already wrote them into
        // the shared filter, so they are saved along with the rest.
        AppConfig.getInstance().saveUserFilter(App.getInstance().getUserFilter());
        AppConfig.getInstance().saveFilterTimestamp(System.currentTimeMillis());
        EventBus.getDefault().post(new FilterChangedEvent(App.getInstance().getUserFilter()));
        hideFilterPanel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes anything; a cancelled picker leaves the filter and labels as they
        // were. A picked list replaces the filter's list outright.
        UserFilter options = App.getInstance().getUserFilter();
        if (requestCode == 10) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                // Requires a non-null data intent that carries the "langs" parcelable list.
                ArrayList<Language> selected = data.getParcelableArrayListExtra("langs");
                App.getInstance().getUserFilter().setLangs(selected);

                if (App.getInstance().getUserFilter().getLangs().size() > 0) {
                    tvLanguages.setText(getString(R.string.selected_languages, selected.size(), joinLanguageNames(selected)));
                    tvLanguages.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPinkDark));
                    tvLanguages.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_red));
                    ivClose.setActivated(App.getInstance().getUserFilter().isFilterSelected());
                } else {
                    tvLanguages.setText(getString(R.string.select_languages));
                    tvLanguages.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLightBlack));
                    tvLanguages.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_grey_stroke));
                    ivClose.setActivated(App.getInstance().getUserFilter().isFilterSelected());
                }
            }
        } else if (requestCode == 11) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // Same flow for countries, read from the "selectedCountries" extra.
                ArrayList<Country> selectedCountries = data.getParcelableArrayListExtra("selectedCountries");
                App.getInstance().getUserFilter().setCountries(selectedCountries);

                if (App.getInstance().getUserFilter().getCountries().size() > 0) {
                    tvCountry.setText(getString(R.string.selected_languages, selectedCountries.size(), joinCountryNames(selectedCountries)));
                    tvCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPinkDark));
                    tvCountry.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_red));
                } else {
                    tvCountry.setText(getString(R.string.select_county));
                    tvCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLightBlack));
                    tvCountry.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_grey_stroke));
                }
            }
        }
        // Recomputes the close icon for every result, including the country branch, which does not
        // set it itself.
        ivClose.setActivated(App.getInstance().getUserFilter().isFilterSelected());
    }
}
