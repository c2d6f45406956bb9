/*
 * Uploads a recorded audio file for a pending chat message. The message is fetched from
 * ConversationRepository by the input "tempId", and the file path comes from the input "path". The
 * file goes up as a multipart part along with the temp id. On success the returned URL is set on
 * the in-memory message and the temp id is passed on as output data. Repeated failures post an
 * error AddMessageEvent, and the stored message is never deleted here.
 */
package evmenix.com.evmenix.worker;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.rest.service.api.ApiInterface;

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import data.ConversationRepository;

import events.AddMessageEvent;

import dto.UploadResponse;

public class UploadMessageAudioWorker extends Worker {
    private Message message;
    private String filePath;

    public UploadMessageAudioWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        filePath = getInputData().getString("path");
        // A missing entry leaves message null; the NullPointerException this causes later in
        // doWork is caught and retried.
        message = ConversationRepository.getInstance().getMessage(getInputData().getString("tempId"));
    }

    @Override
    public Result doWork() {
        try {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // below treats like any other failure.
            Pair<RequestBody, MultipartBody.Part> audio = buildAudioPart(new File(filePath));
            // Uses the client made with argument 30, not 20 as the send workers do.
            retrofit2.Response<UploadResponse> req = App.getInstance().getClient(30).create(ApiInterface.class)
                    .uploadAudio(message.getTempId(), audio.first, audio.second)
                    .execute();
            if (req.isSuccessful()) {
                // Only the in-memory Message changes; no repository update follows here.
                message.setAudio(req.body().getUrl());
                // The output tempId lets chained work reload the same message by its key.
                return Result.success(new Data.Builder()
                        .putString("tempId", message.getTempId())
                        .build());
            } else {
                // Counts 0 to 2 retry; the fourth run posts the error event and fails.
                if (getRunAttemptCount() >= 3) {
                    EventBus.getDefault().post(new AddMessageEvent(message, true));
                    return Result.failure();
                } else {
                    return Result.retry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing file or a null message, follows the same retry
            // rule.
            if (getRunAttemptCount() >= 3) {
                EventBus.getDefault().post(new AddMessageEvent(message, true));
                return Result.failure();
            } else {
                return Result.retry();
            }
        }
    }

    /**
     * Returns two request bodies, both with the multipart/form-data media type: a plain body
     * holding the literal text "image", and the file sent as form field audio_file under the
     * file's own name.
     */
    public static Pair<RequestBody, MultipartBody.Part> buildAudioPart(File audioFile) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), audioFile);
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "image");

        return new Pair<>(type, MultipartBody.Part.createFormData("audio_file", audioFile.getName(), requestFile));
    }
}
