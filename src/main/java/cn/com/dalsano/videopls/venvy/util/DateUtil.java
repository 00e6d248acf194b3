/*
 * Parses timestamps of the form date T time with milliseconds into a Date, and returns null when
 * the text does not fit the pattern.
 */
package cn.com.dalsano.videopls.venvy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS Z");

    public static Date parseDate(String strDate) {
        // Every Z becomes " UTC" so that the trailing zone marker fits the pattern's
        // space-separated zone field.
        String str = strDate.replace("Z", " UTC");
        Date date = null;
        try {
            date = dateFormat.parse(str);
        } catch (ParseException e) {
        }
        return date;
    }
}
