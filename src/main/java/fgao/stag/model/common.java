package fgao.stag.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State shared by the screens and the model: the indicator settings that settings edits and quote
 * reads.
 */
public class common {
    public static indicators indi = new indicators();

    /**
     * Turns a date as the quote database stores it, yyyy-MM-dd text, into a Date.
     */
    public static Date sqlitedate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }
}
