// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns the \\uXXXX escapes left in server text into characters. */
public class StringUtil {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String convert(String text) {
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
