/*
 * Builds a number string by downloading two web pages and cutting values out of their HTML with
 * fixed start and end markers. getDefaultInitNumber joins a three-digit pair from the index page
 * with three digits from the results page, in the form "ddd-ddd-ddd". Each fetch catches its own
 * failure and falls back to zeros, so the joined string keeps that shape.
 */
package com.velvoria.stocklotto0.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class WebScraper {

    /**
     * Runs the scrape once from the command line and prints the combined string.
     */
    public static void main(String args[]) throws Exception {

        String result = getDefaultInitNumber();
        System.out.println("result = " + result);
    }

    public static final String NUMBER_SEPARATOR = "-";

    public static String getDefaultInitNumber() {
        // With index digits "678-345" and results digits "234", the result is "678-345-234".
        return getDowJonesDigit() + NUMBER_SEPARATOR + getThaiSetDigit();
    }

    private static final String DOWJONES_URL = "http://www.marketwatch.com/investing/index/DJIA?link=MW_Djcom_Marketdata";
    private static String getDowJonesDigit() {

        String result = "000";
        BufferedReader reader = null;

        StringBuilder sb = new StringBuilder();

        try {
            URL url = new URL(DOWJONES_URL);
            reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

            // Lines are trimmed and joined with no separator, so each marker must match the page
            // text with line breaks and edge whitespace removed.
            for (String line; (line = reader.readLine()) != null;) {
                sb.append(line.trim());
            }

            // value
            String startSymbol = "class=\"intraday__price";
            String endSymbol = "</h3>";
            // The block between the price marker and the next closing heading tag is cut out
            // first, so the value span found next is the one inside that block.
            String subRs = sb.substring(sb.indexOf(startSymbol) + startSymbol.length());
            subRs = subRs.substring(0, subRs.indexOf(endSymbol));

            startSymbol = "<span class=\"value\">";
            endSymbol = "</span>";
            subRs = subRs.substring(subRs.indexOf(startSymbol) + startSymbol.length());
            subRs = subRs.substring(0, subRs.indexOf(endSymbol));
            String value = subRs;

            // change in points
            startSymbol = "<span class=\"change--point--q\">";
            endSymbol = "</span>";
            // Unlike the value, the change span is searched from the start of the whole page, not
            // inside the price block.
            subRs = sb.substring(sb.indexOf(startSymbol) + startSymbol.length());
            subRs = subRs.substring(0, subRs.indexOf(endSymbol));
            String changePoints = subRs;

            double numValue = Double.parseDouble(value.replace(",", ""));
            double numChange = Double.parseDouble(changePoints.replace(",", ""));
            // Keeps the last three digits of each number in hundredths: "33,456.78" becomes
            // 3345678 and then 678, and a change of "-123.45" becomes 12345 after abs and then
            // 345, giving "678-345".
            int intValue = Math.abs((int) Math.round(numValue * 100)) % 1000;
            int intChange = Math.abs((int) Math.round(numChange * 100)) % 1000;

            // result
            result = get3DigitString(intValue) + NUMBER_SEPARATOR + get3DigitString(intChange);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a network error, a parse error or an end marker not found
            // (indexOf gives -1 and substring throws), yields the all-zero pair.
            result = "000-000";
        }

        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * Left-pads 0 to 99 with zeros to three characters, so 7 becomes "007"; any other length gives
     * "000".
     */
    private static String get3DigitString(int value) {
        String result = "" + value;

        if (result.length() == 3) {
            // NOP
        }
        else if (result.length() == 2) {
            result = "0" + result;
        }
        else if (result.length() == 1) {
            result = "00" + result;
        }
        else {
            result = "000";
        }

        return result;
    }

    private static final String THAISET_URL = "http://www.lottopoon.com/Manager/Result/";
    private static String getThaiSetDigit() {

        String result = "000";
        BufferedReader reader = null;

        StringBuilder sb = new StringBuilder();

        try {
            URL url = new URL(THAISET_URL);
            reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

            for (String line; (line = reader.readLine()) != null;) {
                sb.append(line.trim());
            }

            // get stock number
            String startSymbol = ">ปิดเย็น";
            String endSymbol = "</b></td></tr>";
            String subRs = sb.substring(sb.indexOf(startSymbol)  + startSymbol.length());
            subRs = subRs.substring(0 , subRs.indexOf(endSymbol));
            // Takes the last six characters before the end marker and keeps the first three, so
            // text ending in "1,234.56" gives "234.56" and then "234".
            subRs = subRs.substring(subRs.length() - 6);
            result = subRs.substring(0, 3);

        } catch (Exception e) {
            e.printStackTrace();
            result = "000";

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }
}
