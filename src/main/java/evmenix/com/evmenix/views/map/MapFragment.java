/*
 * Shows other users as flag pins on a map, opens a card for the tapped user and acts on the
 * connection state shown there. When the camera stops, searchUsers builds a UserFilter from the
 * app-wide filter plus a radius taken from the visible region and asks ApiService for map users.
 * Lists that arrive as UserMapEvent go to showUserMarkers, which adds one user per Handler tick
 * through addUserMarker. Tapping a pin binds the card, and card and icon taps start activities
 * whose results come back to onActivityResult under request codes 6, 12, 21 and 31. selectedUser,
 * pendingUser, userMarkers and the search centre and radius are shared across these paths, and
 * EventBus delivery runs only between onStart and onStop.
 */
package evmenix.com.evmenix.views.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.maps.GoogleMap;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import api.ApiService;

import events.FilterChangedEvent;
import events.LocationUpdateEvent;
import events.MapVisibilityEvent;
import events.PurchaseEvent;
import events.RefreshEvent;
import events.ZoomToUserEvent;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Language;
import evmenix.com.evmenix.model.Limit;
import evmenix.com.evmenix.model.LocationFilter;
import evmenix.com.evmenix.model.SubscriptionProduct;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.model.UserFilter;
import evmenix.com.evmenix.views.AddImageDialogActivity;
import evmenix.com.evmenix.views.DialogActivity;
import evmenix.com.evmenix.views.FriendRequestDialogActivity;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.chat.ChatActivity;
import evmenix.com.evmenix.views.dialogs.SubscribeDialog;
import evmenix.com.evmenix.views.dialogs.TimerDialog;
import evmenix.com.evmenix.views.dialogs.VerifyEmailDialog;
import evmenix.com.evmenix.views.profile.UserProfile;

import logging.Logger;

import config.AppConfig;
import billing.SubscriptionManager;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.RequestOptions;

import events.UserGetByIdEvent;
import events.UserMapEvent;

import com.bumptech.glide.request.transition.Transition;

import utils.AppUtils;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import jp.wasabeef.glide.transformations.MaskTransformation;
import org.greenrobot.eventbus.EventBus;

public class MapFragment extends Fragment {

    /**
     * Holds the "response" extra from the last request-code-6 result; it is read only inside
     * onActivityResult.
     */
    String response;
    /**
     * The user the card shows and the icon and card taps act on. Marker taps, zoomToUser, the
     * pending-user paths and activity results all set it; only a block result sets it back to
     * null.
     */
    User selectedUser;

    @BindView(R.id.cvItemCard)
    CardView cvItemCard;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvSpeaks)
    TextView tvSpeaks;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.cbAllLinguados)
    Switch cbAllLinguados;
    @BindView(R.id.civUserOnline)
    CircleImageView civUserOnline;
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    /**
     * The Runnable currently posted on h. showUserMarkers and onFabFilter both overwrite it, and
     * onFabFilter cancels whatever it holds before replacing it.
     */
    Runnable markerUpdater;

    /**
     * Pins for other users, each tagged with its User. Deduplication, eviction and block removal
     * all read those tags. The current user's own pin lives in userMarker instead.
     */
    ArrayList<Marker> userMarkers = new ArrayList<Marker>();

    @BindView(R.id.mapView)
    MapView mapView;
    GoogleMap googleMap;

    @BindView(R.id.pbUser)
    ProgressBar pbUser;

    /**
     * The current user's own pin. It is created once, drawn at z-index 2 so it sits above other
     * pins, and moved on later updates.
     */
    Marker userMarker;

    /**
     * Replaced by the app's requests limit each time a request is about to be sent from
     * onConnectionIconClick.
     */
    Limit remainingLimit = new Limit();


    @BindView(R.id.fabGetPro)
    ExtendedFloatingActionButton fabGetPro;

    /**
     * A user waiting to be shown because the map was not ready when zoomToUser ran.
     */
    User pendingUser;

    /**
     * Camera centre at the last searchUsers call, used as the reference point for marker eviction.
     */
    LatLng currentLocation;
    /**
     * Metres from the camera centre to the north-east corner of the visible bounds, written by
     * searchUsers.
     */
    double searchRadius;
    /**
     * Starting at (0, 0) means the first movement check in searchUsers measures from that point,
     * so a first camera far away from it passes the quarter-radius test.
     */
    LatLng lastSearchLocation = new LatLng(0, 0);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The @BindView fields are null until ButterKnife binds them to this inflated layout.
        final View v = inflater.inflate(R.layout.fragment_maps, container, false);
        ButterKnife.bind(this, v);

        return v;
    }


    /**
     * A Handler with no arguments binds to the looper of the thread that creates the fragment.
     * Marker ticks and the filter rebuild both run on it.
     */
    Handler h = new Handler();
    public static MapFragment newInstance() {
        final MapFragment fragment = new MapFragment();
        // An empty arguments bundle is attached so getArguments() returns a bundle rather than
        // null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs every host lifecycle call forwarded to it. The overrides around this one
        // each pass theirs on after the super call.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // onResume repeats the pending-user and visibility steps, because a user or filter can change
        // while the map is off screen.
        if(googleMap != null && pendingUser != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pendingUser.getLat(), pendingUser.getLng()), 15.0F));
            bindUserCard(pendingUser);
            cvItemCard.setVisibility(View.VISIBLE);
            selectedUser = pendingUser;
            pendingUser = null;
        }

        // The cbAllLinguados switch is offered only while the app-wide filter has a selection.
        // onFilterSearch and onRefreshEvent repeat this check.
        if (App.getInstance().getUserFilter().isFilterSelected()) {
            cbAllLinguados.setVisibility(View.VISIBLE);
        } else {
            cbAllLinguados.setVisibility(View.GONE);
        }

        // The get-pro button shows only for a logged-in user with monetization enabled who is not
        // yet pro.
        if(App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPro()) {
            fabGetPro.setVisibility(View.VISIBLE);
        } else {
            fabGetPro.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // Paired with the call in onStop. Event handlers below touch views, so the two must stay
        // symmetric.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView.onCreate has to run before getMapAsync below, with the same saved state the
        // fragment received.
        mapView.onCreate(savedInstanceState);

        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "linguados_map_screen");
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MapFragment");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

        if(App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPro()) {
            fabGetPro.setVisibility(View.VISIBLE);
        } else {
            fabGetPro.setVisibility(View.GONE);
        }
        final OnMapReadyCallback mapReady = new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Until this callback runs, googleMap is null. searchUsers, zoomToUser,
                // onLocationEvent and onMyLocationClick all check for that.
                MapFragment.this.googleMap = googleMap;
                MapFragment.this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map));
                // Zoom is clamped between 3 and 18, and tilt and rotation are turned off further
                // down.
                MapFragment.this.googleMap.setMinZoomPreference(3.0F);
                MapFragment.this.googleMap.setMaxZoomPreference(18.0F);

                MapFragment.this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
                MapFragment.this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                MapFragment.this.googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
                MapFragment.this.googleMap.getUiSettings().setAllGesturesEnabled(true);
                MapFragment.this.googleMap.getUiSettings().setCompassEnabled(false);
                MapFragment.this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
                MapFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                // The starting camera is chosen in this order. A pending user with both
                // coordinates gets zoom 15. Otherwise the device location gets zoom 12. Otherwise
                // the profile coordinates get zoom 12. Nothing moves while no user is logged in.
                if(App.getInstance().getCurrentUser() != null) {
                    if(pendingUser != null && pendingUser.getLat() != null && pendingUser.getLng() != null) {
                        MapFragment.this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pendingUser.getLat(), pendingUser.getLng()), 15.0F));
                        bindUserCard(pendingUser);
                        cvItemCard.setVisibility(View.VISIBLE);
                        selectedUser = pendingUser;
                        pendingUser = null;
                    } else if (App.getInstance().getLocation() != null) {
                        MapFragment.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.getInstance().getLocation().getLatitude(), App.getInstance().getLocation().getLongitude()), 12.0F));
                    } else {
                        MapFragment.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.getInstance().getCurrentUser().getLat(), App.getInstance().getCurrentUser().getLng()), 12.0F));
                    }
                }

                // 96 dp of top padding is kept free of map content, which shifts centred camera
                // positions below it.
                MapFragment.this.googleMap.setPadding(0, AppUtils.dpToPx(getContext(), 96), 0, 0);
                MapFragment.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        MapFragment.this.onMarkerClick(marker);
                        // Returning false lets the map's default marker handling run as well,
                        // which centres the camera on the pin. That move is not a gesture, so the
                        // move-started listener leaves the card open, and the idle that follows
                        // calls searchUsers.
                        return false;
                    }
                });

                MapFragment.this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(final LatLng latLng) {
                        MapFragment.this.onMapClick(latLng);
                    }
                });

                MapFragment.this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                    }
                });

                MapFragment.this.googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(final int i) {

                        // 1: the camera move was started by a user gesture
                        if(i == 1) {
                            // lastZoom records the zoom at the start of each gesture. searchUsers
                            // compares it with the zoom once the camera settles, so a pinch that
                            // changes the zoom triggers a reload.
                            lastZoom = MapFragment.this.googleMap.getCameraPosition().zoom;
                            if(cvItemCard.getVisibility() == View.VISIBLE) {
                                hideUserCard();
                            }
                        }

                    }
                });

                MapFragment.this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Every camera stop runs a non-forced search, which only reloads after
                        // enough movement or a zoom change.
                        searchUsers(false);
                    }
                });

            }

        };
        mapView.getMapAsync(mapReady);
    }

    double lastZoom = 15.0;

    public void showUserMarkers(final ArrayList<User> users) {

        // Past 1000 pins the whole map is cleared, the own pin included. That is why userMarker is
        // dropped and myLocationShown is reset, so the next location event draws the own pin
        // again.
        if (userMarkers.size() > 1000) {
            googleMap.clear();
            userMarkers.clear();
            userMarker = null;
            myLocationShown = false;
        }

        // Adds one marker per tick until the list is empty
        markerUpdater = new Runnable() {

            @Override
            public void run() {

                // Each tick consumes users.get(0) and then posts itself again 1 ms later. The list
                // passed in is emptied in place, and the last tick stops once it is empty.
                if (users.size() > 0) {
                    try {
                        addUserMarker(users.get(0));

                        // Too many markers: drop the first one outside the visible radius
                        if (userMarkers.size() > 250) {
                             int index = 0;
                            for (final Marker marker : userMarkers) {
                                final double dist = SphericalUtil.computeDistanceBetween(marker.getPosition(), currentLocation);

                                if (dist > searchRadius) {
                                    userMarkers.get(index).remove();
                                    userMarkers.remove(index);
                                    break;
                                }
                                index++;
                            }
                        }


                    } catch (final Exception e) {
                        e.printStackTrace();

                    }

                    // The user is dropped even when adding it threw, so one bad entry cannot stall
                    // the loop.
                    users.remove(0);
                    h.postDelayed(this, 1);

                } else {
                    h.removeCallbacks(this);
                }
            }

        };

        h.postDelayed(markerUpdater, 1);

    }

    public void addUserMarker(final User user) {
        boolean found = false;

        // Users are deduplicated by id against markers already on the map. The user object stored
        // on each marker with setTag() is read back through getTag().
        for (final Marker marker : userMarkers) {

            // Every pin in userMarkers is tagged with a User when it is created, so this cast and
            // getId() rely on that tag being present.
            final User markUser = (User) marker.getTag();
            if (markUser.getId().equals(user.getId())) {
                found = true;
                break;
            }

        }

        if (found) {
            return;
        }

        new MultiTransformation<>(new MaskTransformation(R.drawable.mask),
                new CenterCrop());
        // The flag is loaded as a bitmap with full disk caching. The pin is added only inside the
        // callback, after the load has delivered.
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(user.getFlag())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap flag, final Transition<? super Bitmap> transition) {

                        if (flag == null) {
                            return;
                        }

                        try {
                            // IconGenerator draws the view_marker layout, with the flag set into
                            // it, over the pin background and turns the result into one bitmap for
                            // the pin icon.
                            final IconGenerator iconGenerator = new IconGenerator(getContext());
                            final View customMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_marker, null);

                            final ImageView ivFlag = (ImageView) customMarkerView.findViewById(R.id.ivFlag);
                            ivFlag.setImageBitmap(flag);

                            iconGenerator.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pin));
                            iconGenerator.setContentView(customMarkerView);
                            final Bitmap bitmaps = iconGenerator.makeIcon();

                            final Marker marker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmaps))
                                    .position(new LatLng(user.getLat(), user.getLng())));
                            // The tag links the pin to its user, for deduplication, taps and
                            // removal after a block.
                            marker.setTag(user);
                            userMarkers.add(marker);
                        } catch (final Exception e) {

                            e.printStackTrace();

                            // One retry 600 ms later. A second failure is only logged.
                            mapView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {

                                    final IconGenerator iconGenerator = new IconGenerator(getContext());
                                    final View customMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_marker, null);
                                    final ImageView ivFlag = (ImageView) customMarkerView.findViewById(R.id.ivFlag);
                                    ivFlag.setImageBitmap(flag);

                                    iconGenerator.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pin));
                                    iconGenerator.setContentView(customMarkerView);
                                    final Bitmap bitmaps = iconGenerator.makeIcon();

                                    final Marker marker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmaps))
                                            .position(new LatLng(user.getLat(), user.getLng())));
                                    marker.setTag(user);
                                    userMarkers.add(marker);

                                    } catch (final Exception retryError) {
                                        retryError.printStackTrace();
                                    }
                                }
                            }, 600);

                        }

                    }
                });

    }

    /**
     * Only the card is hidden; selectedUser keeps its value.
     */
    public void hideUserCard() {
        cvItemCard.setVisibility(View.GONE);
    }

    public void onMapClick(final LatLng latLng) {
        hideUserCard();
    }

    public void onMarkerClick(final Marker marker) {

        // The own pin is tagged with the current user, so tapping it hides the card instead of
        // showing a card for oneself.
        selectedUser = (User) marker.getTag();

        if (selectedUser.getId().equals(App.getInstance().getCurrentUser().getId())) {
            hideUserCard();
        } else {
            bindUserCard((User) marker.getTag());
            cvItemCard.setVisibility(View.VISIBLE);
        }
    }

    public void bindUserCard(final User user) {

        // The current user is never bound. This check also covers callers other than marker taps,
        // such as zoomToUser and result handling.
        if (App.getInstance().getCurrentUser().getId().equals(user.getId())) {
            return;
        }

        // Without a username the User holds only map data. The full user is requested, the card is
        // blanked with a spinner, and onUserGetByIdEvent binds the card again when the reply
        // arrives.
        if (user.getUsername() == null) {

            ApiService.getInstance().fetchUser(user.getId());

            tvUserName.setText("");
            ivAvatar.setVisibility(View.INVISIBLE);
            tvSpeaks.setText("");
            tvLocation.setVisibility(View.INVISIBLE);
            tvDistance.setText("");
            ivIcon.setVisibility(View.INVISIBLE);
            pbUser.setVisibility(View.VISIBLE);
            return;

        } else {
            ivAvatar.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
            tvLocation.setVisibility(View.VISIBLE);
            pbUser.setVisibility(View.GONE);
        }

        tvUserName.setText(user.getUsername());
        Glide.with(this)
                .load(user.getMainAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(RequestOptions.overrideOf(200, 200))
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.mask))))
                .into(ivAvatar);

        // The translated name is used when there is one. Each name gets ", " after it, and the
        // last two characters are cut off, so ["English", "Spanish"] becomes "English, Spanish, "
        // and then "English, Spanish".
        if (user.getLangs().size() > 0) {
            final StringBuilder sb = new StringBuilder();
            for (final Language l : user.getLangs()) {

                if (l.getLangNameTranslated() != null) {
                    sb.append(l.getLangNameTranslated());

                } else {
                    sb.append(l.getLangName());
                }

                sb.append(", ");
            }

            String languages = sb.toString();
            if (!languages.equalsIgnoreCase("")) {
                languages = languages.substring(0, languages.length() - 2);
                tvSpeaks.setText(getContext().getString(R.string.speaks, languages));
            }

        } else {
            tvSpeaks.setText(getContext().getString(R.string.speaks, " "));
        }

        if (user.getCity() != null) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(user.getCity());
        } else {
            tvLocation.setVisibility(View.INVISIBLE);
        }

        if (user.getDistance() != null) {
            tvDistance.setText(AppUtils.formatDistance(user.getDistance()));
        }

        if (user.getOnline()) {
            civUserOnline.setVisibility(View.VISIBLE);

            Glide.with(getContext())
                    .load(R.drawable.online_notification)
                    .into(civUserOnline);

        } else {
            civUserOnline.setVisibility(View.GONE);
        }

        // Connection status picks the icon. At -1 the icon is connect, dimmed to 0.5 when
        // getAcceptGenderRequest is false. At 0 it is connect at 0.4, which is the requested
        // state. At 1 it is disconnect, and at 2 it is a message icon. Any other value leaves the
        // previous icon, and onConnectionIconClick branches on the same four values.
        if (user.getConnectionStatus().equals(-1)) {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.connect_icon));

            if (!user.getAcceptGenderRequest()) {
                ivIcon.setAlpha(0.5f);

            } else {
                ivIcon.setAlpha(1f);
            }

        } else if (user.getConnectionStatus().equals(0)) {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.connect_icon));
            ivIcon.setAlpha(0.4f);

        } else if (user.getConnectionStatus().equals(1)) {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.disconnect));
            ivIcon.setAlpha(1f);

        } else if (user.getConnectionStatus().equals(2)) {
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.message_pink));
            ivIcon.setAlpha(1f);

        }

        try {
            // Badge types 0 to 3 set or clear a drawable at the end of the name. Any other value
            // leaves the previous drawable, and an exception is only printed.
            switch (AppUtils.getBadgeType(user)) {
                case 0:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_pro), null);
                    break;
                case 2:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_moderator), null);
                    break;
                case 3:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_pro_moderator), null);
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Before the map is ready, the user is kept in pendingUser and shown by the map callback or by
     * onResume. Otherwise the camera moves after 300 ms and any older pending user is dropped.
     */
    public void zoomToUser(final User user) {

        if (googleMap != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    pendingUser = null;
                    selectedUser = user;
                    // Zoom 15 matches the pending-user paths in onMapReady and onResume.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(user.getLat(), user.getLng()), 15));
                    bindUserCard(user);
                    cvItemCard.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else {
            pendingUser = user;
        }

    }

    /**
     * Puts the current user's flag, masked and drawn on the accent pin, at the given fix. The pin
     * is created the first time and only moved after that, and myLocationShown is set only once
     * the pin is actually on the map.
     */
    private void addMyLocationMarker(final Location location) {

        // With no fix yet, the user only sees a toast. A later LocationUpdateEvent or visibility event
        // is needed to place the marker.
        if (location == null) {
            Toast.makeText(getActivity(), getString(R.string.getting_location), Toast.LENGTH_LONG).show();
            return;
        }

        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions()
                        .transform(new MaskTransformation(R.drawable.mask))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(App.getInstance().getCurrentUser().getFlag())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap flag, final Transition<? super Bitmap> transition) {
                        if (flag == null) {
                            return;
                        }

                        try {
                            final IconGenerator iconGenerator = new IconGenerator(getContext());
                            final View customMarkerView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_marker, null);

                            final ImageView ivFlag = (ImageView) customMarkerView.findViewById(R.id.ivFlag);
                            ivFlag.setImageBitmap(flag);

                            iconGenerator.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pin_accent));
                            iconGenerator.setContentView(customMarkerView);
                            final Bitmap bitmaps = iconGenerator.makeIcon();

                            if (userMarker == null) {
                                userMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmaps))
                                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                                        .zIndex(2f));

                                // Tagging with the current user lets onMarkerClick recognise the
                                // own pin by id.
                                userMarker.setTag(App.getInstance().getCurrentUser());
                            } else {
                                userMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                                userMarker.setZIndex(2f);

                            }
                            myLocationShown = true;
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Becomes true once the own pin is drawn and goes back to false when the map is cleared past
     * 1000 pins. While it is false, each location event recentres the camera.
     */
    boolean myLocationShown;

    private void searchUsers(boolean force) {
        // Does nothing before the map is ready, so early refresh and filter events send no
        // request.
        if ( googleMap == null) {
            return;
        }

        currentLocation = googleMap.getCameraPosition().target;
        LatLng northeastbounds = googleMap.getProjection().getVisibleRegion().latLngBounds.northeast;

        // searchRadius is the SphericalUtil.computeDistanceBetween value from the camera centre to the northeast corner of the
        // visible bounds. It is reused for marker eviction and sent as the query distance.
        searchRadius = SphericalUtil.computeDistanceBetween(currentLocation, northeastbounds);
        Logger.log("Distance: "+searchRadius);
        // Movement since the last search, truncated to whole metres by the int cast.
        int distanceDiff = (int) SphericalUtil.computeDistanceBetween(currentLocation, lastSearchLocation);



        // Reload only when forced, moved beyond a quarter of the radius, or the zoom changed
        if(force || distanceDiff > (searchRadius /4) || lastZoom != googleMap.getCameraPosition().zoom) {
            lastSearchLocation = currentLocation;
            // A new UserFilter is filled field by field, so setting the location filter and the
            // skip flag here leaves the app-wide filter object unchanged.
            final UserFilter filter = new UserFilter();
            filter.setLangs(App.getInstance().getUserFilter().getLangs());
            filter.setGender(App.getInstance().getUserFilter().getGender());
            filter.setAgeTo(App.getInstance().getUserFilter().getAgeTo());
            filter.setAgeFrom(App.getInstance().getUserFilter().getAgeFrom());
            filter.setDistanceFrom(App.getInstance().getUserFilter().getDistanceFrom());
            filter.setDistanceTo(App.getInstance().getUserFilter().getDistanceTo());
            filter.setCountries(App.getInstance().getUserFilter().getCountries());
            // When the switch is on, the request asks the server to ignore the other filters.
            filter.setSkipFilters(cbAllLinguados.isChecked());

            final LocationFilter locationFilter = new LocationFilter();
            if(cbAllLinguados.isChecked() != filter.isSkipFilters()) {
                userMarkers.clear();
            }


            locationFilter.setDistance(searchRadius);
            locationFilter.setLat(currentLocation.latitude);
            locationFilter.setLng(currentLocation.longitude);
            filter.setLocationFilter(locationFilter);

            // Nothing is returned here; this fragment draws pins only from the UserMapEvent lists
            // handled in onUserMapEvent.
            ApiService.getInstance().getMapUsers(filter);
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Request code 6 comes from DialogActivity, which is opened for status 1. The returned
        // user replaces selectedUser. "accept" sets status 2 and "deny" sets -1, each locally and
        // through the API, and any other response changes nothing.
        if(resultCode == Activity.RESULT_OK && requestCode == 6) {
            selectedUser = data.getParcelableExtra("user");

            response = data.getStringExtra("response");
            if (response.equalsIgnoreCase("accept")) {
                selectedUser.setConnectionStatus(2);
                ApiService.getInstance().acceptConnection(selectedUser);
                bindUserCard(selectedUser);

            } else if (response.equalsIgnoreCase("deny")) {
                selectedUser.setConnectionStatus(-1);
                ApiService.getInstance().denyConnection(selectedUser);
                bindUserCard(selectedUser);

            }
        } else if (requestCode == 12) {
            getActivity();

            if(resultCode == Activity.RESULT_OK) {
                final int outConnectionStatus = data.getIntExtra("connection", -1);
                final User outUser = data.getParcelableExtra("user");

                boolean isStartChatting = data.getBooleanExtra("isStartChatting", false);

                if(isStartChatting) {
                    ((MainActivity) getActivity()).selectChatTab();
                    return;
                }

                // The "connection" extra defaults to -1, which means no change was reported. The
                // result is applied only to the user whose card is open.
                if(outConnectionStatus != -1 && outUser != null && selectedUser != null) {
                    if(selectedUser.getId().equals(outUser.getId())) {
                        // 3: the user was blocked, so the marker goes away
                        if(outConnectionStatus == 3) {
                            int index = 0;
                            for (final Marker marker : userMarkers) {
                                final User u = (User) marker.getTag();

                                if (u == null) {
                                    continue;
                                }

                                if (selectedUser.getId().equals(u.getId())) {
                                    marker.remove();
                                    userMarkers.remove(index);
                                    break;
                                }

                                index++;
                            }

                            hideUserCard();

                            selectedUser = null;
                            return;
                        }
                        // Any status other than a block is copied onto selectedUser, and the card
                        // is rebound so the icon follows it.
                        selectedUser.setConnectionStatus(outConnectionStatus);
                        bindUserCard(selectedUser);
                    }
                }
            }
        } else if(requestCode == 21 && resultCode == Activity.RESULT_OK) {

            // Request code 21 comes from FriendRequestDialogActivity. The local limit is lowered
            // before the request is sent. The remaining-requests dialog appears at 5 for a limited
            // type or a pro user, and at 10 for any type. For example, 11 → 10 shows the dialog
            // and skips the toast, while 8 → 7 shows only the toast.
            String message = data.getStringExtra("message");
            if(App.getInstance().getRequestsLimit() != null) {
                App.getInstance().getRequestsLimit().setRemaining(App.getInstance().getRequestsLimit().getRemaining()-1);
                if(((!SubscriptionManager.getInstance().isUnlimited(App.getInstance().getRequestsLimit().getType()) || SubscriptionManager.getInstance().isPro()) && App.getInstance().getRequestsLimit().getRemaining().equals(5))
                        || (App.getInstance().getRequestsLimit().getRemaining().equals(10))) {
                    AppUtils.showRemainingRequestsDialog(getContext());
                }
            }
            ApiService.getInstance().sendConnectionRequest(selectedUser, message);
            // Status 0 is set locally, and the icon matches what bindUserCard draws for 0.
            selectedUser.setConnectionStatus(0);
            ivIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.connect_icon));
            ivIcon.setAlpha(0.4f);

            // The toast is skipped exactly when remaining is 5 or 10. That test ignores the type,
            // so at 5 on an unlimited type neither the dialog nor the toast appears.
            if(App.getInstance().getRequestsLimit() == null || (!App.getInstance().getRequestsLimit().getRemaining().equals(5) && !App.getInstance().getRequestsLimit().getRemaining().equals(10))) {
                Toast.makeText(getActivity(), getString(R.string.connection_requested), Toast.LENGTH_SHORT).show();
            }

        } else if(requestCode == 31 && resultCode == Activity.RESULT_OK) {
            if(App.getInstance().getCurrentUser().getMonetizationEnabled()) {
                final SubscriptionProduct product = data.getParcelableExtra("subscriptionProduct");
                if(product != null) {

                    SubscriptionManager.getInstance().purchase(getActivity(), product);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @OnClick(R.id.cvItemCard)
    public void onUserCardClick() {
        // Opens the profile of the user on the card. The outcome returns under request code 12.
        final Intent intent = new Intent(getActivity(), UserProfile.class);
        intent.putExtra("user", selectedUser);

        startActivityForResult(intent, 12);
    }

    @OnClick(R.id.ivIcon)
    public void onConnectionIconClick() {

        // Sending or viewing connections requires a verified account, a Facebook id, or a login
        // type of "fb". Otherwise the email verification dialog opens instead.
        if (App.getInstance().getCurrentUser().getAccountVerified() || App.getInstance().getCurrentUser().getFbId() != null || AppConfig.getInstance().getLoginType().equalsIgnoreCase("fb")) {

            if (selectedUser.getConnectionStatus().equals(-1)) {
                // A new request needs the current user to have a profile image; without one, the
                // add-image dialog opens and nothing is sent.
                if (!App.getInstance().getCurrentUser().getHasImage()) {
                    startActivity(new Intent(getActivity(), AddImageDialogActivity.class));
                    return;
                }

                // When getAcceptGenderRequest is false for the selected user, a toast with their
                // username is shown and no request is made.
                if(!selectedUser.getAcceptGenderRequest()) {

                    if(Locale.getDefault().getLanguage() == "pt" || Locale.getDefault().getLanguage() == "pt-rBR") {
                        if(selectedUser.getGender() == 2) {
                            Toast.makeText(getContext(),
                                    getString(R.string.allow_male_requests_message, selectedUser.getUsername()), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(),
                                    getString(R.string.allow_male_requests_message, selectedUser.getUsername()), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(),
                                getString(R.string.allow_male_requests_message, selectedUser.getUsername()), Toast.LENGTH_LONG).show();
                    }

                } else {
                    remainingLimit = App.getInstance().getRequestsLimit();
                    // With no requests left on a limited type, the timer dialog opens with request
                    // code 31, which leads into the purchase path in onActivityResult.
                    if (remainingLimit.getRemaining() < 1 && !SubscriptionManager.getInstance().isUnlimited(remainingLimit.getType())) {
                        TimerDialog.show(getActivity(), 31, false, App.getInstance().getRequestsLimit().getType(), App.getInstance().getRequestsLimit(), 0);
                    } else {
                        final Intent intent = new Intent(getActivity(), FriendRequestDialogActivity.class);
                        intent.putExtra("user", selectedUser);
                        intent.putExtra("position", 0);
                        // The request message comes back under code 21, where it is sent and the
                        // limit is updated.
                        startActivityForResult(intent, 21);
                    }
                }
            } else if (selectedUser.getConnectionStatus().equals(0)) {
                Toast.makeText(getActivity(), getString(R.string.connection_already_requested), Toast.LENGTH_SHORT).show();

            } else if (selectedUser.getConnectionStatus().equals(1)) {
                final Intent intent = new Intent(getActivity(), DialogActivity.class);
                intent.putExtra("selectedUser", selectedUser);

                // Status 1 opens the accept or deny dialog. Its answer is handled under request
                // code 6.
                startActivityForResult(intent, 6);

            } else if (selectedUser.getConnectionStatus().equals(2)) {
                final Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Status 2 opens the conversation directly, and no result is expected.
                intent.putExtra("conversationId", selectedUser.getConversationId());

                startActivity(intent);
            }
        } else {
            startActivity(new Intent(getActivity(), VerifyEmailDialog.class));
        }

    }

    @OnCheckedChanged(R.id.cbAllLinguados)
    public void onFabFilter(final CompoundButton cb, final boolean isChecked) {

        // Cancels whichever runnable markerUpdater holds. That can be a pin-adding loop from
        // showUserMarkers, which then stops part-way through its list.
        h.removeCallbacks(markerUpdater);
        markerUpdater = new Runnable() {

            @Override
            public void run() {
                for (final Marker marker : userMarkers) {
                    marker.remove();
                }
                userMarkers.clear();
                searchUsers(true);

            }
        };

        // Toggles within 200 ms collapse into one rebuild: all pins removed, then one forced
        // search.
        h.postDelayed(markerUpdater, 200);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSearch(final FilterChangedEvent e) {
        // A filter change drops every pin first, so pins matching the old filter never stay on the
        // map.
        for (final Marker marker : userMarkers) {
            marker.remove();
        }
        userMarkers.clear();
        // If the switch was on, this change fires onFabFilter, which schedules a forced search 200
        // ms later. If it was already off, the area is reloaded here.
        if (!cbAllLinguados.isChecked()) searchUsers(true);
        cbAllLinguados.setChecked(false);

        if (App.getInstance().getUserFilter().isFilterSelected()) {
            cbAllLinguados.setVisibility(View.VISIBLE);
        } else {
            cbAllLinguados.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.fabMyLocation)
    public void onMyLocationClick() {

        if (App.getInstance().getLocation() != null && googleMap != null) {
            hideUserCard();
            // Zoom 14 is used here; it runs only when both a device fix and the map are available.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.getInstance().getLocation().getLatitude(), App.getInstance().getLocation().getLongitude()), 14));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(final LocationUpdateEvent event) {

        // Ignored once the own pin is drawn, and also while the map is not ready, so later fixes
        // do not move the camera.
        if (!myLocationShown) {
            if(googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(event.location.getLatitude(), event.location.getLongitude()), 12.0F));
                addMyLocationMarker(event.location);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapVisibilityEvent(final MapVisibilityEvent event) {
        if (event.visible) {
            // When the map becomes visible, the own pin is redrawn at the app's last fix. With no
            // fix, addMyLocationMarker only shows a toast.
            addMyLocationMarker(App.getInstance().getLocation());

        } else {
            // Hiding the map removes the own pin. myLocationShown stays as it was.
            if(userMarker != null) {
                userMarker.remove();
                userMarker = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(final RefreshEvent event) {
        // Non-forced, so a refresh reloads only if the camera moved or the zoom changed since the
        // last search.
        searchUsers(false);
        if (App.getInstance().getUserFilter().isFilterSelected()) {
            cbAllLinguados.setVisibility(View.VISIBLE);
        } else {
            cbAllLinguados.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUserGetByIdEvent(final UserGetByIdEvent event) {
        if (event.user != null && selectedUser != null) {

            // The fetched user replaces selectedUser and is bound only while the host MainActivity
            // reports the map tab. On any other tab, or with no user or no open card, the card is
            // hidden.
            if(((MainActivity) getActivity()).isMapTab()) {
                selectedUser = event.user;
                bindUserCard(selectedUser);
            } else {
                cvItemCard.setVisibility(View.GONE);
            }

        } else {
            cvItemCard.setVisibility(View.GONE);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserMapEvent(final UserMapEvent event) {

        EventBus.getDefault().removeStickyEvent(UserMapEvent.class);
        if (event.users != null) {
            showUserMarkers(event.users);
            Logger.log(" MARKERI " + event.users.size());

        } else {
            Toast.makeText(getContext(), getString(R.string.default_error), Toast.LENGTH_LONG).show();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onZoomToUserEvent(final ZoomToUserEvent event) {

        // The 500 ms delay before removeStickyEvent runs after zoomToUser's own 300 ms delay.
        if (event.user != null)
            zoomToUser(event.user);
        cvItemCard.postDelayed(new Runnable() {
            @Override
            public void run() {
            EventBus.getDefault().removeStickyEvent(ZoomToUserEvent.class);
            }
        },500);

    }

    @OnClick(R.id.fabGetPro)
    public void onGetPro() {
        // The subscription choice returns under request code 31, which leads to the purchase.
        startActivityForResult(new Intent(getActivity(), SubscribeDialog.class), 31);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(final PurchaseEvent event) {
        if(event.success && event.userId == App.getInstance().getCurrentUser().getId()) {
            if(App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPro()) {
                fabGetPro.setVisibility(View.VISIBLE);
            } else {
                fabGetPro.setVisibility(View.GONE);
            }
        }
    }

}
