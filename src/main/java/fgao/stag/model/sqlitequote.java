package fgao.stag.model;

import android.content.Context;

/**
 * The quote database: tables quote and symbol sit in record.db3 beside trade, so this opens that
 * file the way sqliterecord does.
 */
public class sqlitequote extends sqliterecord {
    public sqlitequote(Context context) {
        super(context);
    }
}
