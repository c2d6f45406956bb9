/*
 * Handles Firebase Cloud Messaging data pushes by branching on the "action" field. Depending on
 * the action it updates the current user and app state, posts events on the default EventBus for
 * whatever is subscribed, shows system notifications through App when nothing is listening, or
 * manages incoming video-call state. Each push is read from the fields "senderId", "value",
 * "user", "body", "title" and "options", where "value" packs ids joined by "|". The constructor
 * registers the instance on the EventBus, so an EndCallEvent posted elsewhere stops ringing and
 * clears the current call here. An incoming call produces a full-screen, insistent notification
 * whose id is the call id, and the end-call paths cancel it by that same id.
 */
package evmenix.com.evmenix.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.AVCall;
import evmenix.com.evmenix.model.ConversationInbox;
import evmenix.com.evmenix.model.PopupModel;
import evmenix.com.evmenix.model.User;
import evmenix.com.evmenix.views.av.AvCallActivity;
import evmenix.com.evmenix.views.dialogs.InfoPushDialog;
import evmenix.com.evmenix.views.dialogs.SurveyDialog;
import evmenix.com.evmenix.views.utils.ReportedDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import logging.Logger;

import config.AppConfig;
import data.ConversationRepository;
import data.SocketManager;

import events.DenyEvent;
import events.EmailVerifiedEvent;
import events.MessageDeletedEvent;
import events.ShowRateDialogEvent;

import api.ApiService;

import events.ConversationPushEvent;
import events.ConversationScreenEvent;
import events.EndCallEvent;
import events.UserConnectionEvent;

import events.RemoveLinkRequestEvent;
import events.AvCallScreenEvent;

/**
 * Each handler below reads App's shared state (current user, current call) directly, so every
 * branch assumes App.getInstance() is already initialised when a push arrives.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * These hold the last parsed "value" and are shared across messages. A value without "|"
     * leaves messageId null.
     */
    String conversationId;
    String messageId;

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Runs on the main thread for each EndCallEvent posted on the default bus. Ringing is stopped
     * unconditionally; the notification and current call are only touched when a call is recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndCallForMe(EndCallEvent endCallEvent) {
        AVService.startRinging(this, false);
        if(App.getInstance().getCurrentCall() != null){
            JSONObject data = new JSONObject();

            try {
                data.put("callId", App.getInstance().getCurrentCall().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // The incoming-call notification is posted with the call id as its notification id, so
            // cancelling by that id removes it before the current call is cleared.
            notificationManager.cancel(App.getInstance().getCurrentCall().getId());
            App.getInstance().setCurrentCall(null);
        }
    }

    /**
     * Registration happens in the constructor so the EndCallEvent subscriber is live for the
     * service's lifetime. The isRegistered check matters because EventBus throws if the same
     * object is registered twice.
     */
    public FirebaseMessagingService() {
        super();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // There is no null check on the action; a push without "action" reaches the first
        // equalsIgnoreCase below and throws NullPointerException.
        String notificationAction = remoteMessage.getData().get("action");
        String senderId = remoteMessage.getData().get("senderId");
        // requireNonNull and parseInt make a numeric "senderId" mandatory for every push: a
        // missing field throws NullPointerException and non-digits throw NumberFormatException,
        // before any action is handled. Only the deny branch uses the parsed sender.
        int sender = Integer.parseInt(Objects.requireNonNull(senderId));
        String value = remoteMessage.getData().get("value");
        // Gson returns null when the "user" field is absent. The chat branch below then calls
        // setConversationId on this object, and the call branch reads its username.
        User sentByUser= App.getInstance().getGson().fromJson(remoteMessage.getData().get("user"), User.class);
        String message = remoteMessage.getData().get("body");
        String title = remoteMessage.getData().get("title");
        String optionsBody = remoteMessage.getData().get("options");
        // Starting from an empty object means a missing or malformed "options" field still leaves
        // a non-null JSONObject; the constructor's exception is caught below and this default is
        // kept.
        JSONObject options = new JSONObject();
        // Worked cases: "12|345" gives conversationId "12" and messageId "345"; "12" gives
        // conversationId "12" and messageId null; "77|12|5" splits into three parts, so the whole
        // string becomes conversationId. A null value leaves both fields as the previous push set
        // them.
        if (value != null) {
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // means alternation.
            if (value.split("\\|").length == 2) {
                conversationId = value.split("\\|")[0];
                messageId = value.split("\\|")[1];
            }else {
                conversationId = value;
                messageId = null;
            }
        }

        try {
            options = new JSONObject(optionsBody);
        }catch (Exception x){
            x.printStackTrace();
        }

        Logger.log("RemoteMessage: %s", remoteMessage.getData().get("action"));

        // These first three checks are independent ifs, while the branches from the chat actions
        // onward form one else-if chain.
        if (notificationAction.equalsIgnoreCase("verify")) {
            App.getInstance().getCurrentUser().setEmailVerified(true);
            App.getInstance().getCurrentUser().setAccountVerified(true);
            EventBus.getDefault().post(new EmailVerifiedEvent());
        }
        // AppConfig's flag is set before the activity starts, so later "reported" pushes skip the
        // dialog. The activity needs FLAG_ACTIVITY_NEW_TASK because it is launched from a service
        // context.
        if (notificationAction.equalsIgnoreCase("reported")) {
            App.getInstance().getCurrentUser().setReportedOnce(true);
            if(!AppConfig.getInstance().isReportedDialogShown() && App.getInstance().getCurrentUser().getReportedOnce()) {
                AppConfig.getInstance().setReportedDialogShown(true);
                Intent newIntent = new Intent(getApplicationContext(), ReportedDialogActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
            }
        }
        // The popup is parsed from the same "user" field as sentByUser, and it is shown only when
        // both title and description are present.
        if (notificationAction.equalsIgnoreCase("info")) {
            PopupModel popupModel = App.getInstance().getGson().fromJson(remoteMessage.getData().get("user"), PopupModel.class);
            if (popupModel != null){
                if(popupModel.getTitle() != null && popupModel.getDescription() != null) {
                    // The id-2 check stands apart from the if-else chain below. An id of 2
                    // therefore also reaches the final else, so it both shows a popup notification
                    // and opens InfoPushDialog.
                    if (popupModel.getPopupId() == 2) {
                        App.getInstance().showPopupNotification(message,title, notificationAction, popupModel);
                    }

                    if (popupModel.getPopupId() == 3) {
                        Intent intent = new Intent(getApplicationContext(), SurveyDialog.class);
                        intent.putExtra("popupInfo", popupModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (popupModel.getPopupId() == 4 || popupModel.getPopupId() == 5) {
                        // The dialog activity opens only while something subscribes to
                        // ConversationPushEvent. Otherwise ids 4 and 5 fall back to App's popup
                        // notification.
                        if (EventBus.getDefault().hasSubscriberForEvent(ConversationPushEvent.class)) {
                            Intent intent = new Intent(getApplicationContext(), InfoPushDialog.class);
                            intent.putExtra("popupInfo", popupModel);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            App.getInstance().showPopupNotification(message,title, notificationAction, popupModel);
                        }

                    } else {
                        Intent intent = new Intent(getApplicationContext(), InfoPushDialog.class);
                        intent.putExtra("popupInfo", popupModel);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
        // Both ids are parsed as ints below. A value lacking "|" has no message to load (id 0).
        if (notificationAction.equalsIgnoreCase("accepted") ||
                notificationAction.equalsIgnoreCase("message") ||
                notificationAction.equalsIgnoreCase("request") ||
                notificationAction.equalsIgnoreCase("av_request") ||
                notificationAction.equalsIgnoreCase("av_request_accepted") ||
                notificationAction.equalsIgnoreCase("av_request_denied")) {
            // When a ConversationPushEvent subscriber exists, it gets the ids directly; otherwise
            // the inbox is refreshed and a system notification is shown. For value "12|345" the
            // event carries message 345 and conversation 12, and a value without "|" sends message
            // 0.
            if (EventBus.getDefault().hasSubscriberForEvent(ConversationPushEvent.class)) {

                ConversationPushEvent conversationPushEvent = new ConversationPushEvent(messageId != null ? Integer.parseInt(messageId) : 0, Integer.parseInt(conversationId), message, title, sentByUser, notificationAction, options);
                // postSticky keeps this as the latest ConversationPushEvent on the bus, so a
                // subscriber that registers afterwards still receives it.
                EventBus.getDefault().postSticky(conversationPushEvent);

            } else {
                ApiService.getInstance().refreshInbox();
                App.getInstance().showNotification(message,title, Integer.parseInt(conversationId), sentByUser, notificationAction, options);
            }
            // Messages are fetched here only when no ConversationScreenEvent subscriber exists and
            // the push named a message. The conversation itself is loaded for every chat action.
            if (!EventBus.getDefault().hasSubscriberForEvent(ConversationScreenEvent.class) && messageId != null) {
                ApiService.getInstance().loadMessages(Integer.parseInt(messageId));
            }
            ApiService.getInstance().loadConversation(Integer.parseInt(conversationId));
            // The sender is tagged with the conversation id before UserConnectionEvent is posted,
            // so subscribers receive both together.
            sentByUser.setConversationId(Integer.parseInt(conversationId));
            EventBus.getDefault().post(new UserConnectionEvent(notificationAction, sentByUser));
            if (notificationAction.equalsIgnoreCase("accepted") || notificationAction.equalsIgnoreCase("request") || notificationAction.equalsIgnoreCase("av_request_accepted")
                    || notificationAction.equalsIgnoreCase("av_request")) {
                // Only accepted, request, av_request_accepted and av_request bump the counter;
                // message and av_request_denied do not.
                App.getInstance().incrementCounter(2, 1);
            }
        }
        else if (notificationAction.equalsIgnoreCase("deny")) {
            // These locals shadow the fields, so the deny branch uses its own split of value. A
            // value without "|" throws ArrayIndexOutOfBoundsException at index 1.
            String conversationId = value.split("\\|")[0];
            String messageId = value.split("\\|")[1];
            int idx = 0;
            // idx tracks the position so the matching entry can be removed by index. The break
            // right after the removal stops the loop from continuing over a list it just changed.
            // The parsed id is boxed, so equals matches only an Integer of equal value.
            for (ConversationInbox in : ConversationRepository.getInstance().getInbox()) {
                if (in.getId().equals(Integer.parseInt(conversationId))) {
                    ConversationRepository.getInstance().getInbox().remove(idx);
                    break;
                }
                idx++;
            }
            ApiService.getInstance().refreshInbox();
            // The sticky DenyEvent carries the sender parsed from "senderId" and the denied
            // conversation id.
            EventBus.getDefault().postSticky(new DenyEvent(sender, Integer.parseInt(conversationId)));
            EventBus.getDefault().post(new UserConnectionEvent(notificationAction, sentByUser));
        }
        else if (notificationAction.equalsIgnoreCase("message-delete")) {
            // The value must contain both a conversation id and a message id. The system
            // notification whose id equals the conversation id is cancelled, then a sticky event
            // carries the deleted message id.
            String conversationId = value.split("\\|")[0];
            String messageId = value.split("\\|")[1];
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

            notificationManager.cancel(Integer.parseInt(conversationId));

            EventBus.getDefault().postSticky(new MessageDeletedEvent(Integer.parseInt(messageId)));
        }
        else if (notificationAction.equalsIgnoreCase("unlink") || notificationAction.equalsIgnoreCase("block")) {
            // Posted sticky, so a screen that subscribes later still learns of the unlink or
            // block.
            EventBus.getDefault().postSticky(new UserConnectionEvent(notificationAction, sentByUser));
        }
        else if (notificationAction.equalsIgnoreCase("oldLinkRequests") || notificationAction.equalsIgnoreCase("lastLogin") || notificationAction.equalsIgnoreCase("settingsTurnedOff")) {
            // These reminders concern no particular conversation, so 0 is passed where other
            // branches pass a conversation id.
            App.getInstance().showNotification(message,title, 0, sentByUser, notificationAction, options);
        } else if (notificationAction.equalsIgnoreCase("rate")) {
            EventBus.getDefault().post(new ShowRateDialogEvent());
        } else if (notificationAction.equalsIgnoreCase("achievement")) {
            // The level string is sent both to Facebook App Events and to Firebase Analytics. For
            // a null value, String.valueOf gives the text "null" to Firebase, while the Facebook
            // bundle gets a null entry.
            Bundle params = new Bundle();
            params.putString("fb_level", value);
            AppEventsLogger.newLogger(getApplicationContext()).logEvent("fb_mobile_level_achieved", params);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.LEVEL, String.valueOf(value));
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
        } else if (notificationAction.equalsIgnoreCase("cancelRequest")) {
            // Only the first "|"-separated part is read. The event is posted before
            // App.cancelRequest runs for the same conversation id.
            String conversationId = value.split("\\|")[0];
            EventBus.getDefault().post(new RemoveLinkRequestEvent(Integer.parseInt(conversationId)));
            App.getInstance().cancelRequest(Integer.parseInt(conversationId));
        }
        else if (notificationAction.equalsIgnoreCase("av_call")) {
            // The value must hold three "|"-separated ints in the order call, conversation,
            // caller. For example, "77|12|5" gives call 77, conversation 12 and caller 5; fewer
            // parts throw ArrayIndexOutOfBoundsException.
            Integer callId = Integer.parseInt(value.split("\\|")[0]);
            Integer conversationId = Integer.parseInt(value.split("\\|")[1]);
            Integer callerId = Integer.parseInt(value.split("\\|")[2]);
            Logger.log("PUSH_AV_CALL");
            // With no call in progress, the pushed call becomes current and is always marked as
            // video. The notification is shown only when no call screen subscribes to
            // AvCallScreenEvent.
            if(App.getInstance().getCurrentCall() == null){
                AVCall call = new AVCall();
                call.setId(callId);
                call.setRemoteId(callerId);
                call.setConversationId(conversationId);
                call.setVideo(true);
                App.getInstance().setCurrentCall(call);
                ApiService.getInstance().updateCallState(callId, false);
                if(!EventBus.getDefault().hasSubscriberForEvent(AvCallScreenEvent.class)){
                    showIncomingCallNotification(callId, conversationId, sentByUser);
                }

            }else  if(App.getInstance().getCurrentCall() != null &&  App.getInstance().getCurrentCall().getId() != null  && !App.getInstance().getCurrentCall().getId().equals(callId)){
                try {
                    JSONObject data = new JSONObject();
                    data.put("callId", callId);
                    data.put("callerUserId", callerId);
                    SocketManager.getInstance().emit("busy", callerId, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (notificationAction.equalsIgnoreCase("av_ended")) {
            // The call id must match the current call. Otherwise an end push for another call
            // leaves the ringing, the notification and the current call untouched.
            Integer callId = Integer.parseInt(value.split("\\|")[0]);
            Integer callerId = Integer.parseInt(value.split("\\|")[1]);
            if(App.getInstance().getCurrentCall() != null && App.getInstance().getCurrentCall().getId().equals(callId)){
                AVService.startRinging(this, false);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                notificationManager.cancel(callId);
                App.getInstance().setCurrentCall(null);
            }
        }
    }

    /**
     * Builds three intents for AvCallActivity that differ only in the "notificationAction" extra:
     * -1 for tapping or the full-screen launch, 1 for answer, 2 for deny or dismissal. Each sets
     * the conversation id as its intent action. Extras do not take part in PendingIntent matching,
     * so the distinct request codes 0, 1 and 2 below keep the three apart.
     */
    private void showIncomingCallNotification(Integer callId, Integer conversationId, User user){
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service, and
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the foreground activity from getting onUserLeaveHint.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("callId", callId);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("user", user);
        intent.putExtra("action", 1);
        intent.putExtra("notificationAction", -1);
        intent.setAction(String.valueOf(conversationId));
        intent.setClass(getApplicationContext(), AvCallActivity.class);

        Intent answerIntent = new Intent();
        answerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        answerIntent.putExtra("callId", callId);
        answerIntent.putExtra("conversationId", conversationId);
        answerIntent.putExtra("user", user);
        answerIntent.putExtra("action", 1);
        answerIntent.putExtra("notificationAction", 1);
        answerIntent.setAction(String.valueOf(conversationId));
        answerIntent.setClass(getApplicationContext(), AvCallActivity.class);

        Intent endIntent = new Intent();
        endIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        endIntent.putExtra("callId", callId);
        endIntent.putExtra("conversationId", conversationId);
        endIntent.putExtra("user", user);
        endIntent.putExtra("action", 1);
        endIntent.putExtra("notificationAction", 2);
        endIntent.setAction(String.valueOf(conversationId));
        endIntent.setClass(getApplicationContext(), AvCallActivity.class);

        PendingIntent pending;
        PendingIntent answerPendingIntent;
        PendingIntent endPendingIntent;

        // From Android 12 every PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT swaps in the new extras when a matching PendingIntent
        // already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            answerPendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, answerIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            endPendingIntent = PendingIntent.getActivity(getApplicationContext(), 2, endIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pending = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            answerPendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            endPendingIntent = PendingIntent.getActivity(getApplicationContext(), 2, endIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "Calls");
        mBuilder.setOngoing(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Dismissing the notification fires the deny intent, so a swiped-away call reaches
        // AvCallActivity with notificationAction 2.
        mBuilder.setDeleteIntent(endPendingIntent);
        // After 25 000 ms (25 seconds) the system removes the notification, on Android versions
        // that honour timeouts.
        mBuilder.setTimeoutAfter(25000);
        mBuilder.setContentIntent(pending);
        // Passing true for high priority lets the system launch the call screen directly, for
        // example over the lock screen, instead of only posting a heads-up.
        mBuilder.setFullScreenIntent(pending, true);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(user.getUsername());
        mBuilder.setContentText(getString(R.string.incoming_video_call));
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPink));

        NotificationCompat.Action answerAction = new NotificationCompat.Action.Builder(
                IconCompat.createWithResource(this.getApplicationContext(), R.drawable.ic_phone), getString(R.string.answer), answerPendingIntent)
                .build();
        NotificationCompat.Action endAction = new NotificationCompat.Action.Builder(
                IconCompat.createWithResource(this.getApplicationContext(), R.drawable.ic_end_call), getString(R.string.deny), endPendingIntent)
                .build();

        mBuilder.addAction(answerAction);
        mBuilder.addAction(endAction);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.getApplicationContext());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder.setChannelId("Calls");
        }

        Notification notification = mBuilder.build();
        // FLAG_INSISTENT is added to the flags build() produced, such as ongoing and
        // auto-cancel. Its sound repeats until the notification is cancelled.
        notification.flags |= Notification.FLAG_INSISTENT;
        // The call id is used as the notification id, which is what onEndCallForMe and the
        // av_ended branch cancel.
        notificationManager.notify(callId, notification);
    }


    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

    }


}
