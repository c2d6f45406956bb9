/*
 * Handles the ringing and in-call side of a call as an Android service driven by intent actions.
 * The static helpers startRinging, startRunningCall and requestStop each send an action that
 * onStartCommand dispatches on. Depending on the action, the service starts or stops a looping
 * default ringtone with vibration, moves itself to the foreground with an ongoing notification
 * that opens AvCallActivity, or shuts down. All these paths share the mediaPlayer field. Nothing
 * binds to the service, since onBind returns null.
 */
package evmenix.com.evmenix.core;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evmenix.com.evmenix.R;
import evmenix.com.evmenix.views.av.AvCallActivity;
import logging.Logger;

public class AVService extends Service {

    /**
     * Set to true only by the "start" action and cleared by "stop"; the "ring" and "runningCall"
     * actions leave it unchanged.
     */
    public static boolean running = false;
    private MediaPlayer mediaPlayer;


    /**
     * With shouldRing false, the same "ring" action stops the tone instead of starting it.
     */
    public static void startRinging(Context context, boolean shouldRing) {
        Intent intent = new Intent(context, AVService.class);
        intent.setAction("ring");
        intent.putExtra("shouldRing", shouldRing);
        context.startService(intent);
    }

    private void startRingtone() {
        try {
            //Vibrate the device
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The waveform alternates off and on times in milliseconds, beginning with a 200 ms
            // pause; repeat index -1 plays the pattern once.
            long[] pattern = {200, 400, 100, 100, 100, 400};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                //deprecated in API 26
                vibrator.vibrate(pattern, -1);
            }
            // A player that is already playing is left alone, so repeated ring requests do not
            // restart the tone. An idle leftover player, such as one created by "start", is
            // released before a new one is built.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                                    .build());
                }
                mediaPlayer.setDataSource(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
                mediaPlayer.setLooping(true);
                // prepare runs synchronously; any failure here or in setDataSource is caught below
                // and only logged, so the call goes on without a ringtone.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
        }
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN, null);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notificationIntent.putExtra("notificationAction", -1);
        notificationIntent.setClass(getApplicationContext(), AvCallActivity.class);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE is
        // passed on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }
        // The "stop" action cancels this same id, so the two values must match.
        final int notificationId = 1;

        startForeground(notificationId,
                new NotificationCompat.Builder(this, "General")
                        .setContentTitle(getText(R.string.app_name))
                        .setContentText(getText(R.string.av_call_in_progress))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .build());
    }

    public static void startRunningCall(Context context) {
        Intent intent = new Intent(context, AVService.class);
        intent.setAction("runningCall");
        context.startService(intent);
    }


    public static void requestStop(Context context) {
        Intent intent = new Intent(context, AVService.class);
        intent.setAction("stop");
        context.startService(intent);
    }

    private void stopRingtone() {
        try {
            // Only a player that is playing gets stopped and released; an idle one is kept until
            // onDestroy releases it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) && (intent.getAction() != null)) {
            if (intent.getAction().equals("stop")) {
                running = false;
                Logger.log("Stop AVService");
                // Removes the notification posted by startForegroundNotification and silences the
                // ringtone before stopSelf. START_NOT_STICKY keeps the system from recreating the
                // service after an explicit stop.
                NotificationManagerCompat.from(getApplicationContext()).cancel(1);
                stopRingtone();
                stopSelf();
                return START_NOT_STICKY;
            } else if (intent.getAction().equals("start")) {
                running = true;
                // The player created here is not started; startRingtone later releases it and
                // builds its own player.
                mediaPlayer = MediaPlayer.create(AVService.this, Settings.System.DEFAULT_RINGTONE_URI);
            } else if (intent.getAction().equals("ring")) {
                if (intent.getBooleanExtra("shouldRing", true)) {
                    startRingtone();
                } else {
                    stopRingtone();
                }
            } else if (intent.getAction().equals("runningCall")) {
                startForegroundNotification();
            }
        }

        // Any other action returns START_STICKY, so the system may recreate the service with a
        // null intent, which the check above ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases any player that is still held, including an idle one that stopRingtone skipped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

}
