/*
 * Shows a searchable list of countries and lets the user pick one or, when the "isMultiSelect"
 * extra is true, several, then hands the picked ones back to the caller as the activity result.
 * The list comes from the copy cached in AppConfig or from an ApiService request whose answer
 * arrives as an EventBus event; typed text triggers a delayed server search that answers the same
 * way. The full list `countries` and the picked list `selectedCountries` are kept in step by the
 * adapter listeners, and each refill marks as selected every country whose id is in the picked
 * list. The "root" extra sets the title, the button label and whether an empty pick may finish.
 * Events are received only between onStart and onStop.
 */
package evmenix.com.evmenix.views.filter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.CountrySelectAdapter;
import evmenix.com.evmenix.adapters.SelectedCountryAdapter;
import evmenix.com.evmenix.misc.LinearLayoutManagerWithException;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.User;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

import api.ApiService;

import events.CountriesSearchEvent;
import events.CountriesLoadedEvent;

import utils.AppUtils;

import events.Error500Event;

public class SelectCountryActivity extends AppCompatActivity {

    @BindView(R.id.btnNext) MaterialButton btnNext;
    @BindView(R.id.pbNext) ProgressBar pbNext;
    /**
     * Created in onCreate, which runs before onStart registers with EventBus, so the event
     * handlers can call notifyDataSetChanged on it.
     */
    CountrySelectAdapter countryAdapter;
    SelectedCountryAdapter selectedAdapter;
    @BindView(R.id.rvCountry) RecyclerView rvCountry;
    @BindView(R.id.etSearch) EditText etSearch;
    /**
     * Backs countryAdapter, so handlers clear and refill this same instance rather than assigning
     * a new list the adapter would not see.
     */
    ArrayList<Country> countries = new ArrayList<>();
    /**
     * Picked countries in the order chosen; shown by selectedAdapter in the horizontal strip and
     * returned under "selectedCountries" on finish.
     */
    ArrayList<Country> selectedCountries = new ArrayList<>();

    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvSelectedCountries) RecyclerView rvSelectedCountries;
    /**
     * When false, a new pick replaces the single entry of selectedCountries instead of being
     * appended.
     */
    boolean multiSelect = false;
    /**
     * Value of the "root" extra; the code checks for "select", "registration" and "edit".
     */
    String source;
    User currentUser;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.ivProgressBar) ImageView ivProgressBar;

    /**
     * Posted on etSearch with a 500 ms delay and removed on each keystroke, so only the last one
     * posted within 500 ms of typing runs.
     */
    private Runnable searchRunnable;

    /**
     * Located in the list with indexOf, so matching relies on Country.equals.
     */
    Country initialCountry;

    public SelectCountryActivity() {
    }


    /**
     * Returns false and paints the button grey on white when nothing is picked, except for source
     * "select", where it always paints the accent style and returns true. For example, source
     * "edit" with an empty selectedCountries gives false, and onFinishClick then does not finish.
     */
    public boolean updateNextButton() {
        if(selectedCountries.isEmpty() && !source.equalsIgnoreCase("select")) {
            btnNext.setTextColor(getResources().getColor(R.color.colorGrey));
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            return false;
        }
        btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
        btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        return true;
    }

    /**
     * Goes through onBackPressed so the back icon also reports RESULT_CANCELED.
     */
    @OnClick(R.id.ivBack) public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives the
        // cancelled result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Answers loadCountries, sent from the first load and from pull-to-refresh; a null list means
     * the load failed and only a snackbar is shown, leaving the old rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryEvent(CountriesLoadedEvent event) {
        swipeRefresh.setRefreshing(false);
        if (event.countries != null) {
            countries.clear();
            countries.addAll(event.countries);
            // select initial country
            if(initialCountry != null) {
                int pos = countries.indexOf(initialCountry);
                countries.get(pos).setSelected(true);
                // Paints the active style directly rather than through updateNextButton, which
                // looks only at selectedCountries.
                btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            // Matches by getId rather than equals, so rows from a freshly loaded list still count
            // as picked when their id is already in selectedCountries; cost is rows times picks.
            for(Country country : countries) {
                for(Country selectedCountry : selectedCountries) {
                    if(selectedCountry.getId().equals(country.getId())) {
                        country.setSelected(true);
                    }
                }
            }
            countryAdapter.notifyDataSetChanged();
        } else {
            Snackbar.make(rvCountry, getString(R.string.default_error_refresh), Snackbar.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountrySearchEvent(CountriesSearchEvent event) {
        swipeRefresh.setRefreshing(false);
        if (event.countries != null) {
            countries.clear();
            countries.addAll(event.countries);
            for(Country country : countries) {
                for(Country selectedCountry : selectedCountries) {
                    if(selectedCountry.getId().equals(country.getId())) {
                        country.setSelected(true);
                    }
                }
            }
            countryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);
        ButterKnife.bind(this);

        currentUser = App.getInstance().getCurrentUser();

        multiSelect = getIntent().getBooleanExtra("isMultiSelect", false);
        source = getIntent().getStringExtra("root");
        initialCountry = getIntent().getParcelableExtra("country");

        // Any other root value keeps the layout's title and button defaults.
        if(source.equalsIgnoreCase("select")) {
            tvTitle.setText(R.string.select_county);
            btnNext.setText(getString(R.string.select));
            // For "select" this always paints the active style, since an empty pick is allowed.
            updateNextButton();
        }
        else if(source.equalsIgnoreCase("registration")) {
            ivProgressBar.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.where_are_you_from);
            btnNext.setText(getString(R.string.next));
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnNext.setTextColor(getResources().getColor(R.color.colorAccent));

            // Records the registration step with both Firebase Analytics and the Facebook app
            // events logger.
            FirebaseAnalytics.getInstance(this).logEvent("RegistrationNacionality", null);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("RegistrationNacionality");
        }
        else if(source.equalsIgnoreCase("edit")) {
            tvTitle.setText(R.string.where_are_you_from);
            btnNext.setText(getString(R.string.save_changes));
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        /* Configures refresh colors */
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Pull-to-refresh clears the search text and reloads the full list; onCountryEvent stops
        // the spinner when the answer arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                etSearch.setText("");
                ApiService.getInstance().loadCountries(getString(R.string.locale));
            }
        });
        // No cached list yet, so a request is sent and the spinner runs until onCountryEvent.
        if (AppConfig.getInstance().getCountries() == null) { // First load
            ApiService.getInstance().loadCountries(getString(R.string.locale));
            swipeRefresh.setRefreshing(true);

        } else { // Load on cache
            // Assigns the cached list object itself, so the selection flags set below are set on
            // the cached entries too.
            countries = AppConfig.getInstance().getCountries();
            // select initial country
            if(initialCountry != null) {
                int pos = countries.indexOf(initialCountry);
                countries.get(pos).setSelected(true);
                btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
        }

        // Also sends a request when the cached list exists but is empty.
        if(countries.size() == 0) {
            ApiService.getInstance().loadCountries(getString(R.string.locale));
            swipeRefresh.setRefreshing(true);
        }

        // In multi-select mode the picks are seeded from the user's filter; otherwise they come
        // from the "country" extra, if any.
        selectedCountries.clear();
        if(multiSelect) {
            selectedCountries.addAll(App.getInstance().getUserFilter().getCountries());
        } else {
            if(getIntent().getParcelableExtra("country") != null) {
                selectedCountries.add((Country) getIntent().getParcelableExtra("country"));
            }
        }
        for(Country country : countries) {
            for (Country selectedCountry : selectedCountries) {
                if (selectedCountry.getId().equals(country.getId())) {
                    country.setSelected(true);
                }
            }
        }

        countryAdapter = new CountrySelectAdapter(this, countries);
        // With no item animator, notifyItemChanged redraws a row without the change animation.
        rvCountry.setItemAnimator(null);
        rvCountry.setLayoutManager(new LinearLayoutManagerWithException(this));
        rvCountry.setAdapter(countryAdapter);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size.
        rvCountry.setHasFixedSize(true);

        selectedAdapter = new SelectedCountryAdapter(this, selectedCountries);
        rvSelectedCountries.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSelectedCountries.setAdapter(selectedAdapter);
        // The strip stays at its layout visibility when nothing is picked.
        if(selectedCountries.size() > 0) {
            rvSelectedCountries.setVisibility(View.VISIBLE);
        }
        // Search request, posted with a delay by the text watcher.
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty field sends no search; the text watcher restores the full list itself
                // in that case.
                if (etSearch.getText().toString().length() > 0) {
                    ApiService.getInstance().searchCountries(etSearch.getText().toString(), getString(R.string.locale));
                }
            }
        };

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only react while the search field has focus.
                if (etSearch.hasFocus()) {
                    // Cancels a pending search.
                    etSearch.removeCallbacks(searchRunnable);
                    // An emptied field restores the full list from the cache locally, without a
                    // request.
                    if (etSearch.getText().toString().length() == 0) {
                        // Gets all data from instance.
                        countries.clear();
                        if (AppConfig.getInstance().getCountries() != null) {
                            countries.addAll(AppConfig.getInstance().getCountries());
                        }
                        countryAdapter.notifyDataSetChanged();
                    } else {
                        // Delay for search request.
                        etSearch.postDelayed(searchRunnable, 500);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Picking a row whose status is not 0 changes no selection; the keyboard is still hidden
        // and the search cleared. Multi-select appends the pick; single-select clears every row's
        // status and replaces entry 0.
        countryAdapter.setListener(new CountrySelectAdapter.OnCountryActionListener() {

            @Override
            public void onSelect(View view, int position, Country country) {
                AppUtils.hideKeyboard(SelectCountryActivity.this);
                // getSelectedStatus is compared with equals, so status 0 means not picked.
                if(country.getSelectedStatus().equals(0) && multiSelect) {
                    country.setSelectedStatus(1);
                    countryAdapter.notifyItemChanged(position);
                    selectedCountries.add(country);
                    selectedAdapter.notifyItemInserted(selectedCountries.size()-1);
                }
                else if(country.getSelectedStatus().equals(0) && !multiSelect) {
                    // reset every country select status
                    for(Country c : countries) {
                        c.setSelectedStatus(0);
                    }
                    country.setSelectedStatus(1);
                    // update countries
                    countryAdapter.notifyDataSetChanged();
                    // insert country in selectedCountries (with position 0)
                    if(!selectedCountries.isEmpty()) {
                        // The guard covers the first pick, when the list is still empty.
                        selectedCountries.remove(0);
                    }
                    selectedAdapter.notifyItemRemoved(0);
                    selectedCountries.add(country);
                    selectedAdapter.notifyItemInserted(0);
                }

                if(selectedCountries.size() > 0) {
                    rvSelectedCountries.setVisibility(View.VISIBLE);
                }
                updateNextButton();
                // Focus is cleared before the text so the watcher ignores the reset.
                etSearch.clearFocus();
                etSearch.setText("");
            }

            // Unpicks a row from the main list and removes the first entry in selectedCountries
            // with the same id.
            @Override
            public void onRemove(View view, int position, Country country) {
                country.setSelected(false);
                countryAdapter.notifyItemChanged(position);
                // Tracks the index of c, since the for-each loop gives no index for remove and
                // notifyItemRemoved.
                int countryPositionInSelectedList = 0;
                for(Country c : selectedCountries) {
                    if(c.getId().equals(country.getId())) {
                        c.setSelected(false);
                        selectedCountries.remove(countryPositionInSelectedList);
                        selectedAdapter.notifyItemRemoved(countryPositionInSelectedList);
                        // Stopping right after the remove is required; continuing the for-each
                        // over a changed list would throw ConcurrentModificationException.
                        break;
                    }
                    countryPositionInSelectedList++;
                }
                if(selectedCountries.size() == 0) {
                    rvSelectedCountries.setVisibility(View.GONE);
                }
                updateNextButton();
            }
        });

        selectedAdapter.setOnCountryClickListener(new SelectedCountryAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(View view, int position, Country country) {
                selectedCountries.remove(position);
                selectedAdapter.notifyItemRemoved(position);
                // if selectedCountries empty => hide rvSelectedCountries
                if(selectedCountries.size() == 0) {
                    rvSelectedCountries.setVisibility(View.GONE);
                }
                // if the country exists in countries => unselect it
                int countryPosition = countries.indexOf(country);
                if(countryPosition > -1) {
                    countries.get(countryPosition).setSelected(false);
                }
                // Looked up again to refresh the row; -1 when the country is not in the current,
                // possibly search-filtered, list.
                int index = countries.indexOf(country);
                if(index > -1) {
                    countries.get(index).setSelected(false);
                    countryAdapter.notifyItemChanged(index);
                }
                updateNextButton();
            }
        });

        // The first row will be the user's country.
        if(source.equalsIgnoreCase("registration")) {
            for(Country country : countries) {
                if(country.getCode().equalsIgnoreCase(AppUtils.getCountryCode(this))) {
                    Country currentCountry = country.copy();
                    countries.add(0, currentCountry);
                    // The break is required because adding to the list inside the for-each would
                    // otherwise throw ConcurrentModificationException.
                    break;
                }
            }
        }

        countryAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError500Event(Error500Event event) {
        // Shows an error dialog with an option to report the error.
        new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setMessage(getString(R.string.error_500)).setNegativeButton(R.string.report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                String[] address = {"support@app.example"};
                intent.putExtra(Intent.EXTRA_EMAIL, address);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject, App.getInstance().getCurrentUser() != null ? App.getInstance().getCurrentUser().getUsername() : ""));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, ""));
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.btnNext)
    public void onFinishClick() {
        // For "registration" and "edit", some row in countries must be flagged selected; otherwise
        // a dialog is shown and the activity stays open.
        if(source.equalsIgnoreCase("registration") || source.equalsIgnoreCase("edit")) {
            boolean isNationalitySelected = false;
            for(Country country : countries) {
                if(country.getSelected()) {
                    isNationalitySelected = true;
                }
            }
            if(!isNationalitySelected) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectCountryActivity.this);
                builder.setMessage(R.string.select_nationality);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            }
        }
        // Single-select with no rows at all shows a snackbar instead of finishing.
        if(!multiSelect && countries.size() == 0) {
            Snackbar.make(rvCountry, getString(R.string.errorSelectCountry), Snackbar.LENGTH_LONG).show();
            return;
        }
        // Finishes only when updateNextButton allows it, which also repaints the button; the
        // result carries the picked list, not the full one.
        if(updateNextButton()) {
            Intent returnIntent = new Intent();
            returnIntent.putParcelableArrayListExtra("selectedCountries", selectedCountries);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events are handled only while the activity is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
