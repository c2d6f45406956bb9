/*
 * Hosts the app's four main pages in a ViewPager2 that can't be swiped and is driven by a bottom
 * navigation bar, and keeps the toolbar's search icon, filter/support icon, visibility switch and
 * app bar elevation in step with the page shown. The tab listener and onPageSelected are the two
 * paths that keep bar and pager aligned. Search and filter state live in fields here and in App,
 * and reach the pages as sticky EventBus events. Push and share intents, child-activity results
 * sorted by request code, location permission, call events, unread counts and a one-minute
 * heartbeat all pass through this activity, whose subscribers only receive events between onStart
 * and onStop.
 */
package evmenix.com.evmenix.views;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.core.AVService;
import evmenix.com.evmenix.core.LocationService;
import evmenix.com.evmenix.model.AVCall;
import evmenix.com.evmenix.model.ConversationFilter;
import evmenix.com.evmenix.model.Device;
import evmenix.com.evmenix.model.PopupModel;
import evmenix.com.evmenix.model.SMSVerification;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserFilter;
import evmenix.com.evmenix.views.av.AvCallActivity;
import evmenix.com.evmenix.views.chat.ShareFromGaleryActivity;
import evmenix.com.evmenix.views.dialogs.CodexDialog;
import evmenix.com.evmenix.views.dialogs.InfoPushDialog;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.dialogs.SubscribeDialog;
import evmenix.com.evmenix.views.dialogs.VerifySMSDialog;
import evmenix.com.evmenix.views.rate.RateDialogActivity;
import evmenix.com.evmenix.views.utils.ReportedDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import evmenix.com.evmenix.adapters.MainPagerAdapter;

import config.AppConfig;
import data.SocketManager;
import billing.SubscriptionManager;

import utils.AppUtils;

import events.ChatOpenEvent;
import events.ChatSearchEvent;
import events.CropResultEvent;
import events.Error500Event;
import events.FilterChangedEvent;
import events.FilterPanelClosedEvent;
import events.LinguadosSearchEvent;
import events.OpenFilterEvent;
import events.RedirectToLinguadosListEvent;
import events.RequestOpenEvent;
import events.ShowRateDialogEvent;
import events.ShowTabsEvent;
import events.SubscribeEvent;
import events.LinguadosTabEvent;
import events.MapVisibilityEvent;
import events.ZoomToUserEvent;

import events.CallEvent;

import events.EndCallEvent;
import events.GetCallEvent;
import events.NewMessageEvent;
import events.UnreadCountEvent;

import api.ApiService;

import logging.Logger;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Pager and bottom bar share page indexes: 0 linguados list, 1 map, 2 chat, 3 account.
 * Tab-specific code throughout compares against these numbers.
 */
public class MainActivity extends AppCompatActivity {
    MainPagerAdapter pagerAdapter;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * Search toggles only on page 0 and page 2, and each page has its own flag, so switching tabs
     * brings back that page's own state; taps on the map or account page do nothing. Turning
     * search on drops the app bar elevation to 0 at once.
     */
    @OnClick(R.id.ivSearch)
    public void onSearchClick(){
        if(viewPager.getCurrentItem() == 0){
            linguadosSearchActive = !linguadosSearchActive;
            ivSearch.setActivated(linguadosSearchActive);
            if(linguadosSearchActive) {
                ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(this, 0));
            }else{
                // Restoring the 8dp shadow is deferred by 200 ms instead of applied at once. The
                // posted runnable is not cancelled, so it still runs if search is switched back on
                // within that window.
                appBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));
                    }
                }, 200);
            }
            // Posted sticky so a page that registers later still receives the latest on/off state;
            // each new post replaces the previous sticky event of the same class.
            EventBus.getDefault().postSticky(new LinguadosSearchEvent(linguadosSearchActive));
        }else if(viewPager.getCurrentItem() == 2){
            chatSearchActive = !chatSearchActive;
            ivSearch.setActivated(chatSearchActive);
            if(chatSearchActive) {
                ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(this, 0));
            }else{
                appBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));
                    }
                }, 200);
            }
            EventBus.getDefault().postSticky(new ChatSearchEvent(chatSearchActive));
        }
    }
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    @BindView(R.id.tvActiveCall)
    TextView tvActiveCall;
    @BindView(R.id.vLineCall)
    View vLineCall;

    @BindView(R.id.bnvNavigation)
    AHBottomNavigation bnvNavigation;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scVisibilitySwitch)
    LabeledSwitch scVisibilitySwitch;
    @BindView(R.id.rlFilter)
    RelativeLayout rlFilter;

    @BindView(R.id.vBackground)
    View vBackground;
    /**
     * Set only when the first prompt from onCreate (on the visibility switch) reaches state 6.
     * showFilterTutorial refuses to run until then, which forces the two prompts into that order.
     */
    boolean filterTutorialDone = false;

    /**
     * Taken from the launch intent. When non-null, VerifySMSDialog has been started under request
     * 33, and the field is cleared when that result comes back.
     */
    SMSVerification smsVerification;

    @BindView(R.id.hsBar)
    HorizontalScrollView hsBar;

    /**
     * Shows the second tutorial prompt, on the filter icon, only while the AppConfig tutorial flag
     * is still on and the first prompt has finished. It is called from tab selection, page changes
     * and the end of the first prompt, so it may be asked to show several times until its own
     * state-6 step turns the flag off.
     */
    public void showFilterTutorial(){
        if(!AppConfig.getInstance().isFilterTutorialEnabled() || !filterTutorialDone) return;
        new MaterialTapTargetPrompt
                .Builder(this)
                .setTarget(R.id.ivFlag)
                .setPrimaryText("")
                .setSecondaryText(R.string.tutorial_filter)
                .setBackgroundColour(getResources().getColor(R.color.colorPinkError95))
                .setTextGravity(Gravity.CENTER_HORIZONTAL)
                .setAutoDismiss(false)
                .setAutoDismiss(true)
                .setAutoFinish(true)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt tourGuide, int current) {
                        // State 2 shows the dim background, state 6 runs the completion step
                        // below, and any other state hides the background.
                        switch (current){
                            case 2:
                                vBackground.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                // Disabling the flag here stops both prompts from being shown
                                // again. The sticky LinguadosTabEvent(false) tells later subscribers
                                // the tutorial ended.
                                AppConfig.getInstance().setFilterTutorialEnabled(false);
                                EventBus.getDefault().postSticky(new LinguadosTabEvent(false));
                                vBackground.setVisibility(View.GONE);
                                break;
                            default:
                                vBackground.setVisibility(View.GONE);
                                break;
                        }
                    }
                })
                .show();
    }

    @BindView(R.id.ivFlag)
    ImageView ivFlag;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    /**
     * Applies the linguados-page toolbar layout, like case 0 of the tab listener but without
     * posting LinguadosTabEvent or trying the tutorial. When the page actually changes, the bottom
     * bar follows through onPageSelected.
     */
    public void showLinguadosTab(){
        scVisibilitySwitch.setVisibility(View.INVISIBLE);
        viewPager.setCurrentItem(0);
        hsBar.smoothScrollTo(0,0);

        ivSearch.setVisibility(View.VISIBLE);
        // ivFlag's activated state records whether a user filter is selected; onResume and
        // onFilterSearchClick set it, and it picks the on or off icon here.
        if(ivFlag.isActivated()) {
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_on));
        }else{
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_off));
        }
        ivFlag.setVisibility(View.VISIBLE);
        ivSearch.setActivated(linguadosSearchActive);
        if(linguadosSearchActive) {
            ViewCompat.setElevation(appBarLayout, 0);
        }else{
            ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(this, 8));
        }
    }

    /**
     * Moves both the bar and the pager to chat. onActivityResult uses it when a request-31 result
     * returns for a user without monetization.
     */
    public void selectChatTab(){
        bnvNavigation.setCurrentItem(2, true);
        viewPager.setCurrentItem(2);
    }

    /**
     * Routes an intent first by its string extra "action", then by the Android action. Branches
     * are tried in order and only the first match runs, so an intent with a known "action" extra
     * and ACTION_SEND is handled as the push action. Called from onCreate with the launch intent
     * and from onNewIntent.
     */
    public void handleIntent(Intent intent) {
        // message, av_request and accepted all open a chat. The intent is posted sticky so the
        // chat page gets it once it subscribes, then bar and pager move to page 2. The comparison
        // ignores case, so "MESSAGE" matches too.
        if (intent.getStringExtra("action") != null && (intent.getStringExtra("action").equalsIgnoreCase("message") || intent.getStringExtra("action").equalsIgnoreCase("av_request") || intent.getStringExtra("action").equalsIgnoreCase("accepted"))) {
            EventBus.getDefault().postSticky(new ChatOpenEvent(intent));
            bnvNavigation.setCurrentItem(2);
            viewPager.setCurrentItem(2);
        }else if (intent.getStringExtra("action") != null && intent.getStringExtra("action").equalsIgnoreCase("request")) {
            EventBus.getDefault().postSticky(new RequestOpenEvent(intent));
            bnvNavigation.setCurrentItem(2);
            viewPager.setCurrentItem(2);
        }
        else if (intent.getStringExtra("action") != null && intent.getStringExtra("action").equalsIgnoreCase("oldLinkRequests")) {
            bnvNavigation.setCurrentItem(2);
            viewPager.setCurrentItem(2);
            // After switching to chat, link requests are fetched with the arguments (1, 0, empty
            // list); the response is handled outside this class.
            ApiService.getInstance().getLinkRequests(1, 0, new ArrayList<Integer>());
        }
        else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(android.content.Intent.ACTION_SEND) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            String string = intent.getStringExtra(Intent.EXTRA_TEXT);
            Intent i = new Intent(this, ShareFromGaleryActivity.class);
            i.putExtra(Intent.EXTRA_TEXT, string);
            i.putExtra("stringType", "youtube");
            startActivityForResult(i, 25);
        }else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(android.content.Intent.ACTION_SEND) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            // A single shared stream is passed on tagged "single".
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            Intent i = new Intent(this, ShareFromGaleryActivity.class);
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.putExtra("stringType", "single");
            startActivityForResult(i, 25);
        }else if (intent.getAction() != null &&  intent.getAction().equalsIgnoreCase(Intent.ACTION_SEND_MULTIPLE)) {
            // For ACTION_SEND_MULTIPLE the whole Uri list is handed on tagged "multi", with no
            // check on the extra.
            ArrayList<Uri> uri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            Intent i = new Intent(this, ShareFromGaleryActivity.class);
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
            i.putExtra("stringType", "multi");
            startActivityForResult(i, 25);
        }
        else if (intent.getStringExtra("action") != null && intent.getStringExtra("action").equalsIgnoreCase("info")) {
            // An info push opens InfoPushDialog in a new task only when the popup has both a title
            // and a description; otherwise nothing happens.
            PopupModel model = intent.getParcelableExtra("popup");

            if (model.getTitle() != null && model.getDescription() != null) {
                Intent i = new Intent(this, InfoPushDialog.class);
                i.putExtra("popupInfo", model);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    /**
     * Read from the launch extra "linguadosList". When true, onCreate ends on page 0 instead of
     * the map.
     */
    boolean openLinguadosList = false;
    /**
     * Per-tab search flags, kept across tab switches and applied again to ivSearch whenever that
     * tab is shown. onFilterSearchClick turns the linguados flag off.
     */
    public boolean linguadosSearchActive = false;
    public boolean chatSearchActive = false;

    public boolean pendingFlag = false;

    /**
     * Both tab checks read the pager, not the bottom bar, so they reflect the page actually
     * displayed.
     */
    public boolean isChatTab(){
        return viewPager.getCurrentItem() == 2;
    }

    public boolean isMapTab(){
        return viewPager.getCurrentItem() == 1;
    }

    /**
     * Builds the four tabs and the one listener that sets up the toolbar for each. The add order
     * (linguados, map, chat, account) fixes the indexes 0 to 3 used everywhere else, whatever the
     * local variable names suggest.
     */
    public void setupBottomNavigation() {
        // Create items

        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.linguados, R.drawable.linguados, R.color.colorPrimary);
        AHBottomNavigationItem chat = new AHBottomNavigationItem(R.string.chat, R.drawable.messages, R.color.colorPrimary);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.map, R.drawable.map, R.color.colorPrimary);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.my_account, R.drawable.profile, R.color.colorPrimary);

        // Add items
        bnvNavigation.addItem(item1);
        bnvNavigation.addItem(item2);
        bnvNavigation.addItem(chat);
        bnvNavigation.addItem(item3);

        // Set background color
        bnvNavigation.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));


        bnvNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.colorWhite));
        bnvNavigation.setAccentColor(ContextCompat.getColor(this, R.color.colorAccent));


        bnvNavigation.setTranslucentNavigationEnabled(true);

        bnvNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // Starts on tab 0 without firing the listener; onCreate moves to the map later.
        bnvNavigation.setCurrentItem(0, false);


        // Colors for the unread badge that onUnreadCountEvent places on tab 2.
        bnvNavigation.setNotificationBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        bnvNavigation.setNotificationTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        bnvNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Selecting the tab that is already current is accepted without changes, so the
                // toolbar is only rebuilt on a real switch.
                if(wasSelected)
                    return true;

                // Only the account tab hides the toolbar, and every other tab shows it again.
                if(position == 3){
                    toolbar.setVisibility(View.GONE);
                }else{
                    toolbar.setVisibility(View.VISIBLE);
                }
                switch (position){
                    case 0:
                        scVisibilitySwitch.setVisibility(View.INVISIBLE);
                        viewPager.setCurrentItem(0);
                        hsBar.smoothScrollTo(0,0);

                        ivSearch.setVisibility(View.VISIBLE);
                        if(ivFlag.isActivated()) {
                            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_on));
                        }else{
                            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_off));
                        }
                        ivFlag.setVisibility(View.VISIBLE);
                        ivSearch.setActivated(linguadosSearchActive);

                        // The sticky true value tells page subscribers that the linguados tab is
                        // showing; the state-6 handler of the filter tutorial later posts false.
                        EventBus.getDefault().postSticky(new LinguadosTabEvent(true));
                        showFilterTutorial();
                        if(linguadosSearchActive) {
                            ViewCompat.setElevation(appBarLayout, 0);
                        }else{
                            ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));
                        }
                        break;

                    case 1:
                        viewPager.setCurrentItem(1);

                        // The map page is shown in every case, but its toolbar setup runs only
                        // when at least one of the two location permissions is granted. With both
                        // denied it asks for them under request 5, through a rationale dialog
                        // first if the system says one should be shown. Cancelling that dialog
                        // leaves the toolbar without the map setup.
                        if(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setMessage(R.string.permission_location_map)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                ActivityCompat.requestPermissions(MainActivity.this,
                                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                        5);
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }else {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        5);
                            }
                        }else {
                            // Scrolls the top bar to a third of its max scroll amount; a max of
                            // 600 px gives (int) 198.0 = 198.
                            hsBar.smoothScrollTo((int) (hsBar.getMaxScrollAmount() * 0.33), 0);
                            scVisibilitySwitch.setVisibility(View.VISIBLE);
                            // The switch mirrors the stored visibility setting. With no current
                            // user it keeps whatever state it had.
                            if (App.getInstance().getCurrentUser() != null) {
                                scVisibilitySwitch.setOn(App.getInstance().getCurrentUser().getSettings().getVisibility());
                            }
                            ivSearch.setVisibility(View.GONE);
                            if(ivFlag.isActivated()) {
                                ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_on));
                            }else{
                                ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_off));
                            }
                            ivFlag.setVisibility(View.VISIBLE);
                            ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));
                            showFilterTutorial();
                        }
                        break;

                    case 2:
                        scVisibilitySwitch.setVisibility(View.INVISIBLE);
                        viewPager.setCurrentItem(2);
                        // Two thirds of the max scroll amount; a max of 600 px gives 396.
                        hsBar.smoothScrollTo((int) (hsBar.getMaxScrollAmount() * 0.66), 0);

                        // On chat the flag icon turns into the support icon, whose tap opens
                        // subscription flows (see onFilterClick). It is visible only to users with
                        // monetization enabled, and with no current user its visibility is left
                        // unchanged.
                        ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.ic_support));
                        ivSearch.setVisibility(View.VISIBLE);
                        if(App.getInstance().getCurrentUser() != null) {
                            if (App.getInstance().getCurrentUser().getMonetizationEnabled()) {
                                ivFlag.setVisibility(View.VISIBLE);
                            } else {
                                ivFlag.setVisibility(View.GONE);
                            }
                        }
                        ivSearch.setActivated(chatSearchActive);
                        if(chatSearchActive) {
                            ViewCompat.setElevation(appBarLayout, 0);
                        }else{
                            ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));
                        }
                        break;
                    case 3:
                        // Account tab: scrolls the bar fully right, hides the switch and search,
                        // and leaves the flag icon as it was; the toolbar itself was already
                        // hidden above.
                        hsBar.smoothScrollTo(hsBar.getMaxScrollAmount(),0);
                        scVisibilitySwitch.setVisibility(View.INVISIBLE);
                        viewPager.setCurrentItem(3);
                        bnvNavigation.setCurrentItem(3);
                        ivSearch.setVisibility(View.GONE);
                        break;
                }
                // Every selection is accepted, including a map switch whose location permission is
                // still pending.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        showNavigation();
        if(rlFilter.getVisibility() == View.VISIBLE){
            onCloseFilter(null);
        }else {
            finish();
        }
    }

    /**
     * The Handler is built on the thread that creates the activity, so the heartbeat runs on the
     * main looper; refreshTask is the one runnable it repeats.
     */
    Handler handler = new Handler();

    Runnable refreshTask;

    /**
     * Set from the launch extra "user", and replaced with App's current user when SMS verification
     * returns RESULT_OK.
     */
    User user;

    /**
     * Clears a selected user filter once more than a day (86400 s) has passed since the saved
     * timestamp; a timestamp of 0 means none was saved. Example: saved 25 hours ago gives 90000 s
     * > 86400, so a new UserFilter replaces it and a sticky FilterChangedEvent goes out, which
     * onFilterSearchClick here also receives. Integer division means 86400999 ms becomes 86400 and
     * doesn't reset. Runs on every onResume.
     */
    public void resetExpiredFilter(){
        if(AppConfig.getInstance().getFilterTimestamp() == 0) return;

        if((System.currentTimeMillis() - AppConfig.getInstance().getFilterTimestamp())/1000 > 86400){
            if(App.getInstance().getUserFilter().isFilterSelected()){
                App.getInstance().setUserFilter(new UserFilter());
                EventBus.getDefault().postSticky(new FilterChangedEvent(App.getInstance().getUserFilter()));
            }
        }
    }

    private static final ArrayList<String> unlimitedFeatures = new ArrayList<String>() {
        {
            add("link_requests_unlimited");
            add("all_features_unlimited");
        }
    };

    ConversationFilter conversationFilter = new ConversationFilter();

    /**
     * Reached for every crop result except RESULT_ERROR, cancel included. It posts the output Uri,
     * or a null result when UCrop returns none; if reading the result throws, the exception is
     * printed and no event is posted at all.
     */
    private void handleCropError(Intent data) {
        try {
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                EventBus.getDefault().post(new CropResultEvent(uri));
            } else {
                EventBus.getDefault().post(new CropResultEvent(null));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reached only for UCrop.RESULT_ERROR. Both branches post the same null CropResultEvent,
     * whatever the error.
     */
    private void handleCropOutput(Intent data) {
        final Throwable cropError = UCrop.getError(data);
        if(cropError != null) {
            EventBus.getDefault().post(new CropResultEvent(null));
        }else{
            EventBus.getDefault().post(new CropResultEvent(null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UCrop.REQUEST_CROP) {
            if(resultCode == UCrop.RESULT_ERROR) {
                handleCropOutput(data);
            }else{
                handleCropError(data);
            }
        } else if(requestCode == 25){
            bnvNavigation.setCurrentItem(2, true);
            viewPager.setCurrentItem(2);
        }else if(requestCode == 31 && resultCode == RESULT_OK){
            if(App.getInstance().getCurrentUser().getMonetizationEnabled()) {
                SubscriptionProduct subscriptionProduct = data.getParcelableExtra("subscriptionProduct");
                if (subscriptionProduct != null) {
                    SubscriptionManager.getInstance().purchase(this, subscriptionProduct);
                }
            }else{
                selectChatTab();
            }
        } else if(requestCode == 33){
            // A successful verification reloads the local user from App. Either way the pending
            // verification is cleared.
            if(resultCode == RESULT_OK) {
                user = App.getInstance().getCurrentUser();
            }
            smsVerification = null;
        }

        if (data != null) {
            if (data.getBooleanExtra("learnMore", false)) {
                startActivityForResult(new Intent(this, BecomePremiumUserActivity.class), 31);
            }
        }

    }

    private static ArrayList<String> cachedStrings = new ArrayList<>();

    /**
     * On chat the icon is the support icon. Monetized users who can still buy get a SubscribeEvent
     * plus a server notification, monetized users who can't buy get SubscribeDialog under request
     * 31, and users without monetization get nothing. On the other tabs it records screen 3 and
     * opens the filter panel.
     */
    @OnClick(R.id.ivFlag)
    public void onFilterClick(){
        if(isChatTab()){
            if(App.getInstance().getCurrentUser().getMonetizationEnabled() && SubscriptionManager.getInstance().canPurchase()){
                EventBus.getDefault().post(new SubscribeEvent());
                ApiService.getInstance().notifyPremiumFilter();
            }else if(App.getInstance().getCurrentUser().getMonetizationEnabled()){
                Intent intent = new Intent(this, SubscribeDialog.class);
                intent.putExtra("fromChat", true);
                startActivityForResult(intent, 31);
            }
        }else {
            ApiService.getInstance().trackScreen(3);
            EventBus.getDefault().post(new OpenFilterEvent());
            rlFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the dim overlay that the tutorial prompts also use; GONE, not INVISIBLE, is
     * used when hiding.
     */
    public void setBackgroundVisible(boolean value){
        if(value){
            vBackground.setVisibility(View.VISIBLE);
        }else{
            vBackground.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseFilter(FilterPanelClosedEvent filterPanelClosedEvent){
        rlFilter.setVisibility(View.INVISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError500Event(Error500Event event){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_500))
                .setNegativeButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("plain/text");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject, App.getInstance().getCurrentUser().getUsername()));
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(intent, ""));
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSearchClick(FilterChangedEvent filterPanelClosedEvent){
        ivFlag.setActivated(App.getInstance().getUserFilter().isFilterSelected());
        if(ivFlag.isActivated()) {
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_on));
        }else{
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_off));
        }
        ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));
        linguadosSearchActive =false;
        ivSearch.setActivated(false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 5: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationService.startTracking(this, false);
                }else{
                    ApiService.getInstance().setLocationEnabled(false);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Undoes any hiding of the app bar and bottom bar; back press calls it first.
     */
    public void showNavigation(){
        appBarLayout.setVisibility(View.VISIBLE);
        bnvNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * True while the chat badge shows a count. Only onUnreadCountEvent changes it.
     */
    boolean hasUnread = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // An SMS verification passed at launch opens VerifySMSDialog under request 33 before
        // anything else happens.
        smsVerification = getIntent().getParcelableExtra("sms_verification");
        openLinguadosList = getIntent().getBooleanExtra("linguadosList", false);
        if(smsVerification != null){
            Intent i = new Intent(this, VerifySMSDialog.class);
            i.putExtra("sms_verification", smsVerification);
            startActivityForResult(i, 33);
        }

        // A nonzero status (0 is success) means Play Services is not ready; the user is warned,
        // but setup carries on.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if(status != 0){
            MessageDialog.show(this, -1,  getString(R.string.users_without_google_play_services_pop_up_title), getString(R.string.users_without_google_play_services_pop_up_body), getString(R.string.ok), null, false, true);
        }
        // First tutorial prompt, on the visibility switch. Its state 6 marks it done and chains
        // into the filter prompt unless chat or account is showing.
        if(AppConfig.getInstance().isFilterTutorialEnabled()) {
            new MaterialTapTargetPrompt
                    .Builder(this)
                    .setTarget(R.id.scVisibilitySwitch)
                    .setPrimaryText("")
                    .setSecondaryText(R.string.info_map)
                    .setTextGravity(Gravity.CENTER_HORIZONTAL)
                    .setBackgroundColour(getResources().getColor(R.color.colorPinkError95))
                    .setAutoDismiss(true)
                    .setAutoFinish(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt tourGuide, int current) {
                            switch (current) {
                                case 2:
                                    vBackground.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    vBackground.setVisibility(View.GONE);
                                    filterTutorialDone = true;
                                    if(viewPager.getCurrentItem() != 2 && viewPager.getCurrentItem() != 3){
                                        showFilterTutorial();
                                    }
                                    break;
                                default:
                                    vBackground.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    })
                    .show();
        }

        // From API 23 the status bar gets a light background with dark icons; from API 21 the
        // navigation bar is colored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewPager.setSystemUiVisibility(viewPager.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGrey));
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Uses the adapter's item count as the offscreen limit, so every page stays retained
        // instead of being rebuilt on tab changes.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getItemCount());


        // Moves the bottom bar to match the pager without firing its tab listener (false), tries
        // the filter tutorial on pages 0 and 1, and shows the reported-account screen once,
        // guarded by the AppConfig flag set just before it starts.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                bnvNavigation.setCurrentItem(position, false);
                if(viewPager.getCurrentItem() ==1 || viewPager.getCurrentItem() == 0) {
                    showFilterTutorial();
                }
                if ((App.getInstance().getCurrentUser() != null && !AppConfig.getInstance().isReportedDialogShown()) && App.getInstance().getCurrentUser().getReportedOnce()) {
                    AppConfig.getInstance().setReportedDialogShown(true);
                    Intent intent = new Intent(MainActivity.this, ReportedDialogActivity.class);
                    startActivity(intent);
                }
            }
        });
        // With swiping off, pages change only through code such as the tab listener and
        // handleIntent.
        viewPager.setUserInputEnabled(false);
        user = getIntent().getParcelableExtra("user");
        setupBottomNavigation();
        scVisibilitySwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                // Without a user, toggles are ignored. A toast appears only when the new state
                // differs from the stored setting. After that, the local setting, the server and a
                // sticky MapVisibilityEvent are all updated.
                if(App.getInstance().getCurrentUser() == null) return;
                if(scVisibilitySwitch.isOn() && !App.getInstance().getCurrentUser().getSettings().getVisibility()){
                    Toast.makeText(MainActivity.this, getString(R.string.visibility_on), Toast.LENGTH_LONG).show();
                }else if(!scVisibilitySwitch.isOn() && App.getInstance().getCurrentUser().getSettings().getVisibility()){
                    Toast.makeText(MainActivity.this, getString(R.string.visibility_off), Toast.LENGTH_LONG).show();
                }
                App.getInstance().getCurrentUser().getSettings().setVisibility(scVisibilitySwitch.isOn());
                ApiService.getInstance().updateVisibility(scVisibilitySwitch.isOn());
                EventBus.getDefault().postSticky(new MapVisibilityEvent(scVisibilitySwitch.isOn()));
            }
        });

        // Once Firebase returns the instance token, the device is registered with the server. A
        // failed lookup skips registration, with no retry here.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                String token = task.getResult().getToken();

                Device deviceRegistarion = new Device();
                deviceRegistarion.setAppVersion(String.valueOf(257));
                deviceRegistarion.setModel(android.os.Build.MODEL);
                deviceRegistarion.setOsVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
                deviceRegistarion.setType("2");
                deviceRegistarion.setToken(token);
                deviceRegistarion.setUniquePhoneId(AppConfig.getInstance().getUniquePhoneId());

                ApiService.getInstance().registerDevice(deviceRegistarion);
            }
        });

        // At startup, tracking starts only if both location permissions are granted. Otherwise
        // request 5 is made, and onRequestPermissionsResult starts tracking on approval.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationService.startTracking(this, false);
        }else{
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_location)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    5);
                        }
                    })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }else {
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        5);
            }
        }


        // Selects the map tab with the listener enabled, so the tab listener's map case runs, then
        // sets up the map toolbar directly as well.
        bnvNavigation.setCurrentItem(1, true);
        viewPager.setCurrentItem(1);
        hsBar.smoothScrollTo((int) (hsBar.getMaxScrollAmount() * 0.33), 0);
        scVisibilitySwitch.setVisibility(View.VISIBLE);
        if (App.getInstance().getCurrentUser() != null) {
            scVisibilitySwitch.setOn(App.getInstance().getCurrentUser().getSettings().getVisibility());
        }

        // A linguados-list launch changes only the pager to page 0. onPageSelected moves the bar
        // without its listener, so the toolbar keeps the layout set above.
        if(openLinguadosList) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        // Sticky, so pages that register later still learn the tabs are showing.
        EventBus.getDefault().postSticky(new ShowTabsEvent());
        ivSearch.setVisibility(View.GONE);
        ViewCompat.setElevation(appBarLayout, AppUtils.dpToPx(MainActivity.this, 8));

        // Launch intent routing comes after the start page is chosen, so a push action can still
        // switch to chat.
        handleIntent(getIntent());

        // Shows the codex popup whenever the current user's flag asks for it.
        if(App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getShowCodexPopup()) {
            startActivity(new Intent(this, CodexDialog.class));
        }
    }

    /**
     * Sticky, so a zoom request posted before this activity registered is still delivered at
     * onStart. A non-null user switches to the map tab through the tab listener. MAIN_ORDERED
     * queues delivery on the main thread instead of running it inside the poster's call.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onZoomToUserEvent(ZoomToUserEvent zoomToUserEvent){
        if(zoomToUserEvent.user != null){
            bnvNavigation.setCurrentItem(1, true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowRateDialog(ShowRateDialogEvent showRateDialogEvent){
        EventBus.getDefault().removeStickyEvent(ShowRateDialogEvent.class);
        startActivity(new Intent(this, RateDialogActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedirectToLinguadosListEvent(RedirectToLinguadosListEvent redirectToLinguadosListEvent){
        bnvNavigation.setCurrentItem(0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallEvent callEvent) {
        if (App.getInstance().getCurrentCall() == null) {
            AVCall call = new AVCall();
            call.setId(callEvent.callId);
            call.setRemoteId(callEvent.remoteId);
            call.setVideo(true);

            App.getInstance().setCurrentCall(call);

            ApiService.getInstance().updateCallState(callEvent.callId, false);
        }else if(App.getInstance().getCurrentCall().getId() != callEvent.callId){
            // Another call is already active, so the caller is told this side is busy
            try {
                JSONObject data = new JSONObject();
                data.put("callId", callEvent.callId);
                Logger.log("Busy: "+"MainActivity:867");
                SocketManager.getInstance().emit("busy", callEvent.remoteId, data);
                Logger.log("Busy sent!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndCallEvent(EndCallEvent endCallEvent){
        if(App.getInstance().getCurrentCall() == null) {
            tvActiveCall.setVisibility(View.GONE);
            vLineCall.setVisibility(View.GONE);
        }else if(App.getInstance().getCurrentCall() != null && App.getInstance().getCurrentCall().getId().equals(endCallEvent.callId)){
            tvActiveCall.setVisibility(View.GONE);
            vLineCall.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvActiveCall)
    public void onActiveCallClick(){
        Intent intent = new Intent(this, AvCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("isResumed", true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCallEvent(GetCallEvent getCallEvent){
        Logger.log("onCallEvent - MainActivity 938");
        if(getCallEvent.call != null){
            Logger.log("onGetCallEvent");
            Intent intent = new Intent(this, AvCallActivity.class);
            intent.putExtra("conversationId", getCallEvent.call.getConversationId());
            intent.putExtra("user", getCallEvent.call.getCallerUser());
            intent.putExtra("action", 1);
            startActivity(intent);
        }else{
            NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
            AVService.requestStop(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiService.getInstance().refreshUser();
        resetExpiredFilter();
        ivFlag.setActivated(App.getInstance().getUserFilter().isFilterSelected());
        // On chat the flag icon stays the support icon, whatever the filter state.
        if(isChatTab()){
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.ic_support));
        }else{
            if(ivFlag.isActivated()) {
                ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_on));
            }else{
                ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.filter_off));
            }
        }


        if(handler == null){
            handler = new Handler();
        }

        // Repeats the heartbeat every minute until the activity is paused
        if(refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    ApiService.getInstance().sendHeartbeat();
                    handler.postDelayed(refreshTask, 60000);
                }
            };
        }

        // One heartbeat now and the next in 60000 ms. onPause removed any earlier pending post, so
        // a single chain runs while resumed.
        ApiService.getInstance().sendHeartbeat();
        handler.postDelayed(refreshTask, 60000);

        // Only page 1 shows the visibility switch instead of search; every other page, account
        // included, gets search visible here.
        if(viewPager != null) {
            if (viewPager.getCurrentItem() == 1) {
                scVisibilitySwitch.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);
            } else {
                scVisibilitySwitch.setVisibility(View.INVISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
            }
        }

        // The banner shows only when the stored call has an answered value above 0; a missing call
        // or a null or zero value hides it.
        if(App.getInstance().getCurrentCall() != null && App.getInstance().getCurrentCall().getAnswered() != null && App.getInstance().getCurrentCall().getAnswered() > 0){
            tvActiveCall.setVisibility(View.VISIBLE);
            vLineCall.setVisibility(View.VISIBLE);
        }else{
            tvActiveCall.setVisibility(View.GONE);
            vLineCall.setVisibility(View.GONE);
        }
        // Reconnects billing when the manager exists and is ready but is not connected.
        if(SubscriptionManager.getInstance() != null && SubscriptionManager.getInstance().isReady() && !SubscriptionManager.getInstance().isConnected()){
            SubscriptionManager.getInstance().connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountEvent(UnreadCountEvent unreadCountEvent){
        if(unreadCountEvent.filter == null) {
            if(unreadCountEvent.unread > 0) {
                hasUnread = true;
                bnvNavigation.setNotification(String.valueOf(unreadCountEvent.unread), 2);
            }else{
                hasUnread = false;
                bnvNavigation.setNotification(new AHNotification(), 2);
            }
        }else{
            if(unreadCountEvent.filter.getAll() > 0) {
                hasUnread = true;
                bnvNavigation.setNotification(String.valueOf(unreadCountEvent.filter.getAll()), 2);
            }else{
                hasUnread = false;
                bnvNavigation.setNotification(new AHNotification(), 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessageEvent(NewMessageEvent newMessageEvent){
        if(bnvNavigation.getCurrentItem() != 2) {
            App.getInstance().addNewMessage(newMessageEvent.conversationId, newMessageEvent.userId, newMessageEvent.conversationName, newMessageEvent.conversationImage, newMessageEvent.messageText, newMessageEvent.linkRequestId);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }
}
