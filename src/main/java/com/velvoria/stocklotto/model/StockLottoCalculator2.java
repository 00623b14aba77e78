/*
 * Builds three results from the previous bon and lang: for each, two rows of nine two-digit
 * numbers counting away from the value, plus a four-digit value for the day. The constructor drops
 * bon's first digit and calls calculate, which fills every value field; the titles are fixed
 * strings. Values use "-" within a row and "#" between rows.
 */
package com.velvoria.stocklotto.model;

import java.util.Scanner;

/**
 * เด่นบน / เด่นล่าง = previous number + 200, then 9 numbers counting up from +13
 * and 9 numbers counting down from -13 (leading digit dropped).
 *
 * เด่นวันนี้:
 * digit 1 = first digit of bon + 3
 * digit 2 = second digit of bon + 6
 * digit 3 = first digit of lang + 3
 * digit 4 = first digit of lang + 7
 * each taken modulo 10 and joined with "-".
 */
public class StockLottoCalculator2 implements StockLottoCalculator {
    private String previousBon;
    private String previousLang;

    private final String denBonTitle = "เด่นบน";
    private String denBonValue;

    private final String denLangTitle = "เด่นล่าง";
    private String denLangValue;

    private final String denAllDayTitle = "เด่นวันนี้";
    private String denAllDayValue;

    public static void main(String[] args) {
        Scanner sc = new Scanner(System.in);
        System.out.print("Input previous bon (3 digit):");
        String bon = sc.next();

        System.out.print("Input previous lang (2 digit):");
        String lang = sc.next();

        // init calculator
        StockLottoCalculator2 calculator = new StockLottoCalculator2(bon, lang);
        System.out.println("bon : " + calculator.getDenBonValue());
        System.out.println("lang: " + calculator.getDenLangValue());
    }

    // util function
    public final static String setString(String s) {
        // Normalizes to two characters after trimming: lengths 0 and 2 pass through, 5 becomes 05,
        // 375 becomes 75, and any other length gives an empty string.
        s = s.trim();

        if (s.length() == 0 || s.length() == 2) {
            return s;
        } else if (s.length() == 1) {
            return "0" + s;
        } else if (s.length() == 3) {
            return s.substring(1);
        } else {
            return "";
        }
    }

    public StockLottoCalculator2(String previousBon, String previousLang) {
        // The arithmetic below expects what remains to be exactly two digits.
        this.previousBon = previousBon.substring(1);
        this.previousLang = previousLang;

        calculate();
    }

    public void calculate() {
        calculateDenBon();
        calculateDenLang();
        calculateDenAllDay();
    }

    private void calculateDenAllDay() {
        // see references above
        int val1 = (Integer.parseInt(Character.toString(previousBon.charAt(0))) + 3) % 10;
        // For bon 375 and lang 24: (7 + 3) % 10 = 0, (5 + 6) % 10 = 1, (2 + 3) % 10 = 5 and (2 +
        // 7) % 10 = 9, so the value is 0-1-5-9.
        int val2 = (Integer.parseInt(Character.toString(previousBon.charAt(1))) + 6) % 10;
        int val3 = (Integer.parseInt(Character.toString(previousLang.charAt(0))) + 3) % 10;
        int val4 = (Integer.parseInt(Character.toString(previousLang.charAt(0))) + 7) % 10;

        denAllDayValue = val1 + NUMBER_SEPARATOR + val2 + NUMBER_SEPARATOR + val3 + NUMBER_SEPARATOR + val4;
    }

    private void calculateDenBon() {
        // Adding 200 keeps every number in both rows three digits long, from 179 to 320, so
        // substring(1) leaves two digits and wraps past 99 or below 00. For 75, 275 gives the up
        // row 88 to 96 and the down row 62 to 54; for 95 the up row starts at 308, shown as 08.
        int bonValue = Integer.parseInt(previousBon) + 200;
        String upValue = "";
        String dwnValue = "";

        // multiple calculation
        int iNum = bonValue + 13;

        // Nine numbers, +13 through +21.
        for (int i = 0; i <= 8; i++) {
            String s = Integer.toString(iNum + i).substring(1);
            upValue += s;
            upValue += " ";
        }

        iNum = bonValue - 13;

        // Nine numbers, -13 through -21, descending.
        for (int i = 0; i <= 8; i++) {
            String s = Integer.toString(iNum - i).substring(1);
            dwnValue += s;
            dwnValue += " ";
        }

        // Up row, then #, then down row, with the spaces turned into dashes.
        denBonValue = (upValue.trim() + LINE_NUMBER_SEPARATOR + dwnValue.trim()).replace(" ", NUMBER_SEPARATOR);
    }

    private void calculateDenLang() {
        // Same rule as calculateDenBon, so lang must be two digits to stay in the three-digit
        // range.
        int langValue = Integer.parseInt(previousLang) + 200;
        String upValue = "";
        String dwnValue = "";

        // multiple calculation
        int iNum = langValue + 13;

        for (int i = 0; i <= 8; i++) {
            String s = Integer.toString(iNum + i).substring(1);
            upValue += s;
            upValue += " ";
        }

        iNum = langValue - 13;

        for (int i = 0; i <= 8; i++) {
            String s = Integer.toString(iNum - i).substring(1);
            dwnValue += s;
            dwnValue += " ";
        }

        denLangValue = (upValue.trim() + LINE_NUMBER_SEPARATOR + dwnValue.trim()).replace(" ", NUMBER_SEPARATOR);
    }

    // info
    public String getDenBonValue() {
        return denBonValue;
    }

    public String getDenLangValue() {
        return denLangValue;
    }

    public String getDenBonTitle() {
        return denBonTitle;
    }

    public String getDenLangTitle() {
        return denLangTitle;
    }

    public String getDenAllDayValue() {
        return denAllDayValue;
    }

    public String getDenAllDayTitle() {
        return denAllDayTitle;
    }
}
