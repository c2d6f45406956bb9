/*
 * Shows a limit-reached dialog activity with a countdown until a limit passes. When the current
 * user has monetization enabled, it also offers a choice between two subscription products.
 * Callers launch it through show(), and onCreate reads those extras, binds views with ButterKnife,
 * fills prices from SubscriptionManager and observes work tagged "SendFriendRequestWorker". That
 * observer either has ApiService fetch limits, whose LimitsEvent arrives through EventBus, or
 * takes the app's cached requests limit; both paths end in startCountdownOrFinish. The caller
 * receives RESULT_CANCELED from the close icon, or RESULT_OK carrying either the chosen product or
 * a learn-more flag.
 */
package evmenix.com.evmenix.views.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.viewpagerdots.DotsIndicator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.AppFeature;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.SubscriptionProduct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;

import billing.SubscriptionManager;

import events.LimitsEvent;

import api.ApiService;

public class TimerDialog extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.btnPositive)
    MaterialButton btnPositive;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.tvTimerDesc)
    TextView tvTimerDesc;
    @BindView(R.id.tvChargeInfo)
    TextView tvChargeInfo;
    @BindView(R.id.tvChargeInfoLink)
    TextView tvChargeInfoLink;
    @BindView(R.id.tvChargeInfoTerms)
    TextView tvChargeInfoTerms;
    @BindView(R.id.llSubscriptionInfo)
    LinearLayout llSubscriptionInfo;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    /**
     * Replaced each time countdownRunnable runs; cancelled before replacement and in onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * Milliseconds to count down from, derived as secondsTillLimitPass * 1000, so 90 seconds gives
     * 90000.
     */
    long millisRemaining;
    Limit limit;
    /**
     * Starts a fresh CountDownTimer from the current Limit. It is posted on tvTimer so it runs on
     * the main thread and can be withdrawn with removeCallbacks.
     */
    Runnable countdownRunnable;
    DateFormat timeFormat;
    boolean preventBack = false;
    /**
     * Starts from the "count" extra, and onWorkInfoUpdated adds to it on every update without
     * resetting, so once above zero it stays above zero.
     */
    int count = 0;
    int limitType;


    @BindView(R.id.vpFeatures)
    ViewPager vpFeatures;
    @BindView(R.id.diFeatures)
    DotsIndicator diFeatures;

    @BindView(R.id.mcvSub1)
    MaterialCardView mcvSub1;
    @BindView(R.id.tvPremiumOff)
    TextView tvPremiumOff;
    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvCostPerMonth)
    TextView tvCostPerMonth;
    @BindView(R.id.vLine)
    View vLine;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.mcvSub2)
    MaterialCardView mcvSub2;
    @BindView(R.id.tvPopular)
    TextView tvPopular;
    @BindView(R.id.tvThree)
    TextView tvThree;
    @BindView(R.id.tvMonths)
    TextView tvMonths;
    @BindView(R.id.tvCostPerMonth2)
    TextView tvCostPerMonth2;
    @BindView(R.id.vLine2)
    View vLine2;
    @BindView(R.id.tvPrice2)
    TextView tvPrice2;
    @BindView(R.id.btnLearnMore)
    MaterialButton btnLearnMore;

    @BindView(R.id.llSubscriptionChoose)
    LinearLayout llSubscriptionChoose;

    /**
     * Index into SubscriptionManager's product list that onPositiveClick returns. It starts at 1,
     * and onSub1Click and onSub2Click set it to 0 or 1.
     */
    int selectedProductIndex = 1;

    SubscriptionProduct firstProduct;
    SubscriptionProduct secondProduct;

    ArrayList<AppFeature> features = new ArrayList<>();

    /**
     * Runs on the main thread. The last limit whose type equals limitType wins; if none matches,
     * the earlier limit is kept. A null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitsEvent(LimitsEvent event){
        if(event.limits != null) {
            for (Limit limit : event.limits) {
                if (limit.getType().equals(limitType)) {
                    this.limit = limit;
                }
            }
            Logger.log("LIMIT: " + App.getInstance().getGson().toJson(limit));
            startCountdownOrFinish();
        }
    }

    /**
     * Counts work items in RUNNING or ENQUEUED state. With none, limits are refetched and the
     * answer comes back through onLimitsEvent; otherwise the app's cached requests limit is used
     * at once.
     */
    private void onWorkInfoUpdated(List<WorkInfo> workInfos) {
        for(WorkInfo workInfo : workInfos) {
            if (workInfo.getState().name().equalsIgnoreCase(WorkInfo.State.RUNNING.name()) || workInfo.getState().name().equalsIgnoreCase(WorkInfo.State.ENQUEUED.name()))
                count++;
        }
        if(count==0){
            ApiService.getInstance().fetchLimits();
        }else {
            limit = App.getInstance().getRequestsLimit();
            startCountdownOrFinish();
        }
    }

    /**
     * Close icon: reports RESULT_CANCELED to a caller that used startActivityForResult.
     */
    @OnClick(R.id.ivClose)
    public void onNegativeClick(){
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns the product at selectedProductIndex under "subscriptionProduct"; the list must hold
     * at least selectedProductIndex + 1 products.
     */
    @OnClick(R.id.btnPositive)
    public void onPositiveClick(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("subscriptionProduct", (Parcelable) SubscriptionManager.getInstance().getProducts().get(selectedProductIndex));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Returns RESULT_OK with a "learnMore" flag instead of a product, so callers must check which
     * extra is present.
     */
    @OnClick(R.id.btnLearnMore)
    public void learMoreClick(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("learnMore", true);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * A requestCode of -1 starts the dialog without expecting a result. Any other value uses
     * startActivityForResult, so the result codes set by the click handlers reach the caller. The
     * Limit is read back with getParcelableExtra.
     */
    public static void show(Activity activity, int requestCode, boolean preventBack, int limitType, Limit limit, int count) {
        Intent intent = new Intent(activity, TimerDialog.class);
        intent.putExtra("preventBack", preventBack);
        intent.putExtra("limitType", limitType);
        intent.putExtra("limit", limit);
        intent.putExtra("count", count);
        if (requestCode == -1)
            activity.startActivity(intent);
        else
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With preventBack set, the back key is ignored, and the dialog can only be left through its
     * buttons or an outside tap.
     */
    @Override
    public void onBackPressed() {
        if(!preventBack)
            super.onBackPressed();
    }

    /**
     * Only a limit with nothing remaining keeps the dialog open. The runnable is removed before
     * being posted one second later, so repeated calls from the observer and the event leave one
     * pending post. limit must be non-null here.
     */
    public void startCountdownOrFinish(){
        if (limit.getRemaining() == 0) {
            tvTimer.removeCallbacks(countdownRunnable);
            tvTimer.postDelayed(countdownRunnable, 1000);
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        // An outside tap finishes the dialog with the default RESULT_CANCELED.
        setFinishOnTouchOutside(true);

        // If a product lookup is out of range the dialog finishes, but finish() doesn't leave
        // onCreate, so the setup below still runs.
        try {
            firstProduct = SubscriptionManager.getInstance().getFirstProduct();
            secondProduct = SubscriptionManager.getInstance().getSecondProduct();
            tvCostPerMonth.setText(getString(R.string.become_premium_perMonth, firstProduct.getPrice()));
            // The second card's per-month line uses the second product's monthly price, while the
            // first card's uses the first product's full price.
            tvCostPerMonth2.setText(getString(R.string.become_premium_perMonth, secondProduct.getMonthlyPrice()));
            tvPrice.setText(firstProduct.getPrice());
            tvPrice2.setText(secondProduct.getPrice());
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            finish();
        }

        preventBack = getIntent().getBooleanExtra("preventBack", false);
        limitType = getIntent().getIntExtra("limitType", 0);
        limit = getIntent().getParcelableExtra("limit");
        count = getIntent().getIntExtra("count", 0);

        // The subscription layout appears only when the first product loaded and the user has
        // monetization enabled. Otherwise the plain limit texts show, and the plan chooser,
        // learn-more button and subscription info are hidden.
        if(firstProduct != null && App.getInstance().getCurrentUser().getMonetizationEnabled()) {
            llSubscriptionChoose.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.requests_limit_subscription_title));
            tvDesc.setText(getString(R.string.become_premium_user_title, firstProduct.getPrice()));
            btnPositive.setText(getString(R.string.subscribe_button));
        }else{
            btnLearnMore.setVisibility(View.GONE);
            llSubscriptionChoose.setVisibility(View.GONE);
            tvTitle.setText(R.string.requests_limit_title);
            tvDesc.setText(R.string.requests_limit_body);
            btnPositive.setText(R.string.requests_limit_button);
            llSubscriptionInfo.setVisibility(View.GONE);
            tvTimerDesc.setText(R.string.requests_limit_countdown);
        }

        // LinkMovementMethod makes links inside these texts tappable.
        tvChargeInfoLink.setMovementMethod(LinkMovementMethod.getInstance());
        tvChargeInfoLink.setClickable(true);
        tvChargeInfoLink.setFocusable(true);

        tvChargeInfoTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvChargeInfoTerms.setClickable(true);
        tvChargeInfoTerms.setFocusable(true);

        // Formats a millisecond count as hours:minutes:seconds. UTC keeps the device's zone offset
        // out, so 3725000 ms shows 01:02:05.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Initial value only; countdownRunnable recomputes it from the limit each time it runs.
        if(limit != null) {
            millisRemaining = limit.getSecondsTillLimitPass() * 1000;
        }

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops without a timer when the limit has passed: when getLocalSet is false,
                // secondsTillLimitPass must be 0; when true, timeWhenLimitReached must be 0.
                if ((!limit.getLocalSet() && limit.getSecondsTillLimitPass() == 0) || (limit.getLocalSet() && limit.getTimeWhenLimitReached() == 0)) {
                    tvTimer.removeCallbacks(countdownRunnable);
                } else {
                    // Recomputed because the limit may have been replaced by onLimitsEvent or the
                    // observer since onCreate; 45 seconds gives a 45000 ms timer ticking every
                    // second.
                    millisRemaining = limit.getSecondsTillLimitPass()*1000;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(millisRemaining, 1000) {

                        // Each tick renders the remaining time, so 45000 ms shows as 00:00:45.
                        public void onTick(long millisUntilFinished) {
                            String time = timeFormat.format(millisUntilFinished);
                            tvTimer.setText(time);
                        }

                        @Override
                        public void onFinish() {

                        }

                    };
                    countDownTimer.start();
                }
            }
        };
        // With this activity as lifecycle owner, updates arrive only while it is started and stop
        // at destroy; each delivery runs onWorkInfoUpdated.
        WorkManager.getInstance(this).getWorkInfosByTagLiveData("SendFriendRequestWorker").observe(this, this::onWorkInfoUpdated);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a LimitsEvent posted while the activity
        // is stopped is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing the pending runnable keeps ticks and posts from
        // touching views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvTimer.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @OnClick(R.id.mcvSub1)
    public void onSub1Click(){
        // Selects the first plan by styling the first card golden and the second grey.
        selectedProductIndex = 0;
        mcvSub1.setStrokeColor(getResources().getColor(R.color.golden));
        mcvSub1.setCardBackgroundColor(getResources().getColor(R.color._golden_));
        tvPremiumOff.setBackgroundColor(getResources().getColor(R.color.golden_));
        tvPremiumOff.setTextColor(getResources().getColor(R.color.colorAccent));
        tvOne.setTextColor(getResources().getColor(R.color.golden));
        tvMonth.setTextColor(getResources().getColor(R.color.golden));
        tvCostPerMonth.setTextColor(getResources().getColor(R.color.golden));
        vLine.setBackground(getResources().getDrawable(R.color.golden_));
        tvPrice.setTextColor(getResources().getColor(R.color.golden));

        mcvSub2.setStrokeColor(getResources().getColor(R.color.grey_color_4));
        mcvSub2.setCardBackgroundColor(getResources().getColor(R.color.colorTransparent));
        tvPopular.setBackgroundColor(getResources().getColor(R.color.grey_color_4));
        tvPopular.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvThree.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvMonths.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvCostPerMonth2.setTextColor(getResources().getColor(R.color.grey_color_2));
        vLine2.setBackground(getResources().getDrawable(R.color.grey_color_4));
        tvPrice2.setTextColor(getResources().getColor(R.color.grey_color_2));
    }

    @OnClick(R.id.mcvSub2)
    public void onSub2Click(){
        // Selects the second plan, matching the default index of 1, with the colours swapped
        // relative to onSub1Click.
        selectedProductIndex = 1;
        mcvSub2.setStrokeColor(getResources().getColor(R.color.golden));
        mcvSub2.setCardBackgroundColor(getResources().getColor(R.color._golden_));
        tvPopular.setBackgroundColor(getResources().getColor(R.color.golden_));
        tvPopular.setTextColor(getResources().getColor(R.color.colorAccent));
        tvThree.setTextColor(getResources().getColor(R.color.golden));
        tvMonths.setTextColor(getResources().getColor(R.color.golden));
        tvCostPerMonth2.setTextColor(getResources().getColor(R.color.golden));
        vLine2.setBackground(getResources().getDrawable(R.color.golden_));
        tvPrice2.setTextColor(getResources().getColor(R.color.golden));

        mcvSub1.setStrokeColor(getResources().getColor(R.color.grey_color_4));
        mcvSub1.setCardBackgroundColor(getResources().getColor(R.color.colorTransparent));
        tvPremiumOff.setBackgroundColor(getResources().getColor(R.color.grey_color_4));
        tvPremiumOff.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvOne.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvMonth.setTextColor(getResources().getColor(R.color.grey_color_2));
        tvCostPerMonth.setTextColor(getResources().getColor(R.color.grey_color_2));
        vLine.setBackground(getResources().getDrawable(R.color.grey_color_4));
        tvPrice.setTextColor(getResources().getColor(R.color.grey_color_2));
    }

}
