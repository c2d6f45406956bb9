package evmenix.com.evmenix;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import events.AdsInitializationEvent;
import events.UnreadCountEvent;
import evmenix.com.evmenix.model.AVCall;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.PopupModel;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserFilter;
import evmenix.com.evmenix.model.Version;
import evmenix.com.evmenix.views.login.SplashActivity;
import logging.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: holds what the running app shares between screens (the logged-in user, the
 * people filter, the limits and subscription, the cached language list, the call in progress,
 * the last known place, the loaded native ads) and shows the app's notifications.
 */
public class App extends Application {

    /**
     * Notification channel of messages, requests and notices.
     */
    private static final String CHANNEL_ID = "evmenix_messages";
    /**
     * Tag of popup notifications, so their ids never meet a conversation's notification id.
     */
    private static final String POPUP_TAG = "popup";
    /**
     * Limit types in limit/get: the daily link requests and the ads.
     */
    private static final int LIMIT_TYPE_REQUESTS = 1;
    private static final int LIMIT_TYPE_ADS = 2;
    /**
     * Tab whose badge counts unread conversations and new requests.
     */
    private static final int CHAT_TAB = 2;
    /**
     * Native ads requested per load, and the ad units (Google's published sample units).
     */
    private static final int NATIVE_ADS_COUNT = 5;
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    /**
     * Lines kept per conversation in a new-messages notification.
     */
    private static final int MAX_MESSAGE_LINES = 5;

    private static App instance;

    /**
     * Ad unit of the banner rows in the people list.
     */
    public final String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";

    private Gson gson;
    private final SparseArray<Retrofit> clients = new SparseArray<>();

    private User user;
    private UserFilter userFilter;
    private Limit subscription;
    private ArrayList<Limit> limits = new ArrayList<>();
    private ArrayList<Language> languages;
    private Version versionInfo;
    private AVCall currentCall;
    private Location location;

    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private boolean monetizationStarted = false;

    /**
     * Badge counts per tab.
     */
    private final SparseArray<Integer> counters = new SparseArray<>();
    /**
     * Message lines of each conversation collected by addNewMessage, by conversation id.
     */
    private final SparseArray<ArrayList<String>> newMessages = new SparseArray<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
        // The default bus carries the app's events; App itself follows the unread count.
        EventBus.getDefault().register(this);
        createNotificationChannel();
    }

    /**
     * Gson for the backend and the stored values. Only @Expose fields travel, so the models' local
     * state (selection flags, ads, picked image URIs) stays out of the JSON.
     */
    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    /**
     * Retrofit on the server_url resource with the given timeout in seconds. Every request carries
     * the stored token as Authorization; the "intercept" marker header of ApiInterface is not sent.
     */
    public synchronized Retrofit getClient(int timeoutSeconds) {
        Retrofit retrofit = clients.get(timeoutSeconds);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder().removeHeader("intercept");
                        String token = AppConfig.getInstance().getToken();
                        if (token != null && chain.request().header("Authorization") == null) {
                            request.header("Authorization", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.server_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
            clients.put(timeoutSeconds, retrofit);
        }
        return retrofit;
    }

    /**
     * The logged-in user, null before a login. (Named so, because Context already has a
     * getUser().)
     */
    public User getCurrentUser() {
        return user;
    }

    public void setCurrentUser(User user) {
        this.user = user;
    }

    /**
     * True with a user and a stored token.
     */
    public boolean isLoggedIn() {
        return user != null && AppConfig.getInstance().getToken() != null;
    }

    /**
     * The filter of the people list and the map. The first call takes the one saved in AppConfig,
     * or a new empty one.
     */
    public UserFilter getUserFilter() {
        if (userFilter == null) {
            userFilter = AppConfig.getInstance().getUserFilter();
            if (userFilter == null) {
                userFilter = new UserFilter();
            }
        }
        return userFilter;
    }

    public void setUserFilter(UserFilter userFilter) {
        this.userFilter = userFilter;
    }

    /**
     * The user's subscription from the login answer; its type is checked by SubscriptionManager.
     */
    public Limit getSubscription() {
        return subscription;
    }

    public void setSubscription(Limit subscription) {
        this.subscription = subscription;
    }

    public void setLimits(ArrayList<Limit> limits) {
        this.limits = limits == null ? new ArrayList<>() : limits;
    }

    /**
     * The daily link request limit from the last limit/get, or null before one arrived.
     */
    public Limit getRequestsLimit() {
        return findLimit(LIMIT_TYPE_REQUESTS);
    }

    public Limit getAdsLimit() {
        return findLimit(LIMIT_TYPE_ADS);
    }

    private Limit findLimit(int type) {
        for (Limit limit : limits) {
            if (limit.getType() != null && limit.getType() == type) {
                return limit;
            }
        }
        return null;
    }

    /**
     * The full language list (lang/get) shared by the language pickers, null until loaded.
     */
    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }

    public Version getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(Version versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * The audio/video call in progress, null when there is none.
     */
    public AVCall getCurrentCall() {
        return currentCall;
    }

    public void setCurrentCall(AVCall currentCall) {
        this.currentCall = currentCall;
    }

    /**
     * The last place LocationService reported, null before the first fix.
     */
    public Location getLocation() {
        return location;
    }

    public void setLastLocation(Location location) {
        this.location = location;
    }

    /**
     * Starts the ads SDK and loads the native ads the lists show. Runs once per process; when the
     * load ends, AdsInitializationEvent tells whether ads are there.
     */
    public void initMonetization() {
        if (monetizationStarted) {
            return;
        }
        monetizationStarted = true;
        MobileAds.initialize(this, initializationStatus -> {
            adLoader = new AdLoader.Builder(this, NATIVE_AD_UNIT_ID)
                    .forNativeAd(nativeAd -> {
                        nativeAds.add(nativeAd);
                        onNativeAdsLoadStep();
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Logger.log("Native ad failed: " + adError.getMessage());
                            onNativeAdsLoadStep();
                        }
                    })
                    .build();
            adLoader.loadAds(new AdRequest.Builder().build(), NATIVE_ADS_COUNT);
        });
    }

    private void onNativeAdsLoadStep() {
        if (adLoader != null && !adLoader.isLoading()) {
            EventBus.getDefault().post(new AdsInitializationEvent(!nativeAds.isEmpty()));
        }
    }

    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    public boolean isAdsLoaded() {
        return !nativeAds.isEmpty();
    }

    /**
     * Keeps the chat tab's count in step with the server's unread count.
     */
    @Subscribe
    public void onUnreadCountEvent(UnreadCountEvent event) {
        counters.put(CHAT_TAB, event.filter != null ? event.filter.getAll() : event.unread);
    }

    /**
     * Raises a tab's badge count; the chat tab's new count is posted for its badge.
     */
    public void incrementCounter(int tab, int by) {
        int count = counters.get(tab, 0) + by;
        counters.put(tab, count);
        if (tab == CHAT_TAB) {
            EventBus.getDefault().post(new UnreadCountEvent(count, null));
        }
    }

    /**
     * Shows a push as a notification with the conversation id as its id. A tap opens the app with
     * the push's action, conversation, sender and options, which MainActivity routes.
     */
    public void showNotification(String message, String title, int conversationId, User sentByUser, String action, JSONObject options) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("sender", sentByUser);
        intent.putExtra("options", options != null ? options.toString() : null);
        notify(null, conversationId, buildNotification(title, message, intent, conversationId)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build());
    }

    /**
     * Shows an info push; a tap opens the app, which shows the popup.
     */
    public void showPopupNotification(String message, String title, String action, PopupModel popupModel) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("popup", popupModel);
        intent.addCategory(POPUP_TAG);
        int id = popupModel.getPopupId() != null ? popupModel.getPopupId() : 0;
        notify(POPUP_TAG, id, buildNotification(title, message, intent, id)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build());
    }

    /**
     * A link request was withdrawn: its conversation's notification goes away.
     */
    public void cancelRequest(int conversationId) {
        newMessages.remove(conversationId);
        NotificationManagerCompat.from(this).cancel(conversationId);
    }

    /**
     * A message that came in over the realtime channel while the chat tab was not showing: it is
     * added to its conversation's notification, which lists the latest lines. A message of a link
     * request opens the requests on tap, any other the conversation.
     */
    public void addNewMessage(int conversationId, int userId, String conversationName, String conversationImage, String messageText, int linkRequestId) {
        ArrayList<String> lines = newMessages.get(conversationId);
        if (lines == null) {
            lines = new ArrayList<>();
            newMessages.put(conversationId, lines);
        }
        lines.add(messageText);
        while (lines.size() > MAX_MESSAGE_LINES) {
            lines.remove(0);
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("action", linkRequestId > 0 ? "request" : "message");
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("sender", new User().withId(userId));
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(conversationName);
        for (String line : lines) {
            style.addLine(line);
        }
        notify(null, conversationId, buildNotification(conversationName, messageText, intent, conversationId)
                .setStyle(style)
                .setNumber(lines.size())
                .build());
    }

    private NotificationCompat.Builder buildNotification(String title, String message, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
    }

    private void notify(String tag, int id, android.app.Notification notification) {
        try {
            NotificationManagerCompat.from(this).notify(tag, id, notification);
        } catch (SecurityException e) {
            // Notifications are not permitted on this device; the push is dropped.
            Logger.logException(e);
        }
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
