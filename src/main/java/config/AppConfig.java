package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import api.ApiService;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.Country;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserFilter;

/**
 * What the app keeps between starts, in SharedPreferences: the stored login (type "email" or
 * "fb", email, password, token, user), whether the profile is set, the people filter and when it
 * was saved, the device's unique id, the cached country list, and one-time flags (first launch,
 * tutorials, the reported dialog). clear() drops the account's values and keeps the device's.
 */
public class AppConfig {

    private static final String PREFS_NAME = "evmenix_prefs";

    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_PROFILE_SET = "profileSet";
    private static final String KEY_FILTER = "userFilter";
    private static final String KEY_FILTER_TIMESTAMP = "filterTimestamp";
    private static final String KEY_REPORTED_DIALOG_SHOWN = "reportedDialogShown";
    private static final String KEY_UNIQUE_PHONE_ID = "uniquePhoneId";
    private static final String KEY_COUNTRIES = "countries";
    private static final String KEY_FIRST_LAUNCH = "firstLaunch";
    private static final String KEY_FILTER_TUTORIAL = "filterTutorialEnabled";
    private static final String KEY_LINGUADOS_TUTORIAL = "showLinguadosTutorial";
    private static final String KEY_REQUESTS_TUTORIAL = "showRequestsTutorial";
    private static final String KEY_SELECTED_ITEM_ID = "selectedItemId";
    private static final String KEY_FILL_DURATION = "fillDuration";
    private static final String KEY_DEFAULT_INBOX_TYPE = "defaultInboxType";
    private static final String KEY_CODE_OF_CONDUCT_SHOWN = "codeOfConductShown";

    /**
     * Splash loader fill time in milliseconds until another one is stored.
     */
    private static final int DEFAULT_FILL_DURATION = 2000;
    /**
     * Inbox list opened after a chat from a notification: 1 conversations, 2 favourites.
     */
    private static final int DEFAULT_INBOX_TYPE = 1;

    private static AppConfig instance;

    private final SharedPreferences prefs;
    /**
     * The stored user, read once. Changes made to it (verified flags, settings) are seen by every
     * later getUser() of this run; setUser stores a new one.
     */
    private User user;

    private AppConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called by App at start; getInstance also opens the preferences on first use.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(App.getInstance());
        }
        return instance;
    }

    /**
     * "email", "fb", or "" when nobody is logged in.
     */
    public String getLoginType() {
        return prefs.getString(KEY_LOGIN_TYPE, "");
    }

    public void setLoginType(String loginType) {
        prefs.edit().putString(KEY_LOGIN_TYPE, loginType).apply();
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        prefs.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * The token of the logged-in account, sent as the Authorization header.
     */
    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public synchronized User getUser() {
        if (user == null) {
            String json = prefs.getString(KEY_USER, null);
            if (json != null) {
                user = App.getInstance().getGson().fromJson(json, User.class);
            }
        }
        return user;
    }

    public synchronized void setUser(User user) {
        this.user = user;
        if (user == null) {
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, App.getInstance().getGson().toJson(user)).apply();
        }
    }

    /**
     * Removes one stored value by its key, e.g. "email".
     */
    public synchronized void remove(String key) {
        if (KEY_USER.equals(key)) {
            user = null;
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * True once the registration's profile step (photo) was completed on this device.
     */
    public boolean isProfileSet() {
        return prefs.getBoolean(KEY_PROFILE_SET, false);
    }

    public void setProfileSet(boolean profileSet) {
        prefs.edit().putBoolean(KEY_PROFILE_SET, profileSet).apply();
    }

    /**
     * The advertising id stored by GetUniqueUserIdService, sent with logins and registrations.
     */
    public String getUniquePhoneId() {
        return prefs.getString(KEY_UNIQUE_PHONE_ID, null);
    }

    public void setUniquePhoneId(String uniquePhoneId) {
        prefs.edit().putString(KEY_UNIQUE_PHONE_ID, uniquePhoneId).apply();
    }

    public void saveUserFilter(UserFilter filter) {
        prefs.edit().putString(KEY_FILTER, App.getInstance().getGson().toJson(filter)).apply();
    }

    /**
     * A new object read from the stored filter, or null when none was saved.
     */
    public UserFilter getUserFilter() {
        String json = prefs.getString(KEY_FILTER, null);
        return json == null ? null : App.getInstance().getGson().fromJson(json, UserFilter.class);
    }

    public void saveFilterTimestamp(long timestamp) {
        prefs.edit().putLong(KEY_FILTER_TIMESTAMP, timestamp).apply();
    }

    /**
     * Device time in milliseconds when the filter was last saved, 0 when never.
     */
    public long getFilterTimestamp() {
        return prefs.getLong(KEY_FILTER_TIMESTAMP, 0);
    }

    /**
     * A new list read from the stored countries on every call, or null before the first load, so
     * a screen may change the list it gets without touching the cache.
     */
    public ArrayList<Country> getCountries() {
        String json = prefs.getString(KEY_COUNTRIES, null);
        return json == null ? null : App.getInstance().getGson().<ArrayList<Country>>fromJson(json, new TypeToken<ArrayList<Country>>() {
        }.getType());
    }

    public void setCountries(ArrayList<Country> countries) {
        prefs.edit().putString(KEY_COUNTRIES, App.getInstance().getGson().toJson(countries)).apply();
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    /**
     * True once the code of conduct was shown before a conversation on this device.
     */
    public boolean isCodeOfConductShown() {
        return prefs.getBoolean(KEY_CODE_OF_CONDUCT_SHOWN, false);
    }

    public void setCodeOfConductShown(boolean shown) {
        prefs.edit().putBoolean(KEY_CODE_OF_CONDUCT_SHOWN, shown).apply();
    }

    public boolean isReportedDialogShown() {
        return prefs.getBoolean(KEY_REPORTED_DIALOG_SHOWN, false);
    }

    public void setReportedDialogShown(boolean shown) {
        prefs.edit().putBoolean(KEY_REPORTED_DIALOG_SHOWN, shown).apply();
    }

    /**
     * True until the filter tutorial was dismissed; other tutorials wait while it is pending.
     */
    public boolean isFilterTutorialEnabled() {
        return prefs.getBoolean(KEY_FILTER_TUTORIAL, true);
    }

    public void setFilterTutorialEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_FILTER_TUTORIAL, enabled).apply();
    }

    public boolean getShowLinguadosTutorial() {
        return prefs.getBoolean(KEY_LINGUADOS_TUTORIAL, true);
    }

    public void setShowLinguadosTutorial(boolean show) {
        prefs.edit().putBoolean(KEY_LINGUADOS_TUTORIAL, show).apply();
    }

    public boolean shouldShowRequestsTutorial() {
        return prefs.getBoolean(KEY_REQUESTS_TUTORIAL, true);
    }

    public void setShowRequestsTutorial(boolean show) {
        prefs.edit().putBoolean(KEY_REQUESTS_TUTORIAL, show).apply();
    }

    /**
     * Id of the fun facts item to open on, 0 for the first.
     */
    public int getSelectedItemId() {
        return prefs.getInt(KEY_SELECTED_ITEM_ID, 0);
    }

    public int getFillDuration() {
        return prefs.getInt(KEY_FILL_DURATION, DEFAULT_FILL_DURATION);
    }

    public int getDefaultInboxType() {
        return prefs.getInt(KEY_DEFAULT_INBOX_TYPE, DEFAULT_INBOX_TYPE);
    }

    /**
     * Logs the account out of this device: drops the stored login, user, profile flag, filter and
     * the reported-dialog flag. The device's id, the country cache and the one-time tutorial flags
     * stay.
     */
    public synchronized void clear() {
        User loggedOut = getUser();
        String token = getToken();
        user = null;
        prefs.edit()
                .remove(KEY_LOGIN_TYPE)
                .remove(KEY_EMAIL)
                .remove(KEY_PASSWORD)
                .remove(KEY_TOKEN)
                .remove(KEY_USER)
                .remove(KEY_PROFILE_SET)
                .remove(KEY_FILTER)
                .remove(KEY_FILTER_TIMESTAMP)
                .remove(KEY_REPORTED_DIALOG_SHOWN)
                .apply();
        // The session ends on the server with the token the device held (LogoutEvent follows).
        ApiService.getInstance().logout(loggedOut, token);
    }
}
