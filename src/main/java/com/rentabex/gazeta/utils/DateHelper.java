/*
 * Parses the API's publish date into a Date once, then formats it in the device's medium date
 * style and time style. A null or unparsable input leaves the date null, and getFormatDateTime
 * then returns an empty string instead of failing.
 */
package com.rentabex.gazeta.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    static final String API_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Date date;

    private DateHelper(Date date) {
        this.date = date;
    }

    /**
     * @param publishDate the API's date, "yyyy-MM-dd HH:mm:ss", or null
     */
    public static DateHelper getInstance(String publishDate) {
        Date date = null;
        if (publishDate != null) {
            try {
                // Locale.US keeps the digits parseable whatever the device locale is, and a new
                // formatter is made on each call because SimpleDateFormat is not thread-safe.
                date = new SimpleDateFormat(API_FORMAT, Locale.US).parse(publishDate);
            } catch (ParseException e) {
                e.fillInStackTrace();
            }
        }
        return new DateHelper(date);
    }

    /**
     * The date and time in the user's format, or "" without a date.
     */
    public String getFormatDateTime(Context context) {
        if (date == null) return "";
        // The time part follows the user's 12- or 24-hour setting, and a single space joins it to
        // the date.
        return DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
