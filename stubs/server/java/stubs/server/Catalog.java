// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: the seed data read from the class path (stubdata/*.json): languages,
// countries, the learning content per language, the icebreaker questions and the server's
// settings, and their JSON shapes (Language, Country, BasicWord, Verb, Slang).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    static final class Lang {
        int langId;
        String code;
        String langName;
        String countryName;
        String flag;
        boolean showCountry;
        Map<String, String> names = new HashMap<>();
        Map<String, String> countryNames = new HashMap<>();
    }

    static final class Country {
        int id;
        String code;
        String name;
        String nativeName;
        Integer langId;
        String flag;
        /** The capital, where an account of the country stands until its device sends a place. */
        Double lat, lng;
        Map<String, String> names = new HashMap<>();
    }

    /**
     * What FunFactsActivity shows for a language.
     */
    static final class Content {
        List<String> facts = new ArrayList<>();
        List<Map<String, String>> words = new ArrayList<>();
        List<Map<String, String>> verbs = new ArrayList<>();
        List<Slang> slangs = new ArrayList<>();
    }

    static final class Slang {
        String slang;
        String description;
        List<String> examples = new ArrayList<>();
    }

    final List<Lang> languages;
    final List<Country> countries;
    /**
     * By language code.
     */
    final Map<String, Content> content;
    final List<String> icebreakers;
    final JsonObject settings;

    private Catalog(List<Lang> languages, List<Country> countries, Map<String, Content> content,
                    List<String> icebreakers, JsonObject settings) {
        this.languages = languages;
        this.countries = countries;
        this.content = content;
        this.icebreakers = icebreakers;
        this.settings = settings;
    }

    static Catalog load() throws IOException {
        return new Catalog(
                read("languages.json", new TypeToken<List<Lang>>() { }.getType()),
                read("countries.json", new TypeToken<List<Country>>() { }.getType()),
                read("content.json", new TypeToken<Map<String, Content>>() { }.getType()),
                read("icebreakers.json", new TypeToken<List<String>>() { }.getType()),
                read("server.json", JsonObject.class));
    }

    private static <T> T read(String name, Type type) throws IOException {
        InputStream in = Catalog.class.getClassLoader().getResourceAsStream("stubdata/" + name);
        if (in == null) throw new IOException("stubdata/" + name + " is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Json.GSON.fromJson(reader, type);
        }
    }

    int setting(String name, int fallback) {
        Integer value = Json.integer(settings, name);
        return value != null ? value : fallback;
    }

    boolean setting(String name, boolean fallback) {
        Boolean value = Json.bool(settings, name);
        return value != null ? value : fallback;
    }

    Lang lang(Integer id) {
        for (Lang l : languages) {
            if (id != null && l.langId == id) return l;
        }
        return null;
    }

    Lang langByCode(String code) {
        for (Lang l : languages) {
            if (l.code.equalsIgnoreCase(code)) return l;
        }
        return null;
    }

    Country country(Integer id) {
        for (Country c : countries) {
            if (id != null && c.id == id) return c;
        }
        return null;
    }

    Country countryByCode(String code) {
        for (Country c : countries) {
            if (c.code.equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    Content content(Lang lang) {
        Content c = lang == null ? null : content.get(lang.code);
        return c != null ? c : new Content();
    }

    /**
     * The two-letter language of a locale such as "es", "es_ES" or "es-ES" (English when none).
     */
    static String language(String locale) {
        if (locale == null || locale.length() < 2) return "en";
        return locale.substring(0, 2).toLowerCase();
    }

    JsonObject languageView(Lang l, String locale, Integer level, Integer status) {
        String lang = language(locale);
        Content c = content(l);
        // hasFacts lets a language row open the choice of phrases, verbs and slang, whose phrases
        // button always shows: it needs phrases. The fun facts are asked by country (facts/get).
        boolean facts = !c.words.isEmpty();
        boolean verbs = !c.verbs.isEmpty();
        boolean slangs = !c.slangs.isEmpty();
        return Json.obj(
                "langId", l.langId,
                "langName", l.langName,
                "langNameTranslated", l.names.getOrDefault(lang, l.langName),
                "countryName", l.countryName,
                "countryNameTranslated", l.countryName == null ? null : l.countryNames.getOrDefault(lang, l.countryName),
                "flag", StubServer.flagUrl(l.flag),
                "level", level,
                "status", status != null ? status : 0,
                "showCountry", l.showCountry,
                "showSpecifics", facts || verbs || slangs,
                "hasFacts", facts,
                "hasVerbs", verbs,
                "hasSlangs", slangs,
                "hasAudioFacts", false,
                "hasAudioVerbs", false);
    }

    JsonObject countryView(Country c, String locale) {
        return Json.obj(
                "id", c.id,
                "code", c.code,
                "name", c.name,
                "nativeName", c.nativeName,
                "langId", c.langId,
                "flag", StubServer.flagUrl(c.flag),
                "nameTranslated", c.names.getOrDefault(language(locale), c.name));
    }

    JsonArray languagesView(String locale, String search) {
        JsonArray a = new JsonArray();
        for (Lang l : languages) {
            JsonObject view = languageView(l, locale, null, 0);
            if (search == null || contains(l.langName, search) || contains(Json.str(view, "langNameTranslated"), search)) {
                a.add(view);
            }
        }
        return a;
    }

    JsonArray countriesView(String locale, String search) {
        JsonArray a = new JsonArray();
        for (Country c : countries) {
            JsonObject view = countryView(c, locale);
            if (search == null || contains(c.name, search) || contains(c.nativeName, search)
                    || contains(Json.str(view, "nameTranslated"), search)) {
                a.add(view);
            }
        }
        return a;
    }

    static boolean contains(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }
}
