/*
 * Sends a connection request to another user in two blocking Retrofit calls. It fetches the user
 * by the input "userId", then posts either the plain request or the one with a message, depending
 * on whether the input "message" holds non-blank text. Results reach the UI only as EventBus
 * FriendRequestEvents: success carries the server's returned user, and failures carry the fetched
 * user with an error flag. Most failures retry until the fourth run, while a 470 response is
 * reported with the server's message.
 */
package evmenix.com.evmenix.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.rest.service.api.ApiInterface;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Response;

import events.FriendRequestEvent;

import api.ApiService;

public class SendFriendRequestWorker extends Worker {
    /**
     * Defaults to -1 when the input lacks userId, and that value is passed to getUser unchanged.
     */
    Integer userId;
    User user;
    /**
     * The constructor overwrites this default, so it is null when no message was supplied; doWork
     * checks for that.
     */
    String message = "";

    public SendFriendRequestWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        userId = getInputData().getInt("userId", -1);
        message = getInputData().getString("message");
    }

    @Override
    public Result doWork() {
        Logger.log("SendFriendRequestWorker - Started");
        try {
            // Runs synchronously. An IOException here goes to the outer catch while user is still
            // null, so that path's failure event carries a null user.
            Response<User> userReq = App.getInstance().getClient(20).create(ApiInterface.class).getUser(userId).execute();
            if (userReq.isSuccessful()) {
                user = userReq.body();
            } else {
                // A failed lookup retries silently and fails on the fourth run (count 3) without
                // posting any event.
                if (getRunAttemptCount() >= 3) {
                    return Result.failure();
                } else {
                    return Result.retry();
                }
            }
            Call<User> call;
            // Whitespace-only text counts as no message, so "   " sends the plain request.
            if (message != null && !message.trim().equals("")) {
                call = App.getInstance().getClient(20).create(ApiInterface.class).sendConnectionRequestWithMessage(user, message);
            } else {
                call = App.getInstance().getClient(20).create(ApiInterface.class).sendConnectionRequest(user);
            }
            Response<User> req = call.execute();
            if (req.isSuccessful()) {
                // The conversation id from the response becomes the active one before the success
                // event is posted.
                ApiService.getInstance().setActiveConversationId(req.body().getConversationId());
                // false marks success, and the event carries the server's user rather than the
                // fetched one.
                EventBus.getDefault().post(new FriendRequestEvent(req.body(), false));

                Logger.log("SendFriendRequestWorker - Success");
                return Result.success();
            } else if (req.code() == 470) {
                try {
                    // The error body is read once as a string and parsed as JSON. A missing
                    // message key leaves errorMsg null instead of throwing.
                    JSONObject error = new JSONObject(req.errorBody().string());
                    String errorMsg = null;
                    if (error.has("message")) {
                        errorMsg = error.getString("message");
                    }
                    // After this post the code leaves the branch and returns success at the end,
                    // so a 470 is never retried.
                    EventBus.getDefault().post(new FriendRequestEvent(user, true, errorMsg, req.code()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the body cannot be read or parsed, a sticky error event is posted without
                    // the status code, so it stays available to subscribers that register later,
                    // and the work fails.
                    EventBus.getDefault().postSticky(new FriendRequestEvent(user, true));
                    return Result.failure();
                }
            } else {
                // Other HTTP errors retry on counts 0 to 2 and post the error event only when
                // giving up on the fourth run.
                if (getRunAttemptCount() >= 3) {
                    EventBus.getDefault().post(new FriendRequestEvent(user, true));
                    Logger.log("SendFriendRequestWorker - Fail");
                    return Result.failure();
                } else {
                    Logger.log("SendFriendRequestWorker - Retry");
                    return Result.retry();
                }
            }

            Logger.log("SendFriendRequestWorker - Success");
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            // Network errors follow the same rule: retries post nothing, and the fourth run posts
            // the error event and fails.
            if (getRunAttemptCount() >= 3) {
                EventBus.getDefault().post(new FriendRequestEvent(user, true));
                Logger.log("SendFriendRequestWorker - Fail Catch");
                return Result.failure();
            } else {
                Logger.log("SendFriendRequestWorker - Retry Catch");
                return Result.retry();
            }
        }
    }
}
