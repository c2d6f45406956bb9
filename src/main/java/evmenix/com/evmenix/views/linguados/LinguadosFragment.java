/*
 * Shows a paged, searchable list of users whose row icons send, answer or open connections,
 * alongside a request-quota countdown and an upgrade banner. onViewCreated wires the RecyclerView,
 * adapter callbacks, swipe refresh, scroll prefetch and search watcher, then calls loadPage(0);
 * results arrive later as EventBus events (UserFilterEvent for browsing, SearchUsersEvent for
 * search) and are merged into the users list that the adapter shares. The fragment is registered
 * on EventBus only between onStart and onStop, so only sticky events survive a stop. Dialog
 * activities return through onActivityResult, keyed by request code, and a sent request becomes a
 * WorkManager job while App's request counter is decremented locally. LimitsEvent replaces
 * userLimit and freeLimit, and updateLimitTimer then decides which countdown to show and posts
 * timerRunnable.
 */
package evmenix.com.evmenix.views.linguados;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.UserAdapter;
import evmenix.com.evmenix.misc.LinearLayoutManagerWithException;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.AddImageDialogActivity;
import evmenix.com.evmenix.views.BecomePremiumUserActivity;
import evmenix.com.evmenix.views.DialogActivity;
import evmenix.com.evmenix.views.FriendRequestDialogActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.dialogs.TimerDialog;
import evmenix.com.evmenix.views.dialogs.VerifyEmailDialog;
import evmenix.com.evmenix.views.profile.UserProfile;
import evmenix.com.evmenix.worker.SendFriendRequestWorker;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import events.AdsInitializationEvent;
import events.FilterChangedEvent;
import events.FriendRequestEvent;
import events.LimitsEvent;
import events.LinguadosTabEvent;
import events.PurchaseEvent;
import events.RemoveAdsAndLimitsEvent;
import events.ResetAllListEvent;
import events.LinguadosSearchEvent;
import events.UserRefreshEvent;

import api.ApiService;

import events.SearchUsersEvent;
import events.UserConnectionEvent;
import events.UserFilterEvent;
import events.VersionEvent;

import config.AppConfig;
import billing.SubscriptionManager;
import utils.AppUtils;
import logging.Logger;
import decoration.DividerDecoration;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class LinguadosFragment extends Fragment {
    boolean hasLoadedAds = false;
    boolean hasFilter = false;
    /**
     * Both are loaded in onViewCreated and used only by toggleSearchBar, so the search bar must
     * not be toggled before the view has been created.
     */
    Animation bottomToTopAnim, topToBottomAnim;
    /**
     * Row index taken from the last dialog result (request codes 7 and 21); it keeps its previous
     * value when the result has no "position" extra, and starts at 0.
     */
    int selectedPosition = 0;
    @BindView(R.id.ivSort)
    ImageView ivSort;
    @BindView(R.id.rvLinguados)
    RecyclerView rvLinguados;
    @BindView(R.id.rlNoLinguados)
    RelativeLayout rlNoLinguados;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.rlTimer)
    RelativeLayout rlTimer;
    @BindView(R.id.mcvBecomePremiumUser)
    MaterialCardView mcvBecomePremiumUser;
    @BindView(R.id.rlSort)
    RelativeLayout rlSort;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoLinguadosMsg)
    TextView tvNoLinguadosMsg;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvMinutes)
    TextView tvMinutes;
    @BindView(R.id.tvSeconds)
    TextView tvSeconds;
    @BindView(R.id.tvTitleSubscription)
    TextView tvTitleSubscription;
    @BindView(R.id.rlSubscriptionTimer)
    RelativeLayout rlSubscriptionTimer;
    @BindView(R.id.tvTimeTitle)
    TextView tvTimeTitle;
    @BindView(R.id.tvSubscriptionTimeTitle)
    TextView tvSubscriptionTimeTitle;
    @BindView(R.id.tvSubscriptionHour)
    TextView tvSubscriptionHour;
    @BindView(R.id.tvSubscriptionMinutes)
    TextView tvSubscriptionMinutes;
    @BindView(R.id.tvSubscriptionSeconds)
    TextView tvSubscriptionSeconds;
    /**
     * Last "response" extra returned by the incoming-request dialog (request code 7), either
     * "accept" or "deny".
     */
    String connectionResponse;
    @BindView(R.id.ivSearchClose)
    ImageView ivSearchClose;
    /**
     * Starts as an empty Limit and is replaced by App's requests limit when a LimitsEvent arrives
     * or when send-request jobs are active; its type is checked against the subscription and its
     * seconds drive the countdown.
     */
    Limit userLimit = new Limit();
    /**
     * Replaced by App's ads limit on each LimitsEvent; its type decides whether insertAds adds ad
     * rows and whether removeAdItems strips them.
     */
    Limit freeLimit = new Limit();
    /**
     * Number of RUNNING or ENQUEUED send-request jobs, recounted on every WorkInfo change and
     * passed to TimerDialog when the quota runs out.
     */
    int activeWorkerCount = 0;
    /**
     * Set by onSortClick and cleared by onUserFilterEvent, so while a re-sorted first page is
     * outstanding both further sort taps and scroll prefetch are ignored.
     */
    boolean isFiltering = false;
    /**
     * These two flags are only ever set to true here; showConnectionTutorial runs only when both
     * are true, meaning the tab was tapped and at least one result page has arrived.
     */
    boolean tabClicked = false;
    boolean filterApplied = false;
    /**
     * Blocks repeated icon taps. It is set on the first tap and reset only in onResume, so it
     * holds until the fragment resumes again, typically after the launched dialog activity closes.
     */
    boolean connectionRequestPending = false;
    long timerMillis;
    private LinearLayoutManagerWithException layoutManager;
    /**
     * Time of the last profile launch, read from SystemClock.elapsedRealtime, used to ignore
     * profile taps that come less than 1000 ms apart.
     */
    private long lastProfileOpenMillis = 0;
    /**
     * The adapter receives this same list in its constructor, so each change to it must be
     * followed by an adapter notify call. It holds user rows and the ad placeholder rows added by
     * insertAds.
     */
    ArrayList<User> users = new ArrayList<>();
    UserAdapter adapter;
    boolean isRefreshing = false;
    /**
     * Paging state: isLoadingMore suppresses prefetch until a page event arrives, the end flags
     * stop further loads, and currentPage and searchPage are the next page indexes for browse and
     * for search.
     */
    private boolean isLoadingMore = false;
    private boolean endReached = false;
    private boolean searchEndReached = false;
    private int currentPage = 0;
    private int searchPage = 0;
    /**
     * Id of the user returned from the profile screen; shouldSkipConnection compares incoming
     * connection events against it.
     */
    int selectedUserId;
    CountDownTimer limitTimer;
    /**
     * Mirrors the filter's orderBy: true for "online", false for "distance"; onSortClick flips it.
     */
    boolean sortByOnline;
    Runnable timerRunnable;
    boolean skipNextConnection = false;
    /**
     * Row view whose icon the tutorial prompt targets; it is null when the chosen row has no view
     * on screen.
     */
    RelativeLayout highlightedLayout;

    /**
     * Creates the fragment with an empty arguments bundle; none of the code here reads any
     * argument from it.
     */
    public static LinguadosFragment newInstance() {
        Bundle args = new Bundle();
        LinguadosFragment fragment = new LinguadosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only when the user is subscribed to the ads limit type. It walks the shared list with
     * an Iterator so rows holding a native ad or a banner unit id can be removed during iteration
     * without a ConcurrentModificationException, and it notifies a full data change after each
     * removal.
     */
    private void removeAdItems() {
        if (SubscriptionManager.getInstance().isSubscribed(freeLimit.getType())) {
            Iterator<User> iterator = users.iterator();
            while (iterator.hasNext()) {
                User user = iterator.next();
                if (user.getNativeAd() != null || user.getBannerAdsUnitId() != null) {
                    iterator.remove();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adds ad rows only when the list has more than 5 entries, the user is not subscribed to
     * freeLimit's type, monetization is on and App reports ads loaded. It changes and returns the
     * same list it was given. Random.nextInt needs a positive bound, so the native ad list must be
     * non-empty once ads are reported loaded.
     */
    private ArrayList<User> insertAds(ArrayList<User> users) {
        if (users.size() > 5 && !SubscriptionManager.getInstance().isSubscribed(freeLimit.getType()) && App.getInstance().getCurrentUser().getMonetizationEnabled() && App.getInstance().isAdsLoaded()) {
            int i = new Random().nextInt(App.getInstance().getNativeAds().size());
            NativeAd ad = App.getInstance().getNativeAds().get(i);

            // Index 4 makes the native ad the fifth row; id -2 marks this placeholder row so it is
            // distinct from real users.
            users.add(4, new User().withId(-2).withNativeAd(ad));

            // The size is checked after the native ad was added. For example, 19 users become 20
            // rows, which is more than 19, so a banner row with id -3 goes in at index 18 and
            // gives 21 rows; 18 users become 19 rows and get no banner.
            if (users.size() > 19) {
                users.add(18, new User().withId(-3).withBannerAdsUnitId(App.getInstance().bannerAdUnitId));
            }
        }
        return users;
    }

    /**
     * Opens or closes the search bar, and does nothing when it is already in the requested state.
     * Opening hides both timer bars, clears and focuses the field and slides it in. Closing slides
     * it out and defers hiding, restoring the timer and clearing the text until the animation
     * ends.
     */
    private void toggleSearchBar(boolean isOpen) {
        if (rlSearch.getVisibility() == View.VISIBLE && isOpen)
            return;

        if (rlSearch.getVisibility() != View.VISIBLE && !isOpen)
            return;

        if (isOpen) {
            rlSearch.setVisibility(View.VISIBLE);
            rlTimer.setVisibility(View.GONE);
            rlSubscriptionTimer.setVisibility(View.GONE);
            // setText fires the TextWatcher; on a field that is already empty, before is 0, so no
            // reload is triggered.
            etSearch.setText("");
            etSearch.requestFocus();

            rlSearch.startAnimation(topToBottomAnim);
            ValueAnimator anim = ValueAnimator.ofInt(0, AppUtils.dpToPx(getContext(), 52));
            anim.addUpdateListener(valueAnimator -> {
            });
            anim.setDuration(200);
            anim.start();

            // The keyboard is shown after the 200 ms animation plus about one 16 ms frame, so it
            // appears once the bar has finished sliding in.
            rlSearch.postDelayed(() -> AppUtils.showKeyboard(getActivity()), 200 + 16);
        } else {
            etSearch.clearFocus();

            // The listener is attached before startAnimation runs below, so onAnimationEnd is sure
            // to be called for this run.
            bottomToTopAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // updateLimitTimer runs here because opening the search bar hid both timer
                    // bars, and it puts back whichever one the current limit calls for.
                    rlSearch.setVisibility(View.GONE);
                    updateLimitTimer();
                    // If a query was still in the field, clearing it triggers onTextChanged with
                    // before > 0, which reloads the first browse page.
                    etSearch.setText("");
                    AppUtils.hideKeyboard(getActivity(), etSearch);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            ValueAnimator anim = ValueAnimator.ofInt(AppUtils.dpToPx(getContext(), 52), 0);
            anim.addUpdateListener(valueAnimator -> {
            });
            anim.setDuration(200);
            anim.start();

            rlSearch.startAnimation(bottomToTopAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_linguados, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        connectionRequestPending = false;
        if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPremium()) {
            mcvBecomePremiumUser.setVisibility(View.VISIBLE);
            updateLimitTimer();
            SubscriptionProduct subscriptionProduct = SubscriptionManager.getInstance().getSubscriptionProduct();
            if (subscriptionProduct != null) {
                tvTitleSubscription.setText(getString(R.string.become_premium_user_banner_title, subscriptionProduct.getPrice()));
            } else {
                mcvBecomePremiumUser.setVisibility(View.GONE);
            }
        } else {
            mcvBecomePremiumUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only triggers the request; its result is not handled in this class.
        fetchUserData();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "linguados_list_screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "LinguadosFragment");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // Same banner rule as onResume. Here a missing product makes getPrice throw, and the catch
        // hides the banner instead.
        if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPremium()) {
            try {
                mcvBecomePremiumUser.setVisibility(View.VISIBLE);
                updateLimitTimer();
                SubscriptionProduct subscriptionProduct = SubscriptionManager.getInstance().getSubscriptionProduct();
                tvTitleSubscription.setText(getString(R.string.become_premium_user_banner_title, subscriptionProduct.getPrice()));
            } catch (Exception e) {
                mcvBecomePremiumUser.setVisibility(View.GONE);
            }
        } else {
            mcvBecomePremiumUser.setVisibility(View.GONE);
        }

        // Stops when there is nothing to count down: a server-set limit with 0 seconds left, or a
        // locally set limit with no reach time. Otherwise it starts a CountDownTimer from the
        // seconds currently stored in userLimit.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if ((!userLimit.getLocalSet() && userLimit.getSecondsTillLimitPass() == 0) ||
                        (userLimit.getLocalSet() && userLimit.getTimeWhenLimitReached() == 0)) {
                    rlTimer.removeCallbacks(timerRunnable);
                    rlSubscriptionTimer.removeCallbacks(timerRunnable);
                    return;
                }

                // Seconds are turned into milliseconds, for example 3661 s becomes 3,661,000 ms.
                timerMillis = userLimit.getSecondsTillLimitPass() * 1000;

                // Cancelling the previous timer keeps only one countdown writing to the labels,
                // because updateLimitTimer can post this runnable many times.
                if (limitTimer != null) limitTimer.cancel();

                limitTimer = new CountDownTimer(timerMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Writing the remaining seconds back into userLimit lets a later restart
                        // of the runnable carry on from where this timer stopped.
                        userLimit.setSecondsTillLimitPass((int) (millisUntilFinished / 1000));

                        // Each label is padded to at least two digits. For example, 3661 s gives 1
                        // hour, (3661 % 3600) / 60 = 1 minute and 3661 % 60 = 1 second, shown as
                        // "01", "01", "01"; 90061 s shows "25" hours.
                        String hours = String.format("%02d", (millisUntilFinished / 1000) / 3600);
                        tvHour.setText(hours);
                        tvSubscriptionHour.setText(hours);

                        String minutes = String.format("%02d", ((millisUntilFinished / 1000) % 3600) / 60);
                        tvMinutes.setText(minutes);
                        tvSubscriptionMinutes.setText(minutes);

                        String seconds = String.format("%02d", (((millisUntilFinished / 1000) % 3600) % 60));
                        tvSeconds.setText(seconds);
                        tvSubscriptionSeconds.setText(seconds);

                        // When the count reaches zero, the limits are fetched again, both timer
                        // bars are hidden and the remaining count is set back to the full limit,
                        // both in App and in userLimit.
                        if (userLimit.getSecondsTillLimitPass() == 0) {
                            ApiService.getInstance().fetchLimits();
                            rlTimer.setVisibility(View.GONE);
                            rlSubscriptionTimer.setVisibility(View.GONE);

                            App.getInstance().getRequestsLimit().setRemaining(App.getInstance().getRequestsLimit().getLimit());
                            userLimit.setRemaining(App.getInstance().getRequestsLimit().getLimit());

                            rlTimer.removeCallbacks(timerRunnable);
                            rlSubscriptionTimer.removeCallbacks(timerRunnable);
                        }
                        // A subscription bought during the countdown ends it at once: the bars are
                        // hidden, the seconds are set to 0 and the runnable is removed.
                        if (SubscriptionManager.getInstance().isSubscribed(userLimit.getType())) {
                            rlTimer.setVisibility(View.GONE);
                            rlSubscriptionTimer.setVisibility(View.GONE);

                            userLimit.setSecondsTillLimitPass(0);
                            App.getInstance().getRequestsLimit().setRemaining(0);

                            rlTimer.removeCallbacks(timerRunnable);
                            rlSubscriptionTimer.removeCallbacks(timerRunnable);
                        }
                    }

                    public void onFinish() {
                    }

                };
                limitTimer.start();
            }
        };

        // Watches every job tagged "SendFriendRequestWorker" (the shared tag added in the
        // request-21 result) for as long as the view exists, so onSendRequestWorkersChanged
        // recounts active jobs and refreshes the limits.
        WorkManager.getInstance(getContext()).getWorkInfosByTagLiveData("SendFriendRequestWorker").observe(getViewLifecycleOwner(), this::onSendRequestWorkersChanged);

        // With no saved order, "online" becomes the default and is persisted, so the equals call
        // below never sees null.
        if (App.getInstance().getUserFilter().getOrderBy() == null) {
            App.getInstance().getUserFilter().setOrderBy("online");
            AppConfig.getInstance().saveUserFilter(App.getInstance().getUserFilter());
            sortByOnline = true;
        }

        if (App.getInstance().getUserFilter().getOrderBy().equals("online")) {
            sortByOnline = true;
            tvSort.setText(getString(R.string.sorting_top_links));
        } else {
            sortByOnline = false;
            tvSort.setText(getString(R.string.proximity));
        }

        // The adapter is built over the shared users list. With the item animator set to null, the
        // many notifyItemChanged calls redraw rows without animation.
        layoutManager = new LinearLayoutManagerWithException(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new UserAdapter(getContext(), users);
        rvLinguados.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider)));
        rvLinguados.setLayoutManager(layoutManager);
        rvLinguados.setItemAnimator(null);
        rvLinguados.setAdapter(adapter);

        bottomToTopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_top);
        topToBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom);

        adapter.setListener(new UserAdapter.UserActionListener() {

            @Override
            public void onUserClick(View view, int position, User user) {
                // Taps are ignored while a refresh is running. Swipe refresh is disabled while the
                // profile is open and enabled again in onActivityResult.
                if (swipeRefresh.isRefreshing()) return;

                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);
                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime is monotonic, so the 1000 ms debounce is not affected by changes
                // to the wall clock.
                if (now - lastProfileOpenMillis < 1000) return; // ignore, too soon
                lastProfileOpenMillis = now;


                Intent intent = new Intent(getActivity(), UserProfile.class);
                intent.putExtra("linguadosbefore", true);
                intent.putExtra("user", user);
                // The result comes back under request code 12 and is handled in onActivityResult.
                startActivityForResult(intent, 12);
            }

            @Override
            public void onIconClick(View view, int position, User user, int connectionType) {
                if (!swipeRefresh.isRefreshing()) {
                    if (connectionRequestPending) {
                        return;
                    }
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                    connectionRequestPending = true;
                    // An account that is not verified, has no Facebook id and whose login type is
                    // not "fb" is sent to email verification first.
                    if (!App.getInstance().getCurrentUser().getAccountVerified() && App.getInstance().getCurrentUser().getFbId() == null && !AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {
                        Intent intent = new Intent(getActivity(), VerifyEmailDialog.class);
                        startActivity(intent);
                    } else {
                        if (user.getConnectionStatus().equals(-1)) {
                            // Sending a request requires a profile image; without one the
                            // add-image dialog opens instead.
                            if (App.getInstance().getCurrentUser().getHasImage()) {
                                Logger.log("REMAINING: " + App.getInstance().getRequestsLimit().getRemaining());
                                // Clears any workerId left on the rows and redraws them.
                                // userPosition counts only non-null entries.
                                int userPosition = 0;
                                for (User createdUser : users) {
                                    if (createdUser != null) {
                                        if (createdUser.getWorkerId() != null) {
                                            createdUser.setWorkerId(null);
                                            adapter.notifyItemChanged(userPosition);
                                        }
                                        userPosition = userPosition + 1;
                                    }
                                }
                                // Out of requests and not subscribed: if no countdown is running,
                                // a 86400 s (24 h) countdown is started locally, then the timer
                                // dialog shows the limit and the active job count.
                                if (App.getInstance().getRequestsLimit() != null && App.getInstance().getRequestsLimit().getRemaining() < 1 && !SubscriptionManager.getInstance().isSubscribed(userLimit.getType())) {
                                    if (userLimit.getSecondsTillLimitPass() == 0) {
                                        userLimit.setSecondsTillLimitPass(86400);
                                        updateLimitTimer();
                                    }
                                    TimerDialog.show(getActivity(), 31, false, App.getInstance().getRequestsLimit().getType(), userLimit, activeWorkerCount);
                                    swipeRefresh.setEnabled(true);
                                } else {
                                    if (!user.getAcceptGenderRequest()) {
                                        if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt") || Locale.getDefault().getLanguage().equalsIgnoreCase("pt-rBR")) {
                                            if (user.getGender() == 2) {
                                                Toast.makeText(getContext(), getString(R.string.allow_male_requests_message, user.getUsername()), Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(getContext(), getString(R.string.allow_male_requests_message, user.getUsername()), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getContext(), getString(R.string.allow_male_requests_message, user.getUsername()), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // The row position travels through the dialog and comes
                                        // back in the request-21 result, which uses it to find the
                                        // user to send to.
                                        Intent intent = new Intent(getActivity(), FriendRequestDialogActivity.class);
                                        intent.putExtra("user", user);
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, 21);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), AddImageDialogActivity.class);
                                startActivity(intent);
                            }
                        } else if (user.getConnectionStatus().equals(0)) {
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setEnabled(true);
                            Toast.makeText(getActivity(), getString(R.string.connection_already_requested), Toast.LENGTH_SHORT).show();
                        } else if (user.getConnectionStatus().equals(1)) {
                            Intent intent = new Intent(getActivity(), DialogActivity.class);
                            intent.putExtra("selectedUser", user);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 7);
                        } else if (user.getConnectionStatus().equals(2)) {
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setEnabled(true);
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("conversationId", user.getConversationId());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onUndoClick(View view, int position, User user) {
                user.setConnectionStatus(-1);
                user.setWorkerId(null);
                adapter.notifyItemChanged(position);
                App.getInstance().getRequestsLimit().setRemaining(App.getInstance().getRequestsLimit().getRemaining() + 1);
                WorkManager.getInstance(getContext()).cancelAllWorkByTag(String.valueOf(user.getId()));
            }
        });

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary), ContextCompat.getColor(getContext(), R.color.colorPink));
        // A refresh restarts whichever list is showing: search page 0 for the current query when
        // the field has text, otherwise the first browse page through loadPage.
        swipeRefresh.setOnRefreshListener(() -> {
            if (swipeRefresh.isEnabled()) {
                if (etSearch.getText().length() > 0) { // searching
                    endReached = false;
                    adapter.setEndReached(endReached);
                    searchPage = 0;
                    ApiService.getInstance().searchUsers(etSearch.getText().toString(), searchPage);
                } else {
                    endReached = false;
                    adapter.setEndReached(endReached);
                    currentPage = 0;
                    loadPage(currentPage);
                }
            }
        });

        rvLinguados.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // At most one page request is in flight, and none while a re-sort is pending.
                if (isLoadingMore || isFiltering) return;

                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Prefetch starts when the last visible row is within 5 of the end; with 30 rows,
                // seeing row 25 triggers it. The count includes ad rows.
                if (lastVisible >= users.size() - 5) { //  prefetch
                    isLoadingMore = true;
                    if (etSearch.getText().toString().length() > 0) { // search
                        // Search pages advance here; their results are appended in
                        // onSearchLinguadosEvent, which also clears isLoadingMore.
                        searchPage++;
                        ApiService.getInstance().searchUsers(etSearch.getText().toString(), searchPage);
                        isLoadingMore = true;
                    } else { //normal load
                        loadNextPage();
                    }
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke restarts the search from page 0 and resets both end flags.
                if (charSequence.length() > 0) {
                    ivSearchClose.setVisibility(View.VISIBLE);
                    searchPage = 0;
                    searchEndReached = false;
                    endReached = false;
                    ApiService.getInstance().searchUsers(charSequence.toString(), searchPage);
                } else if (charSequence.length() == 0 && before > 0) {
                    currentPage = 0;
                    endReached = false;
                    searchEndReached = false;

                    adapter.notifyDataSetChanged();
                    loadPage(currentPage);

                    ivSearchClose.setVisibility(View.GONE);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // hide the keyboard on the search action
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int itemId, KeyEvent event) {
                // The search action only hides the keyboard, because the search already runs on
                // every keystroke.
                if (itemId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        // The first browse page is requested once the listeners are in place; it arrives as a
        // UserFilterEvent.
        loadPage(0);
    }

    /**
     * Shows the countdown only when no requests remain, seconds are still pending and the user is
     * not subscribed. Monetized users get the subscription-timer bar in place of the banner;
     * others get the plain timer bar. removeCallbacks before postDelayed keeps one pending run,
     * starting 1 s later.
     */
    public void updateLimitTimer() {
        if (App.getInstance().getCurrentUser().getMonetizationEnabled() && userLimit.getRemaining() == 0 && userLimit.getSecondsTillLimitPass() != 0 && !SubscriptionManager.getInstance().isSubscribed(userLimit.getType())) {
            mcvBecomePremiumUser.setVisibility(View.GONE);
            rlSubscriptionTimer.setVisibility(View.VISIBLE);

            tvSubscriptionTimeTitle.setText(R.string.timer_title);
            rlSubscriptionTimer.removeCallbacks(timerRunnable);
            rlSubscriptionTimer.postDelayed(timerRunnable, 1000);
        } else {
            if (userLimit.getRemaining() == 0 && userLimit.getSecondsTillLimitPass() != 0 && !SubscriptionManager.getInstance().isSubscribed(userLimit.getType())) {
                rlTimer.setVisibility(View.VISIBLE);

                tvTimeTitle.setText(R.string.timer_title);

                rlTimer.removeCallbacks(timerRunnable);
                rlTimer.postDelayed(timerRunnable, 1000);
            } else {
                rlTimer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the empty view when the list has no rows and names the filter's languages in the
     * message. For example, one language without a country and one with a country give "English,
     * Portuguese-Brazil".
     */
    public void updateEmptyState(ArrayList<User> users) {
        StringBuilder langs = new StringBuilder();
        if (users.size() == 0) {
            rvLinguados.setVisibility(View.INVISIBLE);
            rlNoLinguados.setVisibility(View.VISIBLE);

            if (App.getInstance().getUserFilter().getLangs().size() > 0) {
                for (Language language : App.getInstance().getUserFilter().getLangs()) {
                    if (language.getShowCountry()) {
                        langs.append(language.getLangName()).append("-").append(language.getCountryName()).append(", ");
                    } else {
                        langs.append(language.getLangName()).append(", ");
                    }
                }

                // Every language appends a trailing ", ", so with at least one language the length
                // is 2 or more and cutting 2 characters removes only the last separator.
                String langsPrepared = langs.toString().substring(0, langs.length() - 2);

                tvNoLinguadosMsg.setText(getString(R.string.empty_evmenix, langsPrepared));
            } else {
                tvNoLinguadosMsg.setText(getString(R.string.empty_evmenix_no_langs));
            }

        } else {
            rvLinguados.setVisibility(View.VISIBLE);
            rlNoLinguados.setVisibility(View.GONE);
        }
    }

    public void fetchUserData() {
        ApiService.getInstance().fetchUserData();
    }

    /**
     * Records the ids of the current rows in the filter's existingIds list for the request, then
     * for page 0 empties that list, clears endReached and shows the spinner. The page arrives as a
     * UserFilterEvent.
     */
    public void loadPage(int page) {
        currentPage = page;
        App.getInstance().getUserFilter().getExistingIds().clear();

        if (users.size() != 0) { //if we have any users add their ids to the list of users that we have to skip
            for (User user : users) {
                if (user != null)
                    App.getInstance().getUserFilter().getExistingIds().add(user.getId());
            }
        }

        if (page == 0) {// clear existing ids list
            App.getInstance().getUserFilter().getExistingIds().clear();
            //clear end reached offset only on refresh
            endReached = false;
            swipeRefresh.setRefreshing(true);
        }

        ApiService.getInstance().getUsers(App.getInstance().getUserFilter(), page, false);
    }

    /**
     * Advances to the next browse page unless the end has been reached; isLoadingMore stays true
     * until onUserFilterEvent clears it.
     */
    public void loadNextPage() {
        try {

            if (!endReached) {
                isLoadingMore = true;
                currentPage = currentPage + 1;
                loadPage(currentPage);
            } else {
                adapter.setEndReached(endReached);
            }
            adapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsInitialization(AdsInitializationEvent adsInitEvent) {
        if (adsInitEvent.initialized) {
            users = insertAds(users);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionRequestEvent(FriendRequestEvent friendRequestEvent) {
        int userPosition = 0;
        if (!friendRequestEvent.error && friendRequestEvent.user != null) {
            for (User user : users) {
                if (user.getId().equals(friendRequestEvent.user.getId())) {
                    user.setConversationId(friendRequestEvent.user.getConversationId());
                    adapter.notifyItemChanged(userPosition);
                }
                userPosition++;
            }
        } else if (friendRequestEvent.code == 470) {
            ApiService.getInstance().fetchLimits();
            for (User user : users) {
                if (user.getId().equals(friendRequestEvent.user.getId())) {
                    user.setConnectionStatus(-1);
                    adapter.notifyItemChanged(userPosition);
                }
                userPosition++;
            }
        } else {
            for (User user : users) {
                if (user.getId().equals(friendRequestEvent.user.getId())) {
                    user.setConnectionStatus(-1);
                    adapter.notifyItemChanged(userPosition);
                }
                userPosition++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSearch(FilterChangedEvent filterChangedEvent) {
        if (filterChangedEvent != null) {
            toggleSearchBar(false);
            loadPage(0);
        }
    }

    @OnClick(R.id.mcvBecomePremiumUser)
    public void onGetPro() {
        Intent intent = new Intent(getActivity(), BecomePremiumUserActivity.class);
        getActivity().startActivityForResult(intent, 31);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitsEvent(LimitsEvent event) {
        if (event.limits != null) {
            App.getInstance().setLimits(event.limits);
            userLimit = App.getInstance().getRequestsLimit();
            freeLimit = App.getInstance().getAdsLimit();

            updateLimitTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLinguadosTABClicked(LinguadosTabEvent tabEvent) {
        if (tabEvent.clicked) {
            tabClicked = true;
        }
        new Handler().postDelayed(() -> showConnectionTutorial(tabClicked, filterApplied), 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseEvent purchaseEvent) {
        if (purchaseEvent.success) {
            if (purchaseEvent.userId == App.getInstance().getCurrentUser().getId()) {
                if (SubscriptionManager.getInstance().isSubscribed(App.getInstance().getAdsLimit().getType())) { // filter ads
                    removeAdItems();
                }

                if (SubscriptionManager.getInstance().isSubscribed(App.getInstance().getRequestsLimit().getType())) { // remove limits
                    updateLimitTimer();
                }

                MessageDialog.show(getActivity(), -1, getString(R.string.successful_subscription_title), getString(R.string.successful_subscription_body), getString(R.string.ok), null, false, true);

                if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPremium()) {
                    mcvBecomePremiumUser.setVisibility(View.VISIBLE);
                    updateLimitTimer();
                    SubscriptionProduct subscriptionProduct = SubscriptionManager.getInstance().getSubscriptionProduct();
                    tvTitleSubscription.setText(getString(R.string.become_premium_user_banner_title, subscriptionProduct.getPrice()));
                } else {
                    mcvBecomePremiumUser.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoveAdsAndLimitsEvent(RemoveAdsAndLimitsEvent event) {
        removeAdItems();
        if (SubscriptionManager.getInstance().isSubscribed(App.getInstance().getRequestsLimit().getType())) { // remove limits
            updateLimitTimer();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResetAllListEvent(ResetAllListEvent event) {
        loadPage(0);
        rvLinguados.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().removeStickyEvent(event);
            }
        }, 200);
    }

    @OnClick(R.id.ivSearchClose)
    public void onSearchClear() {
        etSearch.setText("");
        endReached = false;
        searchEndReached = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchLinguadosEvent(SearchUsersEvent event) {
        isLoadingMore = false;
        swipeRefresh.setRefreshing(false);
        if (event.users != null && event.users.size() == 0) {
            if (searchPage == 0) users.clear();
            searchEndReached = endReached = true;
            adapter.setEndReached(endReached);
            adapter.notifyDataSetChanged();
            return;
        }

        if (event.users != null) {
            if (searchPage == 0) {
                users.clear();
                users.addAll(event.users);

                adapter.notifyItemRangeInserted(0, event.users.size());
                rvLinguados.scrollToPosition(0);
                if (event.users.size() <= 10) {
                    searchEndReached = true;
                    adapter.setEndReached(searchEndReached);
                }
            } else { // scrolling down

                if (event.users.size() == 0) {
                    searchEndReached = true;
                    return;
                }

                int eventsCount = users.size();
                users.addAll(eventsCount, event.users);

                adapter.notifyItemRangeInserted(eventsCount - 1, event.users.size());
            }
        }

        // The spinner is hidden again after 300 ms so a refresh that starts late also ends up
        // hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 300);

        isRefreshing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSearchOpenCloseEvent(LinguadosSearchEvent searchOpenCloseEvent) {
        toggleSearchBar(searchOpenCloseEvent.open);
    }

    @OnClick(R.id.rlSort)
    public void onSortClick() {

        if (isFiltering) return;
        if (!sortByOnline) {
            sortByOnline = true;
            App.getInstance().getUserFilter().setOrderBy("online");
            AppConfig.getInstance().saveUserFilter(App.getInstance().getUserFilter());
            tvSort.setText(getString(R.string.sorting_top_links));
        } else {
            sortByOnline = false;
            App.getInstance().getUserFilter().setOrderBy("distance");
            AppConfig.getInstance().saveUserFilter(App.getInstance().getUserFilter());
            tvSort.setText(getString(R.string.proximity));
        }

        currentPage = 0;
        isFiltering = true;
        loadPage(currentPage);
    }

    @OnClick(R.id.mcvSubscriptionTimer)
    public void onSubTimerClicked() {
        Intent intent = new Intent(getActivity(), BecomePremiumUserActivity.class);
        getActivity().startActivityForResult(intent, 31);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserConnectionEvent(UserConnectionEvent userConnectionEvent) {
        EventBus.getDefault().removeStickyEvent(UserConnectionEvent.class);

        if (shouldSkipConnection(userConnectionEvent.user.getId())) {
            return;
        }

        int userPosition = 0;
        for (User user : users) {
            if (user.getId().equals(userConnectionEvent.user.getId())) {
                if (userConnectionEvent.action.equalsIgnoreCase("accepted")) {
                    user.setConnectionStatus(2);
                    user.setConversationId(userConnectionEvent.user.getConversationId());
                } else if (userConnectionEvent.action.equalsIgnoreCase("request")) {
                    user.setConnectionStatus(1);
                    user.setConversationId(userConnectionEvent.user.getConversationId());
                } else if (userConnectionEvent.action.equalsIgnoreCase("unlink") || userConnectionEvent.action.equalsIgnoreCase("deny")) {
                    user.setConnectionStatus(-1);
                    user.setConversationId(null);
                }
                adapter.notifyItemChanged(userPosition);
            }
            userPosition = userPosition + 1;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserFilterEvent(UserFilterEvent userFilterEvent) {
        isLoadingMore = false; // enable update when scrolled to end of current list
        isFiltering = false;

        swipeRefresh.setRefreshing(false);

        EventBus.getDefault().removeStickyEvent(UserFilterEvent.class);
        if (userFilterEvent.users != null) {
            ArrayList<User> insertedAdUsers = new ArrayList<User>(insertAds(userFilterEvent.users));
            // For page 0 the list is replaced. With 8 users, more than 5 means a native ad is
            // added, giving 9 rows, and 9 ≤ 10 marks the end; 10 users give 11 rows, so paging
            // continues.
            if (currentPage == 0) {
                users.clear();
                users.addAll(insertedAdUsers);

                adapter.notifyDataSetChanged();
                adapter.notifyItemRangeInserted(0, insertedAdUsers.size());

                if (insertedAdUsers.size() <= 10) {
                    endReached = true;
                    adapter.setEndReached(endReached);
                    adapter.notifyItemChanged(insertedAdUsers.size() - 1);
                }

                // Scrolling to the top is delayed 100 ms so it runs after the adapter has laid out
                // the new rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvLinguados.scrollToPosition(0);
                    }
                }, 100);

            } else { // scrolling down
                // An empty later page marks the end and redraws the last row.
                if (insertedAdUsers.size() == 0) {
                    endReached = true;
                    adapter.setEndReached(endReached);

                    adapter.notifyItemChanged(users.size() - 1);
                }

                int eventsCount = users.size();
                users.addAll(eventsCount, insertedAdUsers);

                adapter.notifyItemRangeInserted(eventsCount - 1, userFilterEvent.users.size());
            }

            isRefreshing = false;
            // The first delivered page sets filterApplied, which the tutorial requires.
            filterApplied = true;

            new Handler().postDelayed(() -> showConnectionTutorial(tabClicked, filterApplied), 300);
        } else {
            // A null user list leaves the current rows in place and only shows the error toast.
            Toast.makeText(getContext(), getString(R.string.default_error), Toast.LENGTH_LONG).show();
        }

        updateEmptyState(users);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRefreshEvent(UserRefreshEvent userRefreshEvent) {
        if (userRefreshEvent.data != null) {
            try {
                if (userRefreshEvent.data.getString("action").equalsIgnoreCase("onlineChanged")) {
                    int user1Position = 0;
                    for (User user : users) {
                        if (user.getId() == userRefreshEvent.data.getInt("userId")) {
                            user.setOnline(userRefreshEvent.data.getBoolean("value"));
                            adapter.notifyItemChanged(user1Position);
                        }

                        user1Position++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionEvent(VersionEvent versionEvent) {
        if (versionEvent != null) {
            if (257 < App.getInstance().getVersionInfo().getAndroidMandatory()) {
                Intent intent = new Intent(getActivity(), MessageDialog.class);
                intent.putExtra("title", getString(R.string.update_title));
                intent.putExtra("desc", getString(R.string.update_message));
                intent.putExtra("positive", getString(R.string.update));
                intent.putExtra("preventBack", true);
                startActivityForResult(intent, 1000);
            } else if (257 < App.getInstance().getVersionInfo().getAndroidOptional()) {
                Intent intent = new Intent(getActivity(), MessageDialog.class);
                intent.putExtra("title", getString(R.string.update_title));
                intent.putExtra("desc", getString(R.string.update_message));
                intent.putExtra("positive", getString(R.string.update));
                intent.putExtra("negative", getString(R.string.update_not_now));
                startActivityForResult(intent, 1000);
            }
        }
    }

    /**
     * Runs at most once: the flag is cleared before a row is looked for, so the tutorial is spent
     * even when nothing is shown. It targets the icon of the first row with status -1, and only if
     * that row currently has a view on screen.
     */
    public void showConnectionTutorial(boolean isClicked, boolean isFiltered) {
        if (!isClicked || !isFiltered)
            return;

        if (!AppConfig.getInstance().getShowLinguadosTutorial() || AppConfig.getInstance().isFilterTutorialEnabled())
            return;

        AppConfig.getInstance().setShowLinguadosTutorial(false);
        int position = 0;
        for (User user : users) {
            if (user.getConnectionStatus().equals(-1)) {
                highlightedLayout = (RelativeLayout) this.layoutManager.findViewByPosition(position);
                if (highlightedLayout != null) {
                    UserAdapter.UserViewHolder holder = (UserAdapter.UserViewHolder) rvLinguados.getChildViewHolder(highlightedLayout);

                    new MaterialTapTargetPrompt.Builder(getActivity())
                            .setTarget(holder.getIcon())
                            .setSecondaryText(R.string.tap_linguados)
                            .setBackgroundColour(getResources().getColor(R.color.colorPinkError95))
                            .setCaptureTouchEventOutsidePrompt(true)
                            .setCaptureTouchEventOnFocal(true)
                            .setTextGravity(Gravity.CENTER_HORIZONTAL)
                            .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                @Override
                                public void onPromptStateChanged(MaterialTapTargetPrompt showcaseView, int stateChangeType) {
                                    if (stateChangeType != 2) {
                                        (((MainActivity) getActivity())).setBackgroundVisible(false);
                                    } else {
                                        ((MainActivity) getActivity()).setBackgroundVisible(true);
                                    }
                                }
                            })
                            .show();

                }
                return;
            }

            position++;
        }
    }

    /**
     * Work in RUNNING or ENQUEUED state counts as active. With none left, limits are fetched again
     * from the server, as when none are known yet. Otherwise the local limit is used and the timer is refreshed.
     */
    private void onSendRequestWorkersChanged(List<WorkInfo> workInfos) {
        activeWorkerCount = 0;
        for (WorkInfo workInfo : workInfos) {
            // The state is matched by its enum name; LiveData delivers the full list each time, so
            // the count is rebuilt from 0.
            if (workInfo.getState().name().equalsIgnoreCase("RUNNING") || workInfo.getState().name().equalsIgnoreCase("ENQUEUED")) {
                activeWorkerCount++;
            }
        }

        if (activeWorkerCount == 0 || App.getInstance().getRequestsLimit() == null) {
            ApiService.getInstance().fetchLimits();
        } else {
            userLimit = App.getInstance().getRequestsLimit();
            updateLimitTimer();
        }
    }

    /**
     * For each RUNNING job it compares the first tag with the row ids; on a match it clears the
     * worker id of the user captured when the job was queued and redraws the row at
     * selectedPosition.
     */
    private void clearRunningWorker(User user, List<WorkInfo> workInfoItems) {
        for (WorkInfo workInfoItem : workInfoItems) {
            if (workInfoItem.getState().toString().equalsIgnoreCase("RUNNING")) {
                for (User createdUser : users) {
                    if (createdUser != null) {
                        if (createdUser.getId() != null && createdUser.getId().toString().equals(workInfoItem.getTags().toArray()[0])) {
                            user.setWorkerId(null);
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK && requestCode == 7) {
            // The row's status is updated before the API call so the list reflects the answer at
            // once.
            connectionResponse = data.getStringExtra("response");
            selectedPosition = data.getIntExtra("position", selectedPosition);
            User user = data.getParcelableExtra("user");
            if (connectionResponse != null) {
                if (connectionResponse.equalsIgnoreCase("accept")) {
                    for (User source : users) {
                        if (source.getId().equals(user.getId())) {
                            source.setConnectionStatus(2);
                            adapter.notifyItemChanged(selectedPosition);
                            break;
                        }
                    }
                    ApiService.getInstance().acceptConnection(user);
                } else if (connectionResponse.equalsIgnoreCase("deny")) {
                    for (User source : users) {
                        if (source.getId().equals(user.getId())) {
                            source.setConnectionStatus(-1);
                            adapter.notifyItemChanged(selectedPosition);
                            break;
                        }
                    }
                    ApiService.getInstance().denyConnection(user);
                }
            }
        } else if (requestCode == 12 && resultCode == getActivity().RESULT_OK) {
            // A missing "connection" extra gives -2, and a blocked user forces 3. Status 3 or 4
            // removes the row. Any other value outside -1..2 returns early with swipe re-enabled;
            // for example, no extra on an unblocked user gives -2 and the early return.
            int connection = data.getIntExtra("connection", -2);
            int connectionStatus = data.getIntExtra("connectionStatus", -1);
            User userResult = data.getParcelableExtra("user");
            boolean isStartChatting = data.getBooleanExtra("isStartChatting", false);

            // Starting a chat switches the host activity to the chat tab and skips all list
            // updates.
            if (isStartChatting) {
                ((MainActivity) getActivity()).selectChatTab();
                return;
            }

            int i = 0;
            for (User createdUser : users) {
                if (createdUser != null) {
                    if (createdUser.getWorkerId() != null) {
                        createdUser.setWorkerId(null);
                        adapter.notifyItemChanged(i);
                    }
                    i = i + 1;
                }
            }

            if (userResult != null) {
                // Stored for shouldSkipConnection, which drops one connection event for this user
                // when skipNextConnection is set.
                selectedUserId = userResult.getId();
                connection = userResult.getIsBlocked() ? 3 : connection;
                if (connection != -1 && connection != 0 && connection != 1 && connection != 2) {
                    if (connection == 3) {
                        int userPosition = 0;
                        for (User user : users) {
                            if (user.getId().equals(userResult.getId())) {
                                users.remove(userPosition);
                                adapter.notifyItemRemoved(userPosition);
                                break;
                            }
                            userPosition = userPosition + 1;
                        }
                    } else if (connection != 4) {
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(true);
                        return;
                    }
                    int userPosition = 0;
                    for (User user : users) {
                        if (user.getId().equals(userResult.getId())) {
                            users.remove(userPosition);
                            adapter.notifyItemRemoved(userPosition);
                            break;
                        }
                        userPosition = userPosition + 1;
                    }
                }

                int userPosition = 0;


                try {
                    for (User user : users) {
                        if (user.getId().equals(userResult.getId())) {
                            user.setConnectionStatus(connection);
                            adapter.notifyItemChanged(userPosition);
                            break;
                        }
                        userPosition = userPosition + 1;
                    }
                    adapter.notifyItemChanged(userPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        } else if (requestCode == 21 && resultCode == getActivity().RESULT_OK) {
            // Queues the request for the row at the returned position. The job needs a connected
            // network, retries with exponential backoff from 1 s and starts after 5 s. The shared
            // tag feeds the job counter; the per-user tag serves undo and this row's observer.
            selectedPosition = data.getIntExtra("position", selectedPosition);
            String message = data.getStringExtra("message");

            User user = users.get(selectedPosition);
            Data inputData = new Data.Builder()
                    .putInt("userId", user.getId())
                    .putString("message", message)
                    .build();
            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(SendFriendRequestWorker.class)
                    .setInputData(inputData)
                    .setConstraints(
                            new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.SECONDS)
                    .setInitialDelay(5, TimeUnit.SECONDS)
                    .addTag("SendFriendRequestWorker")
                    .addTag(String.valueOf(user.getId()))
                    .build();

            WorkManager.getInstance(getContext()).enqueue(work);

            // Observes this user's jobs while the view exists, so the row's pending mark is
            // cleared once the job runs.
            WorkManager.getInstance(getContext()).getWorkInfosByTagLiveData(String.valueOf(user.getId())).observe(getViewLifecycleOwner(), workInfoItems -> clearRunningWorker(user, workInfoItems));

            // The row becomes pending: status 0 makes a later icon tap show "already requested",
            // and the worker id marks the queued job.
            user.setWorkerId(String.valueOf(user.getId()));
            user.setConnectionStatus(0);
            if (App.getInstance().getRequestsLimit() != null) {
                // The counter is decremented locally rather than fetched, and userLimit is kept in
                // step with it.
                App.getInstance().getRequestsLimit().setRemaining(App.getInstance().getRequestsLimit().getRemaining() - 1); //update local variable
                userLimit.setRemaining(App.getInstance().getRequestsLimit().getRemaining());
                if (!SubscriptionManager.getInstance().isSubscribed(userLimit.getType()) && !SubscriptionManager.getInstance().isPremium() && !SubscriptionManager.getInstance().isSubscribed(App.getInstance().getRequestsLimit().getType()) && !SubscriptionManager.getInstance().isSubscribed(App.getInstance().getAdsLimit().getType()) && App.getInstance().getRequestsLimit().getRemaining().equals(5) || App.getInstance().getRequestsLimit().getRemaining().equals(10))
                    AppUtils.showRemainingRequestsDialog(getContext());
            }
            adapter.notifyItemChanged(selectedPosition);

            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        } else if (requestCode == 1000) {
            if (resultCode == getActivity().RESULT_OK) {
                // Opens the store listing through the market scheme, falls back to the web listing
                // when no app handles that scheme, and then ends the process so the old version
                // stops running.
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            // A product returned by the premium screen is bought only when monetization is on; the
            // outcome arrives later as a PurchaseEvent.
            if (App.getInstance().getCurrentUser().getMonetizationEnabled()) {
                SubscriptionProduct subscriptionProduct = data.getParcelableExtra("subscriptionProduct");
                if (subscriptionProduct != null) {
                    SubscriptionManager.getInstance().purchase(getActivity(), subscriptionProduct);
                }
            }
        }

        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Skips exactly one event: it returns true only when skipNextConnection is set and the id
     * equals selectedUserId, and every call clears the flag. With the flag set and selectedUserId
     * 42, an event for 42 is skipped; an event for 7 is not skipped but still clears the flag.
     */
    public boolean shouldSkipConnection(int userId) {
        if (skipNextConnection && userId == selectedUserId) {
            skipNextConnection = false;
            return true; // skip one matching event
        }
        skipNextConnection = false;
        return false;
    }
}
