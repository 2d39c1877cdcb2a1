/*
 * Checks that the first sqliterecord creates record.db3 with an empty trade table. It also checks
 * that a later open reuses that file, so rows written before close remain.
 */
package fgao.stag.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class sqliterecordTest {

    @Test
    public void copiesTheAssetOnFirstOpenAndKeepsTheCopy() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh data directory, so the file cannot exist yet.
        assertFalse(ctx.getDatabasePath("record.db3").exists());
        sqliterecord sr = new sqliterecord(ctx);
        assertEquals(0, DatabaseUtils.queryNumEntries(sr.dbc, "trade"));
        sr.dbc.execSQL("insert into trade (symbol, current) values ('X', 1)");
        sr.close();
        sqliterecord again = new sqliterecord(ctx);
        assertEquals(1, DatabaseUtils.queryNumEntries(again.dbc, "trade"));
        again.close();
    }
}
