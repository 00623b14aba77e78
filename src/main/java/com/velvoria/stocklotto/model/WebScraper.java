/*
 * Builds a nine-digit number string from two downloaded web pages, three digits per part, joined
 * by hyphens. Each fetcher reads the whole page into one string with every line trimmed and
 * joined, cuts out the text between fixed HTML markers, and reduces it to three digits. Any
 * exception while fetching or cutting is printed and turned into "000" for that part, so
 * getDefaultInitNumber returns a string even when offline.
 */
package com.velvoria.stocklotto.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class WebScraper {

    private static final String DOWJONES_URL = "http://www.marketwatch.com/investing/index/DJIA?link=MW_Djcom_Marketdata";
    private static final String THAISET_URL = "http://www.lottopoon.com/Manager/Result/";
    public static final String NUMBER_SEPARATOR = "-";

    /**
     * Runs one fetch from the command line and prints the combined result.
     */
    public static void main(String[] args) throws Exception {
        String result = getDefaultInitNumber();
        System.out.println("result = " + result);
    }

    public static String getDefaultInitNumber() {
        String dowJones = getDowJonesDigit();
        String thaiSet = getThaiSetDigit();
        // The result has the form "ddd-ddd-ddd": Dow value, Dow change, then the Thai value.
        return dowJones + NUMBER_SEPARATOR + thaiSet;
    }

    private static String getDowJonesDigit() {
        BufferedReader reader = null;
        StringBuilder out = new StringBuilder();
        String value = "000";
        String change = "000";
        try {
            URL url = new URL(DOWJONES_URL);
            reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Because lines are trimmed and joined with no separator, the markers below only
                // match if no line break or indentation falls inside them.
                out.append(line.trim());
            }
            String class_TAG = "class=\"intraday__price";
            String h3_ENDTAG = "</h3>";

            String valueTAG = "<span class=\"value\">";
            String valueENDTAG = "</span>";

            String changeTAG = "<span class=\"change--point--q\">";
            String changeENDTAG = "</span>";
            // Narrows to the intraday price block ending at the first </h3>, then to the first
            // value span inside that block. If a closing tag is missing, indexOf gives -1,
            // substring throws and control lands in the catch.
            String tmp = out.substring(out.indexOf(class_TAG) + class_TAG.length());
            tmp = tmp.substring(0, tmp.indexOf(h3_ENDTAG));
            tmp = tmp.substring(tmp.indexOf(valueTAG) + valueTAG.length());
            tmp = tmp.substring(0, tmp.indexOf(valueENDTAG));
            value = tmp;

            // The change is searched across the whole page rather than inside the price block, and
            // the first matching span wins.
            tmp = out.substring(out.indexOf(changeTAG) + changeTAG.length());
            tmp = tmp.substring(0, tmp.indexOf(changeENDTAG));
            change = tmp;

            value = value.replace(",", "");
            change = change.replace(",", "");
            // Drops commas, scales to hundredths, rounds, then keeps the last three digits. For
            // example, "38,123.45" becomes 3812345, so 345. A change of "-12.34" becomes 1234, so
            // 234.
            int dowJonesValue = Math.abs((int) Math.round(Double.parseDouble(value) * 100)) % 1000;
            int dowJonesChange = Math.abs((int) Math.round(Double.parseDouble(change) * 100)) % 1000;
            value = get3DigitString(dowJonesValue);
            change = get3DigitString(dowJonesChange);

            return value + NUMBER_SEPARATOR + change;
        } catch (Exception e) {
            e.printStackTrace();
            value = "000";
            change = "000";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return value + NUMBER_SEPARATOR + change;
    }

    /**
     * Left-pads 0 to 999 to three characters, so 7 becomes "007" and 45 becomes "045". Any string
     * longer than three characters falls back to "000".
     */
    private static String get3DigitString(int i) {
        String s = "" + i;
        if (s.length() == 3) {
            return s;
        } else if (s.length() == 2) {
            s = "0" + s;
        } else if (s.length() == 1) {
            s = "00" + s;
        } else {
            s = "000";
        }
        return s;
    }

    private static String getThaiSetDigit() {
        BufferedReader reader = null;
        StringBuilder out = new StringBuilder();
        String RESULT_TAG = ">ปิดเย็น";
        String RESULT_ENDTAG = "</b></td></tr>";
        String result = "000";
        try {
            URL url = new URL(THAISET_URL);
            reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line.trim());
            }
            String tmp = out.substring(out.indexOf(RESULT_TAG) + RESULT_TAG.length());
            tmp = tmp.substring(0, tmp.indexOf(RESULT_ENDTAG));
            // Keeps the last six characters before the end tag and returns their first three. For
            // text ending in "1,234.56" that is "234.56", then "234". Text shorter than six
            // characters throws, and the result stays "000".
            tmp = tmp.substring(tmp.length() - 6);
            result = tmp.substring(0, 3);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
