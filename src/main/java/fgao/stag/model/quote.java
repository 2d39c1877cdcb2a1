/*
 * Loads one symbol's price bars from SQLite, optionally folds them into weekly bars, and writes
 * indicator values (moving averages, Bollinger deviation, parabolic SAR, MACD) into those bars as
 * the shared common.indi settings ask. Callers set currsymbol and currday, then call getquote,
 * which fills dailyquotedata, points drawingquote at the daily or weekly list and runs getindi.
 * getrange and getrange_macd then scan drawingquote backwards from currday or currentweek to
 * produce chart bounds.
 */
package fgao.stag.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class quote {

    private Context ctx;
    public quote( Context ctx) {
        this.ctx=ctx;
        // currday begins at kstartdays (300), so getrange first scans bars 299 and below and
        // getweeklyquote groups bars 0 to 300.
        currday = kstartdays;
    }
    public int totaldays;
    /**
     * Row count of the last getquote, but at least 1 even for a symbol with no rows.
     */
    public int maxdays;
    /**
     * Index into dailyquotedata of the current day; getweeklyquote includes this bar, getrange
     * stops just before it.
     */
    public int currday;
    /**
     * Set by getweeklyquote to the index of the last, possibly partial, week in weeklyquotedata.
     */
    public int currentweek;
    public String currsymbol;
    public String startdate;
    public ArrayList<dayprice> dailyquotedata;
    public ArrayList<dayprice> weeklyquotedata;

    /**
     * Same list object as dailyquotedata or weeklyquotedata, so indicator values written through
     * it land in those bars.
     */
    public ArrayList<dayprice> drawingquote;

    public int maxUnder;
    public int minUnder;

    public float maxprice;
    public float minprice;

    public static int kstartdays=300;

    public int floorp;
    public int ceilingp;

    /**
     * Scans indices drawingdays-1 down to drawingdays-range for the extremes of open, high, low
     * and close plus any enabled SMA and Bollinger lines, then rounds them out into floorp and
     * ceilingp.
     */
    public void getrange(int range){
        int drawingdays=0;
        if (common.indi.daily) {
            drawingdays = currday;
        }else{
            drawingdays = currentweek;
        }
        maxprice=0;
        minprice=0;
        if (range>drawingdays){
            range=drawingdays;
        }
        dayprice dp;
        for(int i=1;i<=range;i++){
            dp = drawingquote.get(drawingdays-i);
            // Values of 0 or less never become the minimum, which keeps the zeroed lead-in values
            // of the indicator fields out of it.
            if (minprice<=0) minprice = dp.low;
            if (dp.high > maxprice ) maxprice = dp.high;
            if (dp.open > maxprice ) maxprice = dp.open;
            if (dp.close > maxprice ) maxprice = dp.close;
            if (dp.low < minprice && dp.low > 0) minprice = dp.low;
            if (dp.close < minprice && dp.close > 0) minprice = dp.close;
            if (dp.open < minprice && dp.open > 0) minprice = dp.open;
            if (common.indi.sma ){
                if(common.indi.sma1 > 0) {
                    if (dp.sma1 > maxprice) {
                        maxprice = dp.sma1;
                    }
                    if (dp.sma1 < minprice && dp.sma1 > 0) minprice = dp.sma1;
                }
                if(common.indi.sma2 > 0) {
                    if (dp.sma2 > maxprice) {
                        maxprice = dp.sma2;
                    }
                    if (dp.sma2 < minprice && dp.sma2 > 0) minprice = dp.sma2;
                }
                if(common.indi.sma3 > 0) {
                    if (dp.sma3 > maxprice) {
                        maxprice = dp.sma3;
                    }
                    if (dp.sma3 < minprice && dp.sma3 > 0) minprice = dp.sma3;
                }
            }
            if(common.indi.bol) {
                if (common.indi.bol1 > 0) {
                    float f = dp.sma4 + dp.stddeviation * 2;
                    if (f > maxprice)
                        maxprice = f;
                    f = dp.sma4 - dp.stddeviation * 2;
                    if (f < minprice && f > 0) minprice = f;
                }
            }

        }

        // Narrow spread: a 10-point window from the truncated minimum, raised by 2 while still
        // below the maximum. Example: min 20.9, max 30.8 gives floor 20, ceiling 30, then 32.
        if (maxprice - minprice <= 10) {
            floorp = (int) minprice;
            ceilingp = floorp + 10;
            if (ceilingp < maxprice) ceilingp += 2;
            if (ceilingp < maxprice) ceilingp += 2;
        }else {
            // Wide spread: floor is 2 below the truncated minimum and the span is a multiple of 5.
            // Example: min 23.7, max 48.2 gives floor 21, diff round(27.2/5)=5, ceiling
            // 21+25+5=51.
            ceilingp = (int) (maxprice) + 2;
            floorp = (int) minprice - 2;
            int diff = (int) Math.round((maxprice - floorp) / 5d);
            ceilingp = floorp + diff * 5+5;
        }
        if (floorp<0) floorp=0;

    }

    /**
     * Returns a bound on the magnitude of macd_ema1 and macd_ema2 over the bars getrange scans,
     * starting from 1. Below 10 it becomes the next whole number (3.4 gives 4); otherwise the next
     * multiple of 10 above (27 gives 30, 30 gives 40). The result is at least 2.
     */
    public int getrange_macd(int range){
        int drawingdays=0;

        float maxmacd=1;

        if (common.indi.daily) {
            drawingdays = currday;
        }else{
            drawingdays = currentweek;
        }
        if (range>drawingdays){
            range=drawingdays;
        }
        dayprice dp;
        for(int i=1;i<=range;i++){
            dp = drawingquote.get(drawingdays-i);
            if (dp.macd_ema1 > maxmacd ) maxmacd = dp.macd_ema1;
            if (0-dp.macd_ema1 > maxmacd ){
                maxmacd = 0-dp.macd_ema1;
            }
            if (dp.macd_ema2 > maxmacd ){
                maxmacd = dp.macd_ema2;
            }
            if (0-dp.macd_ema2 > maxmacd){
                maxmacd = 0-dp.macd_ema2;
            }

        }

        int ret=0;
        if (maxmacd<10){
            ret = (int)maxmacd+1;
        }else {
            ret=(int)(maxmacd/10);
            ret= (ret+1) * 10;
        }
        return ret;
    }

    /**
     * Each weekly bar takes the first day's date and open, the highest high, lowest low, summed
     * volume, last close and last non-null tradeindicator. Calendar numbers Sunday 1 to Saturday
     * 7, so Friday (6) followed by Monday (2) closes a week. An empty daily list leaves the weekly
     * list empty and currentweek 0.
     */
    public void getweeklyquote(){
        dayprice dp1=null;
        dayprice dw=null;
        weeklyquotedata=new ArrayList<dayprice>();
        int w1=0,wd=0;
        currentweek=0;
        int lng = currday;
        if (lng >= dailyquotedata.size()){
            lng=dailyquotedata.size()-1;
        }
        for(int i=0;i<=lng;i++){
            dp1 = dailyquotedata.get(i);
            wd = dayofweek(dp1.date);
            // a smaller day of week than the previous day starts a new week
            if (wd < w1){
                // w1 starts at 0 and every weekday number is at least 1, so the first bar never
                // lands here and dw is never null when added.
                weeklyquotedata.add(dw);
                dw = null;
                currentweek++;
            }
            w1=wd;
            if (dw==null){
                dw=new dayprice();
                dw.date = dp1.date;
                dw.open = dp1.open;
                dw.low = dp1.low;
                dw.high = dp1.high;
                dw.volume =0;
            }
            if (dp1.high > dw.high ) dw.high = dp1.high;
            if (dp1.low < dw.low) dw.low = dp1.low;
            dw.volume += dp1.volume;
            dw.close = dp1.close;
            if (dp1.tradeindicator != null) dw.tradeindicator = dp1.tradeindicator;
        }
        if (dw!=null)
            weeklyquotedata.add(dw);

    }

    /**
     * Writes the pday-bar mean of closes into sma1, sma2, sma3 or, for any other fornumber, sma4.
     * Index i gets the mean of closes i-pday+1 through i, for i from the last bar down to pday;
     * lower indices are set to 0. Example: pday 3, closes 10, 11, 12, 13 give index 3 the value
     * 12.
     */
    public void sma(int pday, int fornumber){

        int lng = drawingquote.size();
        dayprice dp1;
        float total = 0;
        float s;

        for(int i=lng-1;i>=pday;i--){
            dp1= drawingquote.get(i);
            total=dp1.close;
            for (int cc=1;cc<pday;cc++){
                dp1 = drawingquote.get(i-cc);
                if (common.indi.daily){
                    total += dp1.close;

                }else {
                    total += dp1.close;
                }
            }
            s = total / pday;
            dp1= drawingquote.get(i);
            if (fornumber==1) dp1.sma1 = s;
            else if (fornumber==2) dp1.sma2 = s;
            else if (fornumber==3) dp1.sma3 = s;
            else  dp1.sma4 = s;
        }
        for(int i=0;i<pday;i++){
            if (i<lng-1) {
                dp1 = drawingquote.get(i);
                if (fornumber == 1) dp1.sma1 = 0;
                else if (fornumber == 2) dp1.sma2 = 0;
                else if (fornumber == 3) dp1.sma3 = 0;
                else dp1.sma4 = 0;
            }
        }

    }

    public void ema(int pday, int fornumber){
    }

    /**
     * Population standard deviation of the pday closes ending at each index from pday up.
     * getrange draws the bands at sma4 ± 2 of this.
     */
    public void stdDeviation(int pday){

        int lng = drawingquote.size();
        dayprice dp1;
        float total = 0;
        float s;

        for(int i=lng-1;i>=pday;i--){
            dp1= drawingquote.get(i);
            total=dp1.close;
            for (int cc=1;cc<pday;cc++){
                dp1 = drawingquote.get(i-cc);
                total += dp1.close;

            }
            s = total / pday;
            total=0;
            // Sum of squared distances from the mean; closes 2, 4, 6 give mean 4, sum 8, and
            // deviation sqrt(8/3), about 1.63.
            for (int cc=0;cc<pday;cc++){
                dp1 = drawingquote.get(i-cc);

                total += (s - dp1.close) * (s - dp1.close);
            }

            dp1= drawingquote.get(i);
            dp1.stddeviation = (float)Math.sqrt( total / pday );
        }
        for(int i=0;i<pday;i++){
            if (i<lng-1) {
                dp1 = drawingquote.get(i);
                dp1.stddeviation = 0;
            }
        }

    }

    /**
     * Two passes write the period1 EMA of closes to macd_ema1 and the period2 EMA to macd_ema2,
     * each seeded at index period-1 with a plain mean. Then macd_ema1 becomes their difference,
     * macd_ema2 its ma_days EMA, and macd_emaa MACD minus signal. drawingquote needs as many bars
     * as the largest period, or get throws.
     */
    public void macd_ema(int period1, int period2, int ma_days){
        dayprice dp1;

        float multiplier = 0;
        for(int cc=0;cc<2;cc++){
            if (cc==0) {
                period1 = period1;
            } else if  (cc==1){
                period1 = period2;
            } else period1 = ma_days;

            // Smoothing factor 2/(period+1) rounded to four decimals: 12 gives 0.1538, 26 gives
            // 0.0741, 9 gives 0.2.
            multiplier = (2.0f / (period1 + 1));
            multiplier = Math.round(multiplier * 10000)/10000f;
            float ema;
            float fs=0;
        // Bars before the seed are zeroed on every pass, so when period2 is longer the second pass
        // also clears macd_ema1 there and MACD starts where both averages exist.
        for(int i=0;i<(period1-1);i++){
            dp1= drawingquote.get(i);
            dp1.macd_ema1 = 0;
            dp1.macd_ema2 = 0;
            dp1.macd_emaa = 0;
            if (cc < 2) fs = fs + dp1.close;
            else fs = fs + (dp1.macd_ema1 - dp1.macd_ema2);
        }
        dp1= drawingquote.get(period1-1);
        if (cc < 2 ) fs = fs + dp1.close;
        else fs = fs + (dp1.macd_ema1 - dp1.macd_ema2);
        ema = fs / period1;
            if (cc==0) {
                dp1.macd_ema1 = ema;
            } else {
                dp1.macd_ema2 = ema;
            }
            for(int i=period1;i<drawingquote.size();i++){
                dp1= drawingquote.get(i);
                // Each later bar moves the average toward its close by the factor; factor 0.2, ema
                // 10 and close 15 give 11.
                if (cc < 2 ) ema = (dp1.close - ema) * multiplier + ema;
                else ema = ema + (dp1.macd_ema1 - dp1.macd_ema2);

                if (cc==0) {
                    dp1.macd_ema1 = ema;
                } else {
                    dp1.macd_ema2 = ema;
                }
            }
        }



        for(int i=0;i<drawingquote.size();i++){
            dp1 = drawingquote.get(i);
            dp1.macd_ema1 = dp1.macd_ema1 - dp1.macd_ema2;

        }

        // signal line: an EMA of the MACD values over ma_days
        period1 = ma_days;
        multiplier = Math.round(2.0f / (period1 + 1) * 10000)/10000f;
        float ema;
        float fs=0;
        // The signal seed averages the first ma_days MACD values, leading zeros included.
        for(int i=0;i<(period1-1);i++){
            dp1= drawingquote.get(i);
            dp1.macd_ema2 = 0;
            dp1.macd_emaa = 0;
            fs = fs + dp1.macd_ema1;

        }
        dp1= drawingquote.get(period1-1);
        fs = fs + dp1.macd_ema1;
        ema = fs / period1;
        dp1.macd_ema2 = ema;

        dp1.macd_emaa= dp1.macd_ema1 - dp1.macd_ema2;
        for(int i=period1;i<drawingquote.size();i++){
            dp1= drawingquote.get(i);
            ema = (dp1.macd_ema1 - ema) * multiplier + ema;
            dp1.macd_ema2 = ema;
            dp1.macd_emaa= dp1.macd_ema1 - dp1.macd_ema2;
        }


    }

    public float gettrixmax(int period){



        return 0;
    }

    public void rsi(int pday){
    }



    public void trix(int period, int triperiod){
    }

    public void rsirange(int range){
       }

    public int getmacdmax(int range){
        return 0;
    }

    /**
     * The starting id is seconds*3 % 65 + 1, always 1 to 65 (second 40 gives 56). Each try takes
     * the symbol with the largest id not above start+j, raising the bound by one up to 100 times;
     * it returns "" if no row is found.
     */
    public  String getrandomsymbol(){
        Calendar cal = Calendar.getInstance();
        int j = cal.get(Calendar.SECOND);
        int i=j * 3 % 65 +1;

        String symbol="";
        sqlitequote sq=new sqlitequote(ctx);

        String sql = "select symbol from symbol where id<=? order by id desc limit 1";
        for (j=0;j<100;j++) {
            Cursor cursor = sq.dbc.rawQuery(sql, new String[]{Integer.toString(i+j)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    symbol = cursor.getString(0);
                    break;
                }
            }
            cursor.close();
            if (symbol.length()>0) break;
        }
        sq.close();
        return symbol;
    }

    /**
     * Calendar.DAY_OF_WEEK in the default time zone: Sunday is 1, Saturday 7.
     */
    public static int dayofweek(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }



    /**
     * Date is the first column, and order by 1 sorts on it. drawingquote must be set before
     * getindi, because the indicators are written into its bars, and a symbol with no rows gets no
     * indicators. Weekly grouping reads currday.
     */
    public void getquote(){
        int cc=0;
        String sql = "select date, open, high, low, close, volume from quote where symbol=? order by 1 ";
        sqlitequote sq=new sqlitequote(ctx);
        Cursor cursor = sq.dbc.rawQuery(sql, new String[]{currsymbol});

        dayprice dp;
        dailyquotedata=new ArrayList<dayprice>();

        cursor.moveToFirst();
        // An empty result still records maxdays as 1; moveToFirst on an empty cursor leaves it
        // after the last row, so the loop adds nothing.
        cc=cursor.getCount();
        if (cc==0) cc=1;
        maxdays=cc;
        while (!cursor.isAfterLast()) {
            dp=new dayprice();
            dp.date = common.sqlitedate(cursor.getString(0));
            dp.open = cursor.getFloat(1);
            dp.high = cursor.getFloat(2);
            dp.low = cursor.getFloat(3);
            dp.close = cursor.getFloat(4);
            dp.volume = cursor.getInt(5);
            dailyquotedata.add(dp);
            cursor.moveToNext();
        }
        cursor.close();
        sq.close();
        if (common.indi.daily){
            drawingquote= dailyquotedata;
        }else{
            getweeklyquote();
            drawingquote= weeklyquotedata;

        }
        if (drawingquote.size() > 0) getindi();
    }
    /**
     * Each SMA line and the Bollinger period run only with a period above 0, MACD only when all
     * three are above 0, and PSAR whenever switched on. Bollinger writes its mean into sma4, a
     * field no SMA line uses.
     */
    public void getindi(){
        if (common.indi.sma){
            if (common.indi.sma1>0) sma(common.indi.sma1,1);
            if (common.indi.sma2>0)sma(common.indi.sma2,2);
            if (common.indi.sma3>0) sma(common.indi.sma3,3);
        }

        if (common.indi.bol){
            if (common.indi.bol1>0) {
                sma(common.indi.bol1,4);
                stdDeviation(common.indi.bol1);
            }
        }
        if (common.indi.psar){
            psar(common.indi.psar1,common.indi.psar2);
        }
        if (common.indi.macd){
            if (common.indi.macd1>0 && common.indi.macd2>0 && common.indi.macd3>0)
                macd_ema(common.indi.macd1,common.indi.macd2,common.indi.macd3);
        }
    }

    /**
     * Parabolic SAR into each bar's psar, starting long with bar 0's low. While long, SAR moves
     * toward the extreme point ep by step: prev 10, ep 12, step 0.02 gives 10.04. A new extreme
     * raises step by start unless that passes max, and SAR never passes ep. A low below the prior
     * SAR flips to short with step reset; the short side mirrors this. drawingquote must not be
     * empty.
     */
    public void psar(float start, float max){
        dayprice dw = drawingquote.get(0);
        float last_low=dw.low;
        float last_high=dw.high;
        boolean dirlong=true;


        dw.psar=dw.low;
        float ep=dw.psar;
        float preSar=dw.psar;
        int c = drawingquote.size();
        float price_low=0;
        float price_high=0;
        float sar=0;
        float defaultstart=start;
        float step= start;

        for(int cc=1;cc<c;cc++){
            dw=drawingquote.get(cc);
            price_low = dw.low;
            price_high = dw.high;
            if (dirlong){
                if (price_low < preSar){
                    dirlong = false;
                    step= defaultstart;
                    ep = price_low;
                    last_low=price_low;
                    // On the flip bar SAR jumps to last_high, the high recorded at the last new
                    // extreme of the long run.
                    dw.psar = last_high;
                    preSar = dw.psar;

                }else {
                    // SAR uses ep from before this bar; ep is updated after.
                    sar=preSar + (  ep - preSar) * step;
                    if (ep < price_high){
                        if (step + start <=max){
                            step = step + start;
                        }
                        ep = price_high;
                        last_high = price_high;
                    }
                    if (sar > ep) sar = ep;
                    dw.psar = sar;
                    preSar = sar;

                }
            }else{
                if (price_high > preSar){
                    dirlong = true;
                    step= defaultstart;
                    ep = price_high;
                    last_high = price_high;
                    dw.psar = last_low;
                    preSar = dw.psar;

                }else {
                    sar = preSar + ( ep - preSar ) * step;
                    if (ep > price_low){
                        if (step + start <=max){
                            step = step + start;
                        }
                        last_low = price_low;
                        ep = price_low;
                    }
                    if (sar < ep) sar = ep;
                    dw.psar = sar;
                    preSar = sar;

                }
            }
        }
    }

}
