package com.valronia.stcontrol.db.converters;

import java.util.Date;

// Room nie obsługuje Date bezpośrednio — konwertujemy do Long (timestamp)
public class Converters {

    /**
     * Null maps to null both ways. Values are epoch milliseconds.
     */
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
