/*
 * Checks trade's cash and share bookkeeping for Buy, Sell, Short and Cover, and which trades are
 * refused. It also covers resuming the session from the database, getpercentage and reset. Each
 * test starts a GOOG session at day 300 with the starting cash of 10000.
 */
package fgao.stag.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class tradeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private trade t;

    @Before
    public void newSession() {
        t = new trade(ctx);
        t.getprevrecord();
        t.symbol = "GOOG";
        t.updatecurrday(300);
    }

    private trade resumed() {
        trade r = new trade(ctx);
        r.getprevrecord();
        return r;
    }

    @Test
    public void tradesMoveCashAndSharesAndTheSessionResumes() {
        assertEquals(10000, t.cash, 0);
        // Buy spends all cash: 10000 / 25 gives 400 shares.
        assertTrue(t.saverecordfortrade("Buy", 25, 301));
        assertEquals(400, t.share, 0);
        assertEquals(0, t.cash, 0);
        assertTrue(t.saverecordfortrade("Sell", 30, 302));
        // 400 shares at 30 give 12000.
        assertEquals(12000, t.cash, 0);
        assertEquals(0, t.share, 0);
        // Short sells shares worth the cash: 12000 / 40 gives 300 short, and cash doubles to
        // 24000.
        assertTrue(t.saverecordfortrade("Short", 40, 303));
        assertEquals(-300, t.share, 0);
        assertEquals(24000, t.cash, 0);

        trade r = resumed();
        assertEquals("GOOG", r.symbol);
        assertEquals("Short", r.currtype);
        assertEquals(303, r.currday);
        assertEquals(-300, r.share, 0);
        // The margin call price is stored with the short and read back here.
        assertEquals(68, r.margincallprice, 0.001);
        r.updatecurrday(310);
        assertEquals(310, resumed().currday);

        assertTrue(r.saverecordfortrade("Cover", 20, 310));
        // Cover at 20 buys back the 300 shares: 24000 - 300 * 20 = 18000.
        assertEquals(18000, r.cash, 0);
        assertEquals(0, r.share, 0);
    }

    @Test
    public void refusedTradesWriteNoRow() {
        // Sell and Cover with nothing held are refused, and so is a Buy at 0.5.
        assertFalse(t.saverecordfortrade("Sell", 25, 301));
        assertFalse(t.saverecordfortrade("Cover", 25, 301));
        assertFalse(t.saverecordfortrade("Buy", 0.5f, 301));
        assertTrue(t.saverecordfortrade("Buy", 25, 301));
        int rid = t.rid;
        // While long, another Buy or a Short is refused. After Sell and Short on day 302, a second
        // Short or a Buy is refused.
        assertFalse(t.saverecordfortrade("Buy", 25, 302));
        assertFalse(t.saverecordfortrade("Short", 25, 302));
        t.saverecordfortrade("Sell", 25, 302);
        t.saverecordfortrade("Short", 25, 302);
        assertFalse(t.saverecordfortrade("Short", 25, 303));
        assertFalse(t.saverecordfortrade("Buy", 25, 303));
        assertEquals(-400, t.share, 0);
        // Only the two accepted trades added rows, so rid moves on by two, and the resumed session
        // agrees.
        assertEquals(rid + 2, t.rid);
        assertEquals(rid + 2, resumed().rid);
    }

    @Test
    public void getpercentageGivesValuesAndRange() {
        t.getpercentage();
        assertArrayEquals(new float[]{100}, t.allpercentage, 0);
        assertEquals(90, t.minpercentage);
        assertEquals(110, t.maxpercentage);
        t.saverecordfortrade("Buy", 25, 301);
        t.saverecordfortrade("Sell", 30.9f, 302);
        t.saverecordfortrade("Buy", 10, 303);
        t.saverecordfortrade("Sell", 7, 304);
        t.getpercentage();
        // Whole percentages with the fraction dropped. 400 shares sold at 30.9 give 12360, which
        // is 123. Buying at 10 gives 1236 shares, and selling at 7 gives 8652, which is 86. The
        // axis becomes 80 to 130, while a lone 100 gives 90 to 110.
        assertArrayEquals(new float[]{100, 100, 123, 123, 86}, t.allpercentage, 0);
        assertEquals(80, t.minpercentage);
        assertEquals(130, t.maxpercentage);
    }

    @Test
    public void resetEndsTheSession() {
        t.saverecordfortrade("Buy", 25, 301);
        t.reset();
        assertEquals(10000, t.cash, 0);
        trade r = resumed();
        assertEquals("", r.symbol);
        assertEquals(10000, r.cash, 0);
    }
}
