package data;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import config.AppConfig;
import events.AddMessageEvent;
import events.CallAnsweredEvent;
import events.CallEvent;
import events.EndCallEvent;
import events.MessageDeletedEvent;
import events.MessagesSeenEvent;
import events.NewMessageEvent;
import events.RecordingEvent;
import events.RefreshEvent;
import events.RemoveLinkRequestEvent;
import events.TypingEvent;
import events.UnreadCountEvent;
import events.UnreadFilterEvent;
import events.UserConnectionEvent;
import events.UserRefreshEvent;
import evmenix.com.evmenix.App;
import evmenix.com.evmenix.R;
import evmenix.com.evmenix.model.Message;
import evmenix.com.evmenix.model.UnreadConversationFilter;
import evmenix.com.evmenix.model.User;
import logging.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * The realtime channel with the server. While open it holds one never-ending GET
 * <server_url>socket (Authorization: the stored token) whose answer is a stream of lines, each a
 * JSON object {"event": name, "data": {...}}; every line becomes the EventBus event the screens
 * subscribe to. A dropped stream is opened again after a pause while a token is stored; a 401 or
 * 403 answer, or no token, closes the channel. Sending goes through POST <server_url>socket/emit
 * with {"event": name, "to": user id or -1, "data": {...}}, which the server relays.
 */
public class SocketManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Pause before opening a dropped stream again.
     */
    private static final long RETRY_MILLIS = 5000;

    private static SocketManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile Call stream;
    /**
     * Counts the openings, so a reader left from before a disconnect stops.
     */
    private volatile int generation;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    private SocketManager() {
        // No read timeout: the stream stays quiet between events.
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    private String url(String path) {
        return App.getInstance().getString(R.string.server_url) + path;
    }

    /**
     * Opens the channel for the logged-in user, unless it is open already or no token is stored.
     */
    public synchronized void connect() {
        if (running || AppConfig.getInstance().getToken() == null) return;
        running = true;
        final int opening = ++generation;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(opening);
            }
        }, "SocketManager");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Closes the channel (logout).
     */
    public synchronized void disconnect() {
        running = false;
        generation++;
        if (stream != null) stream.cancel();
    }

    private void read(int opening) {
        while (running && opening == generation) {
            String token = AppConfig.getInstance().getToken();
            if (token == null) break;
            Call call = client.newCall(new Request.Builder().url(url("socket")).header("Authorization", token).build());
            stream = call;
            try (Response response = call.execute()) {
                if (response.code() == 401 || response.code() == 403) {
                    Logger.log("Socket refused: " + response.code());
                    break;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("socket answered " + response.code());
                }
                Logger.log("Socket open");
                BufferedSource source = response.body().source();
                String line;
                while (running && opening == generation && (line = source.readUtf8Line()) != null) {
                    if (!line.trim().isEmpty()) receive(line);
                }
                Logger.log("Socket closed by the server");
            } catch (IOException e) {
                Logger.log("Socket dropped: " + e);
            }
            if (!running || opening != generation) break;
            try {
                Thread.sleep(RETRY_MILLIS);
            } catch (InterruptedException e) {
                break;
            }
        }
        synchronized (this) {
            if (opening == generation) {
                running = false;
                stream = null;
            }
        }
    }

    /**
     * One line of the stream; it is handled on the main thread, where the lists live.
     */
    private void receive(String line) {
        try {
            JSONObject packet = new JSONObject(line);
            final String event = packet.getString("event");
            final JSONObject data = packet.optJSONObject("data") != null ? packet.optJSONObject("data") : new JSONObject();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        handle(event, data);
                    } catch (Exception e) {
                        Logger.log("Socket event " + event + " not handled: " + e);
                    }
                }
            });
        } catch (JSONException e) {
            Logger.log("Socket line not understood: " + line);
        }
    }

    /**
     * Turns a server event into the app's events.
     */
    private void handle(String event, JSONObject data) throws JSONException {
        Logger.log("Socket event " + event);
        EventBus bus = EventBus.getDefault();
        switch (event) {
            case "message": {
                // data: the message; linkRequestId > 0 when it belongs to a link request.
                Message message = App.getInstance().getGson().fromJson(data.toString(), Message.class);
                User sender = message.getSender();
                ConversationRepository.getInstance().onNewMessage(message);
                bus.post(new AddMessageEvent(message));
                bus.post(new NewMessageEvent(message.getConversationId(),
                        sender != null && sender.getId() != null ? sender.getId() : data.optInt("senderId"),
                        sender != null ? sender.getUsername() : null,
                        sender != null ? sender.getMainAvatar() : null,
                        message.getBody(),
                        data.optInt("linkRequestId", 0)));
                break;
            }
            case "typing":
                bus.post(new TypingEvent(data.getInt("conversationId")));
                break;
            case "seen":
                bus.post(new MessagesSeenEvent(data.getInt("conversationId")));
                break;
            case "recording":
                bus.post(new RecordingEvent(data.getInt("conversationId")));
                break;
            case "unread": {
                // data: the unread counts per list (all, favorites, online, requests, linguados).
                UnreadConversationFilter filter = App.getInstance().getGson().fromJson(data.toString(), UnreadConversationFilter.class);
                bus.post(new UnreadCountEvent(filter.getAll() != null ? filter.getAll() : 0, filter));
                bus.post(new UnreadFilterEvent(filter));
                break;
            }
            case "call":
                bus.post(new CallEvent(data.getInt("callId"), data.getInt("callerUserId")));
                break;
            case "callAnswered":
                bus.post(new CallAnsweredEvent(data.getInt("callId")));
                break;
            case "callEnded":
            case "busy":
                bus.post(new EndCallEvent(data.getInt("callId")));
                break;
            case "userRefresh":
                bus.post(new UserRefreshEvent(data));
                break;
            case "videoCallsEnabled":
                ConversationRepository.getInstance().onRemoteVideoCallsChanged(data.getInt("userId"), data.getBoolean("enabled"));
                break;
            case "connection": {
                // data: action ("request", "accepted", "deny", "unlink", "block") and the other user.
                User user = App.getInstance().getGson().fromJson(data.getJSONObject("user").toString(), User.class);
                String action = data.getString("action");
                bus.postSticky(new UserConnectionEvent(action, user));
                if (action.equalsIgnoreCase("request")) {
                    bus.post(new RefreshEvent());
                }
                break;
            }
            case "requestCanceled":
                bus.postSticky(new RemoveLinkRequestEvent(data.getInt("conversationId")));
                break;
            case "messageDeleted":
                bus.postSticky(new MessageDeletedEvent(data.getInt("messageId")));
                break;
            default:
                Logger.log("Socket event " + event + " has no handler");
        }
    }

    /**
     * Sends an event to a user (to = -1: to the users the server relays it to) through the server.
     * The channel is opened as well if it is not.
     */
    public void emit(String event, int to, JSONObject data) {
        connect();
        String token = AppConfig.getInstance().getToken();
        try {
            JSONObject packet = new JSONObject();
            packet.put("event", event);
            packet.put("to", to);
            packet.put("data", data != null ? data : new JSONObject());
            Request.Builder request = new Request.Builder()
                    .url(url("socket/emit"))
                    .post(RequestBody.create(JSON, packet.toString()));
            if (token != null) request.header("Authorization", token);
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.log("Emit " + event + " failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.log("Emit " + event + " answered " + response.code());
                    response.close();
                }
            });
        } catch (JSONException e) {
            Logger.log("Emit " + event + " not built: " + e);
        }
    }
}
