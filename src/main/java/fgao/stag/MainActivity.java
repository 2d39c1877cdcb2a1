/*
 * Runs the game's main text screen: at launch it resumes the saved symbol and day, or opens the
 * welcome screen, whose result starts a new game with a random symbol at quote.kstartdays. Buy,
 * Sell, Short and Cover record a trade at the current day's close, and Next moves one day on until
 * maxdays, where the game-over screen opens. The quote and trade objects share the current symbol
 * and day, so every change sets both before getquote and show run. show rebuilds the whole text
 * from the quote data, the common.indi flags and the trade's cash and shares.
 */
package fgao.stag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import fgao.stag.model.common;
import fgao.stag.model.dayprice;
import fgao.stag.model.quote;
import fgao.stag.model.trade;

/**
 * The launcher: resumes the saved session or opens the welcome screen, trades at the current day's
 * close, moves one day on with Next and opens settings. The screen is text only.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell a return from the welcome or game-over screen apart
     * from a return from settings.
     */
    private static final int REQUEST_INST = 1;
    private static final int REQUEST_SETTINGS = 2;

    private quote qt;
    private trade td;
    /**
     * One-shot notice placed before the next screen text; onClick clears it on every click, so a
     * refusal shows only once.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] buttons = {R.id.btnbuy, R.id.btnsell, R.id.btnshort, R.id.btncover, R.id.btnnext, R.id.btnsettings};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        qt = new quote(this);
        td = new trade(this);
        td.getprevrecord();
        // An empty symbol after getprevrecord means there is no game to resume, so the welcome
        // screen opens with action "new".
        if (td.symbol.length() == 0) {
            showinst("new");
        } else {
            // Symbol and day are copied from the saved record into the quote before getquote runs.
            qt.currsymbol = td.symbol;
            qt.currday = td.currday;
            qt.getquote();
            show();
        }
    }

    private void showinst(String action) {
        Intent intent = new Intent(this, InstActivity.class);
        intent.putExtra("action", action);
        startActivityForResult(intent, REQUEST_INST);
    }

    private void newgame() {
        // Symbol and day go to both the quote and the trade record before getquote, keeping the
        // two in step.
        qt.currsymbol = qt.getrandomsymbol();
        qt.currday = quote.kstartdays;
        td.symbol = qt.currsymbol;
        td.updatecurrday(qt.currday);
        qt.getquote();
        show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            // Back pressed: leaving the welcome or game-over screen closes the app, and leaving
            // settings changes nothing.
            if (requestCode == REQUEST_INST) finish();
            return;
        }
        if (requestCode == REQUEST_INST) {
            // Start and Exit return the same result, so the action they were opened with tells them
            // apart.
            if (data.getStringExtra("action").equalsIgnoreCase("new")) {
                newgame();
            } else {
                finish();
            }
        } else if ("newgame".equals(data.getStringExtra("btn"))) {
            // A new game from settings resets the trade record first, then starts like one from
            // the welcome screen.
            td.reset();
            newgame();
        } else if ("OK".equals(data.getStringExtra("btn"))) {
            qt.getquote();
            show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        message = "";
        if (id == R.id.btnsettings) {
            startActivityForResult(new Intent(this, settings.class), REQUEST_SETTINGS);
        } else if (id == R.id.btnnext) {
            // The day stays below maxdays: with maxdays 250, a press at day 248 moves to 249, and
            // the next press gives 250 >= 250 and opens game-over.
            if (qt.currday + 1 >= qt.maxdays) {
                showinst("over");
                return;
            }
            qt.currday++;
            td.updatecurrday(qt.currday);
            qt.getquote();
            show();
        } else {
            // Only six ids get this listener, so the only button left here is Cover.
            String type = id == R.id.btnbuy ? "Buy" : id == R.id.btnsell ? "Sell" : id == R.id.btnshort ? "Short" : "Cover";
            float close = qt.dailyquotedata.get(qt.currday).close;
            // A false return from the trade sets the refusal notice; the screen is redrawn either
            // way.
            if (!td.saverecordfortrade(type, close, qt.currday)) message = type + " refused.\n";
            show();
        }
    }

    private void show() {
        // Indicator values come from drawingquote, indexed by day in daily view and by week
        // otherwise, while the headline date and close always come from the daily data.
        dayprice dp = qt.drawingquote.get(common.indi.daily ? qt.currday : qt.currentweek);
        dayprice day = qt.dailyquotedata.get(qt.currday);
        StringBuilder sb = new StringBuilder(message);
        sb.append(String.format("%s  %tF  close %.2f\n", qt.currsymbol, day.date, day.close));
        if (common.indi.sma) {
            sb.append(String.format("SMA %d/%d/%d: %.2f %.2f %.2f\n", common.indi.sma1, common.indi.sma2,
                    common.indi.sma3, dp.sma1, dp.sma2, dp.sma3));
        }
        if (common.indi.bol) {
            sb.append(String.format("Bollinger %d: %.2f +/- %.2f\n", common.indi.bol1, dp.sma4, dp.stddeviation * 2));
        }
        if (common.indi.psar) {
            sb.append(String.format("PSAR: %.2f\n", dp.psar));
        }
        if (common.indi.macd) {
            sb.append(String.format("MACD: %.2f signal %.2f histogram %.2f\n", dp.macd_ema1, dp.macd_ema2, dp.macd_emaa));
        }
        // floorp and ceilingp are read right after getrange(100).
        qt.getrange(100);
        sb.append(String.format("Price axis: %d to %d\n", qt.floorp, qt.ceilingp));
        if (common.indi.macd) {
            sb.append(String.format("MACD axis: +/- %d\n", qt.getrange_macd(100)));
        }
        // Value is cash plus shares times close: 1000 cash and 10 shares at 50.00 give 1500.00.
        sb.append(String.format("Cash %.2f  shares %.2f  value %.2f\n", td.cash, td.share, td.cash + td.share * day.close));
        // getpercentage runs before allpercentage and its bounds are read; the last entry is shown
        // as the current performance.
        td.getpercentage();
        sb.append(String.format("Performance %.0f%% (axis %d to %d)\n",
                td.allpercentage[td.allpercentage.length - 1], td.minpercentage, td.maxpercentage));
        ((TextView) findViewById(R.id.txtscreen)).setText(sb.toString());
    }
}
