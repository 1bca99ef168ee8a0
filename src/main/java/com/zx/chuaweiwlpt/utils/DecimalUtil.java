/*
 * Formats prices with exactly two decimals: 3.5 becomes "3.50" and 0.5 becomes "0.50". This works
 * because the "#0.00" pattern applied in newTwoDecimalFormat replaces the initial one.
 */
package com.zx.chuaweiwlpt.utils;

import java.text.DecimalFormat;

public class DecimalUtil{

    public static String formatPrice(Double price){
        DecimalFormat df = newTwoDecimalFormat();
        return df.format(price);
    }

    public static String formatPriceText(String text){
        String result = "";
        if(!StringCheckUtil.isBlank(text)){
            DecimalFormat df = newTwoDecimalFormat();
            // Blank text returns "". Non-numeric text makes Double.valueOf throw
            // NumberFormatException.
            result = df.format(Double.valueOf(text));
        }
        return result;
    }
    
    private static DecimalFormat newTwoDecimalFormat(){
    	DecimalFormat df = new DecimalFormat("#0.##");
    	df.applyPattern("#0.00");
    	return df;
    }

}
