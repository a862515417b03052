package com.norsaro.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A message time for lists: "HH:mm" today, "MM-dd" earlier this year, else "yyyy-MM-dd"; ""
     * for 0 (no message).
     *
     * @param timeStamp seconds since 1970
     */
    public static String getTimeStr(long timeStamp) {
        if (timeStamp <= 0) return "";
        // The stamp is in seconds and Date wants milliseconds: 1700000000 becomes 1700000000000.
        Date date = new Date(timeStamp * 1000);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern = "yyyy-MM-dd";
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // The day is compared only inside the same year, because DAY_OF_YEAR repeats every
            // year.
            pattern = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @param millis milliseconds since 1970, as a string
     * @return that time as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStrTime(String millis) {
        // Long.parseLong throws NumberFormatException when millis is not a whole number.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
