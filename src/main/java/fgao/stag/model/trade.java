/*
 * Tracks one simulated trading position (symbol, cash, shares) and records every action as a row
 * in the [trade] table through a short-lived sqliterecord. getprevrecord restores state from the
 * newest row with current=1. saverecordfortrade applies First, Buy, Sell, Short or Cover to cash
 * and share, inserts a row, and keeps its id in rid, which updatecurrday later updates.
 * getpercentage turns the active rows into a value series with chart bounds, and reset retires all
 * rows and restores 10000 cash.
 */
package fgao.stag.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class trade {

    public boolean inited;
    public String symbol;
    public String currtype;
    public String typeindi;
    public float price;
    public float share;
    public float cash;
    public float margincallprice;
    public int currday;
    public int minpercentage;
    public int maxpercentage;
    public float[] allpercentage;
    public int rid; //id of the last record in the table.
    public int startday = quote.kstartdays;

    public ArrayList<traderecord> toprecords;
    public float  initcash;
    public int lasttradeday;


    private Context ctx;
    public trade(Context context)
    {
        this.ctx = context;
    }

    public void getprevrecord() {
        // current=1 selects the active run; descending id with limit 1 picks its latest row.
        // Column 4 is moveday (loaded into currday) and column 6 is currday (loaded into
        // lasttradeday).
        String sql = "select symbol, type, price, share, moveday, cash, currday, id from [trade] where current =1 order by id desc limit 1";

        sqliterecord sr = new sqliterecord(ctx);
        Cursor cursor = sr.dbc.rawQuery(sql, null);
        // Cash is not touched on an empty result, so the check below supplies the 10000 default.
        if (cursor.getCount() == 0) {
            symbol = "";
            currtype = "Close";
            price = 0;
            share = 0;
            inited = false;
            initcash = 0;
        } else {
            cursor.moveToFirst();
            symbol = cursor.getString(0);
            currtype = cursor.getString(1);
            price = cursor.getFloat(2);
            share = cursor.getFloat(3);
            currday = cursor.getInt(4);
            cash = cursor.getFloat(5);
            lasttradeday = cursor.getInt(6);
            rid = cursor.getInt(7);
            if (share < 0) {
                // For a short, the margin-call price is 85% of cash per borrowed share: cash 20000
                // and share -200 give 85.
                margincallprice = cash * 0.85f / (-share);
            } else {
                margincallprice = 0.f;
            }
        }
        cursor.close();
        sr.close();

        if (cash ==0 && share==0)
        {
            cash=10000;
        }
    }

    public boolean saverecordfortrade(String type, float currprice, int atday) {
        boolean rst = true;
        currtype = type;
        currday = atday;
        price = currprice;
        margincallprice = 0;
        // Clears the position but keeps cash; inited=false makes the next saved row set initcash.
        if (type.equalsIgnoreCase("First")) {
            price = 0;
            share = 0;
            startday = atday;
            inited=false;
            typeindi="";

        } else if (type.equalsIgnoreCase("Buy")) {
            //buy with cash.
            if (cash < 10 || currprice <1 || share <0 ) {
                // Buy spends all cash: 10000 at price 25 gives 400 shares.
                rst = false;
            } else {
                this.share = cash / currprice;
                this.cash = 0;
            }
            // typeindi is set even when the trade is rejected.
            typeindi="B";
        } else if (type.equalsIgnoreCase("Sell")) {
            //sell all.
            if (share < 1 || currprice <1 ) {
                rst = false;
            } else {

                // Sell converts every share: 400 at 30 gives cash 12000.
                this.cash = share * currprice;
                this.share = 0;
            }
            typeindi="S";
        } else if (type.equalsIgnoreCase("Short")) {
            if (cash < 10 || currprice <1 || share <0 ) {
                rst = false;
            } else {
                //create minus share.
                share = 0 - cash / currprice;
                cash = cash*2;
                margincallprice = cash * 0.85f / (-share);
            }
            typeindi="ss";
        } else if (type.equalsIgnoreCase("Cover")) {
            if (share > -1 || currprice <1 || cash <10) {
                rst = false;
            } else {
                // Cover buys back at currprice: 20000 + (-200 × 40) leaves 12000.
                cash = cash + share * currprice;
                share=0;
            }
            typeindi="C";
        }

        if ((cash + share * price) <= 100) {
           //cash is margin call
        }

        if (rst) {

            sqliterecord sr = new sqliterecord (ctx);
            try {
                // currday is written to both the currday and moveday columns; isfirst records
                // inited before it is set below.
                String sql = "insert into [trade]  (symbol, type, price, share, currday, cash, moveday, isfirst, current) values (?,?,?,?,?,?,?,?, 1)";
                sr.dbc.execSQL(sql, new String[]{symbol, currtype, String.valueOf(price), String.valueOf(share),
                        String.valueOf(currday), String.valueOf(cash), String.valueOf(currday), inited ? "1":"0"});
                //update rid.
                Cursor cursor = sr.dbc.rawQuery("SELECT last_insert_rowid()", null);
                cursor.moveToFirst();
                rid = cursor.getInt(0);
                cursor.close();
            } catch (Exception exp) {
                // On failure rid keeps its previous value.
                exp.toString();
            }
            sr.close();


            // initcash is fixed from the state after the first successful save.
            if (!inited) {
                inited = true;
                initcash = price * share + cash;
            }
        }
        return rst;
    }

    public void updatecurrday(int d) {
        // rid ≤ 0 means no row exists for this run (new or after reset), so a First row is written
        // to give the update a target.
        if (rid <= 0) {
            saverecordfortrade("First", 0, startday);
        }
        sqliterecord sr = new sqliterecord(ctx);
        // Only moveday changes; the currday column keeps the day the trade happened.
        String sql = "update [trade] set moveday=? where id=?";
        sr.dbc.execSQL(sql, new String[]{String.valueOf(d), String.valueOf(rid)});
        sr.close();
    }

    public void getpercentage()
    {
        // The bounds start at 90 and 110 and only ever widen.
        int pmax=110;
        int pmin=90;
        sqliterecord sr = new sqliterecord(ctx);
        // Each row's value is computed in SQL and read in chronological id order.
        String sql = "select id, price * share + cash, current, type  from [trade]  where  current=1   order by id  ";
        Cursor cursor = sr.dbc.rawQuery(sql, null);
        int cnt = cursor.getCount();
        allpercentage = new float[cnt];
        if (cnt > 0) {
            int curr =0;
            cursor.moveToFirst();
            try {
                while (!cursor.isAfterLast()) {
                    double ax = cursor.getDouble(1);

                    // The cast happens before the division, so 12345.6 becomes 12345 and then 123,
                    // roughly a percentage of the 10000 starting cash.
                    int currv= (int)ax /100 ;

                    allpercentage[curr++] = currv;
                    if (currv>pmax)
                    {
                        pmax=currv;
                    }
                    if (currv<pmin)
                    {
                        pmin=currv;
                    }
                    cursor.moveToNext();
                }
            }
            catch (Exception exp)
            {   exp.toString();}

            // Rounds the upper bound up to the next multiple of ten (123 to 130), and the lower
            // bound down (87 to 80).
            if (pmax >110)
            {
                pmax=((pmax/10)+1)*10;
            }

            if (pmin <90)
            {
                pmin = pmin/10*10;
            }
        }
        cursor.close();
        sr.close();
        this.maxpercentage = pmax;
        this.minpercentage = pmin;

    }

    public void reset() {
        sqliterecord sr = new sqliterecord(ctx);
        // Every row's current value rises, so earlier runs drop out of the current=1 queries.
        String sql = "update [trade]  set current = current +1  ";
        sr.dbc.execSQL(sql);
        sr.close();
        cash=10000;
        share=0;
        price=0;
        currtype = "close";
        // rid=0 makes the next updatecurrday write a fresh First row.
        rid=0;
        initcash =0;
    }

}
