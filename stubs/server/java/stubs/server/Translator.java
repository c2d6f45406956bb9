// Part of the stand-in backend (stubs/server) that replaces the app's real server in tests and
// local runs. This file: a PLAIN STAND-IN for the translation service. It translates nothing: it
// marks a text as translated into the target language by putting the language code in front,
// e.g. "hello" into Spanish gives "[es] hello". An audio message has no text to translate here, so
// its "translation" is a COPY of the recording, under an address of its own that the server
// serves (its name starts with the language code, e.g. ".../es-audio_1.m4a").
package stubs.server;

final class Translator {

    private Translator() {
    }

    /**
     * The text marked as translated into the language (two-letter code).
     */
    static String translate(String text, String language) {
        if (text == null) return null;
        String code = Catalog.language(language);
        return "[" + code + "] " + untranslate(text);
    }

    /**
     * The text without a translation mark.
     */
    static String untranslate(String text) {
        if (text == null) return null;
        if (text.length() >= 5 && text.charAt(0) == '[' && text.charAt(3) == ']' && text.charAt(4) == ' ') {
            return text.substring(5);
        }
        return text;
    }

    /**
     * The address of the recording "translated" into the language (a copy of it), null when the
     * server holds no recording at the address.
     */
    static String translateAudio(Store s, StubServer.Req r, String audio, String language) {
        return s.copyUpload(r, audio, Catalog.language(language));
    }
}
