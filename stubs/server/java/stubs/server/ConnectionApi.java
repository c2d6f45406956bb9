// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: links between users. A link request (with or without a message) opens
// the pair's conversation with a request message (type 0) and takes one of the sender's daily
// requests (limit/get type 1); accepting turns it into the accepted card (type 2) and links the
// two; deny, cancel, remove (unlink) and block end it and clear the conversation. Each call
// answers the other user as the caller now sees them (connectionStatus -1 none, 0 request sent,
// 1 request received, 2 linked), and the other user hears of it over the realtime channel.
package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.StubServer.fail;

final class ConnectionApi {

    private ConnectionApi() {
    }

    static void register(StubServer server, Store s) {
        server.on("POST", "user/connection/send", true, r -> send(s, r.me, s.other(r.obj()), null));
        server.on("POST", "user/connection/send/{msg}", true, r -> send(s, r.me, s.other(r.obj()), r.var("msg")));
        server.on("POST", "user/connection/accept", true, r -> accept(s, r.me, s.other(r.obj())));

        server.on("POST", "user/connection/deny", true, r -> {
            Store.Account u = s.other(r.obj());
            Store.Link link = s.link(r.me.id, u.id);
            if (link == null || link.linked || link.to != r.me.id) throw fail(470, "There is no request from " + u.username);
            Store.Conversation c = s.conversationBetween(r.me.id, u.id, true);
            Store.Msg request = lastRequest(s, c, u.id);
            if (request != null) request.type = Store.MSG_LINK_DENIED;
            s.removeLink(r.me.id, u.id);
            s.clearConversation(c);
            s.realtime.push(u.id, "connection", Json.obj("action", "deny", "user", s.userView(r.me, u)));
            s.pushUnread(r.me);
            return s.userView(u, r.me);
        });

        server.on("POST", "user/connection/cancel", true, r -> {
            Store.Account u = s.other(r.obj());
            Store.Link link = s.link(r.me.id, u.id);
            if (link == null || link.linked || link.from != r.me.id) throw fail(470, "There is no request to " + u.username);
            Store.Conversation c = s.conversationBetween(r.me.id, u.id, true);
            s.removeLink(r.me.id, u.id);
            s.clearConversation(c);
            s.realtime.push(u.id, "requestCanceled", Json.obj("conversationId", c.id));
            s.pushUnread(u);
            return s.userView(u, r.me);
        });

        server.on("POST", "user/connection/remove", true, r -> {
            Store.Account u = s.other(r.obj());
            if (!s.linked(r.me.id, u.id)) throw fail(470, "You are not linked with " + u.username);
            s.removeLink(r.me.id, u.id);
            s.clearConversation(s.conversationBetween(r.me.id, u.id, false));
            s.realtime.push(u.id, "connection", Json.obj("action", "unlink", "user", s.userView(r.me, u)));
            s.pushUnread(u);
            return s.userView(u, r.me);
        });

        server.on("POST", "user/connection/block", true, r -> {
            Store.Account u = s.other(r.obj());
            if (u == r.me) throw fail(470, "You can't block yourself");
            s.blocks.add(r.me.id + ">" + u.id);
            if (s.link(r.me.id, u.id) != null) {
                s.removeLink(r.me.id, u.id);
                s.clearConversation(s.conversationBetween(r.me.id, u.id, false));
            }
            s.realtime.push(u.id, "connection", Json.obj("action", "block", "user", s.userView(r.me, u)));
            s.pushUnread(u);
            return s.userView(u, r.me);
        });

        server.on("POST", "user/connection/unblock", true, r -> {
            Store.Account u = s.other(r.obj());
            s.blocks.remove(r.me.id + ">" + u.id);
            return s.userView(u, r.me);
        });

        server.on("POST", "user/connection/report", true, r -> {
            JsonObject b = r.obj();
            Store.Account u = s.other(Json.child(b, "user"));
            int id = s.newId();
            s.record("report", r.me, Json.obj("id", id, "reportedId", u.id, "reason", Json.integer(b, "reason"),
                    "description", Json.str(b, "description")));
            return Json.obj("id", id, "user", s.userView(u, r.me), "reason", Json.integer(b, "reason"),
                    "description", Json.str(b, "description"));
        });
    }

    private static JsonObject send(Store s, Store.Account me, Store.Account u, String text) {
        if (u == me || u.support) throw fail(470, "You can't link with this user");
        if (s.blockedEitherWay(me.id, u.id)) throw fail(470, "You can't send a request to " + u.username);
        Store.Link link = s.link(me.id, u.id);
        if (link != null && (link.linked || link.from == me.id)) return s.userView(u, me);
        if (link != null) return accept(s, me, u); // they asked first
        if (!Store.acceptsGender(u, me)) throw fail(470, u.username + " does not take link requests from your gender");
        if (Json.integer(s.requestsLimit(me), "remaining") < 1) {
            throw fail(470, "You have used all your link requests for today");
        }
        long now = System.currentTimeMillis();
        me.requestTimes.add(now);
        link = new Store.Link();
        link.from = me.id;
        link.to = u.id;
        link.since = now;
        s.putLink(link);
        Store.Conversation c = s.conversationBetween(me.id, u.id, true);
        Store.Msg request = s.newMessage(c, me.id, Store.MSG_LINK_REQUEST);
        request.body = text != null ? text : "";
        s.deliver(request, u.id);
        s.realtime.push(u.id, "connection", Json.obj("action", "request", "user", s.userView(me, u)));
        return s.userView(u, me);
    }

    private static JsonObject accept(Store s, Store.Account me, Store.Account u) {
        Store.Link link = s.link(me.id, u.id);
        if (link == null || link.linked || link.to != me.id) throw fail(470, "There is no request from " + u.username);
        link.linked = true;
        link.since = System.currentTimeMillis();
        Store.Conversation c = s.conversationBetween(me.id, u.id, true);
        Store.Msg card = lastRequest(s, c, u.id);
        if (card == null) card = s.newMessage(c, u.id, Store.MSG_LINK_ACCEPTED);
        card.type = Store.MSG_LINK_ACCEPTED;
        card.seenAt = Store.now();
        c.side(me.id).hidden = false;
        c.side(u.id).hidden = false;
        s.deliver(card, u.id);
        s.realtime.push(u.id, "connection", Json.obj("action", "accepted", "user", s.userView(me, u)));
        s.pushUnread(me);
        return s.userView(u, me);
    }

    /**
     * The request message the user sent in the conversation, if still there.
     */
    private static Store.Msg lastRequest(Store s, Store.Conversation c, int senderId) {
        Store.Msg found = null;
        for (Store.Msg m : s.visibleMessages(c, c.other(senderId))) {
            if (m.senderId == senderId && m.type == Store.MSG_LINK_REQUEST) found = m;
        }
        return found;
    }
}
