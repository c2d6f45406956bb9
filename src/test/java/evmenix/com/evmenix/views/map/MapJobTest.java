/*
 * Checks that a location fix on the device reaches the backend through LocationService and that
 * the map tab then shows the people near that fix. It also checks that an account with no fix
 * opens the map at a point set by its country of origin. The first test signs up three accounts at
 * known places and opens the main screen as the first. It finds and starts the service the app
 * asked for, then feeds it a GPS fix. Once the server has stored that fix, it inspects the map's
 * markers and taps them through `touch`. `markerOf` finds a person's marker by the `User` stored
 * in its tag.
 */
package evmenix.com.evmenix.views.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.core.LocationService;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.MainActivity;
import evmenix.com.evmenix.views.PeopleTestBase;

/** The map tab, with the place the device reports. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest extends PeopleTestBase {

    /**
     * Scans a copy of `userMarkers`, so a change to that list during the scan can't disturb it. It
     * returns the first marker whose tag is a `User` with the account's id. Markers with any other
     * tag are skipped, and it returns null when nothing matches.
     */
    public static Marker markerOf(MapFragment map, Account account) {
        for (Marker m : new java.util.ArrayList<>(map.userMarkers)) {
            if (m.getTag() instanceof User && ((User) m.getTag()).getId() == account.id) return m;
        }
        return null;
    }

    @Test
    public void deviceSendsItsPlaceAndTheMapShowsPeopleNearby() {
        // The nanoTime suffix keeps the names unique, so accounts left on the backend by earlier
        // runs don't collide with these.
        String tag = "Map" + System.nanoTime();
        Account a = signUp("Anna " + tag, profile(2, "1990-01-01", 1));
        Account b = signUp("Bruno " + tag, profile(1, "1985-01-01", 2));
        Account far = signUp("Fiona " + tag, profile(2, "1985-01-01", 2));
        // b sits about half a kilometre from the fix simulated below (48.14, 11.58). a starts
        // somewhere else, so the server only holds 48.14 once the fix has arrived. far is on the
        // other side of the globe.
        placeAt(a, 40.0, -3.0);
        placeAt(b, 48.137, 11.575);
        placeAt(far, -33.86, 151.21);
        MainActivity main = startAs(a);

        // Location is granted, so the app starts LocationService; the device then has a fix in Munich.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services come off a queue in order, so this drains the queue until the
        // `LocationService` intent appears. It ends on null if that intent never comes.
        while (service != null && !LocationService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("LocationService was not started", service);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on before the service is created, so it is already enabled
        // when the service begins its work.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Runs the service through create and then startCommand with the captured intent, as the
        // system would. Idling the main looper then lets the work it posted run.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.14);
        fix.setLongitude(11.58);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // Polls the server until the stored latitude is within 0.001 of the fix. a's earlier
        // placement at 40.0 therefore can't satisfy the check.
        waitUntil("the place reaches the server", () -> {
            JsonObject me = get("user/get/" + a.id, a.token).getAsJsonObject();
            return me.has("lat") && Math.abs(me.get("lat").getAsDouble() - 48.14) < 0.001;
        });

        // The map (tab 1, shown first) moved to the fix and shows b, who is near, but not far.
        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        waitWithClock("b's marker shows", () -> markerOf(map, b) != null);
        assertNull(markerOf(map, far));
        waitWithClock("the own marker shows at the fix", () -> map.userMarker != null);
        // The own marker must sit exactly at the fix, not at a's earlier placement.
        assertEquals(48.14, map.userMarker.getPosition().latitude, 1e-6);

        // A tap on b's marker opens b's card; a tap on the map beside it closes the card.
        Point at = map.googleMap.getProjection().toScreenLocation(markerOf(map, b).getPosition());
        touch(map.mapView, at.x, at.y - 10);
        assertEquals(View.VISIBLE, map.cvItemCard.getVisibility());
        waitUntil("the card shows b", () -> map.tvUserName.getText().toString().length() > 0);
        assertEquals(get("user/get/" + b.id, a.token).getAsJsonObject().get("username").getAsString(),
                map.tvUserName.getText().toString());
        // 200 px below the anchor misses every marker and hits the bare map.
        touch(map.mapView, at.x, at.y + 200);
        assertEquals(View.GONE, map.cvItemCard.getVisibility());
    }

    /** A finger put down and lifted at (x, y) of the view. */
    static void touch(View view, int x, int y) {
        // Both events share the same down time, and the UP event comes 50 ms later, which makes
        // one tap. Idling afterwards runs the click handling the view posted.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewAccountWithoutAFixStartsAtItsCountry() {
        JsonObject details = profile(2, "1990-01-01", 1);
        // The country field is swapped for countryOrigin, so the map's starting point can only
        // come from that id.
        details.remove("country");
        details.add("countryOrigin", id(10));
        MainActivity main = startAs(signUp("Nadia Map" + System.nanoTime(), details));
        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        // Only the camera's target latitude is checked once `googleMap` exists, because this
        // account never sends a fix.
        waitWithClock("the map is ready", () -> map.googleMap != null);
        assertEquals(55.76, map.googleMap.getCameraPosition().target.latitude, 1e-6);
    }
}
