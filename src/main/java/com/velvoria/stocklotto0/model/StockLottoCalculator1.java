/*
 * Produces three titled sets of picks from previousBon and previousLang. The constructor stores
 * them and calls calculate, which runs three steps in a fixed order. calculateDenBon reads the
 * winPrefix that calculateDenBonLang writes, so their order matters. Values separate numbers with
 * '-' and groups with '#'.
 */
package com.velvoria.stocklotto0.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class StockLottoCalculator1 implements StockLottoCalculator {
    /**
     * Three fixed tables of ten entries each, each indexed by a single digit 0 to 9.
     */
    final String[] win = new String[]{"069","170","281","392","403","514","625","736","847","958"};
    final String[] raw = new String[]{"048","278","459","367","123","379","689","468","280","239"};
    final String[] denBon = new String[]{"48","34","59","07","29","89","49","57","37","13"};

    private String previousBon;
    private String previousLang;
    private String winPrefix;
    private String denBonLangTitle;
    private String denBonLangValue;
    private String denBonTitle;
    private String denBonValue;
    private String rawTitle;
    private String rawValue;

    public static void main(String[] args){
        Scanner sc= new Scanner(System.in);
        System.out.print("Input previous result - Bon (3digit): ");
        String previousBon = sc.next();

        System.out.print("Input previous result - Lang (2digit): ");
        String previousLang = sc.next();

        StockLottoCalculator1 calculator = new StockLottoCalculator1(previousBon, previousLang);
        calculator.calculate();
        System.out.println(calculator.getDenBonLangTitle() + " : " + calculator.getDenBonLangValue());
        System.out.println(calculator.getDenBonTitle() + " : " + calculator.getDenBonValue());
        System.out.println(calculator.getRawTitle() + " : " + calculator.getRawValue());
    }

    /**
     * previousBon needs at least three characters and only its last two are kept, so 375 becomes
     * 75. previousLang is read as exactly two digits.
     */
    public StockLottoCalculator1(String previousBon, String previousLang) {
        this.previousBon = previousBon.substring(1);
        this.previousLang = previousLang;
        calculate();
    }

    public void calculate() {
        calculateDenBonLang();
        calculateDenBon();
        calculateRaw();
    }

    /**
     * depends on the digit sums of previousBon and previousLang
     */
    private void calculateDenBonLang() {
        // Both indices are (digit sum mod 10 + 2) mod 10, so they always fall in 0 to 9. For bon
        // 75, 7 + 5 = 12 gives 4; for lang 42, 4 + 2 = 6 gives 8.
        int index1 = Integer.parseInt(previousBon.substring(0,1)) + Integer.parseInt(previousBon.substring(1));
        index1 = ((index1 %10)+2)%10;
        int index2 = Integer.parseInt(previousLang.substring(0,1)) + Integer.parseInt(previousLang.substring(1));
        index2 = ((index2 %10)+2)%10;

        String lookup1 = win[index1];
        String lookup2 = win[index2];

        winPrefix = lookup1.substring(0,1)+lookup2.substring(0,1);
        // The set removes digits repeated across the two entries. Entries 403 and 847 leave 0, 3,
        // 4, 7 and 8, which sort numerically because each string is one digit.
        Set<String> set = new HashSet<String>();
        set.add(lookup1.substring(0,1));
        set.add(lookup1.substring(1,2));
        set.add(lookup1.substring(2));
        set.add(lookup2.substring(0,1));
        set.add(lookup2.substring(1,2));
        set.add(lookup2.substring(2));

        String s1 = "";
        String s2 = "";
        List<String> s = new ArrayList<>(set);
        Collections.sort(s);
        // s1 gets every ascending pair of distinct digits and s2 every doubled digit. The example
        // gives 03-04-07-08-34-37-38-47-48-78#00-33-44-77-88.
        for(int i=0; i<s.size();i++){
            for(int j=i+1; j<s.size();j++){
                s1 = s1+s.get(i)+s.get(j)+" ";
            }
            s2 = s2+s.get(i)+s.get(i)+" ";
        }

        denBonLangTitle = "เด่นบนล่าง "+lookup1.substring(0,1)+"-"+lookup2.substring(0,1);
        denBonLangValue = (s1.trim()+"#"+s2.trim()).replace(" ","-");
    }

    private void calculateDenBon() {
        // Keeps the table entry and winPrefix whole, plus the four cross pairings of their digits;
        // the set drops duplicates. For bon 75, entry 57 and winPrefix 48 give 48-54-57-58-74-78.
        int denBonIndex = Integer.parseInt(previousBon.substring(0,1));
        String first = denBon[denBonIndex];
        String second = winPrefix;

        final String s1 = first.substring(0,1);
        final String s2 = first.substring(1);
        final String s3 = second.substring(0,1);
        final String s4 = second.substring(1);

        Set<String> set = new HashSet<String>();
        set.add(first);
        set.add(second);
        set.add(s1+s3);
        set.add(s1+s4);
        set.add(s2+s3);
        set.add(s2+s4);

        List<String> s = new ArrayList<>(set);
        Collections.sort(s);

        String s0 = "";
        for(int i=0; i<s.size();i++){
            s0 = s0+s.get(i)+" ";
        }

        denBonTitle = "เด่นบน "+s1+"-"+s2;
        denBonValue = (s0.trim()).replace(" ","-");
    }

    /**
     * looked up by the first digit of previousBon
     **/
    private void calculateRaw() {
        // Uses the same tens digit as calculateDenBon. Entry 468 at index 7 becomes 4-6-8.
        int rawIndex = Integer.parseInt(previousBon.substring(0,1));
        String result = raw[rawIndex];
        rawTitle="หน้าราว";
        rawValue = result.substring(0,1)+"-"+result.substring(1,2)+"-"+result.substring(2);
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
