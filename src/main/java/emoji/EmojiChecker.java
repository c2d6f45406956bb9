package emoji;

/**
 * Tells whether a message is made of emoji only (chat shows those large).
 */
public class EmojiChecker {

    private EmojiChecker() {
    }

    /**
     * True for a non-blank text whose every code point is an emoji, an emoji modifier or joiner,
     * a variation selector, a keycap or whitespace. Null and blank texts are not emoji-only.
     */
    public static boolean isOnlyEmoji(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        boolean hasEmoji = false;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (isKeycapBase(cp) && isKeycapAt(text, i)) {
                hasEmoji = true;
                continue;
            }
            if (Character.isWhitespace(cp) || isEmojiComponent(cp)) {
                continue;
            }
            if (isEmoji(cp)) {
                hasEmoji = true;
                continue;
            }
            return false;
        }
        return hasEmoji;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // mahjong, cards, enclosed, pictographs, emoticons, transport, symbols
                || (cp >= 0x2600 && cp <= 0x27BF)  // miscellaneous symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)  // technical (watch, hourglass ...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows and stars
                || (cp >= 0x2190 && cp <= 0x21FF)  // arrows
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049
                || cp == 0x2122 || cp == 0x2139 || cp == 0x24C2 || cp == 0x3030
                || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }

    private static boolean isKeycapBase(int cp) {
        return cp == '#' || cp == '*' || (cp >= '0' && cp <= '9');
    }

    private static boolean isKeycapAt(String text, int i) {
        if (i < text.length() && text.charAt(i) == 0xFE0F) {
            i++;
        }
        return i < text.length() && text.charAt(i) == 0x20E3;
    }

    private static boolean isEmojiComponent(int cp) {
        return cp == 0x200D                          // zero width joiner
                || (cp >= 0xFE00 && cp <= 0xFE0F)    // variation selectors
                || cp == 0x20E3                      // combining keycap
                || (cp >= 0xE0020 && cp <= 0xE007F)  // tags (subdivision flags)
                || (cp >= 0x1F3FB && cp <= 0x1F3FF); // skin tone modifiers
    }
}
