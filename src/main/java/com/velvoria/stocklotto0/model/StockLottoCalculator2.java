/*
 * Computes three titled pick lists from previousBon and previousLang. The constructor keeps the
 * last two digits of previousBon and then runs calculate. calculate builds the bon and lang lists
 * by stepping away from each value, and a four-number daily list by fixed per-digit offsets. The
 * titles are constants.
 */
package com.velvoria.stocklotto0.model;

import java.util.Scanner;

public class StockLottoCalculator2 implements StockLottoCalculator {

    private final String denBonTitle = "เด่นบน" ;
    private final String denLangTitle =  "เด่นล่าง";
    private final String denAllDayTitle =  "เด่นวันนี้";

    private String denBonValue;
    private String denLangValue;
    private String denAllDayValue;

    private String previousBon;
    private String previousLang;

    public static void main(String[] args){
        Scanner sc= new Scanner(System.in);
        System.out.print("Input previous bon (3 digit):");
        String bon = sc.next();
        System.out.print("Input previous lang (2 digit):");
        String lang = sc.next();

        StockLottoCalculator2 calculator = new StockLottoCalculator2(bon, lang);
        System.out.println("bon : " + calculator.getDenBonValue());
        System.out.println("lang: " + calculator.getDenLangValue());
    }

    /**
     * Trims the input, then returns empty and two-character strings unchanged. A single character
     * gets a leading 0, three characters lose the first, and any other length becomes empty. So 7
     * gives 07 and 123 gives 23.
     */
    public static final  String setString(String s) {
        s=s.trim();
        if(s.length()==0) return s;
        if(s.length()==2) return s;
        if(s.length()==1)s="0"+s;
        else if(s.length()==3) s=s.substring(1,s.length());
        else s="";

        return s;
    }


    /**
     * previousBon needs at least three characters and keeps only the last two. previousLang is
     * parsed whole, so it should be two digits.
     */
    public StockLottoCalculator2(String previousBon, String previousLang) {
        this.previousBon = previousBon.substring(1);
        this.previousLang = previousLang;
        calculate();
    }

    public void calculate(){
        calculateDenBon();
        calculateDenLang();
        calculateDenAllDay();
    }

    private void calculateDenAllDay() {
        // Each digit is shifted and wrapped mod 10. Bon 75 and lang 42 give (7+3)%10=0,
        // (5+6)%10=1, (4+3)%10=7 and (4+7)%10=1, so the result is 0-1-7-1.
        int first = (Integer.parseInt(Character.toString(previousBon.charAt(0))) + 3) % 10;
        int second = (Integer.parseInt(Character.toString(previousBon.charAt(1))) + 6) % 10;
        int third = (Integer.parseInt(Character.toString(previousLang.charAt(0))) + 3) % 10;
        int fourth = (Integer.parseInt(Character.toString(previousLang.charAt(0))) + 7) % 10;
        denAllDayValue = first + NUMBER_SEPARATOR + second + NUMBER_SEPARATOR + third + NUMBER_SEPARATOR + fourth;
    }

    private void calculateDenBon() {
        // offset by 200 so the leading digit can be dropped to keep two digits
        int denBon = Integer.parseInt(previousBon) + 200;
        String upValue ="";
        // A two-digit input keeps every value between 179 and 320, always three digits. Dropping
        // the first character gives the input plus or minus 13 to 21, modulo 100. For 75, upward
        // gives 88 through 96 and downward 62 through 54.
        int up = denBon+13;
        for(int i=0;i<=8;i++) {
            String result =  Integer.toString((up+i));
            result=result.substring(1,result.length());
            upValue += result;
            upValue += " ";
        }
        String dwnValue = "";
        int dwn = denBon-13;
        for(int i=0;i<=8;i++) {
            String result =  Integer.toString((dwn-i));
            result=result.substring(1,result.length());
            dwnValue += result;
            dwnValue += " ";
        }
        // The upward numbers come first, then '#', then the downward ones.
        denBonValue = (upValue.trim()+ LINE_NUMBER_SEPARATOR+dwnValue.trim()).replace(" ",NUMBER_SEPARATOR);
    }

    private void calculateDenLang() {
        // Same steps applied to the lang value. Lang 05 gives 18 through 26 upward and 92 through
        // 84 downward, wrapping below zero.
        int denLang = Integer.parseInt(previousLang) + 200;
        String upValue ="";
        int up = denLang+13;
        for(int i=0;i<=8;i++) {
            String result =  Integer.toString((up+i));
            result=result.substring(1,result.length());
            upValue += result;
            upValue += " ";
        }
        String dwnValue = "";
        int dwn = denLang-13;
        for(int i=0;i<=8;i++) {
            String result =  Integer.toString((dwn-i));
            result=result.substring(1,result.length());
            dwnValue += result;
            dwnValue += " ";
        }
        denLangValue = (upValue.trim()+ LINE_NUMBER_SEPARATOR+dwnValue.trim()).replace(" ",NUMBER_SEPARATOR);
    }

    public String getDenBonValue() {
        return denBonValue;
    }

    public String getDenLangValue() {
        return denLangValue;
    }

    public String getDenBonTitle() {
        return denBonTitle;
    }


    public String getDenLangTitle()  {
        return denLangTitle;
    }
    public String getDenAllDayValue() {
        return denAllDayValue;
    }
    public String getDenAllDayTitle()  {
        return denAllDayTitle;
    }
}
