package pl.milerio.connection;

import android.text.TextUtils;

import c.d.e.j_2;
import c.d.e.k_2;
import c.d.e.l_2;
import c.d.e.p;
import c.d.e.q;
import c.d.e.r;
import c.d.e.s;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Responsible for serializing and deserializing date values for Retrofit
 */
public class RestClientDateSerializer implements s<Date>, k_2<Date> {

    /**
     * Both parsing and formatting use UTC, so a date-only value is midnight UTC, not local
     * midnight.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static final Pattern DATE_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern DATE_TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");

    /**
     * A new format is made on every call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    private static DateFormat createDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(UTC);
        return format;
    }

    private static DateFormat createDateTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(UTC);
        return format;
    }

    @Override
    public Date a(l_2 json, Type typeOfT, j_2 context) {
        if (json == null) {
            return null;
        }
        String dateString = json.E();

        if (dateString.compareTo("") == 0) {
            return null;
        }

        try {
            // matches() needs the whole string, so "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" can
            // never both match.
            if (DATE_PATTERN.matcher(dateString).matches()) {
                return createDateFormat().parse(dateString);
            }

            if (DATE_TIME_PATTERN.matcher(dateString).matches()) {
                return createDateTimeFormat().parse(dateString);
            }

            // Probably unix timestamp
            if (TextUtils.isDigitsOnly(dateString)) {
                // Read as seconds, e.g. "1500" becomes 1,500,000 ms. A leading minus sign is not a
                // digit, so negative values fall through to the exception.
                return new Date(Long.parseLong(dateString) * 1000);
            }

            throw new p("Could not parse to date: " + json);
        } catch (ParseException e) {
            throw new p("Could not parse to date: " + json, e);
        }
    }

    @Override
    public l_2 b(Date date, Type typeOfSrc, r context) {
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.setTime(date);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);

        String dateString;
        if (hour == 0 && minute == 0 && second == 0) {
            dateString = createDateFormat().format(date);
        } else {
            dateString = createDateTimeFormat().format(date);
        }
        return new q(dateString);
    }

}
