/*
 * Lets a user choose the languages they speak, with at least one marked native (level 4), either
 * while signing up or while editing a profile; the "root" intent extra picks which. The full list
 * comes from the app-wide cache or from ApiService, and typed text starts a delayed search.
 * Results arrive as EventBus events on the main thread, and only while the screen is started. A
 * pick is recorded twice: as flags on the Language objects in availableLangs, shown by
 * langAdapter, and as a copy appended to user.getLangs(), shown by selectedAdapter. nativeCount
 * decides whether Next may register the user or save the list, and the reply event then moves on
 * or closes the screen.
 */
package evmenix.com.evmenix.views;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.LangSelectAdapter;
import evmenix.com.evmenix.adapters.SelectedLangAdapter;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.register.ProfilePhotoActivity;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;
import logging.Logger;
import config.AppConfig;
import billing.SubscriptionManager;

import events.RegistrationDoneEvent;

import api.ApiService;

import events.LangSearchEvent;
import events.LangEvent;
import events.RegisterEvent;
import events.SetLangsEvent;

public class ChangeLangActivity extends AppCompatActivity {

    /**
     * Crashlytics handle, used only to tag reports with the user id once registration succeeds.
     */
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @BindView(R.id.btnNext)
    MaterialButton btnNext;
    @BindView(R.id.pbNext)
    ProgressBar pbNext;
    @BindView(R.id.rvLangs)
    RecyclerView rvLangs;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvSelectedLangs)
    RecyclerView rvSelectedLangs;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivProgressBar)
    ImageView ivProgressBar;
    /**
     * List adapter over availableLangs; after every change to nativeCount it is given the new
     * count through setMode and then redrawn in full.
     */
    LangSelectAdapter langAdapter;
    SelectedLangAdapter selectedAdapter;
    /**
     * Backing list of langAdapter. It is always cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same list object.
     */
    ArrayList<Language> availableLangs = new ArrayList<>();
    /**
     * Level applied by the next addLanguage call; 4 means native. onLevelChanged and
     * onLanguageClicked set it, and addLanguage resets it to 1.
     */
    int selectedLevel = 1;
    int selectedCount = 0;
    /**
     * Count of chosen languages at level 4. It gates both Next actions and picks the button
     * colours and the title in refreshButtons.
     */
    int nativeCount = 0;
    boolean needsPhotoUpload = false;
    /**
     * Delayed search posted on etSearch. It is assigned at the end of onCreate, after the
     * TextWatcher that posts it has been attached.
     */
    private Runnable searchTask;
    /**
     * User passed in by the caller. Its langs list is the selection itself: it is changed in place
     * here, sent to the server, and read directly by selectedAdapter.
     */
    User user;
    /**
     * "registration" or "edit", compared without case. With any other value refreshButtons leaves
     * the title and button alone, and Next only runs its empty-list check.
     */
    String rootFlow;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_lang);
        ButterKnife.bind(this);

        if (savedInstanceState != null && savedInstanceState.containsKey("photoUri")) {
            btnNext.setVisibility(View.GONE);
        }

        user = getIntent().getParcelableExtra("user");
        rootFlow = getIntent().getStringExtra("root");
        // nativeCount is still 0 here; the real count reaches the adapter through setMode while
        // the user's languages are scanned below.
        langAdapter = new LangSelectAdapter(this, availableLangs, nativeCount);
        rvLangs.setLayoutManager(new LinearLayoutManager(this));
        rvLangs.setAdapter(langAdapter);
        rvLangs.setHasFixedSize(true);

        // The adapter reads user.getLangs() directly, so every add to or removal from that list is
        // followed by the matching notify call on selectedAdapter.
        selectedAdapter = new SelectedLangAdapter(this, user.getLangs());
        rvSelectedLangs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvSelectedLangs.setAdapter(selectedAdapter);

        nativeCount = 0;
        // During sign-up the step indicator is shown and a funnel event is logged to both Firebase
        // and Facebook.
        if (rootFlow.equalsIgnoreCase("registration")) {
            ivProgressBar.setVisibility(View.VISIBLE);
            FirebaseAnalytics.getInstance(this).logEvent("RegistrationLanguage", null);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("RegistrationLanguage");
        }

        // Every preset language is flagged selected. Each one at level 4 raises nativeCount and
        // refreshes the adapter mode, so two preset natives give nativeCount 2.
        selectedCount = user.getLangs().size();
        for (Language lang : user.getLangs()) {
            lang.setSelected(true);
            if (lang.getLevel().equals(4)) {
                nativeCount++;
                langAdapter.setMode(nativeCount);
                langAdapter.notifyDataSetChanged();
            }
        }

        // The cached objects are shared and get mutated on this screen, so their selected flags
        // are cleared before copying. The loop below then marks only the user's languages.
        if (App.getInstance().getLanguages() != null && App.getInstance().getLanguages().size() > 0) {
            for (Language lang : App.getInstance().getLanguages()) {
                lang.setSelected(false);
            }
            availableLangs.clear();
            availableLangs.addAll(App.getInstance().getLanguages());
            langAdapter.notifyDataSetChanged();
        }

        // Matches on langId rather than object identity and copies level and status from the
        // user's entry. For example, a user entry with id 7 at level 4 turns list item 7 into a
        // selected native row.
        for (Language lang : availableLangs) {
            for (Language lang2 : user.getLangs()) {
                if (lang2.getLangId().equals(lang.getLangId())) {
                    lang.setSelected(true);
                    lang.setLevel(lang2.getLevel());
                    lang.setStatus(lang2.getStatus());
                }
            }
        }

        // With nothing cached, the spinner shows and the full list is requested; it arrives as a
        // LangEvent.
        if (availableLangs.size() == 0) swipeRefresh.setRefreshing(true);
        if (availableLangs.size() == 0) ApiService.getInstance().loadLanguages(getString(R.string.locale));

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Pull-to-refresh only clears the search text; the TextWatcher sees the empty text and
        // reloads the full list.
        swipeRefresh.setOnRefreshListener(() -> etSearch.setText(""));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remove old request
                etSearch.removeCallbacks(searchTask);
                // An emptied box reloads the full list at once. Otherwise the timer is re-posted
                // on every keystroke, so typing "fre" quickly sends a single search for "fre" 800
                // ms after the last key.
                if (etSearch.getText().toString().length() == 0)
                    ApiService.getInstance().loadLanguages(getString(R.string.locale));
                else {
                    // Wait 800ms and finally send search
                    etSearch.postDelayed(searchTask, 800);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        langAdapter.setListener(new LangSelectAdapter.LangSelectListener() {
            @Override
            public void onRemoveRequested(View v, int position, Language lang) {
                try {
                    if (lang.getLevel() == 4) {
                        nativeCount--;
                        langAdapter.setMode(nativeCount);
                        langAdapter.notifyDataSetChanged();
                    }
                    lang.setSelected(false);
                    lang.setStatus(0);
                    lang.setLevel(1);
                    langAdapter.notifyItemChanged(position);
                    // i tracks the position that the for-each does not expose. The break straight
                    // after remove stops the iteration before the iterator can fail on the changed
                    // list.
                    int i = 0;
                    for (Language lang2 : user.getLangs()) {
                        if (lang2.getLangId().equals(lang.getLangId())) {
                            lang2.setSelected(false);
                            lang2.setStatus(0);
                            lang2.setLevel(1);
                            user.getLangs().remove(i);
                            selectedAdapter.notifyItemRemoved(i);
                            break;
                        }
                        i++;
                    }
                    if (user.getLangs().size() == 0) rvSelectedLangs.setVisibility(View.GONE);
                    langAdapter.notifyDataSetChanged();
                    // Update button
                    refreshButtons();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSelectRequested(View v, int position, Language lang) {
                addLanguage(lang, position);
            }

            @Override
            public void onLevelChanged(View v, int position, Language lang, int level) {
                // Only stores the level for the next add; languages already chosen keep their
                // level.
                selectedLevel = level;
            }

            @Override
            public void onLanguageClicked(View v, int position, Language lang) {
                // With no native language yet the clicked one is added as native, else its status is toggled
                if(nativeCount==0) {
                    selectedLevel = 4;
                    addLanguage(lang, position);
                }
                else {
                    // Status 1 acts as a single highlight. Setting it on the tapped language sets
                    // status 0 on every other row of the list, including rows at status 2 from
                    // addLanguage. Tapping the highlighted row again clears it.
                    if(lang.getStatus()!=1) {
                        lang.setStatus(1);
                        for (Language lang2 : availableLangs) {
                            if (lang2.getLangId().equals(lang.getLangId())) {
                                lang2.setStatus(1);
                                langAdapter.notifyItemChanged(availableLangs.indexOf(lang));
                            } else {
                                lang2.setStatus(0);
                                langAdapter.notifyItemChanged(availableLangs.indexOf(lang2));
                            }
                        }
                    } else {
                        lang.setStatus(0);
                        for (Language lang2 : availableLangs) {
                            if (lang2.getLangId().equals(lang.getLangId())) {
                                lang2.setStatus(0);
                                langAdapter.notifyItemChanged(availableLangs.indexOf(lang));
                            }
                        }
                    }
                }
                AppUtils.hideKeyboard(ChangeLangActivity.this);
                refreshButtons();

            }
        });

        selectedAdapter.setOnLangClickListener(new SelectedLangAdapter.OnLangClickListener() {
            @Override
            public void onItemClick(View v, int position, Language lang) {
                // position indexes user.getLangs(). The row is found with indexOf, which relies on
                // Language.equals because the strip holds copies; if no row matches, pos is -1 and
                // the list is left unchanged.
                if (lang.getLevel() == 4) {
                    nativeCount--;
                    langAdapter.setMode(nativeCount);
                    langAdapter.notifyDataSetChanged();
                }
                user.getLangs().remove(position);
                selectedAdapter.notifyItemRemoved(position);
                if (user.getLangs().size() == 0) rvSelectedLangs.setVisibility(View.GONE);
                int pos = availableLangs.indexOf(lang);
                if (pos > -1) {
                    availableLangs.get(pos).setSelected(false);
                    availableLangs.get(pos).setStatus(0);
                    availableLangs.get(pos).setLevel(1);
                    langAdapter.notifyItemChanged(pos);
                }
                refreshButtons();
            }
        });

        // Checks the text again when it runs, because the box may have been emptied during the 800
        // ms wait.
        searchTask = new Runnable() {
            public void run() {

                if (etSearch.getText().toString().length() > 0)
                    ApiService.getInstance().searchLanguages(etSearch.getText().toString(), getString(R.string.locale));
            }
        };
        refreshButtons();

    }

    /**
     * A full list replaces the app-wide cache and the visible list, and rows are re-marked from
     * the user's languages. A null list only sets RESULT_CANCELED; the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangEvent(LangEvent event) {
        swipeRefresh.setRefreshing(false);
        if (event.langs != null) {
            App.getInstance().setLanguages(event.langs);
            availableLangs.clear();
            availableLangs.addAll(event.langs);
            for (Language lang : availableLangs) {
                for (Language lang2 : user.getLangs()) {
                    if (lang2.getLangId().equals(lang.getLangId())) {
                        lang.setSelected(true);
                        lang.setLevel(lang2.getLevel());
                        lang.setStatus(lang2.getStatus());
                    }
                }
            }

            langAdapter.setMode(nativeCount);
            langAdapter.notifyDataSetChanged();
        } else setResult(RESULT_CANCELED);
    }

    /**
     * Same handling as onLangEvent, except search results are not written to the cache, so the
     * cache keeps the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangSearch(LangSearchEvent event) {
        swipeRefresh.setRefreshing(false);
        if (event.langs != null) {
            availableLangs.clear();
            availableLangs.addAll(event.langs);
            for (Language lang : availableLangs) {
                for (Language lang2 : user.getLangs()) {
                    if (lang2.getLangId().equals(lang.getLangId())) {
                        lang.setSelected(true);
                        lang.setLevel(lang2.getLevel());
                        lang.setStatus(lang2.getStatus());
                    }
                }
            }
            langAdapter.setMode(nativeCount);
            langAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky, so a RegisterEvent posted while the screen was stopped is still delivered when
     * onStart registers. It is removed first so it is handled once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        EventBus.getDefault().removeStickyEvent(RegisterEvent.class);/* remove just the register event , one time use only */
        // On success the password, user, token and email are stored, monetization and
        // subscriptions are set up, analytics are logged, and a sticky RegistrationDoneEvent is
        // posted. finishAffinity then clears the sign-up screens beneath the photo step.
        if (event.response != null) {
            Logger.log(App.getInstance().getGson().toJson(user.getLangs()));
            Logger.log(App.getInstance().getGson().toJson(event.response.getUser()));
            AppConfig.getInstance().setPassword(user.getPassword());
            AppConfig.getInstance().setUser(event.response.getUser());
            AppConfig.getInstance().setToken(event.response.getToken());
            AppConfig.getInstance().setEmail(event.response.getUser().getEmail());
            App.getInstance().setCurrentUser(event.response.getUser());
            if (event.response.getUser().getMonetizationEnabled()) App.getInstance().initMonetization();
            App.getInstance().setSubscription(event.response.getSubscription());
            SubscriptionManager.init(getApplication(), event.response.getSubscription());
            crashlytics.setUserId(String.valueOf(event.response.getUser().getId()));
            AppEventsLogger.newLogger(this).logEvent("fb_mobile_complete_registration");
            FirebaseAnalytics.getInstance(this).logEvent("sign_up", null);
            AppUtils.handleIntent(this, getIntent());
            EventBus.getDefault().postSticky(new RegistrationDoneEvent());
            Intent intent = new Intent(this, ProfilePhotoActivity.class);
            startActivity(intent);
            finishAffinity();
        } else {
            // Chooses the message: code 501 gets its own string, and code 470 shows the server's
            // text when there is one. Any other case, such as 470 with a null message, falls back
            // to the default report text.
            String msg = getString(R.string.error_default_report);
            if (event.code == 501) msg = getString(R.string.error_501);
            else if (event.code == 470 && event.message != null) msg = event.message;
            SpannableString str = new SpannableString(msg);
            // Email addresses in the message become tappable. The movement method is set after
            // show() because the message view is looked up in the dialog only then.
            Linkify.addLinks(str, Linkify.EMAIL_ADDRESSES);
            AlertDialog builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(str)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create();
            builder.show();
            ((TextView) builder.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            AppUtils.showProgress(btnNext, pbNext, false);
        }
    }

    /**
     * Both outcomes first swap the spinner back to the button. The server's list is then written
     * onto the current user before the screen closes with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetLangEventFinish(SetLangsEvent event) {
        pbNext.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        if (event != null) {
            App.getInstance().getCurrentUser().setLangs(event.langs);
            setResult(RESULT_OK);
            finish();
        } else {
            Snackbar.make(btnNext, R.string.default_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Non-sticky events posted while the screen is
        // stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends lang to the selection at selectedLevel. A level of 4 raises nativeCount before
     * anything else, so the adapter mode is current when the rows redraw.
     */
    private void addLanguage(Language lang, int position) {
        if (selectedLevel == 4) {
            nativeCount++;
            langAdapter.setMode(nativeCount);
            langAdapter.notifyDataSetChanged();
        }
        // Status 2 marks a row as added; onRemoveRequested and the strip's click handler reset it
        // to 0.
        lang.setStatus(2);
        lang.setSelected(true);
        lang.setLevel(selectedLevel);

        langAdapter.notifyItemChanged(position);
        // Applies the same flags to the availableLangs entry with the same langId; when lang is
        // that entry, this only repeats the writes.
        for (Language lang2 : availableLangs) {
            if (lang2.getLangId().equals(lang.getLangId())) {
                lang2.setSelected(true);
                lang2.setStatus(2);
                lang2.setLevel(selectedLevel);
                break;
            }
        }
        selectedCount++;
        if (rvSelectedLangs.getVisibility() == View.GONE) rvSelectedLangs.setVisibility(View.VISIBLE);
        // The user's list gets lang.copy(), not lang, so removals match it back by langId or by
        // indexOf rather than by identity.
        user.getLangs().add(lang.copy());

        // The list has just grown, so the first branch runs: the new last index is announced and
        // the strip scrolls to it.
        if (user.getLangs().size() != 0) {
            selectedAdapter.notifyItemInserted(user.getLangs().size() - 1);
            rvSelectedLangs.smoothScrollToPosition(user.getLangs().size() - 1);
        } else selectedAdapter.notifyItemInserted(0);
        // After adding a language, reset selected level and clear search field
        selectedLevel = 1;

        // Clearing the text also triggers the TextWatcher, which reloads the full list.
        etSearch.setText("");
        etSearch.clearFocus();
        langAdapter.setMode(nativeCount);
        langAdapter.notifyDataSetChanged();
        refreshButtons();
    }

    /**
     * Shows either the spinner or the Next button, never both.
     */
    private void setLoading(boolean toggle) {
        if (toggle) {
            pbNext.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        } else {
            pbNext.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In registration the title asks for the native language until one exists, then for other
     * languages; accent colours signal that Next will proceed. In edit the text is fixed and only
     * the colours follow nativeCount. The strip shows only when the user has languages.
     */
    private void refreshButtons() {
        if (rootFlow.equalsIgnoreCase("registration")) {
            if (nativeCount > 0) {
                btnNext.setText(getString(R.string.next));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
                tvTitle.setText(getString(R.string.other_languages_i_speak));
            } else {
                btnNext.setText(getString(R.string.next));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                btnNext.setTextColor(getResources().getColor(R.color.colorGrey));
                tvTitle.setText(getString(R.string.your_native_language));
            }
        } else if (rootFlow.equalsIgnoreCase("edit")) {
            btnNext.setText(getString(R.string.save_changes));
            tvTitle.setText(getString(R.string.edit_languages));
            if (nativeCount > 0) {
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                btnNext.setTextColor(getResources().getColor(R.color.colorGrey));
            }
        }
        if (user.getLangs().size() > 0) rvSelectedLangs.setVisibility(View.VISIBLE);
        else rvSelectedLangs.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Needs at least one language and at least one native; two languages at level 2, for example,
     * only show the selectNative snackbar. Registration sends the user and answers with a
     * RegisterEvent. Edit sends only the language list and answers with a SetLangsEvent.
     */
    @OnClick(R.id.btnNext)
    public void onBtnNextClick() {
        if (user.getLangs().size() == 0) {
            Snackbar.make(rvLangs, getString(R.string.selectLangs), Snackbar.LENGTH_LONG).show();
            return;
        }
        if (rootFlow.equalsIgnoreCase("registration")) {
            if (nativeCount > 0) {
                setLoading(true);
                if (user.getMainAvatar() != null) {
                    needsPhotoUpload = true;
                }
                user.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());
                // Sends the device's language code, such as "en", not the full locale.
                user.setLocale(Locale.getDefault().getLanguage());
                ApiService.getInstance().register(user);
            } else Snackbar.make(btnNext, R.string.selectNative, Snackbar.LENGTH_LONG).show();
        } else if (rootFlow.equalsIgnoreCase("edit")) {
            if (nativeCount > 0) {
                setLoading(true);
                ApiService.getInstance().updateLanguages(user.getLangs());
            } else Snackbar.make(btnNext, R.string.selectNative, Snackbar.LENGTH_LONG).show();
        }
    }
}
