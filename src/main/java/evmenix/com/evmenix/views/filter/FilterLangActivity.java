/*
 * Lets the user pick a set of languages from a searchable list and hands the picks back to the
 * calling screen. Two lists are kept in step: availableLangs feeds the vertical list adapter, and
 * selectedLangs feeds the horizontal chip strip. Entries in availableLangs are ticked through
 * their selected flag, matched to selectedLangs by language id. The full list comes from the App
 * cache, or from ApiService when the cache is empty; results arrive as LangEvent or
 * LangSearchEvent on the EventBus, which this screen listens to only between onStart and onStop.
 * The Next button returns selectedLangs under the "langs" extra with RESULT_OK, and back returns
 * RESULT_CANCELED.
 */
package evmenix.com.evmenix.views.filter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.LangFilterAdapter;
import evmenix.com.evmenix.adapters.SelectedLangAdapter;
import evmenix.com.evmenix.misc.LinearLayoutManagerWithException;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;
import logging.Logger;

import events.Error500Event;
import api.ApiService;
import events.LangSearchEvent;
import events.LangEvent;

public class FilterLangActivity extends androidx.appcompat.app.AppCompatActivity {

    @BindView(R.id.rvLangs)
    RecyclerView rvLangs;

    @BindView(R.id.etSearch)
    EditText etSearch;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    LangFilterAdapter langAdapter;

    @BindView(R.id.rvSelectedLangs)
    RecyclerView rvSelectedLangs;

    SelectedLangAdapter selectedLangAdapter;

    @BindView(R.id.btnNext)
    MaterialButton btnNext;

    /**
     * Sends a search for the current text. It is posted with a delay on etSearch, so
     * removeCallbacks can cancel a pending search before it runs.
     */
    private Runnable searchRunnable;

    /**
     * Backing list of langAdapter. It is refilled in place with clear and addAll, so the adapter
     * keeps pointing at the same list.
     */
    ArrayList<Language> availableLangs = new ArrayList<>();
    /**
     * Backing list of selectedLangAdapter and the list returned to the caller. Profile and filter
     * modes seed it from stored data, and onSelect appends copies of tapped entries.
     */
    ArrayList<Language> selectedLangs = new ArrayList<>();

    User user;

    /**
     * Set from the "isMyProfile" extra. In this mode the button reads save changes, and finishing
     * with no languages is allowed.
     */
    boolean isMyProfileMode = false;
    /**
     * Set from the "isFilterFragment" extra. This mode also allows finishing with no languages.
     */
    boolean isFilterFragmentMode = false;

    int lastIndex = 0;
    int selectedCount = 0;


    /**
     * Recolours the Next button and reports whether finishing is allowed. It greys out and returns
     * false only when nothing is selected and neither special mode is on; for example, a plain
     * launch with zero picks gives false, so onFinishClick does nothing.
     */
    public boolean updateNextButton() {
        if (selectedLangs.isEmpty() && !isFilterFragmentMode && !isMyProfileMode) {
            btnNext.setTextColor(getResources().getColor(R.color.colorGrey));
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            return false;
        } else {
            btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller the selection was abandoned, so no "langs" extra comes back.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_lang);
        // Binding must come before everything below, which reads the bound views.
        ButterKnife.bind(this);


        isMyProfileMode = getIntent().getBooleanExtra("isMyProfile", false);
        isFilterFragmentMode = getIntent().getBooleanExtra("isFilterFragment", false);

        user = App.getInstance().getCurrentUser();

        selectedLangs.clear();

        // Profile mode preloads the user's desired languages and shows the button as active at
        // once, since an empty list may still be saved.
        if (isMyProfileMode) {
            btnNext.setText(getString(R.string.save_changes));
            btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnNext.setTextColor(getResources().getColor(R.color.colorWhite));

            selectedLangs.addAll(user.getDesiredLangs());

            Logger.log(App.getInstance().getGson().toJson(user.getDesiredLangs()));
        }
        else if (isFilterFragmentMode) {
            btnNext.setText(getString(R.string.select));
            // Filter mode starts from the languages already held in the app-wide user filter.
            selectedLangs.addAll(App.getInstance().getUserFilter().getLangs());

            updateNextButton();
        }

        selectedCount = selectedLangs.size();

        // Preloaded entries are flagged as selected and marked with setCopy(true).
        for (Language language : selectedLangs) {
            language.setSelected(true);
            language.setCopy(true);
        }

        // The cached list lives on the App instance and outlives this screen. Every flag is
        // therefore reset first, then set again only for ids found in selectedLangs, so ticks from
        // an earlier visit do not carry over.
        if (App.getInstance().getLanguages() != null) {
            for (Language language : App.getInstance().getLanguages()) {
                language.setSelected(false);
            }

            availableLangs.addAll(App.getInstance().getLanguages());

            for (Language language : availableLangs) {
                for (Language language1 : selectedLangs) {
                    if (language1.getLangId().equals(language.getLangId()))
                        language.setSelected(true);
                }
            }
        }

        // With no cached languages, the spinner is shown and a full load is requested; the reply
        // is handled by onLangEvent.
        if (availableLangs.size() == 0) {
            swipeRefresh.setRefreshing(true);
            ApiService.getInstance().loadLanguages(getString(R.string.locale));
        }

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the search first refills the list from the cache, and it makes
                // onLangEvent show the full list instead of rescheduling a search.
                etSearch.setText("");
                ApiService.getInstance().loadLanguages(getString(R.string.locale));
            }
        });

        langAdapter = new LangFilterAdapter(this, availableLangs);

        rvLangs.setLayoutManager(new LinearLayoutManagerWithException(this));
        rvLangs.setAdapter(langAdapter);
        rvLangs.setHasFixedSize(true);

        selectedLangAdapter = new SelectedLangAdapter(this, selectedLangs);

        rvSelectedLangs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSelectedLangs.setAdapter(selectedLangAdapter);

        // The chip strip appears here only when something is preselected; the select and remove
        // handlers toggle it later.
        if (selectedLangs.size() > 0) {
            rvSelectedLangs.setVisibility(View.VISIBLE);
        }

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the request if the field was emptied before the delay ran out.
                if (etSearch.getText().toString().length() > 0)
                    ApiService.getInstance().searchLanguages(etSearch.getText().toString(), getString(R.string.locale));
            }
        };

        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke cancels the pending search, so only the last edit within 800 ms
                // sends a request.
                etSearch.removeCallbacks(searchRunnable);

                // An empty field restores the cached full list without a network call and
                // recomputes every selected flag by id.
                if (etSearch.getText().toString().length() == 0) {
                    availableLangs.clear();
                    if (App.getInstance().getLanguages() != null)
                        availableLangs.addAll(App.getInstance().getLanguages());

                    for (Language language : availableLangs) {
                        language.setSelected(false);
                        for (Language selectedLang : selectedLangs) {
                            if (selectedLang.getLangId().equals(language.getLangId()))
                                language.setSelected(true);
                        }
                    }

                    langAdapter.notifyDataSetChanged();
                } else
                    // Debounce: the search request is sent 800 ms after typing stops
                    etSearch.postDelayed(searchRunnable, 800);
            }
        });

        langAdapter.setListener(new LangFilterAdapter.OnLanguageActionListener() {
            @Override
            public void onRemove(View view, int position, Language language) {
                language.setSelected(false);
                language.setStatus(0);
                langAdapter.notifyItemChanged(position);

                if (availableLangs.size() >= position + 1)
                    langAdapter.notifyItemChanged(position + 1);

                int index = 0;
                for (Language language1 : selectedLangs) {
                    if (language1.getLangId().equals(language.getLangId())) {
                        language1.setSelected(false);
                        // Removing inside the for-each works only because the loop breaks right
                        // after; continuing would throw ConcurrentModificationException.
                        selectedLangs.remove(index);
                        selectedLangAdapter.notifyItemRemoved(index);
                        break;
                    }

                    index++;
                }

                if (selectedLangs.size() == 0) {
                    rvSelectedLangs.setVisibility(View.GONE);
                }

                Logger.log(App.getInstance().getGson().toJson(selectedLangs));

                updateNextButton();
            }

            @Override
            public void onSelect(View view, int position, Language language) {
                AppUtils.hideKeyboard(FilterLangActivity.this);

                if (!language.getSelected()) {
                    language.setSelected(true);
                    langAdapter.notifyItemChanged(position);
                    selectedCount++;

                    if (rvSelectedLangs.getVisibility() == View.GONE)
                        rvSelectedLangs.setVisibility(View.VISIBLE);

                    // A copy goes into selectedLangs, so the chip is a separate object from the
                    // list row it came from.
                    selectedLangs.add(language.copy());
                    selectedLangAdapter.notifyItemInserted(selectedLangs.size() - 1);
                    rvSelectedLangs.smoothScrollToPosition(selectedLangs.size() - 1);
                    lastIndex = 0;

                    // Clearing the search runs onTextChanged, which refills availableLangs from
                    // the cache. The loop below then ticks the matching cached entry by id, since
                    // the tapped object may have come from search results.
                    etSearch.setText("");
                    etSearch.clearFocus();

                    for (Language language1 : availableLangs) {
                        if (language1.getLangId().equals(language.getLangId())) {
                            language1.setSelected(true);
                            break;
                        }
                    }

                    if (selectedCount > -1 && availableLangs.size() > selectedCount)
                        langAdapter.notifyItemChanged(selectedCount);

                    Logger.log(App.getInstance().getGson().toJson(selectedLangs));
                }

                updateNextButton();
            }
        });

        selectedLangAdapter.setOnLangClickListener(new SelectedLangAdapter.OnLangClickListener() {
            @Override
            public void onItemClick(View view, int position, Language language) {
                int index = availableLangs.indexOf(language);

                if (selectedLangs.indexOf(language) > -1) {
                    selectedLangs.remove(position);
                    selectedLangAdapter.notifyItemRemoved(position);
                }

                if (selectedLangs.size() == 0) {
                    rvSelectedLangs.setVisibility(View.GONE);
                }

                if (index > -1) {
                    availableLangs.get(index).setSelected(false);
                    langAdapter.notifyItemChanged(index);
                }

                updateNextButton();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onError500Event(final Error500Event event) {
        // Clears every sticky event on the default bus, which affects all subscribers, not only
        // this screen.
        EventBus.getDefault().removeAllStickyEvents();

        new AlertDialog.Builder(this).setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_500))
                .setNegativeButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("plain/text");
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@company.example"});
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject, App.getInstance().getCurrentUser().getUsername()));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                        startActivity(Intent.createChooser(intent, ""));
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.btnNext)
    public void onFinishClick() {
        // updateNextButton also serves as the guard, so a tap with an empty selection in plain
        // mode is ignored.
        if (updateNextButton()) {
            Intent resultIntent = new Intent();
            // Relies on Language being Parcelable; the caller reads the list under "langs".
            resultIntent.putParcelableArrayListExtra("langs", selectedLangs);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @OnClick(R.id.ivBack)
    public void onIvBackClick() {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangEvent(LangEvent event) {
        swipeRefresh.setRefreshing(false);

        // With a null list, only the spinner stops.
        if (event.langs != null) {
            App.getInstance().setLanguages(event.langs);

            etSearch.removeCallbacks(searchRunnable);

            if (etSearch.getText().toString().length() == 0) {
                availableLangs.clear();
                availableLangs.addAll(App.getInstance().getLanguages());

                for (Language language : availableLangs) {
                    for (Language selectedLang : selectedLangs) {
                        if (selectedLang.getLangId().equals(language.getLangId()))
                            language.setSelected(true);
                    }
                }

                langAdapter.notifyDataSetChanged();
            } else
                etSearch.postDelayed(searchRunnable, 800);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangSearch(LangSearchEvent event) {
        swipeRefresh.setRefreshing(false);

        if (event.langs != null) {
            availableLangs.clear();
            availableLangs.addAll(event.langs);

            for (Language language : availableLangs) {
                for (Language selectedLang : selectedLangs) {
                    if (selectedLang.getLangId().equals(language.getLangId()))
                        language.setSelected(true);
                }
            }

            langAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only while started means events that arrive while this screen is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
