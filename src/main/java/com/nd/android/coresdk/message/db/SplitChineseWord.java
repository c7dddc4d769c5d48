/*
 * Builds a space-separated token string from text for matching. split breaks the input on spaces
 * and passes each chunk to tokenize. tokenize cuts a chunk into runs of digits and the marks '.',
 * ':' and '-', runs of ASCII letters, overlapping pairs of characters in the isChinese range, and
 * single other characters. split then joins the tokens with one space between each. All helpers
 * are static and share no state.
 */
package com.nd.android.coresdk.message.db;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplitChineseWord implements ISplitWord {

    public SplitChineseWord() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String split(String source) {
        // A null or empty source returns null, not an empty string.
        String words = null;
        if (TextUtils.isEmpty(source)) {
            return words;
        }
        // Example: "ab12 中文字" gives the tokens ab, 12, 中文, 文字, 字, which are joined into "ab 12 中文
        // 文字 字".
        List<String> splitWords = splitOnSpaces(source);

        StringBuilder builder = new StringBuilder();
        for (String key : splitWords) {
            builder.append(key).append(" ");
        }
        // Drops the trailing space. If there are no tokens, for example when the source is only
        // spaces, the builder stays empty and "" is returned.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        words = builder.toString();
        return words;
    }

    /**
     * Walks the chunk once. Each branch consumes a maximal run of one character class and moves i
     * past it, so every character lands in exactly one branch.
     */
    private static List<String> tokenize(final String chunk) {
        char[] cd = chunk.toCharArray();
        int chunkLen = cd.length;
        List<String> result = new ArrayList<String>(cd.length);
        int i = 0, charlen;
        StringBuilder buff = new StringBuilder();
        while (i < chunkLen) {
            char prevCh = cd[i];
            if (isNumeric(prevCh)) {
                buff.delete(0, buff.length());
                charlen = 0;
                while (isNumeric(prevCh)) {
                    buff.append(prevCh);
                    charlen++;
                    //check index
                    if ((i + charlen) >= chunkLen) {
                        break;
                    }
                    prevCh = cd[i + charlen];
                }
                if (buff.length() > 0) {
                    result.add(buff.toString());
                }
                // charlen is at least 1 here, because cd[i] already passed the test. So i moves
                // past the whole run, and "12a" yields "12" and then "a".
                i = charlen != 0 ? i + charlen : i + 1;
            } else if (isLatin(prevCh)) {
                buff.delete(0, buff.length());
                charlen = 0;
                while (isLatin(prevCh)) {
                    buff.append(prevCh);
                    charlen++;
                    // check index
                    if ((i + charlen) >= chunkLen) {
                        break;
                    }
                    prevCh = cd[i + charlen];
                }
                if (buff.length() > 0) {
                    result.add(buff.toString());
                }
                i = charlen != 0 ? i + charlen : i + 1;
            } else if (isChinese(prevCh)) {
                charlen = 0;
                String prePre = null, pre = null;
                // adds every pair of neighbouring characters, then the last single one
                while (isChinese(prevCh)) {
                    // Trace for "中文字": the first character adds nothing, the second adds "中文", the
                    // third adds "文字", and the end adds "字". A lone "中" yields only "中".
                    pre = String.valueOf(prevCh);
                    if (!TextUtils.isEmpty(prePre)) {
                        result.add(prePre + pre);
                    }
                    charlen++;
                    //check index
                    if ((i + charlen) >= chunkLen) {
                        break;
                    }
                    prevCh = cd[i + charlen];
                    prePre = pre;
                }
                // Adds the last character of the run on its own, so a run of n characters gives
                // n-1 pairs plus one single.
                if (!TextUtils.isEmpty(pre)) {
                    result.add(pre);
                }
                i = charlen != 0 ? i + charlen : i + 1;
            } else {
                // Any character outside the three classes, such as ',' or '#', becomes a
                // one-character token.
                result.add(String.valueOf(prevCh));
                i++;
            }
        }

        return result;
    }

    private static List<String> splitOnSpaces(final String chunk) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(chunk)) {
            // Splitting on a single space leaves empty strings between consecutive spaces, and
            // these are skipped below. Tabs are not split on and reach tokenize as
            // single-character tokens.
            for (final String lchunk : chunk.split(" ")) {
                if (TextUtils.isEmpty(lchunk)) {
                    continue;
                }
                result.addAll(tokenize(lchunk));
            }
        }
        return result;
    }

    private static boolean isChinese(char chinese) {
        if (chinese >= 19968 && chinese <= 40891) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isNumeric(char number) {
        // The pattern is compiled again for every character tested.
        String regex = "[0-9.:-]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(String.valueOf(number));
        return matcher.matches();
    }

    private static boolean isLatin(char letter) {
        String regex = "[a-zA-Z]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(String.valueOf(letter));
        return matcher.matches();
    }
}
