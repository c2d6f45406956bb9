/*
 * Delivers a queued chat message. The constructor loads the Message stored in
 * ConversationRepository under the input "tempId", and doWork posts it with one blocking call. On
 * success the local copy is deleted and an AddMessageEvent carries the server's version. After the
 * fourth failed run, an error event carries the local copy, which is then deleted as well.
 */
package evmenix.com.evmenix.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.rest.service.api.ApiInterface;

import org.greenrobot.eventbus.EventBus;

import data.ConversationRepository;

import events.AddMessageEvent;

public class SendMessageWorker extends Worker {
    private Message message;

    public SendMessageWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        // Looked up in the constructor, so the repository entry must exist whenever a worker
        // instance is created for a run.
        message = ConversationRepository.getInstance().getMessage(getInputData().getString("tempId"));
    }

    @Override
    public Result doWork() {
        try {
            // An HTTP error status does not throw here; only transport failures reach the
            // IOException catch.
            retrofit2.Response<Message> req = App.getInstance().getClient(20).create(ApiInterface.class).addMessage(message).execute();
            if (req.isSuccessful()) {
                // The temporary entry is removed before the server's copy is announced.
                ConversationRepository.getInstance().deleteMessage(message);
                EventBus.getDefault().post(new AddMessageEvent(req.body()));
                return Result.success();
            } else {
                if (getRunAttemptCount() >= 3) {
                    // The error event is posted before deletion, so it still carries the local
                    // message object.
                    EventBus.getDefault().post(new AddMessageEvent(message, true));
                    ConversationRepository.getInstance().deleteMessage(message);
                    return Result.failure();
                } else {
                    return Result.retry();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (getRunAttemptCount() >= 3) {
                EventBus.getDefault().post(new AddMessageEvent(message, true));
                ConversationRepository.getInstance().deleteMessage(message);
                return Result.failure();
            } else {
                return Result.retry();
            }
        }
    }

    /**
     * Only calls the base class; a stopped run deletes nothing, so the repository entry remains.
     */
    @Override
    public void onStopped() {
        super.onStopped();
    }
}
