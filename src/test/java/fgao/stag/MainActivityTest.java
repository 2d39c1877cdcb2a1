/*
 * Drives the whole app through Start's host. The first test covers a first launch, trades, a day
 * step, a settings change and a new game. The second resumes a saved session on its last day. Each
 * test starts from default indicators, and session() reads what trade has stored.
 */
package fgao.stag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fgao.stag.model.common;
import fgao.stag.model.indicators;
import fgao.stag.model.quote;
import fgao.stag.model.trade;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Start app = new Start();

    @Before
    public void defaults() {
        common.indi = new indicators();
    }

    private trade session() {
        trade t = new trade(ctx);
        t.getprevrecord();
        return t;
    }

    @Test
    public void startTradeNextAndNewGame() throws Exception {
        app.launchApp();
        assertTrue(app.top() instanceof InstActivity);
        app.press("Start");
        assertTrue(app.top() instanceof MainActivity);
        app.press("Sell");
        // Selling with no shares is refused at the start, and the refusal is shown on screen.
        assertTrue(app.screen().contains("Sell refused."));
        app.press("Buy");
        app.press("Next");
        app.press("Sell");
        trade t = session();
        assertEquals(quote.kstartdays + 1, t.currday);
        // After a buy and a sell on different days, cash has moved away from the starting 10000.
        assertNotEquals(10000, t.cash, 1);
        assertTrue(app.screen().contains(String.format("Cash %.2f", t.cash)));

        app.press("Settings");
        app.press("MACD");
        app.press("OK");
        assertTrue(app.screen().contains("MACD axis"));

        app.press("Settings");
        app.press("New game");
        app.press("OK");
        assertTrue(app.top() instanceof MainActivity);
        t = session();
        assertEquals(10000, t.cash, 0);
        assertEquals(quote.kstartdays, t.currday);
    }

    @Test
    public void resumesTheSessionAndEndsPastTheLastDay() throws Exception {
        trade t = session();
        t.symbol = "GOOG";
        // 1046 is GOOG's last day index (its maxdays is 1047), so one Next ends the game.
        t.updatecurrday(1046);
        app.launchApp();
        assertTrue(app.screen().contains("GOOG  2008-10-14  close 362.71"));
        app.press("Next");
        assertTrue(app.top() instanceof InstActivity);
        app.press("Exit");
        // Exit finishes the instruction screen, and MainActivity then finishes on that result,
        // leaving no screen.
        assertNull(app.top());
    }
}
