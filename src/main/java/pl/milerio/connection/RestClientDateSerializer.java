/*
 * Converts Date values to and from the API's text forms in UTC. Reading accepts a date, a date
 * with time, or a string of digits taken as epoch seconds. Writing uses the short date form for
 * UTC midnight and the date-time form otherwise.
 */
package pl.milerio.connection;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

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
public class RestClientDateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static final Pattern DATE_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern DATE_TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");

    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe, and Gson
     * may run adapters on several threads.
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
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null) {
            return null;
        }
        String dateString = json.getAsString();

        // Checked before the digit test because TextUtils.isDigitsOnly returns true for an empty
        // string.
        if (dateString.compareTo("") == 0) {
            return null;
        }

        try {
            // The patterns must match the whole string; anything else, such as an ISO value with a
            // "T", falls through to the digit test and then to the JsonParseException.
            if (DATE_PATTERN.matcher(dateString).matches()) {
                return createDateFormat().parse(dateString);
            }

            if (DATE_TIME_PATTERN.matcher(dateString).matches()) {
                return createDateTimeFormat().parse(dateString);
            }

            // Probably unix timestamp
            if (TextUtils.isDigitsOnly(dateString)) {
                // Seconds times 1000 gives milliseconds: "90" becomes 90,000 ms after the epoch.
                return new Date(Long.parseLong(dateString) * 1000);
            }

            throw new JsonParseException("Could not parse to date: " + json);
        } catch (ParseException e) {
            throw new JsonParseException("Could not parse to date: " + json, e);
        }
    }

    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.setTime(date);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);

        String dateString;
        // Milliseconds are ignored by both the test and the formats, so 00:00:00.500 UTC is
        // written as a date only and loses its half second.
        if (hour == 0 && minute == 0 && second == 0) {
            dateString = createDateFormat().format(date);
        } else {
            dateString = createDateTimeFormat().format(date);
        }
        return new JsonPrimitive(dateString);
    }

}
