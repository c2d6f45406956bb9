// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: accounts. Registration, email / Facebook login (AuthResponse {user, token,
// subscription}), email and username checks, password request / reset / change, logout, account
// deletion, email confirmation and SMS verification. Mails and SMS are not sent anywhere: they
// are kept in the outbox (GET outbox/{address}, StubServer.outbox) and printed.
//
// Statuses the app branches on: login 404 unknown email, 401 wrong password; Facebook login 200
// known account, 201 new (the user to register, no account made yet), 404 no Facebook identity
// given; checks 200 taken / 404 free (501 when the AppVersion header is below the mandatory
// version); password change 405 wrong current password; 400 malformed email or username; 470
// refusals with a message.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.StubServer.fail;

final class AccountApi {

    /**
     * Where the app's links point (its manifest's intent filters); the last segment is the token.
     */
    private static final String RESET_LINK = "https://parlora.example/app/reset/";
    private static final String VERIFY_LINK = "https://parlora.example/app/verify/";

    private AccountApi() {
    }

    static void register(StubServer server, Store s) {
        // The SMS code last sent to each user.
        Map<Integer, Verification> codes = new HashMap<>();

        server.on("POST", "user/login", false, r -> {
            JsonObject b = r.obj();
            Store.Account a = s.accountByEmail(Json.str(b, "email"));
            if (a == null || a.support) throw fail(404, "No account uses this email");
            if (a.password == null || !a.password.equals(hash(Json.str(b, "password")))) {
                throw fail(401, "Wrong password");
            }
            a.codexPending = false;
            takeDeviceDetails(a, b);
            return authAnswer(s, a);
        });

        server.on("POST", "user/facebook/login", false, r -> {
            JsonObject b = r.obj();
            String fbId = Json.str(b, "fbId");
            String fbToken = Json.str(b, "fbToken");
            if (fbId == null || fbId.isEmpty() || fbToken == null || fbToken.isEmpty()) {
                throw fail(404, "No Facebook account was given");
            }
            Store.Account a = accountByFacebook(s, fbId);
            if (a != null) {
                a.fbToken = fbToken;
                a.codexPending = false;
                takeDeviceDetails(a, b);
                return authAnswer(s, a);
            }
            // Not known yet: the app registers it (user/registerNew with the fbId).
            JsonObject draft = Json.obj("fbId", fbId, "fbToken", fbToken, "locale", Json.str(b, "locale"),
                    "timezone", Json.str(b, "timezone"), "country", Json.str(b, "country"),
                    "uniquePhoneId", Json.str(b, "uniquePhoneId"));
            return new StubServer.Reply(201, Json.obj("user", draft));
        });

        server.on("POST", "user/registerNew", false, r -> {
            JsonObject b = r.obj();
            String fbId = Json.str(b, "fbId");
            String email = trimmed(Json.str(b, "email"));
            String password = Json.str(b, "password");
            if (email != null && !validEmail(email)) throw fail(400, "Please enter a valid email address");
            if (fbId == null) {
                if (email == null) throw fail(400, "Please enter a valid email address");
                if (password == null || password.trim().isEmpty()) throw fail(400, "A password is needed");
            } else if (accountByFacebook(s, fbId) != null) {
                throw fail(470, "This Facebook account is already registered. Log in with Facebook.");
            }
            if (email != null && s.accountByEmail(email) != null) {
                throw fail(470, "An account already uses " + email + ". Log in instead.");
            }
            Store.Account a = s.newAccount();
            try {
                a.email = email;
                a.password = password != null && !password.trim().isEmpty() ? hash(password) : null;
                a.fbId = fbId;
                a.fbToken = Json.str(b, "fbToken");
                UserApi.applyProfile(s, a, b);
                takeDeviceDetails(a, b);
            } catch (StubServer.Fail f) {
                s.accounts.remove(a.id);
                throw f;
            }
            if (a.username == null) a.username = freeUsername(s, a.fullName != null ? a.fullName : email != null ? email.split("@")[0] : "user");
            a.codexPending = true;
            if (email != null) sendVerificationMail(s, a);
            return authAnswer(s, a);
        });

        server.on("POST", "user/check/email", false, r -> {
            checkVersion(s, r);
            Store.Account a = s.accountByEmail(Json.str(r.obj(), "email"));
            if (a == null) throw fail(404, "No account uses this email");
            return Json.obj("email", a.email);
        });

        server.on("POST", "user/check/username", false, r -> {
            checkVersion(s, r);
            Store.Account me = s.accountByToken(r.header("Authorization"));
            Store.Account a = s.accountByUsername(Json.str(r.obj(), "username"));
            if (a == null || a == me) throw fail(404, "The username is free");
            return Json.obj("username", a.username);
        });

        server.on("POST", "user/password/request", false, r -> {
            Store.Account a = s.accountByEmail(Json.str(r.obj(), "email"));
            if (a == null || a.support) throw fail(404, "No account uses this email");
            String token = s.newToken();
            s.resetTokens.put(token, a.id);
            s.mail(a.email, "Reset your password: " + RESET_LINK + token);
            return new JsonObject();
        });

        server.on("POST", "user/password/reset", false, r -> {
            JsonObject b = r.obj();
            Integer id = s.resetTokens.remove(Json.str(b, "token"));
            Store.Account a = id == null ? null : s.accounts.get(id);
            if (a == null || a.deleted) throw fail(404, "The link is no longer valid");
            String password = Json.str(b, "password");
            if (password == null || password.trim().isEmpty()) throw fail(400, "A password is needed");
            a.password = hash(password);
            return new JsonObject();
        });

        server.on("POST", "user/password", true, r -> {
            JsonObject b = r.obj();
            if (r.me.password != null && !r.me.password.equals(hash(Json.str(b, "oldPassword")))) {
                throw fail(405, "The current password is wrong");
            }
            String password = Json.str(b, "newPassword");
            if (password == null || password.trim().isEmpty()) throw fail(470, "The new password is empty");
            r.me.password = hash(password);
            return s.userView(r.me, r.me);
        });

        server.on("POST", "user/logout", true, r -> {
            String token = Store.token(r.header("Authorization"));
            s.tokens.remove(token);
            s.realtime.close(r.me.id, token);
            return new JsonObject();
        });

        server.on("POST", "user/delete/selfNew", true, r -> {
            JsonObject b = r.obj();
            s.record("deletion", r.me, Json.obj("reason", Json.integer(b, "reason"), "description", Json.str(b, "description")));
            deleteAccount(s, r.me);
            return new JsonObject();
        });

        server.on("GET", "user/delete/self", true, r -> {
            s.record("deletion", r.me, new JsonObject());
            deleteAccount(s, r.me);
            return new JsonObject();
        });

        server.on("GET", "user/email/verificate/{userId}", false, r -> {
            Store.Account a = s.account(r.intVar("userId"));
            if (a.email == null) throw fail(470, "The account has no email address");
            if (!a.emailVerified) sendVerificationMail(s, a);
            return new JsonObject();
        });

        server.on("GET", "user/verifyMobile/{token}", false, r -> {
            Integer id = s.emailTokens.remove(r.var("token"));
            Store.Account a = id == null ? null : s.accounts.get(id);
            if (a == null || a.deleted) throw fail(404, "The link is no longer valid");
            a.emailVerified = true;
            return new JsonObject();
        });

        server.on("POST", "verification/request", true, r -> {
            JsonObject b = r.obj();
            String phone = trimmed(Json.str(b, "phone"));
            if (phone == null || !phone.matches("\\+?[0-9 ]{6,20}")) throw fail(470, "Please enter a valid phone number");
            phone = phone.replace(" ", "");
            for (Store.Account other : s.accounts.values()) {
                if (other != r.me && !other.deleted && other.phoneVerified && phone.equals(other.phone)) {
                    return Json.obj("phone", phone, "isExists", true, "secondsLeft", 0);
                }
            }
            Verification v = codes.get(r.me.id);
            long now = System.currentTimeMillis();
            int wait = s.catalog.setting("smsCodeSeconds", 60);
            if (v != null && v.phone.equals(phone) && now < v.sentAt + wait * 1000L) {
                // Asked again too soon: the code sent stands.
                return v.view((int) ((v.sentAt + wait * 1000L - now) / 1000));
            }
            v = new Verification();
            v.id = s.newId();
            v.phone = phone;
            v.code = s.newCode();
            v.sentAt = now;
            codes.put(r.me.id, v);
            s.mail(phone, "Your verification code: " + v.code);
            return v.view(wait);
        });

        server.on("POST", "verification/verify", true, r -> {
            JsonObject b = r.obj();
            Verification v = codes.get(r.me.id);
            if (v == null || !Integer.valueOf(v.id).equals(Json.integer(b, "verificationId"))) {
                throw fail(470, "Ask for a new code first");
            }
            if (!v.code.equals(trimmed(Json.str(b, "code")))) throw fail(470, "The code is wrong");
            codes.remove(r.me.id);
            r.me.phone = v.phone;
            r.me.phoneVerified = true;
            JsonObject answer = v.view(0);
            answer.addProperty("code", v.code);
            return answer;
        });
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject authAnswer(Store s, Store.Account a) {
        String token = s.newToken();
        s.tokens.put(token, a.id);
        JsonObject user = s.userView(a, a);
        user.addProperty("showCodexPopup", a.codexPending);
        return Json.obj("user", user, "token", token, "subscription", s.adsLimit(a));
    }

    private static Store.Account accountByFacebook(Store s, String fbId) {
        for (Store.Account a : s.accounts.values()) {
            if (!a.deleted && fbId.equals(a.fbId)) return a;
        }
        return null;
    }

    /**
     * Locale, time zone, device country and phone id sent with every login.
     */
    private static void takeDeviceDetails(Store.Account a, JsonObject b) {
        if (Json.str(b, "locale") != null) a.locale = Json.str(b, "locale");
        if (Json.str(b, "timezone") != null) a.timezone = Json.str(b, "timezone");
        if (Json.str(b, "country") != null) a.country = Json.str(b, "country");
        if (Json.str(b, "uniquePhoneId") != null) a.uniquePhoneId = Json.str(b, "uniquePhoneId");
    }

    static void sendVerificationMail(Store s, Store.Account a) {
        String token = s.newToken();
        s.emailTokens.put(token, a.id);
        s.mail(a.email, "Confirm your email address: " + VERIFY_LINK + token);
    }

    private static void checkVersion(Store s, StubServer.Req r) {
        String version = r.header("AppVersion");
        int mandatory = s.catalog.setting("androidMandatory", 0);
        try {
            if (version != null && Integer.parseInt(version.trim()) < mandatory) {
                throw fail(501, "This version of the app is no longer supported. Please update it.");
            }
        } catch (NumberFormatException e) {
            // not a version number: not checked
        }
    }

    /**
     * Ends the account: its links and requests go (the other users hear of it) and it can no
     * longer log in; what it wrote stays for the others.
     */
    static void deleteAccount(Store s, Store.Account a) {
        for (Store.Link link : new ArrayList<>(s.links.values())) {
            if (link.from != a.id && link.to != a.id) continue;
            int otherId = link.from == a.id ? link.to : link.from;
            Store.Account other = s.accounts.get(otherId);
            Store.Conversation c = s.conversationBetween(a.id, otherId, false);
            if (link.linked) {
                s.realtime.push(otherId, "connection", Json.obj("action", "unlink", "user", s.userView(a, other)));
            } else if (link.from == a.id && c != null) {
                s.realtime.push(otherId, "requestCanceled", Json.obj("conversationId", c.id));
            }
            s.clearConversation(c);
            s.removeLink(link.from, link.to);
        }
        s.broadcastUserRefresh(a, "onlineChanged", false);
        a.deleted = true;
        s.tokens.values().removeIf(id -> id == a.id);
        s.realtime.close(a.id, null);
    }

    static String trimmed(String text) {
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * A username made from a name: letters, digits and underscores, numbered when taken.
     */
    static String freeUsername(Store s, String name) {
        String base = name.replaceAll("[^\\p{L}\\p{N}_]+", "_").replaceAll("^_+|_+$", "");
        if (base.isEmpty()) base = "user";
        String candidate = base;
        for (int n = 2; s.accountByUsername(candidate) != null; n++) candidate = base + n;
        return candidate;
    }

    static String hash(String password) {
        if (password == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An SMS code sent to a user (SMSVerification {phone, verificationId, secondsLeft, isExists}).
     */
    private static final class Verification {
        int id;
        String phone;
        String code;
        long sentAt;

        JsonObject view(int secondsLeft) {
            return Json.obj("phone", phone, "verificationId", id, "secondsLeft", secondsLeft, "isExists", false);
        }
    }
}
