package fgao.stag.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class quoteTest {
    private quote q;

    @Before
    public void setUp() {
        common.indi = new indicators();
        q = new quote(RuntimeEnvironment.getApplication());
        q.currsymbol = "GOOG";
    }

    private static float mean(ArrayList<dayprice> bars, int last, int n) {
        float sum = 0;
        for (int i = last - n + 1; i <= last; i++) sum += bars.get(i).close;
        return sum / n;
    }

    @Test
    public void getquoteGroupsWeeksByDefault() {
        q.getquote();
        assertEquals(1047, q.maxdays);
        assertSame(q.weeklyquotedata, q.drawingquote);
        assertEquals(q.currentweek + 1, q.drawingquote.size());
        // The first week is Thursday 2004-08-19 and Friday 2004-08-20; the next starts on Monday.
        dayprice w0 = q.drawingquote.get(0);
        assertEquals(100f, w0.open, 0.001);
        assertEquals(109.08f, w0.high, 0.001);
        assertEquals(95.96f, w0.low, 0.001);
        assertEquals(108.31f, w0.close, 0.001);
        assertEquals(22351900 + 11428600, w0.volume);
        assertEquals(common.sqlitedate("2004-08-23"), q.drawingquote.get(1).date);
        // The last week ends at currday.
        dayprice last = q.drawingquote.get(q.currentweek);
        assertEquals(q.dailyquotedata.get(quote.kstartdays).close, last.close, 0);
        assertEquals(mean(q.drawingquote, q.currentweek, 20), last.sma1, 0.01);
        assertEquals(0, last.sma4 + last.stddeviation + last.psar + last.macd_ema1 + last.macd_ema2, 0);
    }

    @Test
    public void getquoteDailyWritesTheEnabledIndicators() {
        common.indi.daily = true;
        common.indi.bol = true;
        common.indi.psar = true;
        common.indi.macd = true;
        q.getquote();
        assertSame(q.dailyquotedata, q.drawingquote);
        dayprice d = q.drawingquote.get(300);
        float m = mean(q.drawingquote, 300, 20);
        float var = 0;
        for (int i = 281; i <= 300; i++) var += (q.drawingquote.get(i).close - m) * (q.drawingquote.get(i).close - m);
        assertEquals(m, d.sma4, 0.01);
        assertEquals(Math.sqrt(var / 20), d.stddeviation, 0.01);
        assertEquals(296.30f, d.psar, 0.01);
        // MACD 12/26/9 of GOOG's closes at that day: 10.00, signal 4.95.
        assertEquals(10.00f, d.macd_ema1, 0.05);
        assertEquals(4.95f, d.macd_ema2, 0.05);
        assertEquals(d.macd_ema1 - d.macd_ema2, d.macd_emaa, 0.0001);
        // A symbol with no rows loads no bars and no indicators.
        q.currsymbol = "NONE";
        q.getquote();
        assertEquals(0, q.drawingquote.size());
    }

    private void bars(float... lowhigh) {
        q.drawingquote = new ArrayList<dayprice>();
        for (int i = 0; i < lowhigh.length; i += 2) {
            dayprice dp = new dayprice();
            dp.low = lowhigh[i];
            dp.high = lowhigh[i + 1];
            dp.open = dp.close = (dp.low + dp.high) / 2;
            q.drawingquote.add(dp);
        }
        q.currentweek = q.drawingquote.size();
    }

    @Test
    public void getrangeTakesFloorAndCeilingOverTheLastBars() {
        q.getquote();
        q.getrange(100);
        // All weeks before the current one: the lowest low is the first week's.
        assertEquals(95.96f, q.minprice, 0.001);
        assertEquals(93, q.floorp);
        assertEquals(353, q.ceilingp);

        // A span of 10 or less: ceiling 10 above the floor, raised by 2 until it covers the max.
        bars(45.3f, 55.2f);
        q.getrange(100);
        assertEquals(45, q.floorp);
        assertEquals(57, q.ceilingp);
        // A wider span: floor 2 under the min, ceiling on a step of 5 past the max; an SMA
        // above the highs widens it.
        bars(20, 80);
        q.drawingquote.get(0).sma1 = 90;
        q.getrange(100);
        assertEquals(18, q.floorp);
        assertEquals(93, q.ceilingp);
        // Only the last range bars count.
        bars(1, 50, 20, 80);
        q.getrange(1);
        assertEquals(18, q.floorp);
        // The floor is held at 0.
        q.getrange(2);
        assertEquals(0, q.floorp);
        assertEquals(84, q.ceilingp);
    }

    private int macdrange(float macd, float signal) {
        bars(1, 2);
        q.drawingquote.get(0).macd_ema1 = macd;
        q.drawingquote.get(0).macd_ema2 = signal;
        return q.getrange_macd(100);
    }

    @Test
    public void getrangeMacdBoundsBothLines() {
        assertEquals(4, macdrange(3.4f, -1));
        assertEquals(30, macdrange(2, -27.5f));
        assertEquals(40, macdrange(30, 0));
    }

    @Test
    public void getrandomsymbolReturnsAShippedSymbol() {
        assertTrue(Arrays.asList("GOOG", "TTRC").contains(q.getrandomsymbol()));
    }
}
