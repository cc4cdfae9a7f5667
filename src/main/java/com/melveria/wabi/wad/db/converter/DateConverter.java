/*
 * Converts between Date and epoch-millisecond Long values, passing null through unchanged in both
 * directions.
 */
package com.melveria.wabi.wad.db.converter;

import java.util.Date;

public class DateConverter {

    public static Date toDate(Long timestamp) {
        return timestamp == null? null: new Date(timestamp);
    }

    public static Long toTimestamp(Date dateValue) {
        return dateValue == null? null: dateValue.getTime();
    }

}
