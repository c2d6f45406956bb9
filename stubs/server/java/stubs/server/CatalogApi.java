// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: languages and countries (names in the language of the Locale header),
// fun facts per country (those of its language), basic words / verbs / slangs per language,
// icebreaker questions, the app version limits, and what the server only keeps: rates, surveys
// and store purchases (a purchase is stored and grants nothing).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.fail;

final class CatalogApi {

    private static final int FACTS_PAGE = 10;
    private static final int WORDS_PAGE = 20;

    private CatalogApi() {
    }

    static void register(StubServer server, Store s) {
        server.on("GET", "lang/get", false, r -> s.catalog.languagesView(locale(s, r), null));
        server.on("GET", "lang/search/{language}", false, r -> s.catalog.languagesView(locale(s, r), r.var("language")));
        server.on("GET", "country/get", false, r -> s.catalog.countriesView(locale(s, r), null));
        server.on("GET", "country/search/{country}", false, r -> s.catalog.countriesView(locale(s, r), r.var("country")));
        server.on("GET", "country/code/{code}", false, r -> {
            Catalog.Country c = s.catalog.countryByCode(r.var("code"));
            if (c == null) throw fail(404, "No such country");
            return s.catalog.countryView(c, locale(s, r));
        });

        server.on("GET", "versions", false, r -> Json.obj(
                "androidMandatory", s.catalog.setting("androidMandatory", 0),
                "androidOptional", s.catalog.setting("androidOptional", 0)));

        // ---------------------------------------------------------------- learning content

        // The id is a country's (the fun-facts button of a profile): the facts of its language.
        server.on("GET", "facts/get/{id}/{page}", false, r -> {
            Catalog.Country country = s.catalog.country(r.intVar("id"));
            if (country == null) throw fail(404, "No such country");
            List<String> facts = content(s, country.langId).facts;
            JsonArray a = new JsonArray();
            for (String fact : Store.page(facts, r.intVar("page"), FACTS_PAGE)) a.add(fact);
            return Json.obj("facts", a);
        });

        server.on("GET", "languageFacts/get/{languageId}/{page}", false, r -> {
            int langId = r.intVar("languageId");
            List<Map<String, String>> words = content(s, langId).words;
            int page = r.intVar("page");
            JsonArray a = new JsonArray();
            int index = page * WORDS_PAGE;
            for (Map<String, String> w : Store.page(words, page, WORDS_PAGE)) {
                a.add(Json.obj("id", langId * 1000 + ++index, "word", w.get("word"),
                        "translation", w.get("translation"), "translation2", w.get("translation2")));
            }
            return a;
        });

        server.on("GET", "language/{languageId}/verbs", false, r -> {
            int langId = r.intVar("languageId");
            JsonArray a = new JsonArray();
            int index = 0;
            for (Map<String, String> v : content(s, langId).verbs) {
                a.add(Json.obj("id", langId * 1000 + ++index, "verb", v.get("verb"), "translation", v.get("translation")));
            }
            return a;
        });

        server.on("GET", "language/{languageId}/slangs", false, r -> {
            int langId = r.intVar("languageId");
            JsonArray a = new JsonArray();
            int index = 0;
            for (Catalog.Slang slang : content(s, langId).slangs) {
                JsonArray examples = new JsonArray();
                for (String e : slang.examples) examples.add(e);
                a.add(Json.obj("id", langId * 1000 + ++index, "slang", slang.slang, "description", slang.description,
                        "examples", String.join("\n", slang.examples), "examplesArray", examples));
            }
            return a;
        });

        server.on("GET", "guided/iceBreaker", true, r -> {
            List<String> questions = s.catalog.icebreakers;
            if (questions.isEmpty()) throw fail(404, "No questions");
            int index = s.randomIndex(questions.size());
            return Json.obj("id", index + 1, "question", questions.get(index));
        });

        // ---------------------------------------------------------------- kept only

        server.on("POST", "rate/add", true, r -> {
            JsonObject b = r.obj();
            Integer rate = Json.integer(b, "rate");
            if (rate == null || rate < 1 || rate > 5) throw fail(400, "A rate is 1 to 5");
            s.record("rate", r.me, Json.obj("rate", rate, "comment", Json.str(b, "comment")));
            return Json.obj("rate", rate, "comment", Json.str(b, "comment"));
        });

        server.on("GET", "rate/repeat/false", true, r -> {
            r.me.rateAgain = false;
            s.record("rateRepeat", r.me, Json.obj("repeat", false));
            return new JsonObject();
        });

        server.on("POST", "survey/save", true, r -> {
            JsonObject b = r.obj();
            s.record("survey", r.me, Json.obj("selected", Json.array(b, "selected"), "other", Json.str(b, "other")));
            return new JsonObject();
        });

        server.on("POST", "payment/acknowledge/send", true, r -> {
            JsonObject b = r.obj();
            if (Json.str(b, "purchaseToken") == null) throw fail(400, "No purchase token");
            s.record("purchase", r.me, b.deepCopy());
            return new JsonObject();
        });
    }

    /**
     * The Locale header, else the caller's locale.
     */
    private static String locale(Store s, StubServer.Req r) {
        String locale = r.header("Locale");
        if (locale != null) return locale;
        Store.Account me = s.accountByToken(r.header("Authorization"));
        return me != null ? me.locale : null;
    }

    private static Catalog.Content content(Store s, Integer langId) {
        Catalog.Lang lang = s.catalog.lang(langId);
        if (lang == null) throw fail(404, "No such language");
        return s.catalog.content(lang);
    }
}
