/*
 * Indicator switches and parameters, defaulting to SMAs of 20, 50 and 200 on and the rest off.
 * quote.getindi skips an SMA, Bollinger or MACD period of 0.
 */
package fgao.stag.model;

public class indicators {
    public boolean daily;
    public boolean sma=true;
    public int sma1=20;
    public int sma2=50;
    public int sma3=200;

    public boolean bol=false;
    public int bol1=20;

    public boolean macd=false;
    public int macd1=12;
    public int macd2=26;
    public int macd3=9;

    public boolean  psar=false;
    public float psar1=0.02f;
    public float psar2=0.2f;

}
