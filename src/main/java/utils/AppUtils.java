package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.apache.commons.lang3.StringEscapeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiService;
import config.AppConfig;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.dialogs.SubscribeDialog;
import logging.Logger;

/**
 * Small helpers the screens share: units, dates and texts for display, the user's badge, the
 * device's country and phone prefix, the keyboard, the button/spinner swap, input checks, and a
 * few actions (saving an image, the premium offer, the intent a login started with).
 */
public class AppUtils {

    /**
     * Request code of the premium offer; the screens answer it in onActivityResult.
     */
    private static final int REQUEST_SUBSCRIBE = 31;
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Country calling codes by ISO 3166 code. Where several countries share a code, the first one
     * listed is the one a prefix maps back to.
     */
    private static final Map<String, Integer> DIAL_CODES = new LinkedHashMap<>();

    static {
        String table = "US1 CA1 AG1 AI1 AS1 BB1 BM1 BS1 DM1 DO1 GD1 GU1 JM1 KN1 KY1 LC1 MP1 MS1 PR1 SX1 TC1 TT1 VC1 VG1 VI1 "
                + "RU7 KZ7 EG20 ZA27 GR30 NL31 BE32 FR33 ES34 HU36 IT39 VA39 RO40 CH41 AT43 GB44 GG44 IM44 JE44 DK45 SE46 "
                + "NO47 SJ47 PL48 DE49 PE51 MX52 CU53 AR54 BR55 CL56 CO57 VE58 MY60 AU61 CX61 CC61 ID62 PH63 NZ64 SG65 TH66 "
                + "JP81 KR82 VN84 CN86 TR90 IN91 PK92 AF93 LK94 MM95 IR98 SS211 MA212 EH212 DZ213 TN216 LY218 GM220 SN221 "
                + "MR222 ML223 GN224 CI225 BF226 NE227 TG228 BJ229 MU230 LR231 SL232 GH233 NG234 TD235 CF236 CM237 CV238 "
                + "ST239 GQ240 GA241 CG242 CD243 AO244 GW245 IO246 SC248 SD249 RW250 ET251 SO252 DJ253 KE254 TZ255 UG256 "
                + "BI257 MZ258 ZM260 MG261 RE262 YT262 ZW263 NA264 MW265 LS266 BW267 SZ268 KM269 SH290 ER291 AW297 FO298 "
                + "GL299 GI350 PT351 LU352 IE353 IS354 AL355 MT356 CY357 FI358 AX358 BG359 LT370 LV371 EE372 MD373 AM374 "
                + "BY375 AD376 MC377 SM378 UA380 RS381 ME382 XK383 HR385 SI386 BA387 MK389 CZ420 SK421 LI423 FK500 BZ501 "
                + "GT502 SV503 HN504 NI505 CR506 PA507 PM508 HT509 GP590 BL590 MF590 BO591 GY592 EC593 GF594 PY595 MQ596 "
                + "SR597 UY598 CW599 BQ599 TL670 NF672 BN673 NR674 PG675 TO676 SB677 VU678 FJ679 PW680 WF681 CK682 NU683 "
                + "WS685 KI686 NC687 TV688 PF689 TK690 FM691 MH692 KP850 HK852 MO853 KH855 LA856 BD880 TW886 MV960 LB961 "
                + "JO962 SY963 IQ964 KW965 SA966 YE967 OM968 PS970 AE971 IL972 BH973 QA974 BT975 MN976 NP977 TJ992 TM993 "
                + "AZ994 GE995 KG996 UZ998";
        for (String entry : table.split(" ")) {
            DIAL_CODES.put(entry.substring(0, 2), Integer.parseInt(entry.substring(2)));
        }
    }

    private AppUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * A server date ("yyyy-MM-dd", a time may follow) for a date separator or a birthday: today
     * and yesterday by name, other dates in the device's format. An unreadable text is returned
     * as it is.
     */
    public static String formatDate(Context context, String date) {
        if (date == null) {
            return "";
        }
        Date parsed = parseDate(date, "yyyy-MM-dd");
        if (parsed == null) {
            return date;
        }
        long time = parsed.getTime();
        long now = System.currentTimeMillis();
        if (DateUtils.isToday(time) || DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        Calendar then = Calendar.getInstance();
        then.setTime(parsed);
        int yearFlag = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | yearFlag);
    }

    /**
     * The time of day a message was sent, in the device's 12/24 hour format, read from its time
     * (or else its date). Empty when neither can be read.
     */
    public static String formatMessageTime(Context context, Message message) {
        String text = message.getTime() != null ? message.getTime() : message.getDate();
        if (text == null) {
            return "";
        }
        Date parsed = parseDate(text, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm:ss", "HH:mm");
        return parsed == null ? "" : DateFormat.getTimeFormat(context).format(parsed);
    }

    /**
     * Message text for display: HTML entities the server stored (&amp;amp; ...) are decoded and
     * surrounding blank space removed.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return StringEscapeUtils.unescapeHtml4(text).trim();
    }

    /**
     * An audio length in milliseconds as "m:ss".
     */
    public static String formatDuration(Integer millis) {
        int seconds = millis == null ? 0 : millis / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds since the latest message as a short relative time ("5 min. ago").
     */
    public static String formatTimePass(Context context, Integer secondsPassed) {
        if (secondsPassed == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        return DateUtils.getRelativeTimeSpanString(now - secondsPassed * 1000L, now,
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /**
     * A distance in kilometres, e.g. "12 km".
     */
    public static String formatDistance(Integer distance) {
        if (distance == null) {
            return "";
        }
        return String.format(Locale.getDefault(), "%d km", distance);
    }

    /**
     * Full years since a birth date "yyyy-MM-dd"; 0 when the date cannot be read.
     */
    public static int getAge(String dateOfBirth) {
        if (dateOfBirth == null) {
            return 0;
        }
        Date parsed = parseDate(dateOfBirth, "yyyy-MM-dd");
        if (parsed == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(parsed);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The badge beside a user's name: 0 none, 1 pro (verified), 2 moderator, 3 pro moderator.
     */
    public static int getBadgeType(User user) {
        if (user == null) {
            return 0;
        }
        int badge = 0;
        if (Boolean.TRUE.equals(user.getVerified())) {
            badge += 1;
        }
        if (Boolean.TRUE.equals(user.getModerator())) {
            badge += 2;
        }
        return badge;
    }

    /**
     * The device's country as an upper-case ISO code: the SIM's, else the network's, else the
     * locale's.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (tm != null) {
            code = tm.getSimCountryIso();
            if (code == null || code.length() != 2) {
                code = tm.getNetworkCountryIso();
            }
        }
        if (code == null || code.length() != 2) {
            code = Locale.getDefault().getCountry();
        }
        return code.toUpperCase(Locale.US);
    }

    /**
     * The calling code of a country ("RO" gives "40"), or "" for an unknown country.
     */
    public static String getDialCode(String countryCode) {
        Integer dialCode = countryCode == null ? null : DIAL_CODES.get(countryCode.toUpperCase(Locale.US));
        return dialCode == null ? "" : String.valueOf(dialCode);
    }

    /**
     * The country of a calling code (40 gives "RO"), or null for an unknown code.
     */
    public static String getCountryCodeForDialCode(int dialCode) {
        for (Map.Entry<String, Integer> entry : DIAL_CODES.entrySet()) {
            if (entry.getValue() == dialCode) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Swaps a button and its spinner: while loading the spinner shows in the button's place.
     */
    public static void showProgress(View button, View progress, boolean loading) {
        button.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        button.setEnabled(!loading);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        hideKeyboard(activity, view);
    }

    /**
     * Hides the soft keyboard opened for the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard for the focused view.
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least six characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * After a login or registration: an email-verification link the screen was opened with (its
     * last path segment is the code) is sent to be verified, and the user counts as verified.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null || data.getLastPathSegment() == null) {
            return;
        }
        ApiService.getInstance().verifyEmail(data.getLastPathSegment());
        User stored = AppConfig.getInstance().getUser();
        if (stored != null) {
            stored.setEmailVerified(true);
            stored.setAccountVerified(true);
        }
        User user = App.getInstance().getCurrentUser();
        if (user != null) {
            user.setEmailVerified(true);
            user.setAccountVerified(true);
        }
    }

    /**
     * The reset email went out: the reset screen closes, back to where it was opened from.
     */
    public static void handleResetEmailSent(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Saves the image at url to the device's pictures. Before Android 10 this needs the storage
     * permission; without it nothing is saved (the caller asks for it).
     */
    public static void saveImage(Boolean hasPermission, String url, Activity activity) {
        if (url == null || (!Boolean.TRUE.equals(hasPermission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            return;
        }
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                String title = "Evmenix_" + System.currentTimeMillis();
                String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, title, null);
                Logger.log("Image saved: " + saved);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Logger.log("Image not saved: " + url);
            }
        });
    }

    /**
     * Offers premium when the remaining link requests reach a milestone (10, 5): the subscribe
     * dialog, answered under request code 31 when opened from an activity.
     */
    public static void showRemainingRequestsDialog(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SubscribeDialog.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_SUBSCRIBE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The first of the patterns that reads the text, leniency off; null when none does.
     */
    private static Date parseDate(String text, String... patterns) {
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
