package com.evnevik.player.module.download;

import android.database.Cursor;

public final class CursorUtils {

    private CursorUtils() {
    }

    /** 0 for NULL or a column that is not there. */
    public static long getLong(Cursor c, int col) {
        if (col < 0 || col >= c.getColumnCount() || c.isNull(col)) {
            return 0;
        }
        return c.getLong(col);
    }

    /** null for NULL or a column that is not there. */
    public static String getString(Cursor c, int col) {
        if (col < 0 || col >= c.getColumnCount() || c.isNull(col)) {
            return null;
        }
        return c.getString(col);
    }
}
