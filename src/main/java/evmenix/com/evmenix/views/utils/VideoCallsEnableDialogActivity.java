/*
 * Turns on video calls, which needs both the camera and the microphone permission. Tapping next
 * checks both; if either is missing, it shows a rationale dialog whose OK button asks for both, or
 * it asks directly, tagging the request with code 30. When both permissions are already granted,
 * or the system later reports both granted for code 30, it sets the ApiService flag, emits a
 * videoCallsEnabled socket packet with the user's id and finishes. If the user denies, the dialog
 * stays open.
 */
package evmenix.com.evmenix.views.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SocketManager;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;

import org.json.JSONObject;

import api.ApiService;

public class VideoCallsEnableDialogActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.ivClose)
    ImageView ivClose;

    @OnClick(R.id.ivClose)
    public void onClose(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call_enable_dialog);
        ButterKnife.bind(this);
        // Unlike the request dialog, a touch outside the window closes this one.
        setFinishOnTouchOutside(true);
    }

    @OnClick(R.id.btnNext)
    public void onEnableClick() {
        // If either permission is missing, both are requested together, so the result arrays later
        // hold two entries in the order CAMERA, RECORD_AUDIO.
        if (
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_video_audio)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            // OK on the rationale dialog makes the actual permission request.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Request code 30 must match the case in
                                // onRequestPermissionsResult, which is the only place that
                                // finishes enabling after the user grants.
                                ActivityCompat.requestPermissions(VideoCallsEnableDialogActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                                        30);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel makes no request, so the permissions stay ungranted and
                                // the dialog stays open.
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        30);
            }
        } else {
            // Both permissions are present, so the ApiService flag is set first and then the
            // socket packet is sent. The permission callback repeats this same sequence, so the
            // two copies must be kept the same.
            ApiService.getInstance().setVideoCallsEnabled(true);
            try {
                // Any exception while building or emitting the packet is only printed; the flag is
                // already set and the activity still finishes.
                JSONObject packet = new JSONObject();
                packet.put("userId", App.getInstance().getCurrentUser().getId());
                packet.put("enabled", true);

                SocketManager.getInstance().emit("videoCallsEnabled", -1, packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Called by the system after requestPermissions; the entries in grantResults follow the order
     * of the permissions requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Enables only if there are at least two entries and both are granted. An empty array
            // from a cancelled request, or any denial, skips to return, which leaves the dialog up
            // so the user can tap next again.
            case 30: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Same enabling sequence as the already-granted branch of onEnableClick.
                    ApiService.getInstance().setVideoCallsEnabled(true);
                    try {
                        JSONObject packet = new JSONObject();
                        packet.put("userId", App.getInstance().getCurrentUser().getId());
                        packet.put("enabled", true);

                        SocketManager.getInstance().emit("videoCallsEnabled", -1, packet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }

                // Returning here keeps code 30 from reaching the superclass handler.
                return;
            }
            default: {
                // Any other request code is passed to the AppCompatActivity implementation.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
