// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: the in-memory store (accounts, links, blocks, conversations, messages,
// calls, uploads and placeholder photos, sent mail) and the JSON shapes the app reads (User,
// Message, ConversationInbox, Settings, Limit, UnreadConversationFilter), always as one viewer
// sees them.
//
// All ids (users, conversations, messages, images, calls) come from one sequence, so an id names
// one thing only; conversation/message/get uses that to take message ids or conversation ids.
// Every handler runs under this object's lock.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Store {

    /**
     * User.connectionStatus as the viewer sees the other user.
     */
    static final int NOT_LINKED = -1;
    static final int REQUEST_SENT = 0;
    static final int REQUEST_RECEIVED = 1;
    static final int LINKED = 2;

    /**
     * Message.type (the ones ChatAdapter and InboxAdapter draw).
     */
    static final int MSG_LINK_REQUEST = 0;
    static final int MSG_LINK_DENIED = 1;
    static final int MSG_LINK_ACCEPTED = 2;
    static final int MSG_TEXT = 4;
    static final int MSG_AUDIO = 5;
    static final int MSG_IMAGE = 6;
    static final int MSG_PROFILE = 7;
    static final int MSG_VIDEO_REQUEST = 9;
    static final int MSG_VIDEO_ACCEPTED = 10;
    static final int MSG_VIDEO_DENIED = 11;

    /**
     * The lists of conversation filter / getChats: link requests, favourites, conversations.
     */
    static final int LIST_REQUESTS = 1;
    static final int LIST_FAVOURITES = 2;
    static final int LIST_CONVERSATIONS = 3;

    static final int LIMIT_REQUESTS = 1;
    static final int LIMIT_ADS = 2;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * An address of a kept file: uploads/{id}/{name}.
     */
    private static final Pattern UPLOAD_URL = Pattern.compile("/uploads/([^/]+)/[^/]+$");

    static final class Account {
        int id;
        String email;
        String password;
        String fullName;
        String username;
        String dateOfBirth;
        Integer gender;
        String city;
        String locale;
        String country;
        String timezone;
        String aboutMe;
        String nextStop;
        String createdAt;
        Integer countryOriginId;
        List<UserLang> langs = new ArrayList<>();
        List<UserLang> desiredLangs = new ArrayList<>();
        List<Integer> desiredCountries = new ArrayList<>();
        /**
         * Photo slot (1 = main photo) to image.
         */
        TreeMap<Integer, Image> avatars = new TreeMap<>();
        Double lat;
        Double lng;
        Settings settings = new Settings();
        int points;
        String fbId;
        String fbToken;
        String uniquePhoneId;
        String phone;
        boolean emailVerified;
        boolean phoneVerified;
        boolean moderator;
        boolean support;
        boolean deleted;
        /**
         * The community rules popup is still to be shown once (set at registration).
         */
        boolean codexPending;
        boolean rateAgain = true;
        List<JsonObject> devices = new ArrayList<>();
        List<Long> requestTimes = new ArrayList<>();
        long notificationsSeenAt;
        Set<Integer> invitedBy = new HashSet<>();
    }

    static final class UserLang {
        int langId;
        int level;
        int status;

        UserLang(int langId, int level, int status) {
            this.langId = langId;
            this.level = level;
            this.status = status;
        }
    }

    static final class Image {
        int id;
        String url;
    }

    static final class Settings {
        boolean push = true;
        boolean location = true;
        boolean age = true;
        boolean visibility = true;
        boolean online = true;
        boolean videoCall = false;
        boolean acceptMale = true;
        boolean acceptFemale = true;
        boolean acceptOther = true;
    }

    /**
     * A link request (pending) or a link between two users.
     */
    static final class Link {
        int from;
        int to;
        boolean linked;
        long since;
    }

    static final class Conversation {
        int id;
        int a;
        int b;
        boolean videoAllowed;
        final List<Integer> messageIds = new ArrayList<>();
        final Map<Integer, Side> sides = new HashMap<>();

        int other(int userId) {
            return userId == a ? b : a;
        }

        Side side(int userId) {
            return sides.computeIfAbsent(userId, k -> new Side());
        }
    }

    /**
     * One user's view of a conversation.
     */
    static final class Side {
        boolean favorite;
        long favoriteOrder;
        boolean mute;
        boolean translation;
        boolean markedUnread;
        boolean hidden;
        /**
         * Messages up to this id were cleared for this user (deleted conversation, unlink).
         */
        int clearedUpTo;
    }

    static final class Msg {
        int id;
        int conversationId;
        int senderId;
        int receiverId;
        int type;
        String body;
        String image;
        String audio;
        int audioDuration;
        Integer quoteId;
        Integer profileSharedId;
        JsonObject linkPreview;
        boolean forwarded;
        boolean deletedForAll;
        Set<Integer> deletedFor = new HashSet<>();
        String seenAt;
        long sentAt;
        Map<Integer, String> translations = new HashMap<>();
        Map<Integer, String> audioTranslations = new HashMap<>();
    }

    static final class Call {
        int id;
        int conversationId;
        int callerId;
        int remoteId;
        Integer type;
        boolean audio = true;
        boolean video = true;
        boolean mute;
        boolean camera;
        Integer audioOutput;
        Boolean useH264;
        int answered;
        Integer endUser;
        long createdAt;
        long answeredAt;
        long endedAt;
    }

    static final class Upload {
        String name;
        String contentType;
        byte[] data;
    }

    final Catalog catalog;
    final Realtime realtime;
    final Account support;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Link> links = new HashMap<>();
    /**
     * "blocker>blocked".
     */
    final Set<String> blocks = new HashSet<>();
    final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    final Map<String, Integer> pairConversations = new HashMap<>();
    final Map<Integer, Msg> messages = new LinkedHashMap<>();
    final Map<Integer, Call> calls = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /**
     * Photo addresses the server holds no file for, to the address of the placeholder kept for each.
     */
    private final Map<String, String> placeholders = new HashMap<>();
    /**
     * Password reset and email confirmation tokens: token to account id.
     */
    final Map<String, Integer> resetTokens = new HashMap<>();
    final Map<String, Integer> emailTokens = new HashMap<>();
    /**
     * What the server took and keeps: reports, rates, surveys, purchases, screen tracking, deletion
     * reasons. Each entry carries the user's id.
     */
    final Map<String, List<JsonObject>> records = new HashMap<>();
    /**
     * Sent mails and SMS: {to, text}.
     */
    private final List<String[]> outbox = new ArrayList<>();

    Store(Catalog catalog) {
        this.catalog = catalog;
        this.realtime = new Realtime(this);
        support = newAccount();
        support.username = "Support";
        support.fullName = "Support";
        support.support = true;
        support.moderator = true;
        support.emailVerified = true;
        support.langs.add(new UserLang(1, 4, 0));
    }

    // ---------------------------------------------------------------- basics

    int newId() {
        return nextId++;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    /** A text-message code: four digits, as VerifySMSDialog has four fields and sends four. */
    String newCode() {
        return String.format("%04d", random.nextInt(10_000));
    }

    int randomIndex(int size) {
        return random.nextInt(size);
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    Account newAccount() {
        Account a = new Account();
        a.id = newId();
        a.createdAt = now();
        accounts.put(a.id, a);
        return a;
    }

    void record(String kind, Account user, JsonObject entry) {
        entry.addProperty("userId", user.id);
        entry.addProperty("at", now());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    /**
     * The token of an Authorization header (the bare token; "Bearer " is allowed).
     */
    static String token(String header) {
        if (header == null) return null;
        return header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
    }

    Account accountByToken(String header) {
        String token = token(header);
        Integer id = token == null ? null : tokens.get(token);
        Account a = id == null ? null : accounts.get(id);
        return a == null || a.deleted ? null : a;
    }

    Account accountByEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) {
            if (!a.deleted && email.trim().equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    Account accountByUsername(String username) {
        if (username == null) return null;
        for (Account a : accounts.values()) {
            if (!a.deleted && username.trim().equalsIgnoreCase(a.username)) return a;
        }
        return null;
    }

    /**
     * A user the caller may see: exists, not deleted.
     */
    Account account(Integer id) {
        Account a = id == null ? null : accounts.get(id);
        if (a == null || a.deleted) throw StubServer.fail(404, "No such user");
        return a;
    }

    /**
     * The user named by the "id" of a User body.
     */
    Account other(JsonObject userBody) {
        return account(Json.integer(userBody, "id"));
    }

    void mail(String to, String text) {
        outbox.add(new String[]{to, text});
        System.out.println("stub-server: to " + to + ": " + text);
    }

    List<String> mailsTo(String to) {
        List<String> list = new ArrayList<>();
        for (String[] mail : outbox) {
            if (mail[0].equalsIgnoreCase(to)) list.add(mail[1]);
        }
        return list;
    }

    JsonArray outbox(String to) {
        JsonArray a = new JsonArray();
        for (String text : mailsTo(to)) a.add(text);
        return a;
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Keeps an uploaded file; answers the URL it is served under.
     */
    String keepUpload(StubServer.Req r, StubServer.Part part) {
        if (part.data.length == 0) throw StubServer.fail(470, "The file is empty");
        String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename;
        return keep(r, name, contentType(name, part.contentType), part.data);
    }

    private String keep(StubServer.Req r, String name, String contentType, byte[] data) {
        Upload u = new Upload();
        u.name = name;
        u.contentType = contentType;
        u.data = data;
        String id = String.valueOf(newId());
        uploads.put(id, u);
        return r.baseUrl() + "uploads/" + id + "/" + URLEncoder.encode(u.name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * The file kept under an address (uploads/{id}/...), null when the server holds none there.
     */
    private Upload uploadAt(String url) {
        Matcher m = UPLOAD_URL.matcher(url);
        return m.find() ? uploads.get(m.group(1)) : null;
    }

    /**
     * A copy of the file kept under the address, under an address of its own whose name starts
     * with the prefix; null when the server holds no file there.
     */
    String copyUpload(StubServer.Req r, String url, String prefix) {
        Upload u = uploadAt(url);
        return u == null ? null : keep(r, prefix + "-" + u.name, u.contentType, u.data);
    }

    /**
     * The address of a photo as the server hands it out: the address itself when the server holds
     * its file, else that of a plain placeholder image kept for it, one solid colour per address
     * (the stand-in can't fetch images from elsewhere).
     */
    String servedImage(StubServer.Req r, String url) {
        if (uploadAt(url) != null) return url;
        return placeholders.computeIfAbsent(url, u -> keep(r, "photo.png", "image/png", placeholderPng(u.hashCode())));
    }

    private static byte[] placeholderPng(int seed) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 256f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    StubServer.Binary upload(String id) {
        Upload u = uploads.get(id);
        if (u == null) throw StubServer.fail(404, "No such file");
        return new StubServer.Binary(u.contentType, u.data);
    }

    private static String contentType(String name, String given) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".m4a") || n.endsWith(".mp4") || n.endsWith(".aac")) return "audio/mp4";
        if (n.endsWith(".3gp")) return "audio/3gpp";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".ogg")) return "audio/ogg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (given != null && !given.startsWith("multipart/")) return given;
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- links and blocks

    private static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    Link link(int a, int b) {
        return links.get(pair(a, b));
    }

    void putLink(Link link) {
        links.put(pair(link.from, link.to), link);
    }

    void removeLink(int a, int b) {
        links.remove(pair(a, b));
    }

    boolean linked(int a, int b) {
        Link link = link(a, b);
        return link != null && link.linked;
    }

    boolean blockedEitherWay(int a, int b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    int connectionStatus(Account viewer, Account other) {
        Link link = viewer == null ? null : link(viewer.id, other.id);
        if (link == null) return NOT_LINKED;
        if (link.linked) return LINKED;
        return link.from == viewer.id ? REQUEST_SENT : REQUEST_RECEIVED;
    }

    List<Account> linkedUsers(Account user) {
        List<Account> list = new ArrayList<>();
        for (Link link : links.values()) {
            if (!link.linked || (link.from != user.id && link.to != user.id)) continue;
            Account other = accounts.get(link.from == user.id ? link.to : link.from);
            if (other != null && !other.deleted) list.add(other);
        }
        return list;
    }

    /**
     * Whether the user takes link requests from the sender's gender (settings).
     */
    static boolean acceptsGender(Account user, Account sender) {
        if (sender == null || sender.gender == null) return true;
        switch (sender.gender) {
            case 1:
                return user.settings.acceptMale;
            case 2:
                return user.settings.acceptFemale;
            default:
                return user.settings.acceptOther;
        }
    }

    // ---------------------------------------------------------------- conversations and messages

    Conversation conversationBetween(int a, int b, boolean create) {
        Integer id = pairConversations.get(pair(a, b));
        if (id != null) return conversations.get(id);
        if (!create) return null;
        Conversation c = new Conversation();
        c.id = newId();
        c.a = a;
        c.b = b;
        conversations.put(c.id, c);
        pairConversations.put(pair(a, b), c.id);
        return c;
    }

    /**
     * A conversation of the user, or 404.
     */
    Conversation conversationOf(Account user, int id) {
        Conversation c = conversations.get(id);
        if (c == null || (c.a != user.id && c.b != user.id)) throw StubServer.fail(404, "No such conversation");
        return c;
    }

    boolean visible(Msg m, int userId) {
        Conversation c = conversations.get(m.conversationId);
        return c != null && (c.a == userId || c.b == userId) && m.id > c.side(userId).clearedUpTo
                && !m.deletedFor.contains(userId);
    }

    Msg messageOf(Account user, int id) {
        Msg m = messages.get(id);
        if (m == null || !visible(m, user.id)) throw StubServer.fail(404, "No such message");
        return m;
    }

    List<Msg> visibleMessages(Conversation c, int userId) {
        List<Msg> list = new ArrayList<>();
        for (int id : c.messageIds) {
            Msg m = messages.get(id);
            if (visible(m, userId)) list.add(m);
        }
        return list;
    }

    Msg latest(Conversation c, int userId) {
        List<Msg> list = visibleMessages(c, userId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * The unread count a user sees: messages to them not seen yet; -1 when marked unread by hand.
     */
    int unread(Conversation c, int userId) {
        int count = 0;
        for (Msg m : visibleMessages(c, userId)) {
            if (m.receiverId == userId && m.seenAt == null) count++;
        }
        return count == 0 && c.side(userId).markedUnread ? -1 : count;
    }

    void markRead(Conversation c, int userId) {
        String now = now();
        for (Msg m : visibleMessages(c, userId)) {
            if (m.receiverId == userId && m.seenAt == null) m.seenAt = now;
        }
        c.side(userId).markedUnread = false;
    }

    /**
     * Whether the conversation shows in the user's conversations: the two are linked, the user
     * has not deleted it, and it has a message the user can see.
     */
    boolean inInbox(Conversation c, int userId) {
        return linked(c.a, c.b) && !c.side(userId).hidden && latest(c, userId) != null;
    }

    boolean isLinkRequestTo(Conversation c, int userId) {
        Link link = link(c.a, c.b);
        return link != null && !link.linked && link.to == userId && link.from == c.other(userId);
    }

    /**
     * A new message in the conversation (shown again to both users).
     */
    Msg newMessage(Conversation c, int senderId, int type) {
        Msg m = new Msg();
        m.id = newId();
        m.conversationId = c.id;
        m.senderId = senderId;
        m.receiverId = c.other(senderId);
        m.type = type;
        m.body = "";
        m.sentAt = System.currentTimeMillis();
        messages.put(m.id, m);
        c.messageIds.add(m.id);
        c.side(c.a).hidden = false;
        c.side(c.b).hidden = false;
        return m;
    }

    /**
     * Tells a user (the receiver of a new message, or the other side of a changed one) over the
     * realtime channel: the message, then their unread counts.
     */
    void deliver(Msg m, int toUserId) {
        Account to = accounts.get(toUserId);
        if (to == null || to.deleted) return;
        JsonObject data = messageView(m, to, true);
        Conversation c = conversations.get(m.conversationId);
        data.addProperty("linkRequestId", c != null && isLinkRequestTo(c, to.id) ? c.id : 0);
        realtime.push(to.id, "message", data);
        pushUnread(to);
    }

    void pushUnread(Account user) {
        realtime.push(user.id, "unread", unreadView(user));
    }

    /**
     * Clears the conversation for both users (unlink, block, denied or withdrawn request).
     */
    void clearConversation(Conversation c) {
        if (c == null) return;
        int last = c.messageIds.isEmpty() ? 0 : c.messageIds.get(c.messageIds.size() - 1);
        for (int userId : new int[]{c.a, c.b}) {
            Side side = c.side(userId);
            side.clearedUpTo = last;
            side.hidden = true;
            side.favorite = false;
            side.markedUnread = false;
        }
        c.videoAllowed = false;
    }

    // ---------------------------------------------------------------- users as a viewer sees them

    boolean isOnline(Account u) {
        return u.support || (u.settings.online && realtime.isOnline(u.id));
    }

    boolean visibleOnMap(Account u) {
        return u.settings.location && u.lat != null && u.lng != null;
    }

    /** The first photo's address; "" (what the app takes for no photo) when there is none. */
    String mainAvatar(Account u) {
        return u.avatars.isEmpty() ? "" : u.avatars.firstEntry().getValue().url;
    }

    /**
     * Kilometres between two users with known places, null otherwise.
     */
    static Integer distance(Account a, Account b) {
        if (a == null || b == null || a.lat == null || a.lng == null || b.lat == null || b.lng == null) return null;
        return (int) Math.round(kilometres(a.lat, a.lng, b.lat, b.lng));
    }

    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    JsonArray langsView(List<UserLang> langs, String locale) {
        JsonArray a = new JsonArray();
        for (UserLang ul : langs) {
            Catalog.Lang l = catalog.lang(ul.langId);
            if (l != null) a.add(catalog.languageView(l, locale, ul.level, ul.status));
        }
        return a;
    }

    JsonObject userView(Account u, Account viewer) {
        boolean self = viewer != null && viewer.id == u.id;
        String locale = viewer != null && viewer.locale != null ? viewer.locale : u.locale;
        Catalog.Country origin = catalog.country(u.countryOriginId);
        JsonArray avatars = new JsonArray();
        for (Map.Entry<Integer, Image> e : u.avatars.entrySet()) {
            avatars.add(Json.obj("id", e.getValue().id, "fullUrl", e.getValue().url, "position", e.getKey()));
        }
        JsonArray desiredCountries = new JsonArray();
        for (int id : u.desiredCountries) {
            Catalog.Country c = catalog.country(id);
            if (c != null) desiredCountries.add(catalog.countryView(c, locale));
        }
        Conversation c = self || viewer == null ? null : conversationBetween(viewer.id, u.id, false);
        boolean reported = false;
        if (viewer != null) {
            for (JsonObject report : records.getOrDefault("report", new ArrayList<>())) {
                if (Integer.valueOf(viewer.id).equals(Json.integer(report, "userId"))
                        && Integer.valueOf(u.id).equals(Json.integer(report, "reportedId"))) {
                    reported = true;
                }
            }
        }
        JsonObject o = Json.obj(
                "id", u.id,
                "fullName", u.fullName,
                "username", u.username,
                "dateOfBirth", u.dateOfBirth,
                "gender", u.gender,
                "city", u.city,
                "locale", u.locale,
                "country", u.country,
                "createdAt", u.createdAt,
                "connectionStatus", self || viewer == null ? NOT_LINKED : connectionStatus(viewer, u),
                "isBlocked", !self && viewer != null && blocks.contains(viewer.id + ">" + u.id),
                "isBlockedMe", !self && viewer != null && blocks.contains(u.id + ">" + viewer.id),
                "avatars", avatars,
                "isAgeVisible", u.settings.age,
                "points", u.points,
                "nextStop", u.nextStop,
                "langs", langsView(u.langs, locale),
                "desiredLangs", langsView(u.desiredLangs, locale),
                "mainAvatar", mainAvatar(u),
                "conversationId", c != null ? c.id : null,
                "flag", origin != null ? StubServer.flagUrl(origin.flag) : null,
                "countryOrigin", origin != null ? catalog.countryView(origin, locale) : null,
                "isVisibleOnMap", visibleOnMap(u),
                "desiredCountries", desiredCountries,
                "aboutMe", u.aboutMe,
                "isOnline", isOnline(u),
                "hasImage", !u.avatars.isEmpty(),
                "isVerified", u.phoneVerified,
                "isReportedOnce", reported,
                "acceptGenderRequests", self || acceptsGender(u, viewer),
                "timezone", u.timezone,
                "isMonetizationEnabled", catalog.setting("monetization", true),
                "emailVerified", u.emailVerified,
                "phoneVerified", u.phoneVerified,
                "isAccountVerified", u.emailVerified || u.phoneVerified,
                "isModerator", u.moderator,
                "showCodexPopup", false);
        if (self || visibleOnMap(u)) {
            Json.put(o, "lat", u.lat);
            Json.put(o, "lng", u.lng);
        }
        if (!self && viewer != null && visibleOnMap(u)) Json.put(o, "distance", distance(viewer, u));
        if (self) {
            Json.put(o, "email", u.email);
            Json.put(o, "settings", settingsView(u));
            Json.put(o, "uniquePhoneId", u.uniquePhoneId);
            Json.put(o, "fbId", u.fbId);
            if (!u.devices.isEmpty()) Json.put(o, "device", u.devices.get(0));
        }
        return o;
    }

    JsonObject settingsView(Account u) {
        Settings s = u.settings;
        return Json.obj(
                "id", u.id,
                "push", s.push,
                "location", s.location,
                "age", s.age,
                "visibility", s.visibility,
                "online", s.online,
                "videoCall", s.videoCall,
                "isVideoFeatureEnabled", true,
                "acceptMaleRequests", s.acceptMale,
                "acceptFemaleRequests", s.acceptFemale,
                "acceptOtherRequests", s.acceptOther);
    }

    /**
     * limit/get type 1: link requests in the last 24 hours.
     */
    JsonObject requestsLimit(Account u) {
        int max = catalog.setting("linkRequestsPerDay", 10);
        long now = System.currentTimeMillis();
        u.requestTimes.removeIf(t -> t <= now - DAY_MILLIS);
        int remaining = Math.max(0, max - u.requestTimes.size());
        long seconds = remaining > 0 || u.requestTimes.isEmpty() ? 0 : (u.requestTimes.get(0) + DAY_MILLIS - now) / 1000;
        return Json.obj("type", LIMIT_REQUESTS, "limit", max, "remaining", remaining, "secondsTillLimitPass", seconds);
    }

    /**
     * limit/get type 2, also the login's subscription: the ads. Nobody is paid here, so there is
     * no ad-free allowance.
     */
    JsonObject adsLimit(Account u) {
        return Json.obj("type", LIMIT_ADS, "limit", 0, "remaining", 0, "secondsTillLimitPass", 0);
    }

    JsonObject messageView(Msg m, Account viewer, boolean withQuote) {
        Account sender = accounts.get(m.senderId);
        Account receiver = accounts.get(m.receiverId);
        boolean gone = m.deletedForAll;
        JsonObject o = Json.obj(
                "id", m.id,
                "body", gone ? "" : m.body,
                "seenAt", m.seenAt,
                "type", m.type,
                "timePass", (int) ((System.currentTimeMillis() - m.sentAt) / 1000),
                "conversationId", m.conversationId,
                "sender", userView(sender, viewer),
                "receiver", userView(receiver, viewer),
                "senderId", m.senderId,
                "image", gone ? null : m.image,
                "audio", gone ? null : m.audio,
                "audioDuration", m.audioDuration,
                "audioTranslate", gone ? null : m.audioTranslations.get(viewer.id),
                "isDeleted", gone,
                "isForwarded", m.forwarded,
                "translation", gone ? null : m.translations.get(viewer.id),
                "time", format(m.sentAt),
                "date", format(m.sentAt),
                "linkPreview", gone ? null : m.linkPreview);
        if (!gone && withQuote && m.quoteId != null && messages.containsKey(m.quoteId)) {
            Json.put(o, "quoteMessage", messageView(messages.get(m.quoteId), viewer, false));
        }
        if (!gone && m.profileSharedId != null && accounts.containsKey(m.profileSharedId)) {
            Json.put(o, "profileShared", userView(accounts.get(m.profileSharedId), viewer));
        }
        return o;
    }

    JsonObject conversationView(Conversation c, Account viewer) {
        Account other = accounts.get(c.other(viewer.id));
        Side side = c.side(viewer.id);
        Msg latest = latest(c, viewer.id);
        return Json.obj(
                "id", c.id,
                "name", other.username,
                "latestMessage", latest != null ? messageView(latest, viewer, false) : null,
                "lastReceiver", userView(other, viewer),
                "seen", latest != null && latest.senderId == viewer.id ? latest.seenAt : null,
                "unread", unread(c, viewer.id),
                "translationEnabled", side.translation,
                "isFavorite", side.favorite,
                "isMute", side.mute,
                "isVideoCallEnabled", viewer.settings.videoCall,
                "isRemoteVideoCallEnabled", other.settings.videoCall,
                "isVideoCallAllowed", c.videoAllowed);
    }

    /**
     * The conversations of one list for the user, in the list's order.
     */
    List<Conversation> list(Account user, int type) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.a != user.id && c.b != user.id) continue;
            Account other = accounts.get(c.other(user.id));
            if (other == null || other.deleted) continue;
            if (type == LIST_REQUESTS ? isLinkRequestTo(c, user.id)
                    : inInbox(c, user.id) && (type != LIST_FAVOURITES || c.side(user.id).favorite)) {
                list.add(c);
            }
        }
        if (type == LIST_FAVOURITES) {
            list.sort((x, y) -> Long.compare(x.side(user.id).favoriteOrder, y.side(user.id).favoriteOrder));
        } else {
            list.sort((x, y) -> Long.compare(lastActivity(y, user.id), lastActivity(x, user.id)));
        }
        return list;
    }

    private long lastActivity(Conversation c, int userId) {
        Msg m = latest(c, userId);
        return m != null ? m.sentAt : 0;
    }

    JsonObject unreadView(Account user) {
        int all = 0, favorites = 0, online = 0, others = 0, requests = 0;
        for (Conversation c : list(user, LIST_CONVERSATIONS)) {
            if (unread(c, user.id) == 0) continue;
            all++;
            if (c.side(user.id).favorite) favorites++;
            else others++;
            if (isOnline(accounts.get(c.other(user.id)))) online++;
        }
        for (Conversation c : list(user, LIST_REQUESTS)) {
            Link link = link(c.a, c.b);
            if (link != null && link.since > user.notificationsSeenAt) requests++;
        }
        return Json.obj("all", all, "favorites", favorites, "online", online, "requests", requests,
                "linguadosWithoutFav", others);
    }

    /**
     * The user's first stream opened or last one closed: everyone online hears of it (when the
     * user shows being online).
     */
    synchronized void onlineChanged(int userId, boolean online) {
        Account user = accounts.get(userId);
        if (user == null || !user.settings.online) return;
        broadcastUserRefresh(user, "onlineChanged", online);
    }

    void broadcastUserRefresh(Account user, String action, boolean value) {
        JsonObject data = Json.obj("action", action, "userId", user.id, "value", value);
        for (int id : realtime.onlineUsers()) {
            if (id != user.id && !blockedEitherWay(id, user.id)) realtime.push(id, "userRefresh", data);
        }
    }

    /**
     * One page of a list; size items from page * size.
     */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    int pageSize() {
        return catalog.setting("pageSize", 20);
    }
}
