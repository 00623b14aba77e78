/*
 * Formats today's date as display text and as the strings used for database and notification keys.
 * The Thai branches add 543 to the Gregorian year to give the Buddhist-era year. The key methods
 * fix their own locale and format, so a key does not depend on the chosen display language.
 */
package com.velvoria.stocklotto.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    /**
     * Only an exact, case-sensitive "Thai" picks the Thai locale, and anything else falls back to
     * US English. A null language throws NullPointerException.
     */
    public static String getCurrentDateString(String language) {
        Locale locale;
        if (language.equals("Thai")){
            locale = new Locale("th", "TH");
        }else{
            locale = new Locale("en", "US");
        }
        Calendar date = Calendar.getInstance(locale);
        String yearString;
        if (language.equals("Thai")){
            yearString = date.get(Calendar.YEAR) + 543 + "";
        }else{
            yearString = date.get(Calendar.YEAR) + "";
        }
        // The day has no zero padding, and the short month name comes from the chosen locale.
        String dateString = date.get(Calendar.DAY_OF_MONTH) + " " +
                            date.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale) + " " +
                            yearString;
        return dateString;
    }

    /**
     * Day and month are unpadded, and Calendar.MONTH is zero-based, hence the +1. The year is the
     * Buddhist-era year minus 2500, a short two- or three-digit number.
     */
    public static String getCurrentDateStringKey(){
        Locale locale = new Locale("th", "TH");
        Calendar date = Calendar.getInstance(locale);
        String dateString = date.get(Calendar.DAY_OF_MONTH) + "-" +
                            (date.get(Calendar.MONTH) + 1) + "-" +
                            (date.get(Calendar.YEAR) + 543 - 2500);
        return dateString;
    }

    public static String getCurrentDateStringEn(){
        Locale locale = new Locale("en", "US");
        Calendar date = Calendar.getInstance();
        // The US locale keeps MMM as an English short month name whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", locale);
        String dateString = df.format(date.getTime()) ;
        return dateString;
    }

    public static String getCurrentDateAndTimeStringEn(){
        Locale locale = new Locale("en", "US");
        Calendar date = Calendar.getInstance();
        // HH is the 24-hour clock, so 14:05:09 formats its time part as "14-05-09" and keys made
        // twelve hours apart differ.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss", locale);
        String dateString = df.format(date.getTime()) ;
        return dateString;
    }
}
