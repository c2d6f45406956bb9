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

import b3.a_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import d9.c_2;

import de.hdodenhof.circleimageview.CircleImageView;

import f9.d_2;

import java.util.ArrayList;
import java.util.Locale;

import kf.l_2;

import api.ApiService;

import events.FilterChangedEvent;
import events.LocationEvent;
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

import managers.AppConfig;
import managers.SubscriptionManager;

import org.greenrobot.eventbus.ThreadMode;

import q3.i_2;

import responses.UserGetByIdEvent;
import responses.UserMapEvent;

import s3.b_2;

import utils.AppUtils;

public class MapFragment extends Fragment {

    String response;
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
    Runnable markerUpdater;

    ArrayList<d_2> userMarkers = new ArrayList<d_2>();

    @BindView(R.id.mapView)
    MapView mapView;
    c_2 googleMap;

    @BindView(R.id.pbUser)
    ProgressBar pbUser;

    d_2 userMarker;

    Limit remainingLimit = new Limit();


    @BindView(R.id.fabGetPro)
    ExtendedFloatingActionButton fabGetPro;

    /**
     * Holds a user to show once the map exists. It is cleared when shown.
     */
    User pendingUser;

    LatLng currentLocation;
    double searchRadius;
    /**
     * Starts at (0,0) so the first search compares against a point usually far from the camera.
     */
    LatLng lastSearchLocation = new LatLng(0, 0);

    @Override
    public View A0(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_maps, container, false);
        ButterKnife.b(this, v);

        return v;
    }


    /**
     * Created with the fragment on the thread that builds it. All marker posting and cancelling
     * goes through this one handler.
     */
    Handler h = new Handler();
    public static MapFragment newInstance() {
        final MapFragment fragment = new MapFragment();
        fragment.E1(new Bundle());
        return fragment;
    }

    @Override
    public void B0() {
        super.B0();
        mapView.c();
    }

    @Override
    public void M0() {
        super.M0();
        mapView.d();
    }

    @Override
    public void R0() {
        super.R0();
        mapView.e();

        // R0 repeats the pending-user and visibility steps, because a user or filter can change
        // while the map is off screen.
        if(googleMap != null && pendingUser != null) {
            googleMap.b(d9.b_2.a(new LatLng(pendingUser.getLat(), pendingUser.getLng()), 15.0F));
            bindUserCard(pendingUser);
            cvItemCard.setVisibility(View.VISIBLE);
            pendingUser = null;
        }

        if (App.getInstance().hasActiveFilters()) {
            cbAllLinguados.setVisibility(View.VISIBLE);
        } else {
            cbAllLinguados.setVisibility(View.GONE);
        }

        if(App.getInstance().getUser() != null && App.getInstance().getUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPro()) {
            fabGetPro.setVisibility(View.VISIBLE);
        } else {
            fabGetPro.setVisibility(View.GONE);
        }
    }

    @Override
    public void S0(final Bundle outState) {
        super.S0(outState);
        mapView.f(outState);
    }

    @Override
    public void T0() {
        super.T0();
        mapView.g();
        // Paired with the call in U0. Event handlers below touch views, so the two must stay
        // symmetric.
        kf.c_2.c().r(this);
    }

    @Override
    public void U0() {
        super.U0();
        mapView.h();
        kf.c_2.c().w(this);
    }

    @Override
    public void V0(final View view, final Bundle savedInstanceState) {
        super.V0(view, savedInstanceState);
        mapView.b(savedInstanceState);

        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "linguados_map_screen");
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MapFragment");
        FirebaseAnalytics.getInstance(m()).a(FirebaseAnalytics.Event.SCREEN_VIEW, params);

        if(App.getInstance().getUser() != null && App.getInstance().getUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPro()) {
            fabGetPro.setVisibility(View.VISIBLE);
        } else {
            fabGetPro.setVisibility(View.GONE);
        }
        final d9.e_2 mapReady = new d9.e_2() {
            @Override
            public void a(final c_2 googleMap) {
                MapFragment.this.googleMap = googleMap;
                MapFragment.this.googleMap.h(f9.c_2.M(t(), R.raw.map));
                MapFragment.this.googleMap.j(3.0F);
                MapFragment.this.googleMap.i(18.0F);

                MapFragment.this.googleMap.f().g(false);
                MapFragment.this.googleMap.f().d(false);
                MapFragment.this.googleMap.f().c(false);
                MapFragment.this.googleMap.f().a(true);
                MapFragment.this.googleMap.f().b(false);
                MapFragment.this.googleMap.f().f(false);
                MapFragment.this.googleMap.f().e(false);

                // Starting camera: the pending user at zoom 15, else the device location at 12,
                // else the saved profile location at 12. With no logged-in user the camera is not
                // moved.
                if(App.getInstance().getUser() != null) {
                    if(pendingUser != null && pendingUser.getLat() != null && pendingUser.getLng() != null) {
                        MapFragment.this.googleMap.b(d9.b_2.a(new LatLng(pendingUser.getLat(), pendingUser.getLng()), 15.0F));
                        bindUserCard(pendingUser);
                        cvItemCard.setVisibility(View.VISIBLE);
                        selectedUser = pendingUser;
                        pendingUser = null;
                    } else if (App.getInstance().getLocation() != null) {
                        MapFragment.this.googleMap.g(d9.b_2.a(new LatLng(App.getInstance().getLocation().getLatitude(), App.getInstance().getLocation().getLongitude()), 12.0F));
                    } else {
                        MapFragment.this.googleMap.g(d9.b_2.a(new LatLng(App.getInstance().getUser().getLat(), App.getInstance().getUser().getLng()), 12.0F));
                    }
                }

                MapFragment.this.googleMap.p(0, AppUtils.dpToPx(t(), 96), 0, 0);
                MapFragment.this.googleMap.o(new c_2.e_2() {
                    @Override
                    public boolean a(final d_2 marker) {
                        onMarkerClick(marker);
                        return false;
                    }
                });

                MapFragment.this.googleMap.n(new c_2.d_2() {
                    @Override
                    public void a(final LatLng latLng) {
                        onMapClick(latLng);
                    }
                });

                MapFragment.this.googleMap.l(new c_2.b_2() {
                    @Override
                    public void a() {
                    }
                });

                MapFragment.this.googleMap.m(new c_2.c_3() {
                    @Override
                    public void a(final int i) {

                        // 1: the camera move was started by a user gesture
                        if(i == 1) {
                            lastZoom = MapFragment.this.googleMap.d().m;
                            if(cvItemCard.getVisibility() == View.VISIBLE) {
                                hideUserCard();
                            }
                        }

                    }
                });

                MapFragment.this.googleMap.k(new c_2.a_2() {
                    @Override
                    public void a() {
                        // Called on every such callback. searchUsers itself decides whether a
                        // request goes out.
                        searchUsers(false);
                    }
                });

            }

        };
        mapView.a(mapReady);
    }

    /**
     * Compared with the camera zoom in searchUsers. It changes only when a user gesture starts.
     */
    double lastZoom = 15.0;

    public void showUserMarkers(final ArrayList<User> users) {

        // Over 1000 tracked markers, the whole map is cleared and tracking starts over, so no
        // stale entries point at removed markers.
        if (userMarkers.size() > 1000) {
            googleMap.c();
            userMarkers.clear();
        }

        // Adds one marker per tick until the list is empty
        markerUpdater = new Runnable() {

            @Override
            public void run() {

                if (users.size() > 0) {
                    try {
                        addUserMarker(users.get(0));

                        // Too many markers: drop the first one outside the visible radius
                        if (userMarkers.size() > 250) {
                             int index = 0;
                            for (final d_2 marker : userMarkers) {
                                final double dist = pc.f_2.b(marker.a(), currentLocation);

                                if (dist > searchRadius) {
                                    // index is counted alongside the for-each, and the loop breaks
                                    // right after the remove. Removing and then going on iterating
                                    // would throw ConcurrentModificationException.
                                    userMarkers.get(index).c();
                                    userMarkers.remove(index);
                                    break;
                                }
                                index++;
                            }
                        }


                    } catch (final Exception e) {
                        e.printStackTrace();

                    }

                    // Removal happens even if addUserMarker threw, so one bad user cannot stall
                    // the loop. The list passed in is used up: it is empty when the loop ends.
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
        // on each marker with e() is read back through b().
        for (final d_2 marker : userMarkers) {

            final User markUser = (User) marker.b();
            if (markUser.getId().equals(user.getId())) {
                found = true;
                break;
            }

        }

        if (found) {
            return;
        }

        new z2.f_2<>(new yd.b_2(R.drawable.mask),
                new com.bumptech.glide.load.resource.bitmap.i_2());
        com.bumptech.glide.b_2.u(this)
                .e()
                .a(new i_2()
                        .i(a_2.a))
                .M0(user.getFlag())
                .C0(new r3.g_2<Bitmap>() {

                    @Override
                    public void c(final Bitmap flag, final b_2<? super Bitmap> transition) {

                        // A user whose flag image does not load gets no marker and no retry.
                        if (flag == null) {
                            return;
                        }

                        try {
                            final qc.b_2 iconGenerator = new qc.b_2(t());
                            final View customMarkerView = LayoutInflater.from(t()).inflate(R.layout.view_marker, null);

                            final ImageView ivFlag = (ImageView) customMarkerView.findViewById(R.id.ivFlag);
                            ivFlag.setImageBitmap(flag);

                            iconGenerator.d(androidx.core.content.b_2.f(t(), R.drawable.pin));
                            iconGenerator.f(customMarkerView);
                            final Bitmap bitmaps = iconGenerator.c();

                            final d_2 marker = googleMap.a(new f9.e_2().W(f9.b_2.a(bitmaps))
                                    .a0(new LatLng(user.getLat(), user.getLng())));
                            marker.e(user);
                            userMarkers.add(marker);
                        } catch (final Exception e) {

                            e.printStackTrace();

                            // One retry 600 ms later, with no catch around it. A second failure is
                            // not handled here.
                            mapView.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    final qc.b_2 iconGenerator = new qc.b_2(t());
                                    final View customMarkerView = LayoutInflater.from(t()).inflate(R.layout.view_marker, null);
                                    final ImageView ivFlag = (ImageView) customMarkerView.findViewById(R.id.ivFlag);
                                    ivFlag.setImageBitmap(flag);

                                    iconGenerator.d(androidx.core.content.b_2.f(t(), R.drawable.pin));
                                    iconGenerator.f(customMarkerView);
                                    final Bitmap bitmaps = iconGenerator.c();

                                    final d_2 marker = googleMap.a(new f9.e_2().W(f9.b_2.a(bitmaps))
                                            .a0(new LatLng(user.getLat(), user.getLng())));
                                    marker.e(user);
                                    userMarkers.add(marker);

                                }
                            }, 600);

                        }

                    }
                });

    }

    public void hideUserCard() {
        cvItemCard.setVisibility(View.GONE);
    }

    public void onMapClick(final LatLng latLng) {
        hideUserCard();
    }

    public void onMarkerClick(final d_2 marker) {

        selectedUser = (User) marker.b();

        if (selectedUser.getId().equals(App.getInstance().getUser().getId())) {
            hideUserCard();
        } else {
            bindUserCard((User) marker.b());
            cvItemCard.setVisibility(View.VISIBLE);
        }
    }

    public void bindUserCard(final User user) {

        // Nothing is bound for the logged-in user. Callers that show the card afterwards show it
        // with whatever it held before.
        if (App.getInstance().getUser().getId().equals(user.getId())) {
            return;
        }

        // A user without a username is treated as incomplete. The full user is requested and the
        // card stays blank behind the progress bar. onUserGetByIdEvent binds the result when it
        // arrives.
        if (user.getUsername() == null) {

            ApiService.getInstance().getUserById(user.getId());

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
        com.bumptech.glide.b_2.u(this)
                .s(user.getMainAvatar())
                .a(i_2.z0(R.drawable.placeholder))
                .a(i_2.y0(200, 200))
                .a(i_2.u0(new z2.f_2<>(new com.bumptech.glide.load.resource.bitmap.i_2(), new yd.b_2(R.drawable.mask))))
                .F0(ivAvatar);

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
            // Every language adds a trailing ", ", which the substring cuts off. Example:
            // "English, German, " becomes "English, German".
            if (!languages.equalsIgnoreCase("")) {
                languages = languages.substring(0, languages.length() - 2);
                tvSpeaks.setText(t().getString(R.string.speaks, languages));
            }

        } else {
            tvSpeaks.setText(t().getString(R.string.speaks, " "));
        }

        if (user.getCity() != null) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(user.getCity());
        } else {
            tvLocation.setVisibility(View.INVISIBLE);
        }

        // With no distance, tvDistance keeps the text from the previously bound user.
        if (user.getDistance() != null) {
            tvDistance.setText(AppUtils.formatDistance(user.getDistance()));
        }

        if (user.getOnline()) {
            civUserOnline.setVisibility(View.VISIBLE);

            com.bumptech.glide.b_2.t(t())
                    .r(R.drawable.online_notification)
                    .F0(civUserOnline);

        } else {
            civUserOnline.setVisibility(View.GONE);
        }

        // Status -1 shows the connect icon, dimmed to 0.5 when the user does not accept requests
        // of this gender. Status 0 is an open request at 0.4. Status 1 and 2 show the disconnect
        // and message icons. Any other value leaves the previous icon.
        if (user.getConnectionStatus().equals(-1)) {
            ivIcon.setImageDrawable(N().getDrawable(R.drawable.connect_icon));

            if (!user.getAcceptGenderRequest()) {
                ivIcon.setAlpha(0.5f);

            } else {
                ivIcon.setAlpha(1f);
            }

        } else if (user.getConnectionStatus().equals(0)) {
            ivIcon.setImageDrawable(N().getDrawable(R.drawable.connect_icon));
            ivIcon.setAlpha(0.4f);

        } else if (user.getConnectionStatus().equals(1)) {
            ivIcon.setImageDrawable(N().getDrawable(R.drawable.disconnect));
            ivIcon.setAlpha(1f);

        } else if (user.getConnectionStatus().equals(2)) {
            ivIcon.setImageDrawable(N().getDrawable(R.drawable.message_pink));
            ivIcon.setAlpha(1f);

        }

        try {
            // Badge values outside 0 to 3 leave the previous drawable on the name.
            switch (AppUtils.getUserBadge(user)) {
                case 0:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.b_2.f(t(), R.drawable.ic_pro), null);
                    break;
                case 2:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.b_2.f(t(), R.drawable.ic_moderator), null);
                    break;
                case 3:
                    tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, androidx.core.content.b_2.f(t(), R.drawable.ic_pro_moderator), null);
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Before the map is ready, the user is kept in pendingUser and shown by the map callback or by
     * R0. Otherwise the camera moves after 300 ms and any older pending user is dropped.
     */
    public void zoomToUser(final User user) {

        if (googleMap != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    pendingUser = null;
                    selectedUser = user;
                    googleMap.b(d9.b_2.a(new LatLng(user.getLat(), user.getLng()), 15));
                    bindUserCard(user);
                    cvItemCard.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else {
            pendingUser = user;
        }

    }

    private void addMyLocationMarker(final Location location) {

        // With no fix yet, the user only sees a toast. A later LocationEvent or visibility event
        // is needed to place the marker.
        if (location == null) {
            Toast.makeText(m(), U(R.string.getting_location), Toast.LENGTH_LONG).show();
            return;
        }

        com.bumptech.glide.b_2.u(this)
                .e()
                .a(new i_2()
                        .n0(new yd.b_2(R.drawable.mask))
                        .i(a_2.a))
                .M0(App.getInstance().getUser().getFlag())
                .C0(new r3.g_2<Bitmap>() {

                    @Override
                    public void c(final Bitmap flag, final b_2<? super Bitmap> transition) {
                        if (flag == null) {
                            return;
                        }

                        try {
                            final qc.b_2 iconGenerator = new qc.b_2(t());
                            final View customMarkerView = LayoutInflater.from(t()).inflate(R.layout.view_my_marker, null);

                            final ImageView ivFlag = (ImageView) customMarkerView.findViewById(R.id.ivFlag);
                            ivFlag.setImageBitmap(flag);

                            iconGenerator.d(androidx.core.content.b_2.f(t(), R.drawable.pin_accent));
                            iconGenerator.f(customMarkerView);
                            final Bitmap bitmaps = iconGenerator.c();

                            // One own-location marker is kept and moved rather than added again on
                            // each update.
                            if (userMarker == null) {
                                userMarker = googleMap.a(new f9.e_2().W(f9.b_2.a(bitmaps))
                                        .a0(new LatLng(location.getLatitude(), location.getLongitude()))
                                        .d0(2f));

                                userMarker.e(App.getInstance().getUser());
                            } else {
                                userMarker.d(new LatLng(location.getLatitude(), location.getLongitude()));
                                userMarker.f(2f);

                            }
                            myLocationShown = true;
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    boolean myLocationShown;

    /**
     * Without a map there is nothing to measure, so calls made before the map callback are ignored
     * rather than queued.
     */
    private void searchUsers(boolean force) {
        if ( googleMap == null) {
            return;
        }

        currentLocation = googleMap.d().l;
        LatLng northeastbounds = googleMap.e().a().p.m;

        // searchRadius is the pc.f_2.b value from the camera centre to the northeast corner of the
        // visible bounds. It is reused for marker eviction and sent as the query distance.
        searchRadius = pc.f_2.b(currentLocation, northeastbounds);
        Logger.log("Distance: "+searchRadius);
        // The cast drops any fraction. lastSearchLocation starts at (0,0), so the first call
        // usually passes the quarter-radius test unless the camera is near that point.
        int distanceDiff = (int) pc.f_2.b(currentLocation, lastSearchLocation);



        // Reload only when forced, moved beyond a quarter of the radius, or the zoom changed
        if(force || distanceDiff > (searchRadius /4) || lastZoom != googleMap.d().m) {
            lastSearchLocation = currentLocation;
            // Fields are copied into a new UserFilter, so setting skipFilters and the location
            // filter leaves App's shared filter unchanged.
            final UserFilter filter = new UserFilter();
            filter.setLangs(App.getInstance().getUserFilter().getLangs());
            filter.setGender(App.getInstance().getUserFilter().getGender());
            filter.setAgeTo(App.getInstance().getUserFilter().getAgeTo());
            filter.setAgeFrom(App.getInstance().getUserFilter().getAgeFrom());
            filter.setDistanceFrom(App.getInstance().getUserFilter().getDistanceFrom());
            filter.setDistanceTo(App.getInstance().getUserFilter().getDistanceTo());
            filter.setCountries(App.getInstance().getUserFilter().getCountries());
            filter.setSkipFilters(cbAllLinguados.isChecked());

            final LocationFilter locationFilter = new LocationFilter();
            if(cbAllLinguados.isChecked() != filter.isSkipFilters()) {
                userMarkers.clear();
            }


            locationFilter.setDistance(searchRadius);
            locationFilter.setLat(currentLocation.l);
            locationFilter.setLng(currentLocation.m);
            filter.setLocationFilter(locationFilter);

            ApiService.getInstance().getMapUsers(filter);
        }

    }

    @Override
    public void q0(final Bundle savedInstanceState) {
        super.q0(savedInstanceState);

    }

    @Override
    public void r0(int requestCode, int resultCode, Intent data) {
        super.r0(requestCode, resultCode, data);
        m();

        // Request codes: 6 returns from DialogActivity with accept or deny, 12 from UserProfile,
        // 21 from FriendRequestDialogActivity, and 31 from SubscribeDialog or TimerDialog.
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
            m();

            if(resultCode == Activity.RESULT_OK) {
                final int outConnectionStatus = data.getIntExtra("connection", -1);
                final User outUser = data.getParcelableExtra("user");

                boolean isStartChatting = data.getBooleanExtra("isStartChatting", false);

                // Starting a chat from the profile switches MainActivity to chats and skips the
                // connection update.
                if(isStartChatting) {
                    ((MainActivity) m()).showChats();
                    return;
                }

                if(outConnectionStatus != -1 && outUser != null && selectedUser != null) {
                    if(selectedUser.getId().equals(outUser.getId())) {
                        // 3: the user was blocked, so the marker goes away
                        if(outConnectionStatus == 3) {
                            int index = 0;
                            for (final d_2 marker : userMarkers) {
                                final User u = (User) marker.b();

                                if (u == null) {
                                    continue;
                                }

                                if (selectedUser.getId().equals(u.getId())) {
                                    marker.c();
                                    userMarkers.remove(index);
                                    break;
                                }

                                index++;
                            }

                            hideUserCard();

                            selectedUser = null;
                            return;
                        }
                        selectedUser.setConnectionStatus(outConnectionStatus);
                        bindUserCard(selectedUser);
                    }
                }
            }
        } else if(requestCode == 21 && resultCode == Activity.RESULT_OK) {

            String message = data.getStringExtra("message");
            // The remaining count is lowered locally before the request is sent. The dialog
            // appears when it reaches 10, or reaches 5 for a limit that is not unlimited or when
            // the user is pro.
            if(App.getInstance().getLimit() != null) {
                App.getInstance().getLimit().setRemaining(App.getInstance().getLimit().getRemaining()-1);
                if(((!SubscriptionManager.getInstance().isUnlimited(App.getInstance().getLimit().getType()) || SubscriptionManager.getInstance().isPro()) && App.getInstance().getLimit().getRemaining().equals(5))
                        || (App.getInstance().getLimit().getRemaining().equals(10))) {
                    AppUtils.showRemainingRequestsDialog(t());
                }
            }
            ApiService.getInstance().sendConnectionRequest(selectedUser, message);
            // The card is updated to status 0 at once, without waiting for the server.
            selectedUser.setConnectionStatus(0);
            ivIcon.setImageDrawable(androidx.core.content.b_2.f(t(), R.drawable.connect_icon));
            ivIcon.setAlpha(0.4f);

            if(!App.getInstance().getLimit().getRemaining().equals(5) || !App.getInstance().getLimit().getRemaining().equals(10) ) {
                Toast.makeText(m(), U(R.string.connection_requested), Toast.LENGTH_SHORT).show();
            }

        } else if(requestCode == 31 && resultCode == Activity.RESULT_OK) {
            if(App.getInstance().getUser().getMonetizationEnabled()) {
                final SubscriptionProduct product = data.getParcelableExtra("subscriptionProduct");
                if(product != null) {

                    SubscriptionManager.getInstance().purchase(m(), product);
                }
            }
        }
    }


    @Override
    public void w0(Bundle savedInstanceState) {
        super.w0(savedInstanceState);
        r();
    }

    @OnClick(R.id.cvItemCard)
    public void onUserCardClick() {
        final Intent intent = new Intent(m(), UserProfile.class);
        intent.putExtra("user", selectedUser);

        startActivityForResult(intent, 12);
    }

    @OnClick(R.id.ivIcon)
    public void onConnectionIconClick() {

        // Connection actions need a verified account, a Facebook id, or the "fb" login provider.
        // Everyone else is sent to email verification.
        if (App.getInstance().getUser().getAccountVerified() || App.getInstance().getUser().getFbId() != null || AppConfig.getInstance().getLoginProvider().equalsIgnoreCase("fb")) {

            if (selectedUser.getConnectionStatus().equals(-1)) {
                if (!App.getInstance().getUser().getHasImage()) {
                    Q1(new Intent(m(), AddImageDialogActivity.class));
                    return;
                }

                if(!selectedUser.getAcceptGenderRequest()) {

                    if(Locale.getDefault().getLanguage() == "pt" || Locale.getDefault().getLanguage() == "pt-rBR") {
                        if(selectedUser.getGender() == 2) {
                            Toast.makeText(t(),
                                    V(R.string.allow_male_requests_message, selectedUser.getUsername()), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(t(),
                                    V(R.string.allow_male_requests_message, selectedUser.getUsername()), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(t(),
                                V(R.string.allow_male_requests_message, selectedUser.getUsername()), Toast.LENGTH_LONG).show();
                    }

                } else {
                    remainingLimit = App.getInstance().getLimit();
                    // With no requests left on a limited type, the timer dialog opens with request
                    // code 31, which leads into the purchase path in r0.
                    if (remainingLimit.getRemaining() < 1 && !SubscriptionManager.getInstance().isUnlimited(remainingLimit.getType())) {
                        TimerDialog.show(m(), 31, false, App.getInstance().getLimit().getType(), App.getInstance().getLimit(), 0);
                    } else {
                        final Intent intent = new Intent(m(), FriendRequestDialogActivity.class);
                        intent.putExtra("user", selectedUser);
                        intent.putExtra("position", 0);
                        startActivityForResult(intent, 21);
                    }
                }
            } else if (selectedUser.getConnectionStatus().equals(0)) {
                Toast.makeText(m(), U(R.string.connection_already_requested), Toast.LENGTH_SHORT).show();

            } else if (selectedUser.getConnectionStatus().equals(1)) {
                final Intent intent = new Intent(m(), DialogActivity.class);
                intent.putExtra("selectedUser", selectedUser);

                startActivityForResult(intent, 6);

            } else if (selectedUser.getConnectionStatus().equals(2)) {
                final Intent intent = new Intent(m(), ChatActivity.class);
                intent.putExtra("conversationId", selectedUser.getConversationId());

                Q1(intent);
            }
        } else {
            Q1(new Intent(m(), VerifyEmailDialog.class));
        }

    }

    @OnCheckedChanged(R.id.cbAllLinguados)
    public void onFabFilter(final CompoundButton cb, final boolean isChecked) {

        // Cancelling here also stops a showUserMarkers loop that is still running, so the rest of
        // that batch is dropped. The 200 ms delay means rapid toggles end in one forced search.
        h.removeCallbacks(markerUpdater);
        markerUpdater = new Runnable() {

            @Override
            public void run() {
                for (final d_2 marker : userMarkers) {
                    marker.c();
                }
                userMarkers.clear();
                searchUsers(true);

            }
        };

        h.postDelayed(markerUpdater, 200);

    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onFilterSearch(final FilterChangedEvent e) {
        for (final d_2 marker : userMarkers) {
            marker.c();
        }
        userMarkers.clear();
        // If the switch was on, this change fires onFabFilter, which schedules a forced search 200
        // ms later. If it was already off, nothing reloads here.
        cbAllLinguados.setChecked(false);

        if (App.getInstance().hasActiveFilters()) {
            cbAllLinguados.setVisibility(View.VISIBLE);
        } else {
            cbAllLinguados.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.fabMyLocation)
    public void onMyLocationClick() {

        if (App.getInstance().getLocation() != null && googleMap != null) {
            hideUserCard();
            googleMap.b(d9.b_2.a(new LatLng(App.getInstance().getLocation().getLatitude(), App.getInstance().getLocation().getLongitude()), 14));
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(final LocationEvent event) {

        // The camera follows location events only until the own marker has been created.
        // myLocationShown is set in the image callback, not here.
        if (!myLocationShown) {
            if(googleMap != null) {
                googleMap.g(d9.b_2.a(new LatLng(event.location.getLatitude(), event.location.getLongitude()), 12.0F));
                addMyLocationMarker(event.location);
            }
        }

    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onMapVisibilityEvent(final MapVisibilityEvent event) {
        if (event.visible) {
            addMyLocationMarker(App.getInstance().getLocation());

        } else {
            // myLocationShown stays true after the marker is removed, so later location events do
            // not recreate it. Only the visible event does.
            if(userMarker != null) {
                userMarker.c();
                userMarker = null;
            }
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(final RefreshEvent event) {
        searchUsers(false);
        if (App.getInstance().hasActiveFilters()) {
            cbAllLinguados.setVisibility(View.VISIBLE);
        } else {
            cbAllLinguados.setVisibility(View.GONE);
        }
    }

    @l_2(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUserGetByIdEvent(final UserGetByIdEvent event) {
        // The incoming user replaces selectedUser with no id check, so the response is taken to
        // belong to the user on the card.
        if (event.user != null && selectedUser != null) {

            // While the map is hidden the card is closed instead of rebound.
            if(((MainActivity) m()).isMapVisible()) {
                selectedUser = event.user;
                bindUserCard(selectedUser);
            } else {
                cvItemCard.setVisibility(View.GONE);
            }

        } else {
            cvItemCard.setVisibility(View.GONE);
        }

    }

    @l_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserMapEvent(final UserMapEvent event) {

        kf.c_2.c().t(UserMapEvent.class);
        if (event.users != null) {
            showUserMarkers(event.users);
            Logger.log(" MARKERI " + event.users.size());

        } else {
            Toast.makeText(t(), U(R.string.default_error), Toast.LENGTH_LONG).show();
        }

    }

    @l_2(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onZoomToUserEvent(final ZoomToUserEvent event) {

        // The 500 ms delay before t() runs after zoomToUser's own 300 ms delay.
        if (event.user != null)
            zoomToUser(event.user);
        cvItemCard.postDelayed(new Runnable() {
            @Override
            public void run() {
            kf.c_2.c().t(ZoomToUserEvent.class);
            }
        },500);

    }

    @OnClick(R.id.fabGetPro)
    public void onGetPro() {
        startActivityForResult(new Intent(m(), SubscribeDialog.class), 31);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(final PurchaseEvent event) {
        if(event.success && event.userId == App.getInstance().getUser().getId()) {
            if(App.getInstance().getUser() != null && App.getInstance().getUser().getMonetizationEnabled() && !SubscriptionManager.getInstance().isPro()) {
                fabGetPro.setVisibility(View.VISIBLE);
            } else {
                fabGetPro.setVisibility(View.GONE);
            }
        }
    }

}
