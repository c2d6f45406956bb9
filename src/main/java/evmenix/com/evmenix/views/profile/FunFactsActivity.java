/*
 * Shows a country's fun facts, or its phrases, verbs or slang, in a ViewPager that wraps around
 * from the last page to the first and back. onCreate reads the intent extras. It either requests
 * fun facts at once or shows a chooser, where each button requests its data through ApiService and
 * reveals the pager. Results arrive as EventBus events on the main thread, so the activity
 * registers in onStart and unregisters in onStop, and each event handler calls setupPager.
 * setupPager pads the list with a copy of the last item in front and of the first item at the end,
 * so real item k sits at pager index k+1. A page listener then jumps from a padding page to the
 * real page it mirrors.
 */
package evmenix.com.evmenix.views.profile;

import evmenix.com.evmenix.adapters.FunFactsPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import api.ApiService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import config.AppConfig;

import events.BasicWordsEvent;
import events.FunFactsEvent;
import events.SlangsEvent;
import events.VerbsEvent;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.BasicWord;
import evmenix.com.evmenix.model.FunFacts;
import evmenix.com.evmenix.model.Slang;
import evmenix.com.evmenix.model.Verb;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.RequestOptions;

public class FunFactsActivity extends AppCompatActivity {
    /**
     * Sent with every ApiService request; it is 0 when the intent has no countryId extra.
     */
    int countryId;
    String flagUrl;
    boolean isFunFacts;
    boolean hasVerbs;
    boolean hasSlangs;
    FunFactsPagerAdapter adapter;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnBackToChoose)
    Button btnBackToChoose;
    @BindView(R.id.btnClose)
    Button btnClose;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnPhrases)
    MaterialButton btnPhrases;
    @BindView(R.id.btnSlang)
    MaterialButton btnSlang;
    @BindView(R.id.btnVerbs)
    MaterialButton btnVerbs;
    @BindView(R.id.ivIconFlag)
    ImageView ivIconFlag;
    @BindView(R.id.rlPager)
    RelativeLayout rlPager;
    @BindView(R.id.rlPhrasesVerbs)
    RelativeLayout rlPhrasesVerbs;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;
    @BindView(R.id.vpFunFacts)
    ViewPager vpFunFacts;
    /**
     * Pager index of the current page, not a list index; indices 0 and itemCount+1 are the padding
     * copies. The page listener writes it, and onBackToChoose resets it to 1.
     */
    int currentPosition = 1;
    /**
     * Number of real items, not counting the two padding pages. It is -1 until setupPager runs and
     * again after onBackToChoose.
     */
    int itemCount = -1;
    /**
     * Id of the item to open first. It is read from AppConfig before each phrases, verbs or slang
     * setup, and only words and verbs are matched against it.
     */
    int selectedItemId = 0;
    /**
     * Pager index to open at; 1 is the first real item.
     */
    int startPosition = 1;

    // Puts the last item in front and the first item at the end so the pager can loop around.
    public ArrayList<BasicWord> wrapBasicWordsForLoop(ArrayList<BasicWord> words) {
        // Example: [A,B,C] becomes [C,A,B,C,A], so n items give n+2 pages. A null list returns
        // null. An empty list throws IndexOutOfBoundsException at the first get.
        if (words == null) {
            return null;
        }
        ArrayList<BasicWord> wrapped = new ArrayList<>();
        wrapped.add(words.get(words.size() - 1));
        wrapped.addAll(wrapped.size(), words);
        wrapped.add(wrapped.size(), words.get(0));
        return wrapped;
    }

    /**
     * Applies the same padding to funFacts.getFacts(). Unlike the list versions it has no null
     * branch; setupPager calls it only when funFacts is non-null.
     */
    public ArrayList<String> wrapFactsForLoop(FunFacts funFacts) {
        ArrayList<String> wrapped = new ArrayList<>();
        wrapped.add(funFacts.getFacts().get(funFacts.getFacts().size() - 1));
        wrapped.addAll(wrapped.size(), funFacts.getFacts());
        wrapped.add(wrapped.size(), funFacts.getFacts().get(0));
        return wrapped;
    }

    /**
     * Same padding for slang entries: null gives null, and [A,B] gives [B,A,B,A].
     */
    public ArrayList<Slang> wrapSlangsForLoop(ArrayList<Slang> slangs) {
        if (slangs == null) {
            return null;
        }
        ArrayList<Slang> wrapped = new ArrayList<>();
        wrapped.add(slangs.get(slangs.size() - 1));
        wrapped.addAll(wrapped.size(), slangs);
        wrapped.add(wrapped.size(), slangs.get(0));
        return wrapped;
    }

    /**
     * Same padding for verbs. When setupPager passes a null list for a source that was not loaded,
     * null comes back.
     */
    public ArrayList<Verb> wrapVerbsForLoop(ArrayList<Verb> verbs) {
        if (verbs == null) {
            return null;
        }
        ArrayList<Verb> wrapped = new ArrayList<>();
        wrapped.add(verbs.get(verbs.size() - 1));
        wrapped.addAll(wrapped.size(), verbs);
        wrapped.add(wrapped.size(), verbs.get(0));
        return wrapped;
    }

    /**
     * Builds the adapter for whichever source is present, moves the pager to the selected item,
     * and installs the looping page listener. Fun facts use the adapter constructor that takes one
     * string list. The other sources use the constructor that takes all three lists, with the two
     * unused ones passed through their wrap methods as null.
     */
    public void setupPager(FunFacts funFacts, ArrayList<BasicWord> words, ArrayList<Verb> verbs, ArrayList<Slang> slangs) {
        if (funFacts != null) {
            // itemCount holds the unpadded size; the pager itself gets itemCount+2 pages.
            this.itemCount = funFacts.getFacts().size();
            this.adapter = new FunFactsPagerAdapter(getSupportFragmentManager(), 1, wrapFactsForLoop(funFacts));
        } else {
            // The first non-null of words and verbs sets itemCount. Otherwise slangs is read
            // without a null check.
            if (words != null) {
                this.itemCount = words.size();
            } else if (verbs != null) {
                this.itemCount = verbs.size();
            } else {
                this.itemCount = slangs.size();
            }
            this.adapter = new FunFactsPagerAdapter(getSupportFragmentManager(), 1, wrapBasicWordsForLoop(words), wrapVerbsForLoop(verbs), wrapSlangsForLoop(slangs));
        }
        this.vpFunFacts.setAdapter(this.adapter);
        this.startPosition = 1;
        // The counter starts at 1 because list index k sits at pager index k+1. Only words and
        // verbs are matched by id. With no match, startPosition stays 1.
        if (funFacts == null && words != null) {
            int i = 1;
            Iterator<BasicWord> it = words.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getId().intValue() == this.selectedItemId) {
                    // Example: if the third word's id matches, i is 3 and the pager opens at index
                    // 3, the third real page.
                    this.startPosition = i;
                    break;
                } else {
                    i++;
                }
            }
        } else if (funFacts == null && verbs != null) {
            int i = 1;
            Iterator<Verb> it = verbs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getId().intValue() == this.selectedItemId) {
                    this.startPosition = i;
                    break;
                } else {
                    i++;
                }
            }
        }
        // The indicator uses currentPosition as last set by the listener or by onBackToChoose, not
        // startPosition. onPageScrolled overwrites it as soon as the pager reports a position.
        this.vpFunFacts.setCurrentItem(this.startPosition);
        this.tvIndicator.setText(this.currentPosition + " / " + this.itemCount);
        // Loads the flag from the URL given in the intent, center-cropped then circle-cropped,
        // with the globe drawable shown until it loads.
        Glide.with(this).load(this.flagUrl).apply(new RequestOptions().transform(new CenterCrop(), new CircleCrop()).placeholder(R.drawable.lang_globe)).into(this.ivIconFlag);
        // setupPager runs again for every data event. Clearing first keeps exactly one page
        // listener, so the jump logic below does not run several times per scroll.
        this.vpFunFacts.clearOnPageChangeListeners();
        this.vpFunFacts.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FunFactsActivity.this.currentPosition = position;
                // This is true only when there is exactly one item and the pager sits on it; both
                // arrows are then hidden.
                if (position == 1 && position == FunFactsActivity.this.itemCount) {
                    FunFactsActivity.this.btnNext.setVisibility(View.INVISIBLE);
                    FunFactsActivity.this.btnBack.setVisibility(View.INVISIBLE);
                }
                // At index 0, the copy of the last item, the indicator reads itemCount /
                // itemCount, for example 5 / 5 with five items. That matches the real page the
                // idle jump will land on.
                if (FunFactsActivity.this.currentPosition == 0) {
                    FunFactsActivity.this.tvIndicator.setText(FunFactsActivity.this.itemCount + " / " + FunFactsActivity.this.itemCount);
                    return;
                }
                // At index itemCount+1, the copy of the first item (6 with five items), the
                // indicator reads 1 / itemCount.
                if (FunFactsActivity.this.currentPosition == FunFactsActivity.this.itemCount + 1) {
                    FunFactsActivity.this.tvIndicator.setText("1 / " + FunFactsActivity.this.itemCount);
                    return;
                }
                // On a real page the pager index is already the 1-based item number, for example
                // index 3 shows 3 / 5.
                FunFactsActivity.this.tvIndicator.setText(FunFactsActivity.this.currentPosition + " / " + FunFactsActivity.this.itemCount);
            }

            // Once scrolling stops on one of the padding pages, jump without animation to the real page it mirrors.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (FunFactsActivity.this.currentPosition == 0) {
                        // With five items, resting at index 0 jumps to 5 and resting at 6 jumps to
                        // 1. Passing false skips the animation so the swap is not seen, and
                        // currentPosition is updated to match the page now shown.
                        FunFactsActivity.this.vpFunFacts.setCurrentItem(FunFactsActivity.this.itemCount, false);
                        FunFactsActivity.this.currentPosition = FunFactsActivity.this.itemCount;
                    }
                    if (FunFactsActivity.this.currentPosition == FunFactsActivity.this.itemCount + 1) {
                        FunFactsActivity.this.vpFunFacts.setCurrentItem(1, false);
                        FunFactsActivity.this.currentPosition = 1;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    @OnClick(R.id.btnBackToChoose)
    public void onBackToChoose() {
        this.currentPosition = 1;
        this.itemCount = -1;
        this.adapter = null;
        this.vpFunFacts.removeAllViews();
        this.rlPager.setVisibility(View.GONE);
        this.rlPhrasesVerbs.setVisibility(View.VISIBLE);
        this.btnBackToChoose.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBasicWordsEvent(BasicWordsEvent basicWordsEvent) {
        // Reads the selected id before setup so that setupPager can open the pager at the matching
        // word.
        this.selectedItemId = AppConfig.getInstance().getSelectedItemId();
        setupPager(null, basicWordsEvent.basicWords, null, null);
    }

    @OnClick(R.id.btnBack)
    public void onBtnBack() {
        // Moves one page back with animation. From the first real page this lands on padding index
        // 0, and the idle handler then swaps it for the last real page.
        this.vpFunFacts.setCurrentItem(this.vpFunFacts.getCurrentItem() - 1, true);
    }

    @OnClick(R.id.btnClose)
    public void onBtnClose() {
        // Closing goes through the normal back handling, which finishes this activity.
        onBackPressed();
    }

    @OnClick(R.id.btnNext)
    public void onBtnNext() {
        // Moves one page forward. From the last real page this reaches padding index itemCount+1,
        // which the idle handler swaps for index 1.
        this.vpFunFacts.setCurrentItem(this.vpFunFacts.getCurrentItem() + 1, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fun_facts);
        // Makes the window span the full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must come after setContentView so that the bound views exist. Everything below
        // in onCreate relies on them.
        ButterKnife.bind(this);
        // Logs a screen_view analytics event with this screen's name and class.
        Bundle params = new Bundle();
        params.putString("screen_name", "fun_facts_screen");
        params.putString("screen_class", "FunFactsActivity");
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
        this.countryId = getIntent().getIntExtra("countryId", 0);
        this.flagUrl = getIntent().getStringExtra("flag");
        // isFunFacts defaults to true, so an intent without that extra goes straight to fun facts.
        this.isFunFacts = getIntent().getBooleanExtra("isFunFacts", true);
        this.hasVerbs = getIntent().getBooleanExtra("hasVerbs", false);
        this.hasSlangs = getIntent().getBooleanExtra("hasSlangs", false);
        if (this.isFunFacts) {
            // Returns early. The result arrives later as a FunFactsEvent, and the chooser setup
            // below is skipped.
            ApiService.getInstance().loadFunFacts(this.countryId, 0);
            return;
        }
        // Chooser path: the pager is hidden and only the buttons for loaded categories stay
        // visible.
        this.rlPager.setVisibility(View.GONE);
        this.rlPhrasesVerbs.setVisibility(View.VISIBLE);
        if (!this.hasVerbs) {
            this.btnVerbs.setVisibility(View.GONE);
        }
        if (!this.hasSlangs) {
            this.btnSlang.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunFactsEvent(FunFactsEvent funFactsEvent) {
        setupPager(funFactsEvent.funFacts, null, null, null);
    }

    @OnClick(R.id.btnPhrases)
    public void onPhrasesClick() {
        // Requests phrases with 0 as the second argument and shows the pager area before
        // onBasicWordsEvent delivers the data.
        ApiService.getInstance().loadBasicWords(this.countryId, 0);
        this.rlPager.setVisibility(View.VISIBLE);
        this.rlPhrasesVerbs.setVisibility(View.GONE);
        this.btnBackToChoose.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnSlang)
    public void onSlangClick() {
        ApiService.getInstance().loadSlangs(this.countryId);
        this.rlPager.setVisibility(View.VISIBLE);
        this.rlPhrasesVerbs.setVisibility(View.GONE);
        this.btnBackToChoose.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlangEvent(SlangsEvent slangsEvent) {
        this.selectedItemId = AppConfig.getInstance().getSelectedItemId();
        // Slang entries are not matched by id, so slang always opens at the first real page.
        setupPager(null, null, null, slangsEvent.slangs);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the activity is stopped are not delivered to it, so a response that
        // arrives then never reaches setupPager.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btnVerbs)
    public void onVerbsClick() {
        ApiService.getInstance().loadVerbs(this.countryId);
        this.rlPager.setVisibility(View.VISIBLE);
        this.rlPhrasesVerbs.setVisibility(View.GONE);
        this.btnBackToChoose.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerbsEvent(VerbsEvent verbsEvent) {
        this.selectedItemId = AppConfig.getInstance().getSelectedItemId();
        setupPager(null, null, verbsEvent.verbs, null);
    }
}
