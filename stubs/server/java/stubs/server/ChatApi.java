// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: conversations and messages. Inbox lists (1 link requests, 2 favourites,
// 3 conversations) by page, search, favourite / mute / unread / translation toggles, delete,
// favourite order, support chat; messages: add (4 text, 5 audio, 6 image), history, seen,
// delete for all / for me, forward, profile / image / link share, image and audio upload, and
// translation through the stand-in Translator.
//
// History: POST conversation/message/get takes a list of ids. When the first id is a conversation
// of the caller the answer is a page of its messages, oldest first: [conversationId] or
// [conversationId, page], page 0 the newest HISTORY_PAGE messages. Otherwise the ids are message
// ids and the answer is those messages. GET conversation/message/get/{id}/{resetUnread} answers
// one message (or, for a conversation id, its latest), and with resetUnread 1 marks the
// conversation read for the caller.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StubServer.fail;

final class ChatApi {

    static final int HISTORY_PAGE = 30;
    private static final Pattern URL = Pattern.compile("https?://\\S+");

    private ChatApi() {
    }

    static void register(StubServer server, Store s) {
        // ---------------------------------------------------------------- lists

        server.on("POST", "conversationsExcludeConversations/filter/{type}/{page}", true, r -> {
            Set<Integer> held = new HashSet<>(Json.ints(Json.asArray(r.json())));
            List<Store.Conversation> list = s.list(r.me, r.intVar("type"));
            list.removeIf(c -> held.contains(c.id));
            // Rows already held are left out, so the rest starts with the next page.
            return views(s, r.me, held.isEmpty() ? Store.page(list, r.intVar("page"), s.pageSize()) : Store.page(list, 0, s.pageSize()));
        });

        server.on("POST", "conversation/filter/{page}", true, r -> {
            JsonObject f = r.obj();
            int type = Boolean.TRUE.equals(Json.bool(f, "requests")) ? Store.LIST_REQUESTS
                    : Boolean.TRUE.equals(Json.bool(f, "favorite")) ? Store.LIST_FAVOURITES : Store.LIST_CONVERSATIONS;
            List<Store.Conversation> list = s.list(r.me, type);
            String name = AccountApi.trimmed(Json.str(f, "name"));
            boolean online = Boolean.TRUE.equals(Json.bool(f, "online"));
            list.removeIf(c -> (name != null && !UserApi.matchesName(s.accounts.get(c.other(r.me.id)), name))
                    || (online && !s.isOnline(s.accounts.get(c.other(r.me.id)))));
            return views(s, r.me, Store.page(list, r.intVar("page"), s.pageSize()));
        });

        server.on("GET", "conversation/search/{query}/{page}", true, r ->
                search(s, r.me, Store.LIST_CONVERSATIONS, r.var("query"), r.intVar("page")));
        server.on("GET", "conversations/search/{type}/{query}/{page}", true, r ->
                search(s, r.me, r.intVar("type"), r.var("query"), r.intVar("page")));
        server.on("GET", "conversations/new/search/{searchText}/{page}", true, r ->
                search(s, r.me, Store.LIST_CONVERSATIONS, r.var("searchText"), r.intVar("page")));

        server.on("GET", "conversation/get/{id}", true, r -> s.conversationView(s.conversationOf(r.me, r.intVar("id")), r.me));

        server.on("GET", "conversation/user/unread", true, r -> {
            JsonObject unread = s.unreadView(r.me);
            return Json.integer(unread, "all") + Json.integer(unread, "requests");
        });

        server.on("GET", "conversation/user/filter/unread", true, r -> s.unreadView(r.me));

        // ---------------------------------------------------------------- toggles

        server.on("GET", "conversation/mute/toggle/{id}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("id"));
            c.side(r.me.id).mute = !c.side(r.me.id).mute;
            return s.conversationView(c, r.me);
        });

        server.on("GET", "conversation/favorite/{id}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("id"));
            Store.Side side = c.side(r.me.id);
            side.favorite = !side.favorite;
            if (side.favorite) {
                long top = 0;
                for (Store.Conversation f : s.list(r.me, Store.LIST_FAVOURITES)) top = Math.min(top, f.side(r.me.id).favoriteOrder);
                side.favoriteOrder = top - 1;
            }
            s.pushUnread(r.me);
            return s.conversationView(c, r.me);
        });

        server.on("GET", "conversation/unread/toggle/{id}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("id"));
            if (s.unread(c, r.me.id) != 0) {
                s.markRead(c, r.me.id);
            } else {
                c.side(r.me.id).markedUnread = true;
            }
            s.pushUnread(r.me);
            return s.conversationView(c, r.me);
        });

        server.on("GET", "conversation/translation/toggle/{conversationId}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("conversationId"));
            c.side(r.me.id).translation = !c.side(r.me.id).translation;
            return s.conversationView(c, r.me);
        });

        server.on("GET", "conversation/delete/{id}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("id"));
            Store.Side side = c.side(r.me.id);
            side.clearedUpTo = c.messageIds.isEmpty() ? 0 : c.messageIds.get(c.messageIds.size() - 1);
            side.hidden = true;
            side.favorite = false;
            side.markedUnread = false;
            s.pushUnread(r.me);
            return s.conversationView(c, r.me);
        });

        server.on("GET", "conversations/favorite/order/{conversationId}/{position}", true, r -> {
            Store.Conversation c = s.conversationOf(r.me, r.intVar("conversationId"));
            List<Store.Conversation> list = s.list(r.me, Store.LIST_FAVOURITES);
            if (!list.remove(c)) throw fail(470, "The conversation is not a favourite");
            list.add(Math.max(0, Math.min(list.size(), r.intVar("position"))), c);
            for (int i = 0; i < list.size(); i++) list.get(i).side(r.me.id).favoriteOrder = i;
            return views(s, r.me, list);
        });

        server.on("GET", "supportButtonClick", true, r -> {
            if (r.me.support) throw fail(470, "This is the support account");
            if (!s.linked(r.me.id, s.support.id)) {
                Store.Link link = new Store.Link();
                link.from = r.me.id;
                link.to = s.support.id;
                link.linked = true;
                link.since = System.currentTimeMillis();
                s.putLink(link);
            }
            return s.conversationView(s.conversationBetween(r.me.id, s.support.id, true), r.me);
        });

        // ---------------------------------------------------------------- messages

        server.on("POST", "conversation/message/add", true, r -> {
            JsonObject b = r.obj();
            Store.Conversation c = s.conversationOf(r.me, orZero(Json.integer(b, "conversationId")));
            Store.Account other = openConversation(s, r.me, c);
            String body = Json.str(b, "body");
            String image = Json.str(b, "image");
            String audio = Json.str(b, "audio");
            Integer type = Json.integer(b, "type");
            if (type == null) type = image != null ? Store.MSG_IMAGE : audio != null ? Store.MSG_AUDIO : Store.MSG_TEXT;
            if (type == Store.MSG_TEXT && (body == null || body.trim().isEmpty())) throw fail(400, "The message is empty");
            if (type == Store.MSG_IMAGE && image == null) throw fail(400, "The image is missing");
            if (type == Store.MSG_AUDIO && audio == null) throw fail(400, "The recording is missing");
            if (type != Store.MSG_TEXT && type != Store.MSG_IMAGE && type != Store.MSG_AUDIO) {
                throw fail(400, "Messages of type " + type + " are not sent this way");
            }
            Store.Msg m = s.newMessage(c, r.me.id, type);
            m.body = body != null ? body : "";
            m.image = image == null ? null : s.servedImage(r, image);
            m.audio = audio;
            m.audioDuration = orZero(Json.integer(b, "audioDuration"));
            m.linkPreview = type == Store.MSG_TEXT ? preview(m.body) : null;
            Integer quote = Json.integer(Json.child(b, "quoteMessage"), "id");
            Store.Msg quoted = quote == null ? null : s.messages.get(quote);
            if (quoted != null && quoted.conversationId == c.id && s.visible(quoted, r.me.id)) m.quoteId = quoted.id;
            s.deliver(m, other.id);
            return s.messageView(m, r.me, true);
        });

        server.on("GET", "conversation/message/get/{id}/{resetUnread}", true, r -> {
            int id = r.intVar("id");
            boolean reset = r.intVar("resetUnread") == 1;
            Store.Msg m = s.messages.get(id);
            Store.Conversation c = m != null ? s.conversations.get(m.conversationId) : s.conversations.get(id);
            if (c == null || (c.a != r.me.id && c.b != r.me.id)) throw fail(404, "No such message");
            if (m == null) m = s.latest(c, r.me.id);
            if (m == null || !s.visible(m, r.me.id)) throw fail(404, "No such message");
            if (reset) {
                s.markRead(c, r.me.id);
                s.pushUnread(r.me);
            }
            return s.messageView(m, r.me, true);
        });

        server.on("POST", "conversation/message/get", true, r -> {
            List<Integer> ids = Json.ints(Json.asArray(r.json()));
            JsonArray answer = new JsonArray();
            if (ids.isEmpty()) return answer;
            Store.Conversation c = s.conversations.get(ids.get(0));
            if (c != null && (c.a == r.me.id || c.b == r.me.id)) {
                int page = ids.size() > 1 ? Math.max(0, ids.get(1)) : 0;
                List<Store.Msg> all = s.visibleMessages(c, r.me.id);
                int end = Math.max(0, all.size() - page * HISTORY_PAGE);
                for (Store.Msg m : all.subList(Math.max(0, end - HISTORY_PAGE), end)) answer.add(s.messageView(m, r.me, true));
                return answer;
            }
            for (int id : ids) {
                Store.Msg m = s.messages.get(id);
                if (m != null && s.visible(m, r.me.id)) answer.add(s.messageView(m, r.me, true));
            }
            return answer;
        });

        server.on("POST", "conversation/messages/seen/update", true, r -> {
            String now = Store.now();
            Set<Store.Msg> seen = new HashSet<>();
            for (int id : Json.ints(Json.asArray(r.json()))) {
                Store.Msg m = s.messages.get(id);
                if (m != null && m.receiverId == r.me.id && m.seenAt == null && s.visible(m, r.me.id)) {
                    m.seenAt = now;
                    seen.add(m);
                }
            }
            // The senders hear once per conversation that their messages were seen.
            Set<Integer> told = new HashSet<>();
            for (Store.Msg m : seen) {
                if (told.add(m.conversationId)) {
                    s.realtime.push(m.senderId, "seen", Json.obj("conversationId", m.conversationId, "userId", r.me.id));
                }
            }
            s.pushUnread(r.me);
            return new JsonObject();
        });

        server.on("POST", "conversation/message/deleteForAll", true, r -> {
            Store.Msg m = s.messageOf(r.me, orZero(Json.integer(r.obj(), "id")));
            if (m.senderId != r.me.id) throw fail(470, "Only your own messages can be deleted for everyone");
            m.deletedForAll = true;
            s.realtime.push(m.receiverId, "messageDeleted", Json.obj("messageId", m.id, "conversationId", m.conversationId));
            return s.messageView(m, r.me, false);
        });

        server.on("POST", "conversation/message/deleteForMe", true, r -> {
            Store.Msg m = s.messageOf(r.me, orZero(Json.integer(r.obj(), "id")));
            m.deletedFor.add(r.me.id);
            JsonObject view = s.messageView(m, r.me, false);
            view.addProperty("isDeleted", true);
            return view;
        });

        server.on("POST", "conversation/message/forward", true, r -> {
            JsonObject b = r.obj();
            Store.Msg source = s.messageOf(r.me, orZero(Json.integer(b, "messageId")));
            if (source.deletedForAll) throw fail(470, "The message was deleted");
            if (source.type != Store.MSG_TEXT && source.type != Store.MSG_AUDIO && source.type != Store.MSG_IMAGE
                    && source.type != Store.MSG_PROFILE) {
                throw fail(470, "This message can't be forwarded");
            }
            return shareTo(s, r.me, Json.ints(Json.array(b, "recieverId")), c -> {
                Store.Msg m = s.newMessage(c, r.me.id, source.type);
                m.body = source.body;
                m.image = source.image;
                m.audio = source.audio;
                m.audioDuration = source.audioDuration;
                m.linkPreview = source.linkPreview;
                m.profileSharedId = source.profileSharedId;
                m.forwarded = true;
                return List.of(m);
            });
        });

        server.on("POST", "conversation/message/profile/share", true, r -> {
            JsonObject b = r.obj();
            Store.Account profile = s.account(Json.integer(b, "profileId"));
            return shareTo(s, r.me, Json.ints(Json.array(b, "recieverId")), c -> {
                Store.Msg m = s.newMessage(c, r.me.id, Store.MSG_PROFILE);
                m.profileSharedId = profile.id;
                return List.of(m);
            });
        });

        server.on("POST", "conversation/image/share", true, r -> {
            JsonObject b = r.obj();
            List<String> images = Json.strings(Json.array(b, "images"));
            if (images.isEmpty()) throw fail(400, "No images given");
            return shareTo(s, r.me, Json.ints(Json.array(b, "recieverId")), c -> {
                List<Store.Msg> sent = new ArrayList<>();
                for (String url : images) {
                    Store.Msg m = s.newMessage(c, r.me.id, Store.MSG_IMAGE);
                    m.image = s.servedImage(r, url);
                    sent.add(m);
                }
                return sent;
            });
        });

        server.on("POST", "conversation/link/share", true, r -> {
            JsonObject b = r.obj();
            String link = AccountApi.trimmed(Json.str(b, "link"));
            if (link == null) throw fail(400, "No link given");
            return shareTo(s, r.me, Json.ints(Json.array(b, "recieverId")), c -> {
                Store.Msg m = s.newMessage(c, r.me.id, Store.MSG_TEXT);
                m.body = link;
                m.linkPreview = preview(link);
                return List.of(m);
            });
        });

        // ---------------------------------------------------------------- uploads

        server.on("POST", "message/image/upload/{tempId}", true, r -> Json.obj("url", s.keepUpload(r, r.file())));
        server.on("POST", "message/audio/upload/{tempId}", true, r -> Json.obj("url", s.keepUpload(r, r.file())));
        server.on("POST", "conversation/image/upload/multiple", true, r -> {
            JsonArray urls = new JsonArray();
            for (StubServer.Part part : r.parts()) {
                if (part.filename != null) urls.add(Json.obj("url", s.keepUpload(r, part)));
            }
            return urls;
        });

        // ---------------------------------------------------------------- translation (stand-in)

        server.on("POST", "message/translate", true, r -> {
            JsonObject b = r.obj();
            Store.Msg m = s.messageOf(r.me, orZero(Json.integer(b, "id")));
            if (m.deletedForAll || m.body == null || m.body.trim().isEmpty()) throw fail(470, "There is nothing to translate");
            m.translations.put(r.me.id, Translator.translate(m.body, target(s, r.me, b)));
            return s.messageView(m, r.me, true);
        });

        server.on("POST", "message/untranslate", true, r -> {
            Store.Msg m = s.messageOf(r.me, orZero(Json.integer(r.obj(), "id")));
            m.translations.remove(r.me.id);
            m.audioTranslations.remove(r.me.id);
            return s.messageView(m, r.me, true);
        });

        server.on("POST", "message/audio/translate", true, r -> {
            JsonObject b = r.obj();
            Store.Msg m = s.messageOf(r.me, orZero(Json.integer(b, "id")));
            String translated = m.deletedForAll || m.audio == null ? null : Translator.translateAudio(s, r, m.audio, target(s, r.me, b));
            if (translated == null) throw fail(470, "There is no recording to translate");
            m.audioTranslations.put(r.me.id, translated);
            return s.messageView(m, r.me, true);
        });

        server.on("POST", "message/draft/translate", true, r -> {
            JsonObject b = r.obj();
            String body = Json.str(b, "body");
            if (body == null || body.trim().isEmpty()) throw fail(470, "There is nothing to translate");
            String target = target(s, r.me, b);
            JsonObject draft = Json.obj("body", body, "translatedBody", Translator.translate(body, target),
                    "conversationId", Json.integer(b, "conversationId"), "source", Catalog.language(r.me.locale),
                    "target", Json.child(b, "target"));
            return draft;
        });

        server.on("POST", "message/draft/untranslate", true, r -> {
            JsonObject b = r.obj();
            String body = Json.str(b, "translatedBody") != null ? Json.str(b, "translatedBody") : Json.str(b, "body");
            return Json.obj("body", Translator.untranslate(body), "conversationId", Json.integer(b, "conversationId"),
                    "source", Json.str(b, "source"), "target", Json.child(b, "target"));
        });
    }

    // ---------------------------------------------------------------- helpers

    private static int orZero(Integer value) {
        return value != null ? value : 0;
    }

    static JsonArray views(Store s, Store.Account me, List<Store.Conversation> list) {
        JsonArray a = new JsonArray();
        for (Store.Conversation c : list) a.add(s.conversationView(c, me));
        return a;
    }

    private static JsonArray search(Store s, Store.Account me, int type, String query, int page) {
        List<Store.Conversation> list = s.list(me, type);
        list.removeIf(c -> !UserApi.matchesName(s.accounts.get(c.other(me.id)), query));
        return views(s, me, Store.page(list, page, s.pageSize()));
    }

    /**
     * The other user of a conversation the caller may write in (linked, not blocked).
     */
    static Store.Account openConversation(Store s, Store.Account me, Store.Conversation c) {
        Store.Account other = s.accounts.get(c.other(me.id));
        if (other == null || other.deleted) throw fail(470, "This user is no longer here");
        if (s.blockedEitherWay(me.id, other.id)) throw fail(470, "You can't write to " + other.username);
        if (!s.linked(me.id, other.id)) throw fail(470, "You are not linked with " + other.username);
        return other;
    }

    private interface Share {
        List<Store.Msg> into(Store.Conversation c);
    }

    /**
     * Puts messages into the caller's conversation with each linked user of the list; answers
     * how many users got them.
     */
    private static JsonObject shareTo(Store s, Store.Account me, List<Integer> userIds, Share share) {
        int sent = 0;
        for (int id : new ArrayList<>(new HashSet<>(userIds))) {
            Store.Account to = s.accounts.get(id);
            if (to == null || to.deleted || to == me || !s.linked(me.id, id) || s.blockedEitherWay(me.id, id)) continue;
            for (Store.Msg m : share.into(s.conversationBetween(me.id, id, true))) s.deliver(m, id);
            sent++;
        }
        if (sent == 0) throw fail(470, "Sharing works only with linked users");
        return Json.obj("sent", sent);
    }

    /**
     * LinkPreview of the first web address in a text: the address and its host as the title (the
     * stand-in fetches no pages).
     */
    static JsonObject preview(String text) {
        Matcher matcher = URL.matcher(text == null ? "" : text);
        if (!matcher.find()) return null;
        String url = matcher.group();
        String host;
        try {
            host = URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            host = null;
        }
        return Json.obj("url", url, "title", host != null ? host : url);
    }

    /**
     * The language to translate into: the request's target Language, else the caller's locale.
     */
    private static String target(Store s, Store.Account me, JsonObject body) {
        Catalog.Lang lang = s.catalog.lang(Json.integer(Json.child(body, "target"), "langId"));
        return lang != null ? lang.code : Catalog.language(me.locale);
    }
}
