/*
 * Plain data holder with a float amount and an int current.
 */
package fgao.stag.model;

public  class traderecord{
    public float amount ;
    public int  current ;
}
