/*
 * Shows another user's profile and lets the viewer change their connection with that user. The
 * activity takes a User parcel from its launch intent and draws it at once through
 * populateProfile. It then asks ApiService for a fresh copy and redraws when a UserLoadedEvent
 * arrives. A tap on the floating connection button picks a flow from the numeric connection status
 * (-1 none, 0 requested, 1 requests me, 2 connected), and most flows come back through
 * onActivityResult by request code. EventBus handlers apply server-side changes to the same user
 * field, and updateConnectionButton republishes the status as the activity result after each
 * change.
 */
package evmenix.com.evmenix.views.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.UserLangAdapter;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.Image;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.AddImageDialogActivity;
import evmenix.com.evmenix.views.BecomePremiumUserActivity;
import evmenix.com.evmenix.views.CancelRequestDialog;
import evmenix.com.evmenix.views.DialogActivity;
import evmenix.com.evmenix.views.FriendRequestDialogActivity;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.chat.ShareProfileActivity;
import evmenix.com.evmenix.views.dialogs.TimerDialog;
import evmenix.com.evmenix.views.dialogs.VerifyEmailDialog;
import evmenix.com.evmenix.views.utils.ReportDetailsActivity;
import evmenix.com.evmenix.worker.SendFriendRequestWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import config.AppConfig;
import data.ConversationRepository;
import billing.SubscriptionManager;

import logging.Logger;

import events.Error500Event;
import events.ZoomToUserEvent;
import events.UserRefreshEvent;

import events.BlockEvent;
import events.UserConnectionEvent;
import events.TranslateEvent;
import events.UserLoadedEvent;

import api.ApiService;

import jp.wasabeef.glide.transformations.MaskTransformation;

import utils.AppUtils;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class UserProfile extends AppCompatActivity {
    /**
     * ButterKnife fills these view fields in onCreate's ButterKnife.bind call, so none of them may
     * be read before setContentView and bind have run.
     */
    @BindView(R.id.ivCountry)
    CircleImageView ivCountry;

    @BindView(R.id.tvLangWants)
    TextView tvLangWants;

    @BindView(R.id.tvCountryGenderAge)
    TextView tvCountryGenderAge;

    @BindView(R.id.vpMyImages)
    ViewPager vpMyImages;

    @BindView(R.id.rvLangWants)
    RecyclerView rvLangWants;

    @BindView(R.id.rvLangSpeaks)
    RecyclerView rvLangSpeaks;

    @BindView(R.id.fabConnection)
    FloatingActionButton fabConnection;

    @BindView(R.id.diDots)
    IndefinitePagerIndicator diDots;

    @BindView(R.id.ivMore)
    ImageView ivMore;

    @BindView(R.id.tvUsername)
    TextView tvUsername;

    @BindView(R.id.tvCurrentPlace)
    TextView tvCurrentPlace;

    @BindView(R.id.tvNextPlace)
    TextView tvNextPlace;

    @BindView(R.id.ivPlane)
    ImageView ivPlane;

    @BindView(R.id.ivPin)
    ImageView ivPin;

    @BindView(R.id.btnFunFacts)
    MaterialButton btnFunFacts;

    @BindView(R.id.btnMap)
    MaterialButton btnMap;

    @BindView(R.id.tvSpeaks)
    TextView tvSpeaks;

    @BindView(R.id.tvAboutMeDesc)
    TextView tvAboutMeDesc;

    @BindView(R.id.mcvAboutMe)
    MaterialCardView mcvAboutMe;

    @BindView(R.id.ivTranslate)
    ImageView ivTranslate;

    @BindView(R.id.pbTranslate)
    ProgressBar pbTranslate;

    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;

    @BindView(R.id.vBackground)
    View vBackground;

    @BindView(R.id.pbLink)
    ProgressBar pbLink;

    @BindView(R.id.llMidButtons)
    LinearLayout llMidButtons;

    @BindView(R.id.tvVerified)
    TextView tvVerified;

    boolean linguadosBefore = false;
    /**
     * Set to 3 when the viewer confirms a block, the same value sent as the "connection" extra of
     * the block result.
     */
    int connection = 0;
    /**
     * The profile being shown. A UserLoadedEvent replaces it whole, and every connection, block
     * and translate action changes it in place, so it is what each result intent carries back.
     */
    User user;
    /**
     * Overwritten by the user's avatar list in populateProfile; its size decides whether the page
     * dots are attached.
     */
    ArrayList<Image> avatars = new ArrayList<>();

    /**
     * Becomes true once an incoming request is accepted or denied through the request code 8
     * dialog, and is returned as "connectionReqAnswered" when the screen is left by back.
     */
    boolean connectionReqAnswered;
    /**
     * Sent as the "position" extra to the friend request dialog and to the dialog that answers an
     * incoming request.
     */
    int position;
    /**
     * Last "response" extra from the answer dialog, compared case-insensitively with "accept" and
     * "deny".
     */
    String lastResponse;


    UserLangAdapter speaksAdapter, wantsAdapter;
    boolean funFactsShown = false;

    /**
     * The ad currently bound into rlAdRoot; showNativeAd destroys the previous one before it picks
     * another.
     */
    NativeAd nativeAd;
    @BindView(R.id.rlAdRoot)
    RelativeLayout rlAdRoot;

    /**
     * Read from the launch intent. When true, tapping a connected user's button and choosing the
     * "share" option both return to the caller instead of opening a new chat.
     */
    boolean fromChat;
    /**
     * Forwarded to ChatActivity as "fromInbox" when a connected user's chat is opened from here.
     */
    boolean fromInbox;
    /**
     * While true, onBackPressed ignores the back press. It is set after a friend request is queued
     * and cleared by updateConnectionButton for every status from -1 to 2 except 0 with a pending
     * worker.
     */
    boolean requestSent = false;
    /**
     * Replaced in onCreate by the launch intent's "conversation" extra, which may be null. In the
     * answer flow a non-null value sends accept and deny through ConversationRepository, and null
     * sends them through ApiService.
     */
    ConversationInbox conversation = new ConversationInbox();

    /**
     * Observer for the WorkInfo list tagged with this user's id. Once any item is RUNNING the
     * queued request can no longer be cancelled on the device, so workerId is cleared. The next
     * updateConnectionButton then takes the status 0 branch without a worker: it shows the dimmed
     * connect icon and clears requestSent, and a later tap opens CancelRequestDialog instead of
     * cancelling work.
     */
    private void onWorkInfoChanged(List<WorkInfo> workInfos) {
        for (WorkInfo workInfoItem : workInfos) {
            if (workInfoItem.getState().toString().equalsIgnoreCase("RUNNING")) {
                user.setWorkerId(null);
                Logger.log("Friend Request Sent!");
                fabConnection.setVisibility(View.INVISIBLE);

                // The button stays hidden for 500 ms and is redrawn and shown again inside the
                // callback, so the icon changes while it is invisible. Every connection change
                // below uses the same hide, change, postDelayed pattern.
                fabConnection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateConnectionButton();
                        user.setConnectionStatus(0);
                        fabConnection.setVisibility(View.VISIBLE);
                    }
                }, 500);

            }
        }
    }


    /**
     * Fills an inflated ad layout from a NativeAd. The asset views are registered on the
     * NativeAdView first and then filled, and setNativeAd is called last, after every asset view
     * is in place.
     */
    private void bindNativeAd(NativeAd ad, NativeAdView adView) {
        // Only a second reference to the same view object; the registrations made through it are
        // read back through adView below.
        NativeAdView adViewBackup = adView;
        adViewBackup.setHeadlineView(adViewBackup.findViewById(R.id.tvAdHeadline));
        adViewBackup.setBodyView(adViewBackup.findViewById(R.id.tvAdBody));
        adViewBackup.setCallToActionView(adViewBackup.findViewById(R.id.btnAdCTA));
        adViewBackup.setIconView(adViewBackup.findViewById(R.id.ivAdImage));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // A missing body or call to action is made INVISIBLE and keeps its space in the layout. A
        // missing icon below is made GONE together with its placeholder, so both collapse.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.GONE);
        } else {
            // The icon is cropped to fill and then clipped by the mask drawable; the placeholder
            // shows until the drawable has loaded.
            Glide.with(this)
                    .load(ad.getIcon().getDrawable())
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                    .into(((ImageView) adView.getIconView()));

            adView.getIconView().setVisibility(View.VISIBLE);
            adView.findViewById(R.id.ivAdImagePlaceholder).setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
    }

    /**
     * Draws every field of user into the views and wires the language lists. It runs once from
     * onCreate with the intent's user and again for each UserLoadedEvent, so most steps set both
     * the shown and the hidden state of their views. Returns early if user is null.
     */
    private void populateProfile() {
        Logger.log("USER POPULATE" + App.getInstance().getGson().toJson(user));
        if (user == null) {
            return;
        }

        avatars = user.getAvatars();


        // A 1 dp border around the flag marks the user as online; onUserRefreshEvent updates the
        // same border live.
        if (user.getOnline())
            ivCountry.setBorderWidth(AppUtils.dpToPx(this, 1));
        else
            ivCountry.setBorderWidth(0);

        // The info line and the avatar pager are filled only when both gender and birth date are
        // known; otherwise they keep what they showed before.
        if (user.getGender() != null && user.getDateOfBirth() != null) {
            String gender;
            // Gender codes: 1 shows the male string, 2 the female string, and any other value the
            // "other" string.
            if (user.getGender() == 1) {
                gender = getString(R.string.male);
            } else if (user.getGender() == 2) {
                gender = getString(R.string.female);
            } else {
                gender = getString(R.string.otherGender);
            }

            // The translated country name wins when present, then the plain name, else an empty
            // string, which leaves the line starting with the bullet separator.
            String countryName = user.getCountryOrigin() != null ? user.getCountryOrigin().getName() : "";
            if (user.getCountryOrigin() != null && user.getCountryOrigin().getNameTranslated() != null) {
                countryName = user.getCountryOrigin().getNameTranslated();
            }

            // For example, a 30-year-old female user from Spain gives "Spain • " followed by the
            // female string and " • 30". With the age hidden, the last part and its separator are
            // dropped.
            if (user.getIsAgeVisible()) {
                tvCountryGenderAge.setText(countryName + " • " + gender + " • " + AppUtils.getAge(user.getDateOfBirth()));
            } else {
                tvCountryGenderAge.setText(countryName + " • " + gender);
            }


            // The adapter reads the avatar list from the user it is given, so a new adapter is
            // built on each populate to pick up a refreshed user.
            AvatarPagerAdapter adapter = new AvatarPagerAdapter(getSupportFragmentManager(), user);
            vpMyImages.setAdapter(adapter);

            // The page dots are attached for zero avatars or for two or more, and left off for
            // exactly one.
            if (avatars.size() != 1) {
                diDots.attachToViewPager(vpMyImages);
            }

            Objects.requireNonNull(vpMyImages.getAdapter()).notifyDataSetChanged();
        }

        vpMyImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The flag is loaded twice: once at full size into the round country view, and once at 16
        // dp as a drawable set as the left icon of the fun facts button. Both loads fall back to
        // the globe drawable on error.
        if (user.getCountryOrigin() != null) {

            Glide.with(this)
                    .load(user.getCountryOrigin().getFlag())
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new CircleCrop())
                            .error(R.drawable.lang_globe)
                    )
                    .into(ivCountry);


            Glide.with(this)
                    .asDrawable()
                    .load(user.getCountryOrigin().getFlag())
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new CircleCrop())
                            .override(AppUtils.dpToPx(this, 16))
                            .error(R.drawable.lang_globe))
                    .into(new CustomTarget<Drawable>() {
                        // Runs when the 16 dp flag is ready and sets it as the button's left icon.
                        // onLoadCleared below leaves the current icon in place.
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            btnFunFacts.setCompoundDrawablesWithIntrinsicBounds(resource.getCurrent(), null, null, null);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }

        // The user's local time, formatted in the user's time zone with the device's 12 or 24 hour
        // setting. It stays empty when no zone is known, and the place line then shows only the
        // city.
        String currentTime = "";
        if (user.getTimeZone() != null) {
            DateFormat sdf = android.text.format.DateFormat.getTimeFormat(this);
            sdf.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
            currentTime = sdf.format(new Date());
        }
        // A non-empty next stop adds the plane icon and the next place after the current place;
        // otherwise only the current place line stays visible.
        if (user.getNextStop() != null && user.getNextStop().length() > 0) {
            tvCurrentPlace.setVisibility(View.VISIBLE);
            ivPlane.setVisibility(View.VISIBLE);
            tvNextPlace.setVisibility(View.VISIBLE);
            tvNextPlace.setText(user.getNextStop());
        } else {
            if (user.getVisibleOnMap()) {
                tvCurrentPlace.setVisibility(View.VISIBLE);
                ivPlane.setVisibility(View.GONE);
                tvNextPlace.setVisibility(View.GONE);
            } else {
                tvCurrentPlace.setVisibility(View.VISIBLE);
                ivPlane.setVisibility(View.GONE);
                tvNextPlace.setVisibility(View.GONE);
            }
        }
        // The pin is hidden when the city is null or empty.
        if (user.getCity() != null) {
            if (user.getCity().isEmpty()) {
                ivPin.setVisibility(View.GONE);
            }
        } else {
            ivPin.setVisibility(View.GONE);
        }

        // With city "Lisbon" and time "14:05" the line reads "Lisbon 14:05"; with no city it is a
        // space followed by the time.
        tvCurrentPlace.setText((user.getCity() != null ? user.getCity() : "") + " " + currentTime);
        tvUsername.setText(user.getUsername());

        if (tvUsername.getText().length() != 0) {
            tvUsername.setPadding(16, 0, 16, 0);
        }

        //Speaks
        speaksAdapter = new UserLangAdapter(this, user.getLangs(), true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvLangSpeaks.setLayoutManager(llm);
        rvLangSpeaks.setAdapter(speaksAdapter);
        // A tap on a language with fun facts opens FunFactsActivity in language mode: isFunFacts
        // is false, and the language id goes under the "countryId" key with its verb and slang
        // flags. Languages without facts ignore the tap.
        speaksAdapter.setOnItemClickListener(new UserLangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Language obj, int position) {
                Logger.log("language: " + App.getInstance().getGson().toJson(obj));
                if (!obj.getHasFacts()) return;
                Intent intent = new Intent(UserProfile.this, FunFactsActivity.class);
                intent.putExtra("isFunFacts", false);
                intent.putExtra("hasVerbs", obj.getHasVerbs());
                intent.putExtra("hasSlangs", obj.getHasSlangs());
                intent.putExtra("countryId", obj.getLangId());
                intent.putExtra("flag", obj.getFlag());
                startActivity(intent);
            }
        });

        //Wants
        wantsAdapter = new UserLangAdapter(this, user.getDesiredLangs(), true);
        LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvLangWants.setLayoutManager(llm2);
        rvLangWants.setAdapter(wantsAdapter);
        // The desired-languages list handles taps the same way as the spoken list above.
        wantsAdapter.setOnItemClickListener(new UserLangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Language obj, int position) {
                if (!obj.getHasFacts()) return;
                Intent intent = new Intent(UserProfile.this, FunFactsActivity.class);
                intent.putExtra("isFunFacts", false);
                intent.putExtra("countryId", obj.getLangId());
                intent.putExtra("hasVerbs", obj.getHasVerbs());
                intent.putExtra("hasSlangs", obj.getHasSlangs());
                intent.putExtra("flag", obj.getFlag());
                startActivity(intent);
            }
        });

        // Net result of these two checks: the "speaks" label is INVISIBLE, keeping its space, when
        // the user speaks nothing, and the "wants" label is GONE when the user wants nothing.
        if (user.getLangs().isEmpty()) {
            tvSpeaks.setVisibility(View.INVISIBLE);
        } else {
            tvSpeaks.setVisibility(View.VISIBLE);
        }

        if (user.getDesiredLangs().isEmpty()) {
            tvSpeaks.setVisibility(user.getLangs().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            tvLangWants.setVisibility(View.GONE);
        } else {
            tvSpeaks.setVisibility(user.getLangs().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            tvLangWants.setVisibility(View.VISIBLE);
        }


        // The map button needs both a city and the visibleOnMap flag; onMapClick checks the same
        // pair before acting.
        if (user.getCity() != null) {
            if (user.getVisibleOnMap()) {
                btnMap.setVisibility(View.VISIBLE);
                btnMap.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.earth_icon), null, null, null);
            } else {
                btnMap.setVisibility(View.GONE);
            }
        } else {
            btnMap.setVisibility(View.GONE);
        }

        // Only a null text hides the card; an empty string still shows it.
        if (user.getAboutMe() == null) {
            mcvAboutMe.setVisibility(View.GONE);
        } else {
            mcvAboutMe.setVisibility(View.VISIBLE);
            tvAboutMeDesc.setText(user.getAboutMe());
        }

        // This also publishes the current status as the activity result, so the caller gets a
        // result even before any connection change.
        updateConnectionButton();

        // The first-launch flag is cleared before the prompt is built, so the tip shows at most
        // once even though populateProfile can run several times.
        if (AppConfig.getInstance().isFirstLaunch()) {
            AppConfig.getInstance().setFirstLaunch(false);
            // One-time tip pointing at the fun facts button
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(btnFunFacts)
                    .setPrimaryText("")
                    .setSecondaryText(R.string.tap_funfacts)
                    .setTextGravity(Gravity.CENTER_HORIZONTAL)
                    .setBackgroundColour(getResources().getColor(R.color.colorPinkError95))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            // State 2 shows the dimming background view; state 6 and every other
                            // state hide it.
                            switch (state) {
                                case 6:
                                    vBackground.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    vBackground.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    vBackground.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    })
                    .show();
        }

        try {
            // Badge types 0 to 3 give no badge, pro, moderator and pro moderator; any other value
            // leaves the badge as it was. An exception while computing the badge is printed and
            // ignored, so the rest of the profile still shows.
            int verifiedLevel = AppUtils.getBadgeType(user);
            switch (verifiedLevel) {
                case 0:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tvVerified.setVisibility(View.GONE);
                    break;
                case 1:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pro), null, null, null);
                    tvVerified.setText(getString(R.string.pro));
                    tvVerified.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moderator), null, null, null);
                    tvVerified.setText(getString(R.string.moderator));
                    tvVerified.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvVerified.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pro_moderator), null, null, null);
                    tvVerified.setText(getString(R.string.pro_moderator));
                    tvVerified.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a randomly chosen preloaded ad only when all of these hold: monetization is on for the
     * viewer, the viewer is logged in, SubscriptionManager does not count the subscription type as
     * free, and ads are loaded.
     */
    private void showNativeAd() {
        if (App.getInstance().getCurrentUser().getMonetizationEnabled() && App.getInstance().isLoggedIn() && !SubscriptionManager.getInstance().isFreeType(App.getInstance().getSubscription().getType()) && App.getInstance().isAdsLoaded()) {
            Random rand = new Random();
            // Random.nextInt throws for a bound of zero, so the shared ad list must hold at least
            // one ad here.
            int randomNum = rand.nextInt((App.getInstance().getNativeAds().size()));

            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }

            nativeAd = App.getInstance().getNativeAds().get(randomNum);
            // The layout is inflated with a null parent and gets its layout parameters from
            // rlAdRoot's addView. The root is emptied first, so only one ad view is shown.
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.item_ad_linguados_list, null);
            bindNativeAd(nativeAd, adView);
            rlAdRoot.removeAllViews();
            rlAdRoot.addView(adView);
        }
    }

    /**
     * Unblocking happens at once, with no dialog; blocking waits for confirmation. The confirmed
     * branch sets status 3 in its own result intent after calling updateConnectionButton, so its
     * result replaces the one updateConnectionButton has just set. A later BlockEvent closes the
     * activity through onBlockEvent.
     */
    public void toggleBlock() {
        if (user.getIsBlocked()) {
            user.setIsBlocked(false);
            updateConnectionButton();
            ApiService.getInstance().unblockUser(user);
        } else {
            new AlertDialog.Builder(UserProfile.this)
                    .setTitle(getString(R.string.block))
                    .setMessage(getString(R.string.block_desc))
                    .setPositiveButton(R.string.block, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            user.setIsBlocked(true);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("connection", 3);
                            returnIntent.putExtra("connectionStatus", 3);
                            connection = 3;
                            returnIntent.putExtra("user", user);
                            updateConnectionButton();
                            setResult(RESULT_OK, returnIntent);
                            ApiService.getInstance().blockUser(user);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The request code 27 result is handled in onActivityResult, where the request is cancelled
     * through ApiService.
     */
    public void openCancelDialog() {
        Intent intent = new Intent(this, CancelRequestDialog.class);
        startActivityForResult(intent, 27);
    }

    /**
     * onActivityResult has no branch for request code 24, so the report screen's result does not
     * change this activity.
     */
    public void openReportDialog() {
        Intent intent = new Intent(this, ReportDetailsActivity.class);
        intent.putExtra("user", user);
        startActivityForResult(intent, 24);
    }

    /**
     * The status is set to -1 on the device before the server call, so the button and the activity
     * result show the unlinked state without waiting for the server.
     */
    public void unlinkConnection() {
        fabConnection.setVisibility(View.INVISIBLE);
        user.setConnectionStatus(-1);
        updateConnectionButton();
        ApiService.getInstance().unlinkUser(user);

        fabConnection.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateConnectionButton();
                fabConnection.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Republishes the status and the user as the activity result on every call, then picks the
     * button icon and alpha from the status. A null status changes nothing visible, and values
     * outside -1 to 2, such as the 3 used for blocks, leave the button as it was.
     */
    public void updateConnectionButton() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("connection", user.getConnectionStatus());
        returnIntent.putExtra("user", user);
        setResult(RESULT_OK, returnIntent);

        if (user.getConnectionStatus() != null) {
            switch (user.getConnectionStatus()) {
                case -1: //None
                    requestSent = false;
                    fabConnection.setImageDrawable(getResources().getDrawable(R.drawable.connect_icon));
                    pbLink.setVisibility(View.INVISIBLE);
                    // A dimmed button marks a user whose getAcceptGenderRequest is false;
                    // onConnectionClick then shows a toast instead of the request dialog.
                    if (!user.getAcceptGenderRequest()) {
                        fabConnection.setAlpha(0.7f);
                    } else {
                        fabConnection.setAlpha(1f);
                    }
                    break;
                case 0: //Requested
                    // A worker id means the request is still queued in WorkManager, so the button
                    // shows a close icon and a tap cancels the work. Without one, the request has
                    // already been handed to the worker and the dimmed connect icon is shown.
                    if (user.getWorkerId() != null) {
                        fabConnection.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_white));
                        fabConnection.setAlpha(1f);
                    } else {
                        requestSent = false;
                        fabConnection.setImageDrawable(getResources().getDrawable(R.drawable.connect_icon));
                        fabConnection.setAlpha(0.7f);
                        pbLink.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1: //Requests me
                    requestSent = false;
                    fabConnection.setImageDrawable(getResources().getDrawable(R.drawable.request));
                    fabConnection.setAlpha(1f);
                    break;
                case 2: //Connected
                    requestSent = false;
                    fabConnection.setImageDrawable(getResources().getDrawable(R.drawable.message));
                    fabConnection.setAlpha(1f);
                    break;
            }
        }
    }

    /**
     * Sets the same result that onBackPressed builds and then hands over to onBackPressed, which
     * rebuilds it or, while requestSent is true, ignores the press.
     */
    @OnClick(R.id.ivBack)
    public void btnBack() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("connectionReqAnswered", connectionReqAnswered);
        returnIntent.putExtra("connection", user.getConnectionStatus());
        returnIntent.putExtra("user", user);
        setResult(RESULT_OK, returnIntent);
        onBackPressed();
    }

    /**
     * Results by request code: 8 answers an incoming request, 16 carries a profile option, 21
     * queues a friend request, 17 comes from sharing, 27 cancels a sent request, and 31 comes from
     * the premium or timer dialog. All codes except 31 act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK) { //dialogActivity
            fabConnection.setVisibility(View.INVISIBLE);
            // The answer dialog must return a "response" extra with RESULT_OK. Any value other
            // than accept or deny leaves the status unchanged but still redraws the button below.
            lastResponse = data.getStringExtra("response");

            if (lastResponse.equalsIgnoreCase("accept")) {
                user.setConnectionStatus(2);
                // Drop the sticky UserConnectionEvent so it is not replayed to onUserConnectionEvent
                // on the next onStart, where it would override the answer just given.
                EventBus.getDefault().removeStickyEvent(UserConnectionEvent.class);
                if (conversation != null) {
                    ConversationRepository.getInstance().acceptRequest(conversation);
                } else {
                    ApiService.getInstance().acceptConnection(user);
                }
                connectionReqAnswered = true;
            } else if (lastResponse.equalsIgnoreCase("deny")) {
                // Deny resets the status to none and drops the sticky event too, for the same
                // reason as accept.
                user.setConnectionStatus(-1);
                EventBus.getDefault().removeStickyEvent(UserConnectionEvent.class);
                if (conversation != null) {
                    ConversationRepository.getInstance().denyRequest(conversation);
                } else {
                    ApiService.getInstance().denyConnection(user);
                }
                connectionReqAnswered = true;
            }

            fabConnection.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateConnectionButton();
                    fabConnection.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else if (resultCode == RESULT_OK && requestCode == 16) {
            // Acts on the chosen option. "share" acts only when the screen was opened from chat:
            // it returns fromChat and the user and closes. Any other unknown value does nothing.
            String resp = data.getStringExtra("useroptions");

            if (resp.equalsIgnoreCase("unlink")) {
                unlinkConnection();
            } else if (resp.equalsIgnoreCase("report")) {
                openReportDialog();
            } else if (resp.equalsIgnoreCase("block")) {
                toggleBlock();
            } else if (resp.equalsIgnoreCase("share") && fromChat) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("fromChat", fromChat);
                returnIntent.putExtra("user", user);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } else if (requestCode == 21 && resultCode == RESULT_OK) { //friend request
            // Blocks back until the request leaves the queue or is cancelled, because requestSent
            // is cleared only by updateConnectionButton outside the queued state.
            requestSent = true;

            String message = data.getStringExtra("message");

            // The worker receives the target user id and the typed message.
            Data data2 = new Data.Builder()
                    .putInt("userId", user.getId())
                    .putString("message", message)
                    .build();

            // The request runs only with a network connection, waits 5 seconds before it starts,
            // and retries with exponential backoff from 1 second. It is tagged with the user id,
            // so it can be observed below and cancelled from onConnectionClick.
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SendFriendRequestWorker.class)
                    .setInputData(data2)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.SECONDS)
                    .setInitialDelay(5, TimeUnit.SECONDS)
                    .addTag(String.valueOf(user.getId()))
                    .build();

            WorkManager.getInstance().enqueue(workRequest);

            // Status 0 is returned to the caller right away, before the worker runs.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("connection", 0);
            returnIntent.putExtra("user", user);
            setResult(RESULT_OK, returnIntent);

            // The observer is tied to this activity's lifecycle, so it stops when the activity is
            // destroyed; while it is active it calls onWorkInfoChanged each time the tagged work
            // changes.
            WorkManager.getInstance().getWorkInfosByTagLiveData(String.valueOf(user.getId())).observe(this, workInfos -> {
                onWorkInfoChanged(workInfos);
            });
            // The worker id equals the tag string, which is what onConnectionClick passes to
            // cancelAllWorkByTag.
            user.setWorkerId(String.valueOf(user.getId()));
            user.setConnectionStatus(0);

            // Count down the trial requests and offer the pro dialog at certain counts
            if (App.getInstance().getRequestsLimit() != null) {
                // One request is taken from the shared limit as soon as the request is queued;
                // cancelling while it is still queued gives it back in onConnectionClick.
                App.getInstance().getRequestsLimit().setRemaining(App.getInstance().getRequestsLimit().getRemaining() - 1);
                if (App.getInstance().getCurrentUser().getMonetizationEnabled() && (!SubscriptionManager.getInstance().isFreeType(App.getInstance().getRequestsLimit().getType()) || SubscriptionManager.getInstance().isPromoActive())
                        && App.getInstance().getRequestsLimit().getRemaining().equals(5) || App.getInstance().getRequestsLimit().getRemaining().equals(10)) {
                    AppUtils.showRemainingRequestsDialog(this);
                }
            }

            fabConnection.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateConnectionButton();
                    fabConnection.setVisibility(View.VISIBLE);
                    user.setConnectionStatus(0);
                }
            }, 500);
        } else if (resultCode == RESULT_OK && requestCode == 17) {
            // The share result only sets the activity result; the screen stays open.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("user", user);
            returnIntent.putExtra("useroptions", "share");
            setResult(RESULT_OK, returnIntent);
        } else if (resultCode == RESULT_OK && requestCode == 27) {
            // Status -1 is set on the device before the cancel call reaches the server, as in
            // unlinkConnection.
            fabConnection.setVisibility(View.INVISIBLE);
            user.setConnectionStatus(-1);
            updateConnectionButton();
            ApiService.getInstance().cancelRequest(user);

            fabConnection.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateConnectionButton();
                    fabConnection.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else if (requestCode == 31) {
            // With monetization on, a returned product starts a purchase; with it off, RESULT_OK
            // closes this screen with "isStartChatting".
            if (resultCode == RESULT_OK) {
                if (App.getInstance().getCurrentUser().getMonetizationEnabled()) {
                    SubscriptionProduct subscriptionProduct = data.getParcelableExtra("subscriptionProduct");
                    if (subscriptionProduct != null) {
                        SubscriptionManager.getInstance().purchase(this, subscriptionProduct);
                    }
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isStartChatting", true);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }

            // Checked for any result code: a "learnMore" flag opens the premium screen again under
            // code 31, so its result comes back through this same branch. The null check covers
            // results that carry no intent.
            if (data != null && data.getBooleanExtra("learnMore", false)) {
                startActivityForResult(new Intent(this, BecomePremiumUserActivity.class), 31);
            }
        }
    }

    /**
     * With no fragments on the back stack, back is ignored while requestSent is true; otherwise
     * the result is rebuilt from the current status. With fragments on the stack, the viewer's
     * settings are synced first and super pops the fragment.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (requestSent) return;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("connectionReqAnswered", connectionReqAnswered);
            returnIntent.putExtra("connection", user.getConnectionStatus());
            returnIntent.putExtra("user", user);
            setResult(RESULT_OK, returnIntent);
        } else ApiService.getInstance().syncSettings(App.getInstance().getCurrentUser());
        super.onBackPressed();
    }

    /**
     * Any BlockEvent closes the screen; when it carries an error, an error snackbar is shown
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockEvent(BlockEvent event) {
        if (event.error != null) {
            Snackbar.make(fabConnection, getString(R.string.default_error), Snackbar.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * The button is disabled on each tap to stop repeated taps. Paths that start another activity
     * leave it disabled, and onResume enables it again on return; paths that stay on this screen
     * enable it themselves.
     */
    @OnClick(R.id.fabConnection)
    public void onConnectionClick() {
        fabConnection.setEnabled(false);
        // A viewer with an unverified account, no fb id and a login type other than "fb" is sent
        // to email verification before any connection action.
        if (!App.getInstance().getCurrentUser().getAccountVerified() && App.getInstance().getCurrentUser().getFbId() == null && !AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {
            startActivity(new Intent(UserProfile.this, VerifyEmailDialog.class));
            return;
        }

        // Status -1 goes through these checks in order. A viewer without an image is asked to add
        // one. A user whose getAcceptGenderRequest is false gets a toast. An exhausted non-free
        // limit opens the timer dialog under code 31. Otherwise the friend request dialog opens
        // under code 21.
        if (user.getConnectionStatus().equals(-1)) {
            if (!App.getInstance().getCurrentUser().getHasImage()) {
                startActivity(new Intent(UserProfile.this, AddImageDialogActivity.class));
                return;
            }
            if (!user.getAcceptGenderRequest()) {
                if ((Locale.getDefault().getLanguage().equalsIgnoreCase("pt") || Locale.getDefault().getLanguage().equalsIgnoreCase("pt-rBR")) && user.getGender() == 2) {
                    Toast.makeText(UserProfile.this, getString(R.string.allow_male_requests_message, user.getUsername()), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.allow_male_requests_message, user.getUsername()), Toast.LENGTH_LONG).show();
                }
                fabConnection.setEnabled(true);
                return;
            }

            // For example, remaining 0 with a non-free limit type shows the timer dialog, while
            // remaining 0 with a free type still opens the request dialog.
            if (App.getInstance().getRequestsLimit() != null && App.getInstance().getRequestsLimit().getRemaining() < 1 && !SubscriptionManager.getInstance().isFreeType(App.getInstance().getRequestsLimit().getType())) {
                TimerDialog.show(this, 31, false, App.getInstance().getRequestsLimit().getType(), App.getInstance().getRequestsLimit(), 0);
            } else {
                Intent intent = new Intent(UserProfile.this, FriendRequestDialogActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("position", position);
                startActivityForResult(intent, 21);
            }
        } else if (user.getConnectionStatus().equals(0)) {

            // Status 0 with a worker id cancels the queued work on the device, sets the status
            // back to none and gives back the request taken from the limit. Without a worker id,
            // the request has already gone to the worker, so the cancel dialog opens and its
            // result calls the server in onActivityResult.
            if (user.getWorkerId() != null) {
                WorkManager.getInstance(UserProfile.this).cancelAllWorkByTag(user.getWorkerId());
                fabConnection.setEnabled(true);
                user.setConnectionStatus(-1);
                updateConnectionButton();

                // Release trial limit if available
                if (App.getInstance().getRequestsLimit() != null) {
                    App.getInstance().getRequestsLimit().setRemaining(App.getInstance().getRequestsLimit().getRemaining() + 1);
                }
            } else {
                Intent i = new Intent(UserProfile.this, CancelRequestDialog.class);
                startActivityForResult(i, 27);
            }
        } else if (user.getConnectionStatus().equals(1)) {
            // Status 1 opens the answer dialog under code 8, and the choice comes back as
            // "response".
            Intent i = new Intent(UserProfile.this, DialogActivity.class);
            i.putExtra("selectedUser", user);
            i.putExtra("position", position);
            i.putExtra("isUserProfileActivity", true);
            startActivityForResult(i, 8);
        } else if (user.getConnectionStatus().equals(2)) {
            // For status 2, coming from chat goes back to that chat; otherwise a new ChatActivity
            // opens on the user's conversation id.
            if (fromChat) {
                onBackPressed();
            } else {
                if (fromInbox) {
                    Intent intent = new Intent(UserProfile.this, ChatActivity.class);
                    intent.putExtra("conversationId", user.getConversationId());
                    intent.putExtra("fromInbox", fromInbox);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UserProfile.this, ChatActivity.class);
                    intent.putExtra("conversationId", user.getConversationId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The button is disabled on tap and enabled again in onResume. The country id and flag go to
     * FunFactsActivity in fun facts mode; with no country of origin, nothing opens.
     */
    @OnClick(R.id.btnFunFacts)
    public void onCountryClick() {
        btnFunFacts.setEnabled(false);
        if (user.getCountryOrigin() == null) return;
        Intent intent = new Intent(UserProfile.this, FunFactsActivity.class);
        intent.putExtra("isFunFacts", true);
        intent.putExtra("countryId", user.getCountryOrigin().getId());
        intent.putExtra("flag", user.getCountryOrigin().getFlag());
        startActivity(intent);
    }

    /**
     * The intent must carry a "user" parcel, since its id is read at once for the fetch. The
     * profile is drawn first from that parcel. The fetched copy arrives later as a UserLoadedEvent
     * and is received only after onStart has registered with EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "user_profile");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "UserProfile");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // setNavigationBarColor exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        Glide.with(this)
                .load(ContextCompat.getDrawable(this, R.drawable.pattern))
                .apply(new RequestOptions()
                        .transform(new FitCenter()))
                .into(ivBigBackground);

        // These extras overwrite the fields' defaults; conversation becomes null when the caller
        // sends none.
        user = getIntent().getParcelableExtra("user");
        linguadosBefore = getIntent().getBooleanExtra("linguadosbefore", false);
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        fromInbox = getIntent().getBooleanExtra("fromInbox", false);
        conversation = getIntent().getParcelableExtra("conversation");
        ApiService.getInstance().fetchUser(user.getId());

        populateProfile();
        showNativeAd();

    }

    /**
     * Shown for each server error event received while the screen is started. The report button
     * opens a share chooser for an email whose subject names the viewer; the OK button only closes
     * the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError500Event(Error500Event event) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_500))
                .setNegativeButton(R.string.report, (dialog, which) -> {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject, App.getInstance().getCurrentUser().getUsername()));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, ""));
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * A non-null loaded user replaces the field and the whole profile is drawn again; a null user
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserById(UserLoadedEvent event) {
        User user = event.user;
        if (user != null) {
            this.user = user;
            populateProfile();
        }
    }

    /**
     * Posts a sticky ZoomToUserEvent, so a subscriber that registers later still gets it, and
     * returns "mapClicked" to the caller before closing.
     */
    @OnClick(R.id.btnMap)
    public void onMapClick() {
        if (user.getCity() != null && user.getVisibleOnMap()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("mapClicked", true);
            setResult(RESULT_OK, returnIntent);
            EventBus.getDefault().postSticky(new ZoomToUserEvent(user));
            finish();
        }
    }

    /**
     * The block item's title follows the blocked flag, and the other items follow the status:
     * unlink shows only when connected, cancel request only when requested, and neither for none
     * or requests me. Each item calls the same method that the result flow uses.
     */
    @OnClick(R.id.ivMore)
    public void onOptionsClick() {

        PopupMenu pm = new PopupMenu(UserProfile.this, ivMore);
        pm.getMenuInflater().inflate(R.menu.profile_menu, pm.getMenu());

        if (user.getIsBlocked()) {
            pm.getMenu().findItem(R.id.menu_block).setTitle(getString(R.string.unblock));
        } else {
            pm.getMenu().findItem(R.id.menu_block).setTitle(getString(R.string.block));
        }
        switch (user.getConnectionStatus()) {
            case -1:
                pm.getMenu().findItem(R.id.menu_unlink).setVisible(false);
                pm.getMenu().findItem(R.id.menu_cancel_req).setVisible(false);
                break;
            case 0:
                pm.getMenu().findItem(R.id.menu_cancel_req).setVisible(true);
                pm.getMenu().findItem(R.id.menu_unlink).setVisible(false);
                break;
            case 1:
                pm.getMenu().findItem(R.id.menu_unlink).setVisible(false);
                pm.getMenu().findItem(R.id.menu_cancel_req).setVisible(false);
                break;
            case 2:
                pm.getMenu().findItem(R.id.menu_unlink).setVisible(true);
                pm.getMenu().findItem(R.id.menu_cancel_req).setVisible(false);
                break;
        }

        pm.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_block) {
                toggleBlock();
            } else if (menuItem.getItemId() == R.id.menu_report) {
                openReportDialog();
            } else if (menuItem.getItemId() == R.id.menu_unlink) {
                unlinkConnection();
            } else if (menuItem.getItemId() == R.id.menu_cancel_req) {
                openCancelDialog();
            }
            return true;
        });
        pm.show();
    }

    /**
     * Enables the buttons that onConnectionClick and onCountryClick disabled, once the viewer
     * returns from the screen those taps opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btnFunFacts.setEnabled(true);
        fabConnection.setEnabled(true);
    }

    /**
     * Subscribers are active only between onStart and onStop. Events posted while stopped are
     * missed, except the sticky UserConnectionEvent.
     */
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

    /**
     * Handles the result of translateAboutMe. The spinner is swapped back for the icon, and the
     * activated state marks the text as translated. The translation is stored on user so the next
     * tap can switch back. An error clears the activated state and shows the error text in a
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransalteAboutMe(TranslateEvent event) {
        ivTranslate.setVisibility(View.VISIBLE);
        ivTranslate.setActivated(true);
        pbTranslate.setVisibility(View.INVISIBLE);
        User translatedUser = event.user;
        if (translatedUser != null) {
            tvAboutMeDesc.setText(translatedUser.getTranslatedAboutMe());
            user.setTranslatedAboutMe(event.user.getTranslatedAboutMe());
        } else {
            if (event.error != null) {
                ivTranslate.setActivated(false);

                new AlertDialog.Builder(this)
                        .setMessage(event.error)
                        .show();
            }
        }
    }

    /**
     * Toggles the translation. With none stored, a request starts and the spinner replaces the
     * icon. With one stored, the original text is restored and the translation dropped, so the
     * next tap fetches it again.
     */
    @OnClick(R.id.ivTranslate)
    public void onTranslateAboutMeClick() {
        if (user.getTranslatedAboutMe() == null) {
            pbTranslate.setVisibility(View.VISIBLE);
            ivTranslate.setVisibility(View.INVISIBLE);
            ApiService.getInstance().translateAboutMe(user);
        } else {
            ivTranslate.setActivated(false);
            tvAboutMeDesc.setText(user.getAboutMe());
            user.setTranslatedAboutMe(null);
        }
    }

    /**
     * This handler is sticky, so the latest UserConnectionEvent is delivered again each time the
     * activity registers in onStart. Events for other users are ignored, and unknown actions change
     * nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserConnectionEvent(UserConnectionEvent event) {
        if (user.getId().equals(event.user.getId())) {
            // Accepted sets the status to connected and stores the conversation id that a later
            // tap passes to ChatActivity.
            if (event.action.equalsIgnoreCase("accepted")) {
                fabConnection.setVisibility(View.INVISIBLE);

                user.setConnectionStatus(2);
                user.setConversationId(event.user.getConversationId());

                fabConnection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateConnectionButton();
                        fabConnection.setVisibility(View.VISIBLE);
                    }
                }, 500);
            } else if (event.action.equalsIgnoreCase("request")) {
                // A new incoming request sets status 1, so a tap opens the answer dialog.
                fabConnection.setVisibility(View.INVISIBLE);
                user.setConnectionStatus(1);
                user.setConversationId(event.user.getConversationId());

                fabConnection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateConnectionButton();
                        fabConnection.setVisibility(View.VISIBLE);
                    }
                }, 500);
            } else if (event.action.equalsIgnoreCase("unlink") || event.action.equalsIgnoreCase("deny")) {
                // Unlink and deny both return to none and clear the conversation id.
                fabConnection.setVisibility(View.INVISIBLE);
                user.setConnectionStatus(-1);
                user.setConversationId(null);

                fabConnection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateConnectionButton();
                        fabConnection.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    /**
     * Applies live changes sent as JSON with "action", "userId" and "value" keys; only the online
     * and map-visibility actions for the shown user are handled. A missing or mistyped key throws
     * JSONException, which is printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRefreshEvent(UserRefreshEvent event) {
        if (event.data != null) {
            Logger.log(event.data.toString());
            try {
                if (event.data.getString("action").equalsIgnoreCase("onlineChanged")) {
                    if (event.data.getInt("userId") == user.getId()) {
                        user.setOnline(event.data.getBoolean("value"));
                        if (user.getOnline())
                            ivCountry.setBorderWidth(AppUtils.dpToPx(UserProfile.this, 1));
                        else
                            ivCountry.setBorderWidth(0);
                    }
                } else {
                    if (event.data.getString("action").equalsIgnoreCase("visibleOnMapChanged")) {
                        if (event.data.getInt("userId") == user.getId()) {
                            user.setVisibleOnMap(event.data.getBoolean("value"));
                            // Same rule as in populateProfile: the map button needs both a city
                            // and map visibility.
                            if (user.getCity() != null && user.getVisibleOnMap()) {
                                btnMap.setVisibility(View.VISIBLE);
                            } else {
                                btnMap.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The share result under code 17 only sets the activity result.
     */
    @OnClick(R.id.ivShare)
    public void shareProfile() {
        Intent intent = new Intent(UserProfile.this, ShareProfileActivity.class);
        intent.putExtra("user", user);
        startActivityForResult(intent, 17);
    }

    /**
     * Pages one ProfileImageFragment for each avatar of the given user.
     */
    public static class AvatarPagerAdapter extends FragmentPagerAdapter {
        User user = new User();

        public AvatarPagerAdapter(FragmentManager fm, User user) {
            // With this behaviour only the page on screen is resumed; the other created pages stay
            // started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.user = user;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page receives its index and the whole user.
            return ProfileImageFragment.newInstance(position, user);
        }

        @Override
        public int getCount() {
            // The page count follows the avatar list size at each call; populateProfile calls
            // notifyDataSetChanged after it sets the adapter.
            return user.getAvatars().size();
        }
    }
}
