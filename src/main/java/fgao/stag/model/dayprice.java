/*
 * Holds one daily or weekly price bar plus the indicator values quote computes into it. The SMA,
 * Bollinger and MACD fields are 0 where a bar lacks enough earlier bars.
 */
package fgao.stag.model;

import java.util.Date;

public class dayprice {
    public int seq;
    public Date date;
    public float close;
    public float open;
    public float high;
    public float low;
    public int volume;
    public String tradeindicator;
    public float sma1;
    public float sma2; // 50
    public float sma3;//200
    public float sma4;
    public float stddeviation;
    public float ema1;
    public float ema2;
    public float ema3;
    public float psar;
    public float macd_ema1;
    public float macd_ema2;
    public float macd_emaa;

}
