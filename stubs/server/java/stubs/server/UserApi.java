// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: users. Profile get / update, photos (upload, put in a slot, delete),
// people list and map filters (gender, age, languages, countries, distance in km, place), linked
// users, blocked users, block check, place, devices, settings, limits, languages spoken and
// desired, about-me translation (stand-in, see Translator), invites, notifications seen, screen
// tracking.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.fail;

final class UserApi {

    /**
     * The age slider's top value means "this age or older".
     */
    private static final int OPEN_AGE = 78;
    private static final int MAP_MAX_USERS = 300;

    private UserApi() {
    }

    static void register(StubServer server, Store s) {
        server.on("GET", "user/get/{id}", true, r -> s.userView(s.account(r.intVar("id")), r.me));

        server.on("POST", "user/update", true, r -> {
            applyProfile(s, r.me, r.obj());
            return s.userView(r.me, r.me);
        });

        // ---------------------------------------------------------------- photos

        server.on("POST", "user/avatar/upload", true, r -> Json.obj("url", s.keepUpload(r, r.file())));

        server.on("POST", "user/avatar/add", true, r -> {
            JsonObject b = r.obj();
            String url = Json.str(b, "url");
            if (url == null) throw fail(400, "No image given");
            url = s.servedImage(r, url);
            Integer position = Json.integer(b, "position");
            Map<Integer, Store.Image> avatars = r.me.avatars;
            if (position == null) position = avatars.isEmpty() ? 1 : r.me.avatars.lastKey() + 1;
            Integer from = null;
            for (Map.Entry<Integer, Store.Image> e : avatars.entrySet()) {
                if (e.getValue().url.equals(url)) from = e.getKey();
            }
            if (from != null) {
                // A photo of the user moved to another slot: the two swap.
                Store.Image moved = avatars.remove(from);
                Store.Image there = avatars.remove(position);
                if (there != null) avatars.put(from, there);
                avatars.put(position, moved);
            } else {
                Store.Image image = new Store.Image();
                image.id = s.newId();
                image.url = url;
                avatars.put(position, image);
            }
            return s.userView(r.me, r.me);
        });

        server.on("GET", "user/avatar/delete/{id}", true, r -> {
            if (r.me.avatars.remove(r.intVar("id")) == null) throw fail(404, "No photo in this slot");
            return s.userView(r.me, r.me);
        });

        // ---------------------------------------------------------------- people

        StubServer.Handler filter = r -> {
            int page = r.intVar("page");
            JsonObject f = r.obj();
            List<Store.Account> found = find(s, r.me, f, false);
            // With the ids already shown left out, the next page starts at the top of the rest.
            List<Store.Account> shown = Json.array(f, "existingIds").size() > 0
                    ? Store.page(found, 0, s.pageSize()) : Store.page(found, page, s.pageSize());
            return Json.obj("page", page, "users", views(s, shown, r.me));
        };
        server.on("POST", "user/filter/{page}", true, filter);
        server.on("POST", "user/test/filter/{page}", true, filter);

        StubServer.Handler map = r -> {
            List<Store.Account> found = find(s, r.me, r.obj(), true);
            return views(s, found.subList(0, Math.min(found.size(), MAP_MAX_USERS)), r.me);
        };
        server.on("POST", "user/map/filter", true, map);
        server.on("POST", "user/map/filter/test", true, map);

        server.on("POST", "user/friends/list/{page}", true, r -> {
            JsonObject f = r.obj();
            String name = AccountApi.trimmed(Json.str(f, "name"));
            Set<Integer> langIds = ids(Json.array(f, "langs"), "langId");
            List<Store.Account> found = new ArrayList<>();
            for (Store.Account u : s.linkedUsers(r.me)) {
                if (u.support || (name != null && !matchesName(u, name))) continue;
                if (!langIds.isEmpty() && !speaksAny(u, langIds)) continue;
                found.add(u);
            }
            found.sort(Comparator.comparing(u -> u.username == null ? "" : u.username.toLowerCase()));
            return views(s, Store.page(found, r.intVar("page"), s.pageSize()), r.me);
        });

        // ---------------------------------------------------------------- blocks

        server.on("GET", "user/blocks/list/{id}", true, r ->
                views(s, Store.page(blocked(s, r.me, null), r.intVar("id"), s.pageSize()), r.me));

        server.on("GET", "user/blocks/search/{text}/{page}", true, r ->
                views(s, Store.page(blocked(s, r.me, r.var("text")), r.intVar("page"), s.pageSize()), r.me));

        server.on("POST", "user/block/check", true, r -> {
            JsonObject b = r.obj();
            Integer profileId = Json.integer(b, "profileId");
            for (int id : Json.ints(Json.array(b, "recieverId"))) {
                Store.Account to = s.accounts.get(id);
                if (to == null) continue;
                if (s.blockedEitherWay(r.me.id, id) || (profileId != null && s.blockedEitherWay(profileId, id))) {
                    return Json.obj("blocked", true, "message", "You can't share this with " + to.username + ".");
                }
            }
            return Json.obj("blocked", false);
        });

        // ---------------------------------------------------------------- place, device, settings

        server.on("POST", "user/location/add", true, r -> {
            JsonObject b = r.obj();
            Double lat = Json.dbl(b, "lat");
            Double lng = Json.dbl(b, "lng");
            if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) throw fail(400, "Not a place");
            boolean wasVisible = s.visibleOnMap(r.me);
            r.me.lat = lat;
            r.me.lng = lng;
            if (!wasVisible && s.visibleOnMap(r.me)) s.broadcastUserRefresh(r.me, "visibleOnMapChanged", true);
            return Json.obj("lat", lat, "lng", lng);
        });

        server.on("POST", "user/device/add", true, r -> {
            JsonObject device = r.obj();
            String token = Json.str(device, "token");
            String phoneId = Json.str(device, "uniquePhoneId");
            r.me.devices.removeIf(d -> (token != null && token.equals(Json.str(d, "token")))
                    || (phoneId != null && phoneId.equals(Json.str(d, "uniquePhoneId"))));
            r.me.devices.add(0, device);
            return device;
        });

        server.on("GET", "user/reorderDevice/{token}", true, r -> {
            for (JsonObject d : r.me.devices) {
                if (r.var("token").equals(Json.str(d, "token"))) {
                    r.me.devices.remove(d);
                    r.me.devices.add(0, d);
                    return new JsonObject();
                }
            }
            throw fail(404, "No such device");
        });

        server.on("GET", "setting/get", true, r -> s.settingsView(r.me));
        setting(server, s, "femaleRequests", (u, v) -> u.settings.acceptFemale = v);
        setting(server, s, "maleRequests", (u, v) -> u.settings.acceptMale = v);
        setting(server, s, "otherRequests", (u, v) -> u.settings.acceptOther = v);
        setting(server, s, "call", (u, v) -> u.settings.videoCall = v);
        setting(server, s, "location", (u, v) -> u.settings.location = v);
        setting(server, s, "online", (u, v) -> u.settings.online = v);
        setting(server, s, "push", (u, v) -> u.settings.push = v);
        setting(server, s, "visibility", (u, v) -> u.settings.visibility = v);
        setting(server, s, "age", (u, v) -> u.settings.age = v);

        server.on("GET", "limit/get", true, r -> {
            JsonArray a = new JsonArray();
            a.add(s.requestsLimit(r.me));
            a.add(s.adsLimit(r.me));
            return a;
        });

        // ---------------------------------------------------------------- languages

        server.on("POST", "lang/set", true, r -> {
            List<Store.UserLang> langs = userLangs(s, r.json());
            if (langs.isEmpty()) throw fail(470, "Choose at least one language");
            r.me.langs = langs;
            return s.langsView(r.me.langs, r.me.locale);
        });

        server.on("POST", "user/language/desire/set", true, r -> {
            r.me.desiredLangs = userLangs(s, Json.asObject(r.json()).get("languages"));
            return s.userView(r.me, r.me);
        });

        server.on("POST", "user/aboutMe/translate", true, r -> {
            Store.Account u = s.other(r.obj());
            if (u.aboutMe == null || u.aboutMe.trim().isEmpty()) throw fail(470, "There is nothing to translate");
            JsonObject view = s.userView(u, r.me);
            // The translatedAboutMe value is not a translation: Translator.translate keeps the
            // about-me text and only puts a bracketed code for the reader's locale in front of it,
            // while a real translation service would return the text in the reader's language.
            view.addProperty("translatedAboutMe", Translator.translate(u.aboutMe, r.me.locale));
            return view;
        });

        // ---------------------------------------------------------------- the rest

        server.on("POST", "user/invite", true, r -> {
            Store.Account inviter = s.account(Json.integer(r.obj(), "id"));
            if (inviter == r.me) throw fail(470, "Your own invite does not count");
            if (r.me.invitedBy.add(inviter.id)) inviter.points++;
            return new JsonObject();
        });

        server.on("GET", "notifications/see/all", true, r -> {
            r.me.notificationsSeenAt = System.currentTimeMillis();
            s.pushUnread(r.me);
            return new JsonObject();
        });

        server.on("POST", "track/history", true, r -> {
            s.record("track", r.me, Json.obj("type", Json.integer(r.obj(), "type")));
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- profile

    /**
     * Takes the profile fields of a User body (registration and user/update). Lists only replace
     * what is held when they are not empty.
     */
    static void applyProfile(Store s, Store.Account a, JsonObject b) {
        String username = AccountApi.trimmed(Json.str(b, "username"));
        if (username != null && !username.equals(a.username)) {
            if (!username.matches("[\\p{L}\\p{N}_]{2,30}")) {
                throw fail(400, "A username has 2 to 30 letters, digits or _");
            }
            Store.Account other = s.accountByUsername(username);
            if (other != null && other != a) throw fail(470, "The username " + username + " is taken");
            a.username = username;
        }
        String email = AccountApi.trimmed(Json.str(b, "email"));
        if (email != null && !email.equalsIgnoreCase(a.email)) {
            if (!AccountApi.validEmail(email)) throw fail(400, "Please enter a valid email address");
            if (s.accountByEmail(email) != null) throw fail(470, "An account already uses " + email);
            a.email = email;
            a.emailVerified = false;
            AccountApi.sendVerificationMail(s, a);
        }
        String birth = AccountApi.trimmed(Json.str(b, "dateOfBirth"));
        if (birth != null) {
            try {
                LocalDate.parse(birth);
            } catch (DateTimeParseException e) {
                throw fail(400, "A birth date is written yyyy-MM-dd");
            }
            a.dateOfBirth = birth;
        }
        if (Json.str(b, "fullName") != null) a.fullName = Json.str(b, "fullName").trim();
        if (Json.integer(b, "gender") != null) a.gender = Json.integer(b, "gender"); // 0 is "Other"
        if (Json.str(b, "city") != null) a.city = Json.str(b, "city");
        if (Json.str(b, "aboutMe") != null) a.aboutMe = Json.str(b, "aboutMe");
        if (Json.str(b, "nextStop") != null) a.nextStop = Json.str(b, "nextStop");
        if (Json.str(b, "locale") != null) a.locale = Json.str(b, "locale");
        if (Json.str(b, "country") != null) a.country = Json.str(b, "country");
        if (Json.str(b, "timezone") != null) a.timezone = Json.str(b, "timezone");
        if (Json.str(b, "uniquePhoneId") != null) a.uniquePhoneId = Json.str(b, "uniquePhoneId");
        Integer origin = Json.integer(Json.child(b, "countryOrigin"), "id");
        if (origin != null) {
            if (s.catalog.country(origin) == null) throw fail(400, "No such country");
            a.countryOriginId = origin;
        }
        // An account without a place stands at its country's capital, else its country of origin's.
        Catalog.Country home = a.country == null ? null : s.catalog.countryByCode(a.country);
        if (home == null) home = s.catalog.country(a.countryOriginId);
        if (a.lat == null && home != null && home.lat != null) {
            a.lat = home.lat;
            a.lng = home.lng;
        }
        Set<Integer> countries = ids(Json.array(b, "desiredCountries"), "id");
        if (!countries.isEmpty()) {
            a.desiredCountries = new ArrayList<>();
            for (int id : countries) {
                if (s.catalog.country(id) != null) a.desiredCountries.add(id);
            }
        }
        List<Store.UserLang> langs = userLangs(s, b.get("langs"));
        if (!langs.isEmpty()) a.langs = langs;
        List<Store.UserLang> desired = userLangs(s, b.get("desiredLangs"));
        if (!desired.isEmpty()) a.desiredLangs = desired;
        if (Json.dbl(b, "lat") != null && Json.dbl(b, "lng") != null) {
            a.lat = Json.dbl(b, "lat");
            a.lng = Json.dbl(b, "lng");
        }
    }

    /**
     * The known languages of a Language list, with level (1 when none given) and status.
     */
    static List<Store.UserLang> userLangs(Store s, JsonElement list) {
        List<Store.UserLang> langs = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : Json.asArray(list)) {
            JsonObject l = Json.asObject(e);
            Integer id = Json.integer(l, "langId");
            if (id == null || s.catalog.lang(id) == null || !seen.add(id)) continue;
            Integer level = Json.integer(l, "level");
            Integer status = Json.integer(l, "status");
            langs.add(new Store.UserLang(id, level != null ? level : 1, status != null ? status : 0));
        }
        return langs;
    }

    // ---------------------------------------------------------------- finding people

    /**
     * The people a UserFilter finds for the user, in its order ("online" first, "distance"
     * nearest first, else newest accounts first). A name looks at names only; skipFilters drops
     * gender, age, languages, countries and distance; a locationFilter keeps the users within its
     * distance (km) of its place; the map takes only users showing their place.
     */
    static List<Store.Account> find(Store s, Store.Account me, JsonObject f, boolean map) {
        String name = AccountApi.trimmed(Json.str(f, "name"));
        boolean skip = Boolean.TRUE.equals(Json.bool(f, "skipFilters"));
        Set<Integer> existing = new HashSet<>(Json.ints(Json.array(f, "existingIds")));
        List<Integer> genders = Json.ints(Json.array(f, "gender"));
        Integer ageFrom = Json.integer(f, "ageFrom");
        Integer ageTo = Json.integer(f, "ageTo");
        Set<Integer> langIds = ids(Json.array(f, "langs"), "langId");
        Set<Integer> countryIds = ids(Json.array(f, "countries"), "id");
        Integer distanceFrom = Json.integer(f, "distanceFrom");
        Integer distanceTo = Json.integer(f, "distanceTo");
        JsonObject place = Json.child(f, "locationFilter");
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account u : s.accounts.values()) {
            if (u == me || u.deleted || u.support || !u.settings.visibility || existing.contains(u.id)
                    || s.blockedEitherWay(me.id, u.id)) {
                continue;
            }
            if (map && !s.visibleOnMap(u)) continue;
            if (place != null && Json.dbl(place, "lat") != null && Json.dbl(place, "lng") != null) {
                if (!s.visibleOnMap(u)) continue;
                // The map sends its radius in metres (SphericalUtil's distance).
                Double radius = Json.dbl(place, "distance");
                double km = Store.kilometres(Json.dbl(place, "lat"), Json.dbl(place, "lng"), u.lat, u.lng);
                if (radius != null && km * 1000 > radius) continue;
            }
            if (name != null) {
                if (matchesName(u, name)) found.add(u);
                continue;
            }
            if (!skip) {
                if (!genders.isEmpty() && !genders.contains(u.gender)) continue;
                Integer age = age(u);
                if (age != null && ageFrom != null && age < ageFrom) continue;
                if (age != null && ageTo != null && ageTo < OPEN_AGE && age > ageTo) continue;
                if (!langIds.isEmpty() && !speaksAny(u, langIds)) continue;
                if (!countryIds.isEmpty() && !countryIds.contains(u.countryOriginId)) continue;
                Integer km = s.visibleOnMap(u) ? Store.distance(me, u) : null;
                if (km != null && distanceFrom != null && km < distanceFrom) continue;
                if (km != null && distanceTo != null && distanceTo > 0 && km > distanceTo) continue;
            }
            found.add(u);
        }
        String order = Json.str(f, "orderBy");
        Comparator<Store.Account> newest = Comparator.comparingInt(u -> -u.id);
        if ("online".equals(order)) {
            found.sort(Comparator.<Store.Account, Boolean>comparing(u -> !s.isOnline(u)).thenComparing(newest));
        } else if ("distance".equals(order)) {
            found.sort(Comparator.comparingInt((Store.Account u) -> {
                Integer km = s.visibleOnMap(u) ? Store.distance(me, u) : null;
                return km != null ? km : Integer.MAX_VALUE;
            }).thenComparing(newest));
        } else {
            found.sort(newest);
        }
        return found;
    }

    private static Integer age(Store.Account u) {
        if (u.dateOfBirth == null) return null;
        try {
            return Period.between(LocalDate.parse(u.dateOfBirth), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean speaksAny(Store.Account u, Set<Integer> langIds) {
        for (Store.UserLang l : u.langs) {
            if (langIds.contains(l.langId)) return true;
        }
        return false;
    }

    static boolean matchesName(Store.Account u, String name) {
        return Catalog.contains(u.username, name) || Catalog.contains(u.fullName, name);
    }

    /**
     * The ids ("id" / "langId") of a list of objects.
     */
    private static Set<Integer> ids(JsonArray list, String field) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : list) {
            Integer id = Json.integer(Json.asObject(e), field);
            if (id != null) ids.add(id);
        }
        return ids;
    }

    private static List<Store.Account> blocked(Store s, Store.Account me, String text) {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account u : s.accounts.values()) {
            if (!u.deleted && s.blocks.contains(me.id + ">" + u.id) && (text == null || matchesName(u, text))) list.add(u);
        }
        list.sort(Comparator.comparing(u -> u.username == null ? "" : u.username.toLowerCase()));
        return list;
    }

    static JsonArray views(Store s, List<Store.Account> users, Store.Account viewer) {
        JsonArray a = new JsonArray();
        for (Store.Account u : users) a.add(s.userView(u, viewer));
        return a;
    }

    private interface SettingChange {
        void apply(Store.Account user, boolean value);
    }

    /**
     * GET setting/{name}/{value} ("true" or "false"); answers the settings.
     */
    private static void setting(StubServer server, Store s, String name, SettingChange change) {
        server.on("GET", "setting/" + name + "/{value}", true, r -> {
            String value = r.var("value");
            if (!value.equals("true") && !value.equals("false")) throw fail(400, "A setting is true or false");
            boolean wasVisible = s.visibleOnMap(r.me);
            change.apply(r.me, Boolean.parseBoolean(value));
            if (wasVisible != s.visibleOnMap(r.me)) {
                s.broadcastUserRefresh(r.me, "visibleOnMapChanged", s.visibleOnMap(r.me));
            }
            return s.settingsView(r.me);
        });
    }
}
