/*
 * Formats the current date as text for display and as strings that FirebaseUtil turns into
 * database keys, in Thai or English form.
 */
package com.velvoria.stocklotto0.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil
{
    public static String getCurrentDateString(String language)
    {
        Locale locale;
        // Only the exact, case-sensitive string Thai selects the Thai locale; any other value
        // falls back to US English, and a null language throws NullPointerException.
        if (language.equals("Thai"))
        {
            locale =new Locale("th","TH");
        }
        else
        {
            locale = new Locale("en","US");

        }

        Calendar date = Calendar.getInstance(locale);

        String yearString;

        // Thai dates use the Buddhist era year
        if (language.equals("Thai"))
            yearString= ""+(date.get(Calendar.YEAR)+543);
        else
            yearString=""+date.get(Calendar.YEAR);


        String dateString=date.get(Calendar.DAY_OF_MONTH)
                + " " + date.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale)
                + " " + yearString;

        return dateString;

    }

    public static String getCurrentDateStringKey()
    {
        Locale thLocale= new Locale("th","TH");

        Calendar date= Calendar.getInstance(thLocale);

        String dateString=date.get(Calendar.DAY_OF_MONTH)
                +"-"+(date.get(Calendar.MONTH)+1)
                +"-"+(date.get(Calendar.YEAR)+543-2500);

        return dateString;

    }

    public static String getCurrentDateStringEn()
    {
        Locale usLoc= new Locale("en","US");
        Calendar date= Calendar.getInstance();

        // The US locale keeps English month abbreviations whatever the device locale is. The time
        // zone is the device default, so the value changes at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",usLoc);
        String dateString= sdf.format(date.getTime());

        return dateString;

    }

    public static String getCurrentDateAndTimeStringEn()
    {
        Locale usLoc= new Locale("en","US");
        Calendar date= Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy_HH-mm-ss",usLoc);
        String dateString= sdf.format(date.getTime());

        return dateString;

    }
}
