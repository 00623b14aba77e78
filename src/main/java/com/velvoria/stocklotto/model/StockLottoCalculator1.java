/*
 * Computes three labelled results from the previous bon (three digits) and lang (two digits) using
 * three fixed ten-entry tables. The constructor keeps only the last two digits of bon and runs
 * calculate, whose order matters because calculateDenBonLang sets winPrefix and calculateDenBon
 * then reads it. Each result is a Thai title plus a value whose numbers are joined by "-", with
 * "#" between the two rows of the den-bon-lang value.
 */
package com.velvoria.stocklotto.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class StockLottoCalculator1 implements StockLottoCalculator {
    /**
     * Each table has ten entries, indexed by a single digit 0 to 9.
     */
    final String win[] = new String[] {"069", "170", "281", "392", "403", "514", "625", "736", "847", "958"};
    final String raw[] = new String[] {"048", "278", "459", "367", "123", "379", "689", "468", "280", "239"};
    final String denBon[] = new String[] {"48", "34", "59", "07", "29", "89", "49", "57", "37", "13"};

    private String previousBon;
    private String previousLang;

    private String denBonLangTitle;
    private String denBonLangValue;

    private String denBonTitle;
    private String denBonValue;

    private String rawTitle;
    private String rawValue;

    private String winPrefix;

    public static void main(String[] args) {
        Scanner sc = new Scanner(System.in);
        System.out.print("Input previous result - Bon (3digit): ");
        String previousBon = sc.next();

        System.out.print("Input previous result - Lang (2digit): ");
        String previousLang = sc.next();

        // init calculator
        StockLottoCalculator1 calculator = new StockLottoCalculator1(previousBon, previousLang);

        // calculating here
        calculator.calculate();
        // The constructor already ran calculate, so the explicit call before this line recomputes
        // the same fields.
        System.out.println(calculator.getDenBonLangTitle() + " : " + calculator.getDenBonLangValue());
        System.out.println(calculator.getDenBonTitle() + " : " + calculator.getDenBonValue());
        System.out.println(calculator.getRawTitle() + " : " + calculator.getRawValue());
    }

    public StockLottoCalculator1(String previousBon, String previousLang) {
        // bon needs at least three digits and lang at least two, or the parsing below throws
        // NumberFormatException.
        this.previousBon = previousBon.substring(1);
        this.previousLang = previousLang;

        calculate();
    }

    public void calculate() {
        calculateDenBonLang();
        calculateDenBon();
        calculateRaw();
    }

    private void calculateDenBonLang() {
        // Sum of the two kept bon digits, plus 2, modulo 10. For bon 375 this is 7 + 5 = 12, then
        // 2 + 2 = 4, so win[4] = 403; lang 24 gives 6, then 8, so win[8] = 847.
        int index = Integer.parseInt(previousBon.substring(0, 1)) + Integer.parseInt(previousBon.substring(1));
        index = index % 10 + 2;
        index = index % 10 ;

        int index2 = Integer.parseInt(previousLang.substring(0, 1)) + Integer.parseInt(previousLang.substring(1));
        index2 = index2 % 10 + 2;
        index2 = index2 % 10 ;

        // lookup
        String lookup = win[index];
        String lookup2 = win[index2];

        // First digits of both lookups, 48 in the example; calculateDenBon pairs these with its
        // own digits.
        winPrefix = lookup.substring(0, 1) + lookup2.substring(0, 1);

        // array to set to eliminate duplicate entries
        Set<String> set = new HashSet<String>();

        // The set drops digits repeated across both lookups; 403 and 847 give 0, 3, 4, 7, 8.
        set.add(lookup.substring(0, 1));
        set.add(lookup.substring(1, 2));
        set.add(lookup.substring(2));

        set.add(lookup2.substring(0, 1));
        set.add(lookup2.substring(1, 2));
        set.add(lookup2.substring(2));

        // set to list
        List<String> s = new ArrayList<String>(set);

        //sort
        Collections.sort(s);

        // result
        String result1 = "";
        String result2 = "";

        // pairs of distinct digits, then doubled digits
        for(int i = 0; i < s.size(); i++) {
            // Every pair i < j once in ascending order, then each digit doubled: 03 04 07 08 34 37
            // 38 47 48 78 and 00 33 44 77 88, which become the two rows split by #.
            for(int j = i + 1; j < s.size(); j++) {
                result1 = result1 + s.get(i) + s.get(j) + " ";
            }

            result2 = result2 + s.get(i) + s.get(i) + " ";
        }

        denBonLangTitle = "เด่นบน" + "ล่าง" + " " + lookup.substring(0, 1) + "-" + lookup2.substring(0, 1);
        denBonLangValue = (result1.trim() + LINE_NUMBER_SEPARATOR + result2.trim()).replace(" ", NUMBER_SEPARATOR);
    }

    private void calculateDenBon() {
        // Get lookup number from previousBon index
        int index = Integer.parseInt(previousBon.substring(0, 1));
        // Indexed by the middle digit of the original bon; for 375 that is 7, giving 57.
        String lookup = denBon[index];
        String result = "";

        String lookup1 = lookup.substring(0, 1);
        String lookup2 = lookup.substring(1);

        String prefix1 = winPrefix.substring(0, 1);
        String prefix2 = winPrefix.substring(1);

        // array to set to eliminate duplicate entries
        Set<String> set = new HashSet<String>();

        set.add(lookup);
        set.add(winPrefix);

        // Crosses each lookup digit with each winPrefix digit; with 57 and 48 the sorted set is 48
        // 54 57 58 74 78, since text order equals numeric order for equal-length digit strings.
        set.add(lookup1 + prefix1);
        set.add(lookup1 + prefix2);

        set.add(lookup2 + prefix1);
        set.add(lookup2 + prefix2);

        //set to list
        List<String> s = new ArrayList<String>(set);

        //sort
        Collections.sort(s);

        // dump result
        for(int i = 0; i < s.size(); i++) {
            result = result + s.get(i) + " ";
        }

        denBonTitle = "เด่นบน" + " " + lookup1 + "-" + lookup2;
        denBonValue = result.trim().replace(" ", NUMBER_SEPARATOR);
    }

    private void calculateRaw() {
        // Get lookup number from previousBon index
        int index = Integer.parseInt(previousBon.substring(0, 1));
        String lookup = raw[index];

        rawTitle = "หน้าราว";
        // raw[7] = 468 in the example gives 4-6-8.
        rawValue = lookup.substring(0, 1) + NUMBER_SEPARATOR + lookup.substring(1, 2) + NUMBER_SEPARATOR + lookup.substring(2);
    }

    public String getDenBonLangTitle() {
        return denBonLangTitle;
    }

    public String getDenBonLangValue() {
        return denBonLangValue;
    }

    public String getDenBonTitle() {
        return denBonTitle;
    }

    public String getDenBonValue() {
        return denBonValue;
    }

    public String getRawTitle() {
        return rawTitle;
    }

    public String getRawValue() {
        return rawValue;
    }
}
