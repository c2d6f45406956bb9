/*
 * Renders the signed-in user's profile and keeps it current: name, origin and gender line, current
 * and next city, avatar pager, spoken and wanted languages, about text, badge and premium prompt.
 * updateProfileViews and setupLanguageLists read everything again from
 * App.getInstance().getCurrentUser() on each call. Any path that changes that user calls them
 * again: onViewCreated, the EventBus handlers that are live between onStart and onStop, and
 * onActivityResult. Each edit control disables itself before it opens a screen, and onResume
 * enables it again, which blocks double launches. The invite card builds a short dynamic link and
 * offers it through a share chooser.
 */
package evmenix.com.evmenix.views.profile;

import com.google.firebase.dynamiclinks.DynamicLink;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.adapters.UserLangAdapter;
import evmenix.com.evmenix.model.Image;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.Languages;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.ChangeLangActivity;
import evmenix.com.evmenix.views.dialogs.MessageDialog;
import evmenix.com.evmenix.views.dialogs.SubscribeDialog;
import evmenix.com.evmenix.views.filter.FilterLangActivity;

import org.greenrobot.eventbus.ThreadMode;

import utils.AppUtils;

import com.bumptech.glide.request.RequestOptions;

import logging.Logger;

import billing.SubscriptionManager;

import events.PurchaseEvent;
import events.RefreshProfilePhotoEvent;
import events.SubscriptionUpdatedEvent;

import api.ApiService;

import events.DesiredLangsEvent;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Shows the signed-in user's profile from App.getInstance().getCurrentUser() and redraws it after events
 * and after the screens it opens return. Request codes: 10 desired languages, 14 spoken languages,
 * 22 settings, 23 profile edit, 31 subscription.
 */
public class MyProfileFragment extends Fragment {

    @BindView(R.id.vpMyImages)
    ViewPager vpMyImages;

    @BindView(R.id.diDots)
    IndefinitePagerIndicator diDots;

    @BindView(R.id.ivSettings)
    ImageView ivSettings;

    @BindView(R.id.fabEditProfile)
    ExtendedFloatingActionButton floatingActionButton;

    @BindView(R.id.tvEditSpeaks)
    TextView tvEditSpeaks;

    @BindView(R.id.tvEditLookingFor)
    TextView tvEditLookingFor;

    @BindView(R.id.rvLangSpeaks)
    RecyclerView rvLangSpeaks;

    @BindView(R.id.rvLangWants)
    RecyclerView rvLangWants;

    @BindView(R.id.tvUsername)
    TextView tvUsername;

    @BindView(R.id.pbTaskLoader)
    ProgressBar pbTaskLoader;

    @BindView(R.id.tvCountryGenderAge)
    TextView tvCountryGenderAge;

    @BindView(R.id.ivCountry)
    ImageView ivCountry;

    @BindView(R.id.tvCurrentPlace)
    TextView tvCurrentPlace;

    @BindView(R.id.tvNextPlace)
    TextView tvNextPlace;

    @BindView(R.id.ivPlane)
    ImageView ivPlane;

    @BindView(R.id.tvCountryWants)
    TextView tvCountryWants;

    @BindView(R.id.tvSpeaks)
    TextView tvSpeaks;

    @BindView(R.id.tvVerified)
    TextView tvVerified;

    @BindView(R.id.ivBigBackground)
    ImageView ivBigBackground;

    @BindView(R.id.mcvAboutMe)
    MaterialCardView mcvAboutMe;

    @BindView(R.id.mcvRewardInvite)
    MaterialCardView mcvRewardInvite;

    @BindView(R.id.mcvBecomePremiumUser)
    MaterialButton mcvBecomePremiumUser;

    @BindView(R.id.tvAboutMeDesc)
    TextView tvAboutMeDesc;

    @BindView(R.id.llCurrentNextStop)
    LinearLayout llCurrentNextStop;

    @BindView(R.id.rlMyProfile)
    RelativeLayout rlMyProfile;

    @BindView(R.id.rlDesiredLangs)
    RelativeLayout rlDesiredLangs;

    /**
     * Set by updateProfileViews and reused by onActivityResult for request 22, so
     * updateProfileViews must run before that text is rebuilt.
     */
    String genderLabel;
    /**
     * Cleared and refilled on every updateProfileViews call. Only its size is read, to decide
     * whether to attach the page dots; the pager adapter reads the avatars straight from the user.
     */
    List<Image> avatars = new ArrayList<>();
    UserLangAdapter speaksAdapter, wantsAdapter;
    /**
     * Page the pager jumps to after each rebuild. Nothing in this class assigns it, so it stays 0
     * and the first avatar is shown.
     */
    int initialImagePosition;
    boolean hasPendingLangResult = false;
    boolean isProfileLoading = false;
    boolean showAvatarDots = true;

    boolean isVisibleOnMap = true;

    /**
     * The arguments bundle is left empty; onCreate only fetches it back.
     */
    public static MyProfileFragment newInstance() {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Creates new adapters for the spoken and wanted languages on every call, replacing the
     * previous ones, so calling it is how both lists are refreshed after the user's languages
     * change. The current user is dereferenced directly and must not be null. Both tap listeners
     * send the same extras to FunFactsActivity.
     */
    private void setupLanguageLists() {
        speaksAdapter = new UserLangAdapter(getActivity(), App.getInstance().getCurrentUser().getLangs(), true);

        rvLangSpeaks.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvLangSpeaks.setAdapter(speaksAdapter);

        speaksAdapter.setOnItemClickListener(new UserLangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Language language, int position) {
                Logger.log("language: " + App.getInstance().getGson().toJson(language));

                // Languages without facts ignore the tap, so nothing opens for them.
                if (!language.getHasFacts()) {
                    return;
                }

                Intent intent = new Intent(requireContext(), FunFactsActivity.class);
                intent.putExtra("isFunFacts", false);
                intent.putExtra("hasVerbs", language.getHasVerbs());
                intent.putExtra("hasSlangs", language.getHasSlangs());
                // The language id travels under the key "countryId", and isFunFacts is false for
                // both lists.
                intent.putExtra("countryId", language.getLangId());
                intent.putExtra("flag", language.getFlag());
                startActivity(intent);
            }
        });

        speaksAdapter.notifyDataSetChanged();

        // The wanted-languages list is built the same way from getDesiredLangs.
        wantsAdapter = new UserLangAdapter(getActivity(), App.getInstance().getCurrentUser().getDesiredLangs(), true);

        rvLangWants.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvLangWants.setAdapter(wantsAdapter);

        wantsAdapter.setOnItemClickListener(new UserLangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Language language, int position) {
                if (!language.getHasFacts()) {
                    return;
                }

                Intent intent = new Intent(requireContext(), FunFactsActivity.class);
                intent.putExtra("isFunFacts", false);
                intent.putExtra("countryId", language.getLangId());
                intent.putExtra("hasVerbs", language.getHasVerbs());
                intent.putExtra("hasSlangs", language.getHasSlangs());
                intent.putExtra("flag", language.getFlag());
                startActivity(intent);
            }
        });
    }


    /**
     * Rewrites every profile view from the current user, rebuilds the pager adapter and re-chooses
     * the badge on each call. That makes it safe to call repeatedly after any change to the user
     * or to the subscription.
     */
    private void updateProfileViews() {
        avatars.clear();

        User user = App.getInstance().getCurrentUser();

        // Gender code 1 gives the male label, 2 the female label, and anything else gives the
        // other-gender label, including when there is no user.
        if (user != null && user.getGender() == 1) {
            genderLabel = getString(R.string.male);
        } else if (user != null && user.getGender() == 2) {
            genderLabel = getString(R.string.female);
        } else {
            genderLabel = getString(R.string.otherGender);
        }

        if (user != null) {
            tvUsername.setText(user.getUsername());
        }

        if (user != null) {
            // The age is added only when the user's settings allow it. For example, with the
            // setting on the line reads "name | Female | 25", with the age taken from
            // AppUtils.getAge on the birth date; with it off it reads "name | Female".
            if (user.getSettings().getAge()) {
                tvCountryGenderAge.setText(user.getCountryOrigin().getName() + " | " + genderLabel + " | " + AppUtils.getAge(user.getDateOfBirth()));
            } else {
                tvCountryGenderAge.setText(user.getCountryOrigin().getName() + " | " + genderLabel);
            }
        }

        llCurrentNextStop.setVisibility(View.VISIBLE);

        // A non-empty next stop shows the city, the plane icon and the next stop. Without one,
        // both later branches show only the city and hide the plane and next stop, whether or not
        // the user is visible on the map.
        if (user != null && user.getNextStop() != null && user.getNextStop().length() > 0) {
            tvCurrentPlace.setVisibility(View.VISIBLE);
            ivPlane.setVisibility(View.VISIBLE);
            tvNextPlace.setVisibility(View.VISIBLE);

            tvCurrentPlace.setText(user.getCity());
            tvNextPlace.setText(user.getNextStop());
        } else if (user != null && user.getVisibleOnMap()) {
            llCurrentNextStop.setVisibility(View.VISIBLE);

            tvCurrentPlace.setVisibility(View.VISIBLE);
            ivPlane.setVisibility(View.GONE);
            tvNextPlace.setVisibility(View.GONE);

            tvCurrentPlace.setText(user.getCity());
        } else if (user != null) {
            tvCurrentPlace.setVisibility(View.VISIBLE);
            ivPlane.setVisibility(View.GONE);
            tvNextPlace.setVisibility(View.GONE);

            tvCurrentPlace.setText(user.getCity());
        }

        if (user != null) {
            // The flag image is center-cropped, then circle-cropped, and shows the globe drawable
            // while it loads.
            Glide.with(this).load(user.getCountryOrigin().getFlag())
                    .apply(new RequestOptions()
                    .transform(new CenterCrop(), new CircleCrop())
                    .placeholder(R.drawable.lang_globe))
                    .into(ivCountry);
        }

        if (user != null) {
            // Add the user's avatars to the list
            avatars.addAll(user.getAvatars());
        }


        // A new adapter is set on every call so that added or removed avatars appear. The adapter
        // caps the pages at five.
        vpMyImages.setAdapter(new ImagePagerAdapter(getChildFragmentManager(), user));

        // The dots are attached unless there is exactly one avatar. For example, 3 avatars attach
        // them and 1 does not.
        if (avatars.size() != 1) {
            diDots.attachToViewPager(vpMyImages);
        }

        // Passing false jumps straight to the page without a scroll animation.
        vpMyImages.setCurrentItem(initialImagePosition, false);

        vpMyImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });

        // A null about text leaves whatever was shown before; the handler for request 23 clears it
        // explicitly.
        if (user != null && user.getAboutMe() != null) {
            tvAboutMeDesc.setText(user.getAboutMe());
        }

        // The upgrade button is visible only when monetization is on for the user and
        // SubscriptionManager reports no active subscription.
        if (user != null && user.getMonetizationEnabled() && !SubscriptionManager.getInstance().isSubscribed()) {
            mcvBecomePremiumUser.setVisibility(View.VISIBLE);
        } else {
            mcvBecomePremiumUser.setVisibility(View.GONE);
        }

        if (user != null) {
            // The verified flag is overwritten with the current subscription state before the user
            // is passed to getBadgeType just below.
            user.setVerified(SubscriptionManager.getInstance().isSubscribed());
        }

        try {
            // Badge codes: 0 hides the label, 1 shows the pro badge, 2 the moderator badge and 3
            // pro and moderator together. Any other value leaves the label as it was. An exception
            // here is only printed, and everything above has already been applied.
            switch (AppUtils.getBadgeType(user)) {
                case 0:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tvVerified.setVisibility(View.GONE);
                    break;
                case 1:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_pro), null, null, null);
                    tvVerified.setText(getString(R.string.pro));
                    tvVerified.setTextColor(getResources().getColor(R.color.colorYellow));
                    tvVerified.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_moderator), null, null, null);
                    tvVerified.setText(getString(R.string.moderator));
                    tvVerified.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvVerified.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tvVerified.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_pro_moderator), null, null, null);
                    tvVerified.setText(getString(R.string.pro_moderator));
                    tvVerified.setTextColor(getResources().getColor(R.color.colorYellow));
                    tvVerified.setVisibility(View.VISIBLE);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the invite card with a pink indeterminate spinner while the link is being built,
     * then swaps them back. INVISIBLE rather than GONE keeps the card's space in the layout, so
     * nothing around it shifts.
     */
    private void showInviteLoading(boolean isLoading) {
        if (isLoading) {
            mcvRewardInvite.setVisibility(View.INVISIBLE);
            pbTaskLoader.setVisibility(View.VISIBLE);
            pbTaskLoader.setInterpolator(new AccelerateDecelerateInterpolator());
            pbTaskLoader.setIndeterminate(true);
            // MULTIPLY tints the spinner's indeterminate drawable with the pink color.
            pbTaskLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPink), PorterDuff.Mode.MULTIPLY);
        } else {
            mcvRewardInvite.setVisibility(View.VISIBLE);
            pbTaskLoader.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Views must be bound here, because onViewCreated calls updateProfileViews, which writes
        // to them.
        ButterKnife.bind(this, v);

        // The background pattern is loaded through Glide and scaled with FitCenter.
        Glide.with(this)
                .load(ContextCompat.getDrawable(getActivity(), R.drawable.pattern))
                .apply(new RequestOptions().transform(new FitCenter()))
                .into(ivBigBackground);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Enables again the five controls that disable themselves before opening another screen,
        // so they can be tapped after returning from it.
        mcvAboutMe.setEnabled(true);
        ivSettings.setEnabled(true);
        floatingActionButton.setEnabled(true);
        tvEditSpeaks.setEnabled(true);
        tvEditLookingFor.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between start and stop. Sticky events such as DesiredLangsEvent
        // are still delivered when the fragment registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The profile views are filled before the listeners and language lists are set up.
        updateProfileViews();

        Bundle bundle = new Bundle();
        // Logs a screen_view analytics event carrying this screen's name and class.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "my_profile_screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MyProfileFragment");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // The invite flow shows the spinner, then builds a short dynamic link ending in the
        // current user's id. When that completes, it hides the spinner and either opens a share
        // chooser with the link or logs the failure.
        mcvRewardInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInviteLoading(true);

                // Passing the activity to addOnCompleteListener ties the callback to that
                // activity's lifecycle.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setNavigationInfoParameters(new DynamicLink.NavigationInfoParameters.Builder().setForcedRedirectEnabled(true).build())
                        .setLink(Uri.parse("https://parlora.example/app/invite/" + App.getInstance().getCurrentUser().getId()))
                        .setDomainUriPrefix("https://links.parlora.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("YOUR_ANDROID_PACKAGE_NAME").build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").setAppStoreId("YOUR_APP_STORE_ID").build())
                        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                .setDescription("Parlora is a free mobile app that allows you to instantly link with native speakers of the language you desire, by proximity or worldwide.")
                                .setTitle("Parlora - Download the App | Available for Android and iOS")
                                .setImageUrl(Uri.parse("https://parlora.example/wp-content/uploads/2019/07/parlora-share-01.png"))
                                .build())
                        .buildShortDynamicLink(2)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                // Both branches hide the spinner; only a successful task shares
                                // the link.
                                if (task.isSuccessful()) {
                                    showInviteLoading(false);

                                    Uri shortLink = task.getResult().getShortLink();

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());

                                    startActivity(Intent.createChooser(shareIntent, "Share Link"));
                                } else {
                                    showInviteLoading(false);
                                    Logger.log("LinkTask bad check again");
                                }
                            }
                        });

            }
        });

        // The language lists are set up last, once the profile views are already filled.
        setupLanguageLists();
    }


    @OnClick(R.id.mcvAboutMe)
    public void onAboutMeClick() {
        // Uses the same request code, 23, as the edit button, so both paths get the same result
        // handling.
        mcvAboutMe.setEnabled(false);
        startActivityForResult(new Intent(getActivity(), EditMyProfileActivity.class), 23);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDesiredLangsEvent(DesiredLangsEvent event) {
        // The sticky event is removed first so that a later register does not deliver it again. An
        // event without a user is consumed and otherwise ignored.
        EventBus.getDefault().removeStickyEvent(DesiredLangsEvent.class);

        if (event.user != null) {
            // Only the wanted languages are copied onto the current user, and then both lists are
            // rebuilt from it.
            App.getInstance().getCurrentUser().setDesiredLangs(event.user.getDesiredLangs());
            setupLanguageLists();
        }
    }

    @OnClick(R.id.tvEditLookingFor)
    public void onEditDesiredLanguagesClick() {
        tvEditLookingFor.setEnabled(false);

        Intent intent = new Intent(getActivity(), FilterLangActivity.class);
        // The chosen languages come back as the "langs" extra under request 10.
        intent.putExtra("isMyProfile", true);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.tvEditSpeaks)
    public void onEditLanguagesClick() {
        tvEditSpeaks.setEnabled(false);

        Intent intent = new Intent(getActivity(), ChangeLangActivity.class);
        // On RESULT_OK, request 14 only rebuilds the lists from the current user, so the new
        // languages show only if that user object already holds them.
        intent.putExtra("user", App.getInstance().getCurrentUser());
        intent.putExtra("root", "edit");
        startActivityForResult(intent, 14);
    }

    @OnClick(R.id.fabEditProfile)
    public void onEditProfile() {
        floatingActionButton.setEnabled(false);
        startActivityForResult(new Intent(getContext(), EditMyProfileActivity.class), 23);
    }

    @OnClick(R.id.mcvBecomePremiumUser)
    public void onGoPremium() {
        // The result is requested through the host activity, so code 31 is delivered to that
        // activity's onActivityResult, and reaches this fragment only if the activity passes it
        // on.
        getActivity().startActivityForResult(new Intent(getActivity(), SubscribeDialog.class), 31);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseEvent event) {
        // Failed purchases are ignored. On success the views are redrawn with the new subscription
        // state and a dialog confirms the purchase. The event is then posted as sticky so that
        // subscribers registering later still receive it.
        if (event.success) {
            updateProfileViews();

            MessageDialog.show(getActivity(), -1, getString(R.string.successful_subscription_title), getString(R.string.successful_subscription_body), getString(R.string.ok), null, false, true);
            EventBus.getDefault().postSticky(new SubscriptionUpdatedEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProfilePhotoEvent(RefreshProfilePhotoEvent event) {
        // A full redraw, which also rebuilds the pager with the current avatars.
        updateProfileViews();
    }

    @OnClick(R.id.ivSettings)
    public void onSettings() {
        ivSettings.setEnabled(false);
        // Request 22 redraws the profile and the origin line when it returns with RESULT_OK.
        startActivityForResult(new Intent(getContext(), MyProfileSettingsActivity.class), 22);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is handled only on RESULT_OK. A cancelled screen leaves the views
        // unchanged, and its control is enabled again in onResume.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            updateProfileViews();

            // If the user shows their age on the card, include it after the gender

            if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getSettings().getAge()) {
                tvCountryGenderAge.setText(App.getInstance().getCurrentUser().getCountryOrigin().getName() + " | " + genderLabel + " | " + AppUtils.getAge(App.getInstance().getCurrentUser().getDateOfBirth()));
            } else if (App.getInstance().getCurrentUser() != null) {
                tvCountryGenderAge.setText(App.getInstance().getCurrentUser().getCountryOrigin().getName() + " | " + genderLabel);
            }

        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            Logger.log("ON EDIT PROFILE");
            // Editing can change both the profile fields and the languages, so both are redrawn.
            updateProfileViews();
            setupLanguageLists();
            // Unlike updateProfileViews, this path clears the text when the about field is null.
            if (App.getInstance().getCurrentUser().getAboutMe() != null) {
                tvAboutMeDesc.setText(App.getInstance().getCurrentUser().getAboutMe());
            } else {
                tvAboutMeDesc.setText("");
            }

        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            setupLanguageLists();
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Logger.log("OnLangSelected!");

            // data is dereferenced without a null check, so this branch relies on the result
            // carrying the "langs" list.
            ArrayList<Language> languages = data.getParcelableArrayListExtra("langs");

            Languages userLanguages = new Languages();
            userLanguages.setLanguages(languages);

            // The picked list is wrapped in Languages and sent to the API. The lists are not
            // redrawn here.
            ApiService.getInstance().updateDesiredLangs(userLanguages);
        } else if (requestCode == 31 && resultCode == Activity.RESULT_OK && App.getInstance().getCurrentUser().getMonetizationEnabled()) {
            SubscriptionProduct subProd = data.getParcelableExtra("subscriptionProduct");

            if (subProd != null) {
                SubscriptionManager.getInstance().purchase(getActivity(), subProd);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    /**
     * Pages through the user's avatars, at most five, each shown as a ProfileImageFragment built
     * from its position and the user.
     */
    public static class ImagePagerAdapter extends FragmentStatePagerAdapter {
        User user = new User();

        public ImagePagerAdapter(FragmentManager fm, User user) {
            super(fm);
            this.user = user;
        }

        @Override
        public int getCount() {
            // For example, 7 avatars give 5 pages and 3 avatars give 3. An IllegalStateException
            // while reading the avatars yields 0 pages.
            try {
                // Show at most 5 photos
                if (user.getAvatars().size() > 5) {
                    return 5;
                } else {
                    return user.getAvatars().size();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Fragment getItem(int pagerPosition) {
            // The pager asks only for positions 0 to getCount() minus 1, so positions above 4 are
            // never requested.
            return ProfileImageFragment.newInstance(pagerPosition, user);
        }
    }
}
