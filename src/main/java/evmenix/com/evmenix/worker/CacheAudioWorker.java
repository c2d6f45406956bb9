/*
 * Opens the audio at the input "url" with a MediaPlayer, prepares it and then releases the player.
 * The work succeeds if the source could be prepared; any error is retried until the fifth run,
 * which reports failure.
 */
package evmenix.com.evmenix.worker;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class CacheAudioWorker extends Worker {
    String audioUrl;

    public CacheAudioWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // Read once when the worker is built; a missing key leaves it null, and then setDataSource
        // fails inside doWork's try.
        audioUrl = getInputData().getString("url");
    }

    @Override
    public Result doWork() {
        try {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(audioUrl);
                // prepare is synchronous and blocks until the source is ready or fails; doWork
                // runs on a background thread.
                player.prepare();
            } finally {
                // Released in finally, so the player is freed even when setDataSource or prepare
                // throws.
                player.release();
            }

            return Result.success();
        } catch (Exception e) {
            // The attempt count is 0 on the first run, so counts 0 to 3 retry and the fifth run
            // (count 4) fails.
            if (getRunAttemptCount() >= 4) {
                return Result.failure();
            } else {
                return Result.retry();
            }
        }
    }
}
