/*
 * Uploads an image file for a pending chat message that ConversationRepository looks up by the
 * input "tempId", reading the file from the input "path". On success the returned URL is set on
 * the message, saved back to the repository, and the temp id is passed on as output data. A 470
 * response fails at once with the server's message, while other failures retry until the fourth
 * run and then post an error AddMessageEvent.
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

import org.json.JSONObject;

import data.ConversationRepository;

import events.AddMessageEvent;

import dto.UploadResponse;

public class UploadMessageImageWorker extends Worker {
    private Message message;
    private String filePath;

    public UploadMessageImageWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        filePath = getInputData().getString("path");
        // Loaded when the worker is created; if the entry is missing, message is null and the
        // later NullPointerException is caught and retried.
        message = ConversationRepository.getInstance().getMessage(getInputData().getString("tempId"));
    }

    @Override
    public Result doWork() {
        try {
            // A null path or missing file throws here, and the catch below handles it as an
            // ordinary failure.
            Pair<RequestBody, MultipartBody.Part> image = buildImagePart(new File(filePath));
            retrofit2.Response<UploadResponse> req = App.getInstance().getClient(30).create(ApiInterface.class)
                    .uploadMessageImage(message.getTempId(), image.first, image.second)
                    .execute();
            if (req.isSuccessful()) {
                message.setImage(req.body().getUrl());
                // Saving the URL to the repository lets work that later reloads the message by
                // tempId see the image.
                ConversationRepository.getInstance().updateMessage(message);

                // Outputs tempId so chained work can find the updated message.
                return Result.success(new Data.Builder()
                        .putString("tempId", message.getTempId())
                        .build());
            } else {
                // A 470 is never retried. Its body must be JSON with a message key; otherwise the
                // exception goes to the catch below, which retries instead.
                if (req.code() == 470) {
                    JSONObject error = new JSONObject(req.errorBody().string());
                    // This event carries the server's message text along with the error flag.
                    EventBus.getDefault().post(new AddMessageEvent(message, true, error.getString("message")));
                    return Result.failure();
                }

                // Other HTTP errors retry on counts 0 to 2; the fourth run posts a plain error
                // event and fails.
                if (getRunAttemptCount() >= 3) {
                    EventBus.getDefault().post(new AddMessageEvent(message, true));
                    return Result.failure();
                } else {
                    return Result.retry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions follow the same rule, including parse failures from the 470 branch.
            if (getRunAttemptCount() >= 3) {
                EventBus.getDefault().post(new AddMessageEvent(message, true));
                return Result.failure();
            } else {
                return Result.retry();
            }
        }
    }

    /**
     * Same layout as the audio parts: a plain body holding "image" and the file under form field
     * image_file with its own name, both typed multipart/form-data.
     */
    public static Pair<RequestBody, MultipartBody.Part> buildImagePart(File imageFile) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "image");

        return new Pair<>(type, MultipartBody.Part.createFormData("image_file", imageFile.getName(), requestFile));
    }
}
