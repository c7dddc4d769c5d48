package com.nd.android.coresdk.message.db;

/** Emoji in text that is indexed for search: each becomes a space (emoji are not searched for). */
final class EmojiUtils {
    private EmojiUtils() {
    }

    static String emojiChange(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int type = Character.getType(codePoint);
            boolean emoji = Character.isSupplementaryCodePoint(codePoint) || type == Character.OTHER_SYMBOL
                    || codePoint == 0xFE0F || codePoint == 0x200D;
            if (emoji) {
                result.append(' ');
            } else {
                result.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }
}
