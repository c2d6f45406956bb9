// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: calls and video call requests. A call is created by the caller (the
// callee hears "call"), answered ("callAnswered" to the caller), denied or ended ("callEnded" to
// the other side); user/call/get answers a call still ringing or going on, 404 once it is over.
// The media itself is not the server's business. A video call request is a message in the
// conversation (type 9) that the other user accepts (10, video calls allowed from then on) or
// denies (11).
package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.StubServer.fail;

final class CallApi {

    private CallApi() {
    }

    static void register(StubServer server, Store s) {
        server.on("POST", "user/call/create", true, r -> {
            JsonObject b = r.obj();
            Integer conversationId = Json.integer(b, "conversationId");
            Integer remoteId = Json.integer(b, "remoteId");
            Store.Conversation c = conversationId != null && conversationId > 0
                    ? s.conversationOf(r.me, conversationId)
                    : s.conversationBetween(r.me.id, s.account(remoteId).id, false);
            if (c == null) throw fail(470, "You are not linked with this user");
            Store.Account remote = ChatApi.openConversation(s, r.me, c);
            Store.Call call = new Store.Call();
            call.id = s.newId();
            call.conversationId = c.id;
            call.callerId = r.me.id;
            call.remoteId = remote.id;
            call.type = Json.integer(b, "type");
            if (Json.bool(b, "audio") != null) call.audio = Json.bool(b, "audio");
            if (Json.bool(b, "video") != null) call.video = Json.bool(b, "video");
            if (Json.bool(b, "camera") != null) call.camera = Json.bool(b, "camera");
            call.useH264 = Json.bool(b, "useH264");
            call.createdAt = System.currentTimeMillis();
            s.calls.put(call.id, call);
            s.realtime.push(remote.id, "call", Json.obj("callId", call.id, "callerUserId", r.me.id, "conversationId", c.id));
            return view(s, call, r.me);
        });

        server.on("GET", "user/call/get/{id}", true, r -> {
            Store.Call call = callOf(s, r.me, r.intVar("id"));
            if (call.endedAt > 0) throw fail(404, "The call is over");
            return view(s, call, r.me);
        });

        server.on("POST", "user/call/answer", true, r -> {
            Store.Call call = callOf(s, r.me, Json.integer(r.obj(), "id"));
            if (call.remoteId != r.me.id) throw fail(470, "Only the called user answers");
            if (call.endedAt > 0) throw fail(470, "The call is over");
            if (call.answered == 0) {
                call.answered = 1;
                call.answeredAt = System.currentTimeMillis();
                s.realtime.push(call.callerId, "callAnswered", Json.obj("callId", call.id));
            }
            return view(s, call, r.me);
        });

        StubServer.Handler hangUp = r -> {
            Store.Call call = callOf(s, r.me, Json.integer(r.obj(), "id"));
            if (call.endedAt == 0) {
                call.endedAt = System.currentTimeMillis();
                call.endUser = r.me.id;
                s.realtime.push(call.callerId == r.me.id ? call.remoteId : call.callerId, "callEnded", Json.obj("callId", call.id));
            }
            return view(s, call, r.me);
        };
        server.on("POST", "user/call/deny", true, hangUp);
        server.on("POST", "user/call/end", true, hangUp);

        server.on("POST", "user/call/update", true, r -> {
            JsonObject b = r.obj();
            Store.Call call = callOf(s, r.me, Json.integer(b, "id"));
            if (Json.bool(b, "audio") != null) call.audio = Json.bool(b, "audio");
            if (Json.bool(b, "video") != null) call.video = Json.bool(b, "video");
            if (Json.bool(b, "mute") != null) call.mute = Json.bool(b, "mute");
            if (Json.bool(b, "camera") != null) call.camera = Json.bool(b, "camera");
            if (Json.integer(b, "audioOutput") != null) call.audioOutput = Json.integer(b, "audioOutput");
            return view(s, call, r.me);
        });

        // ---------------------------------------------------------------- video call requests

        server.on("GET", "user/call/request/{conversationId}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("conversationId"));
            Store.Account other = ChatApi.openConversation(s, r.me, c);
            if (c.videoAllowed) throw fail(470, "Video calls are already allowed");
            Store.Msg m = s.newMessage(c, r.me.id, Store.MSG_VIDEO_REQUEST);
            s.deliver(m, other.id);
            return s.messageView(m, r.me, true);
        });

        server.on("GET", "user/call/accept/{conversationId}", true, r -> answerRequest(s, r.me, r.intVar("conversationId"), true));
        server.on("GET", "user/call/deny/{conversationId}", true, r -> answerRequest(s, r.me, r.intVar("conversationId"), false));
    }

    private static Store.Call callOf(Store s, Store.Account me, Integer id) {
        Store.Call call = id == null ? null : s.calls.get(id);
        if (call == null || (call.callerId != me.id && call.remoteId != me.id)) throw fail(404, "No such call");
        return call;
    }

    /**
     * The other user's open video call request in the conversation becomes accepted or denied.
     */
    private static JsonObject answerRequest(Store s, Store.Account me, int conversationId, boolean accept) {
        Store.Conversation c = s.conversationOf(me, conversationId);
        Store.Account other = ChatApi.openConversation(s, me, c);
        Store.Msg request = null;
        for (Store.Msg m : s.visibleMessages(c, me.id)) {
            if (m.type == Store.MSG_VIDEO_REQUEST && m.senderId == other.id) request = m;
        }
        if (request == null) throw fail(470, "There is no video call request to answer");
        request.type = accept ? Store.MSG_VIDEO_ACCEPTED : Store.MSG_VIDEO_DENIED;
        if (request.seenAt == null) request.seenAt = Store.now();
        if (accept) c.videoAllowed = true;
        s.deliver(request, other.id);
        s.pushUnread(me);
        return s.messageView(request, me, true);
    }

    /**
     * AVCall as the user sees it: remoteId is the other side.
     */
    private static JsonObject view(Store s, Store.Call call, Store.Account viewer) {
        long end = call.endedAt > 0 ? call.endedAt : System.currentTimeMillis();
        return Json.obj(
                "id", call.id,
                "remoteId", call.callerId == viewer.id ? call.remoteId : call.callerId,
                "conversationId", call.conversationId,
                "type", call.type,
                "audio", call.audio,
                "video", call.video,
                "mute", call.mute,
                "camera", call.camera,
                "audioOutput", call.audioOutput,
                "useH264", call.useH264,
                "answered", call.answered,
                "endUser", call.endUser,
                "durationInSeconds", call.answeredAt > 0 ? (int) ((end - call.answeredAt) / 1000) : 0,
                "startTime", call.answeredAt > 0 ? Store.format(call.answeredAt) : null,
                "endTime", call.endedAt > 0 ? Store.format(call.endedAt) : null,
                "callerUser", s.userView(s.accounts.get(call.callerId), viewer),
                "remoteUser", s.userView(s.accounts.get(call.remoteId), viewer),
                "timestamp", call.createdAt);
    }
}
