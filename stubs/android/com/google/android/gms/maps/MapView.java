// Stand-in for Google Maps' MapView: no tiles are drawn. It owns one stand-in GoogleMap, hands it
// to getMapAsync callbacks on the main thread, keeps the camera across onSaveInstanceState /
// onCreate, and turns touches into the map's gestures: a drag pans the camera, a tap clicks the
// marker under it or the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(CAMERA_KEY);
        if (saved != null) {
            map.moveTo(new CameraPosition(new LatLng(saved.getDouble("lat"), saved.getDouble("lng")),
                    saved.getFloat("zoom"), 0f, 0f), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            map.endMove();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        Bundle saved = new Bundle();
        saved.putDouble("lat", camera.target.latitude);
        saved.putDouble("lng", camera.target.longitude);
        saved.putFloat("zoom", camera.zoom);
        outState.putBundle(CAMERA_KEY, saved);
    }

    /**
     * These lifecycle calls do nothing in this stub, while the real MapView needs them to start,
     * pause and stop its map.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger pans and taps are handled; pinch, double-tap, rotate and tilt gestures,
        // which the real map supports, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = map.getUiSettings().isScrollGesturesEnabled();
                }
                if (dragging) {
                    // The point under the finger stays under it: the centre moves the other way.
                    Projection projection = map.getProjection();
                    Point center = projection.toScreenLocation(map.getCameraPosition().target);
                    LatLng target = projection.fromScreenLocation(new Point(
                            Math.round(center.x - (event.getX() - lastX)), Math.round(center.y - (event.getY() - lastY))));
                    CameraPosition camera = map.getCameraPosition();
                    map.moveTo(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing),
                            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.endMove();
                } else {
                    map.onTap(Math.round(event.getX()), Math.round(event.getY()));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.endMove();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
