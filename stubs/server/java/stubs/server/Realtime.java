// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: the realtime channel. GET /socket (Authorization: the token) answers 200
// and keeps the response open: a chunked stream of lines, each a JSON object
// {"event": name, "data": {...}} (blank lines are keep-alives). POST /socket/emit with
// {"event", "to", "data"} relays the event to the open streams of user "to"; to = -1 sends
// "userRefresh" to everyone online and any other event to the sender's linked users.
//
// Events the server itself sends (the names data.SocketManager handles):
//   message           data: the Message as the receiver sees it, plus linkRequestId (the conversation
//                     id when the message is a link request, else 0)
//   unread            data: UnreadConversationFilter {all, favorites, online, requests, linguadosWithoutFav}
//   connection        data: {action: request | accepted | deny | unlink | block, user: the other User}
//   requestCanceled   data: {conversationId}
//   messageDeleted    data: {messageId, conversationId}
//   seen              data: {conversationId, userId} (the user saw the sender's messages)
//   call              data: {callId, callerUserId, conversationId}
//   callAnswered      data: {callId}
//   callEnded         data: {callId}
//   userRefresh       data: {action: onlineChanged | visibleOnMapChanged, userId, value}
// Relayed from clients: typing, recording, seen, busy, userRefresh, videoCallsEnabled (any name
// passes).
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class Realtime {

    private static final int KEEP_ALIVE_SECONDS = 15;
    private static final String CLOSE = "close";

    private final Store store;
    private final Map<Integer, List<Stream>> streams = new HashMap<>();

    private static final class Stream {
        final String token;
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();

        Stream(String token) {
            this.token = token;
        }
    }

    Realtime(Store store) {
        this.store = store;
    }

    /**
     * Holds the stream of one client open until it goes away or the server stops. Called without
     * the store's lock.
     */
    void serve(HttpExchange ex, int userId, String token) {
        Stream stream = new Stream(token);
        boolean first;
        synchronized (this) {
            List<Stream> list = streams.computeIfAbsent(userId, k -> new ArrayList<>());
            first = list.isEmpty();
            list.add(stream);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write('\n');
            out.flush();
            System.out.println("stub-server: socket open for user " + userId);
            if (first) store.onlineChanged(userId, true);
            while (true) {
                String line = stream.queue.poll(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                if (CLOSE.equals(line)) break;
                out.write(((line == null ? "" : line) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the client went away or the server stops
        } finally {
            boolean last;
            synchronized (this) {
                List<Stream> list = streams.get(userId);
                list.remove(stream);
                last = list.isEmpty();
                if (last) streams.remove(userId);
            }
            System.out.println("stub-server: socket closed for user " + userId);
            if (last) store.onlineChanged(userId, false);
            ex.close();
        }
    }

    synchronized boolean isOnline(int userId) {
        return streams.containsKey(userId);
    }

    synchronized Set<Integer> onlineUsers() {
        return new HashSet<>(streams.keySet());
    }

    /**
     * Sends an event to every open stream of the user; false when the user has none.
     */
    synchronized boolean push(int userId, String event, JsonObject data) {
        List<Stream> list = streams.get(userId);
        if (list == null) return false;
        String line = Json.GSON.toJson(Json.obj("event", event, "data", data != null ? data : new JsonObject()));
        for (Stream stream : list) stream.queue.offer(line);
        return true;
    }

    /**
     * POST socket/emit (called under the store's lock).
     */
    JsonObject relay(Store.Account from, JsonObject packet) {
        String event = Json.str(packet, "event");
        if (event == null || event.isEmpty()) throw StubServer.fail(400, "An event needs a name");
        Integer to = Json.integer(packet, "to");
        JsonObject data = Json.child(packet, "data");
        List<Integer> targets = new ArrayList<>();
        if (to != null && to > 0) {
            targets.add(to);
        } else if (event.equals("userRefresh")) {
            targets.addAll(onlineUsers());
        } else {
            for (Store.Account a : store.linkedUsers(from)) targets.add(a.id);
        }
        int delivered = 0;
        for (int target : targets) {
            if (target == from.id || store.blockedEitherWay(from.id, target)) continue;
            if (push(target, event, data)) delivered++;
        }
        return Json.obj("delivered", delivered);
    }

    /**
     * Ends the user's streams opened with the token (logout), or all of them (token null).
     */
    synchronized void close(int userId, String token) {
        for (Stream stream : streams.getOrDefault(userId, new ArrayList<>())) {
            if (token == null || token.equals(stream.token)) stream.queue.offer(CLOSE);
        }
    }

    synchronized void closeAll() {
        for (List<Stream> list : streams.values()) {
            for (Stream stream : list) stream.queue.offer(CLOSE);
        }
    }
}
