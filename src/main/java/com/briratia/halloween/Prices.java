/*
 * Unlock prices by theme index, ascending from 0 at index 0 to 1000.
 */
package com.briratia.halloween;

public class Prices {
public static int [] prices = new int[10];
static{
prices[1]=5;
prices[2]=10;
prices[3]=20;
prices[4]=50;
prices[5]=100;
prices[6]=200;
prices[7]=300;
prices[8]=500;
prices[9]=1000;
}
}
