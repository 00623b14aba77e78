/*
 * Derives two result strings from three numeric strings. The constructor stores the inputs and
 * runs calculate, which turns the Dow Jones digits into a triangle of levels, each digit being the
 * last digit of the sum of two neighbours in the level above. The fifth level's first digit and a
 * table lookup on the SET value give daySet; the first digits of levels four and five become
 * prefixes joined with every digit of levels one to three, ranked by frequency and formatted into
 * the lines of winSet. Results are read through the getters after construction.
 */
package com.velvoria.stocklotto.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DowJonesStockLottoCalculator implements StockLottoCalculator {

    // input data
    private String dowJonesClosed;
    private String dowJonesChanged;
    /**
     * Needs at least three digit characters; only the second and third are used.
     */
    private String thaiSetClosed;

    // result data
    private String daySet;
    private String winSet;

    private static final String RESULT_SEPARATOR    = "-";
    private static final String LINE_SEPARATOR      = "\n";
    private static final String SORTED_SEPARATOR    = "=";
    private static final String SPACE_SEPARATOR     = " ";

    /**
     * Indexed by the last digit of a sum, so every index from 0 to 9 is in range.
     */
    public static final int[] thaiSetLookup       = new int[] {3, 0, 1, 6, 0, 1, 2, 0, 1, 2};

    public DowJonesStockLottoCalculator(String dowJonesClosed, String dowJonesChanged, String thaiSetClosed) {
        // init data
        this.dowJonesClosed = dowJonesClosed;
        this.dowJonesChanged = dowJonesChanged;
        this.thaiSetClosed = thaiSetClosed;

        // calculate all
        calculate();
    }

    public String getDaySet() {
        return daySet;
    }

    public String getWinSet() {
        return winSet;
    }

    public static void main(String[] args) {
        DowJonesStockLottoCalculator calculator = new DowJonesStockLottoCalculator("375", "924", "762");
        // The constructor has already run calculate; this second call recomputes the same values
        // and overwrites daySet and winSet.
        calculator.calculate();
        System.out.println("day: " + calculator.getDaySet());
        System.out.println("win: " + calculator.getWinSet());
    }

    private void calculate() {
        // daySet second digit comes from the Thai SET closing value
        int daySetSecondDigit = getDaySetSecondDigit();

        // one digit per character of the Dow Jones values
        String initString = dowJonesClosed + dowJonesChanged;
        List<Integer> initList = new ArrayList<Integer>();

        List<Integer> level1List = new ArrayList<Integer>();
        List<Integer> level2List = new ArrayList<Integer>();
        List<Integer> level3List = new ArrayList<Integer>();
        List<Integer> level4List = new ArrayList<Integer>();
        List<Integer> level5List = new ArrayList<Integer>();

        int i; // define one i and reuse

        // Every character must be a digit or parseInt throws NumberFormatException; the two
        // strings together need at least six digits, or the level4List.get(1) lookup below fails.
        for(i = 0; i < initString.length(); i++) {
            initList.add(Integer.parseInt(Character.toString(initString.charAt(i))));
        }

        // Each level is one shorter than the one above. With main's inputs the digits 3 7 5 9 2 4
        // give level 1 = 0 2 4 1 6, level 2 = 2 6 5 7, level 3 = 8 1 2, level 4 = 9 3 and level 5
        // = 2.
        for(i = 0; i < initList.size() - 1; i++) {
            int first = initList.get(i);
            int second = initList.get(i+1);

            level1List.add(getLastDigitOfSum(first, second));
        }

        for(i = 0; i < level1List.size() - 1; i++) {
            int first = level1List.get(i);
            int second = level1List.get(i+1);

            level2List.add(getLastDigitOfSum(first, second));
        }

        for(i = 0; i < level2List.size() - 1; i++) {
            int first = level2List.get(i);
            int second = level2List.get(i+1);

            level3List.add(getLastDigitOfSum(first, second));
        }

        for(i = 0; i < level3List.size() - 1; i++) {
            int first = level3List.get(i);
            int second = level3List.get(i+1);

            level4List.add(getLastDigitOfSum(first, second));
        }

        for(i = 0; i < level4List.size() - 1; i++) {
            int first = level4List.get(i);
            int second = level4List.get(i+1);

            level5List.add(getLastDigitOfSum(first, second));
        }

        // Only the first entry of level 5 is used, since longer inputs leave more entries there.
        // With main's inputs daySet is 2-1.
        int daySetFirstDigit = level5List.get(0);

        daySet = daySetFirstDigit + RESULT_SEPARATOR + daySetSecondDigit;

        // all permutations
        List<String> firstResultList = new ArrayList<String>();
        List<String> secondResultList = new ArrayList<String>();
        List<String> thirdResultList = new ArrayList<String>();

        // With main's inputs the prefixes are 9, 3 and 2.
        String firstPrefix = Integer.toString(level4List.get(0));
        String secondPrefix = Integer.toString(level4List.get(1));
        String thirdPrefix = Integer.toString(level5List.get(0));

        for(i = 0; i < level1List.size(); i++) {
            firstResultList.add(firstPrefix + level1List.get(i));

            // A prefix equal to an earlier one leaves its list empty, so two lines never share the
            // same leading digit.
            if(!secondPrefix.equals(firstPrefix)) {
                secondResultList.add(secondPrefix + level1List.get(i));
            }

            if(!thirdPrefix.equals(firstPrefix) && !thirdPrefix.equals(secondPrefix)) {
                thirdResultList.add(thirdPrefix + level1List.get(i));
            }
        }

        for(i = 0; i < level2List.size(); i++) {
            firstResultList.add(firstPrefix + level2List.get(i));

            if(!secondPrefix.equals(firstPrefix)) {
                secondResultList.add(secondPrefix + level2List.get(i));
            }

            if(!thirdPrefix.equals(firstPrefix) && !thirdPrefix.equals(secondPrefix)) {
                thirdResultList.add(thirdPrefix + level2List.get(i));
            }
        }

        for(i = 0; i < level3List.size(); i++) {
            firstResultList.add(firstPrefix + level3List.get(i));

            if(!secondPrefix.equals(firstPrefix)) {
                secondResultList.add(secondPrefix + level3List.get(i));
            }

            if(!thirdPrefix.equals(firstPrefix) && !thirdPrefix.equals(secondPrefix)) {
                thirdResultList.add(thirdPrefix + level3List.get(i));
            }
        }

        // sort and apply
        firstResultList = getSortedListMostFrequentFirst(firstResultList);
        secondResultList = getSortedListMostFrequentFirst(secondResultList);
        thirdResultList = getSortedListMostFrequentFirst(thirdResultList);

        // Runs after sorting, so prefix plus daySet's second digit lands at the end of its list
        // unless already present; with main's inputs 91 is already in the first list and is not
        // added again.
        addDaySetSecondDigitSuffix(firstResultList, firstPrefix, Integer.toString(daySetSecondDigit));
        addDaySetSecondDigitSuffix(secondResultList, secondPrefix, Integer.toString(daySetSecondDigit));
        addDaySetSecondDigitSuffix(thirdResultList, thirdPrefix, Integer.toString(daySetSecondDigit));

        // generate final result string
        winSet = getWinResultFromList(firstResultList, secondResultList, thirdResultList);
    }

    private static void printMap(Map<String, Integer> map){
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            System.out.println("" + "Key : " + entry.getKey() + " Value : " + String.valueOf(entry.getValue()));
        }
    }

    /**
     * Empty lists stay empty, so a skipped prefix still produces no numbers.
     */
    private void addDaySetSecondDigitSuffix(List<String> list, String prefix, String suffix) {
        if(list.size() != 0) {
            if(!list.contains(prefix + suffix)) {
                list.add(prefix + suffix);
            }
        }
    }

    /**
     * Joins each list with spaces, deletes the trailing space and separates lists with newlines,
     * then turns every space into a dash. When the second or third list is empty, deleteCharAt
     * removes the newline appended before it instead, so that list adds no line. The first list is
     * never empty here, because level 1 always has entries.
     */
    private String getWinResultFromList(List<String> first, List<String> second, List<String> third) {
        StringBuilder builder = new StringBuilder("");

        int i;

        for(i = 0; i < first.size(); i++) {
            builder.append(first.get(i));
            builder.append(SPACE_SEPARATOR);
        }

        // delete last character
        builder.deleteCharAt(builder.length() - 1);
        builder.append(LINE_SEPARATOR);

        for(i = 0; i < second.size(); i++) {
            builder.append(second.get(i));
            builder.append(SPACE_SEPARATOR);
        }

        builder.deleteCharAt(builder.length() - 1);
        builder.append(LINE_SEPARATOR);

        for(i = 0; i < third.size(); i++) {
            builder.append(third.get(i));
            builder.append(SPACE_SEPARATOR);
        }

        builder.deleteCharAt(builder.length() - 1);

        // replaceAll takes a regex, but a single space matches itself literally.
        return builder.toString().replaceAll(SPACE_SEPARATOR, RESULT_SEPARATOR);
    }

    /**
     * Counts each string, writes entries as count=key, sorts by count descending and strips the
     * counts. Keys are digit strings, so splitting on = yields exactly the count and the key.
     */
    private List<String> getSortedListMostFrequentFirst(List<String> inputList) {
        final Map<String, Integer> map = new HashMap<String, Integer>();

        // count occurance
        for(String temp : inputList) {
            Integer count = map.get(temp);
            map.put(temp, (count == null) ? 1 : count + 1);
        }

        List<String> tmp = new ArrayList<String>();
        List<String> result = new ArrayList<String>();

        boolean useAllNumber = true;

        for(final Map.Entry<String, Integer> entry : map.entrySet()) {
            if(useAllNumber) {
                tmp.add(String.valueOf(entry.getValue()) + SORTED_SEPARATOR + entry.getKey());
            } else {
                if(entry.getValue() > 1) {
                    tmp.add(String.valueOf(entry.getValue()) + SORTED_SEPARATOR + entry.getKey());
                }
            }
        }

        // Collections.sort is stable, so equal counts keep HashMap iteration order, which the
        // HashMap contract does not specify.
        Collections.sort(tmp, new Comparator<String>() {
            public int compare(String a, String b) {
                int aa = Integer.parseInt(a.split(SORTED_SEPARATOR)[0]);
                int bb = Integer.parseInt(b.split(SORTED_SEPARATOR)[0]);

                // Counts stay small, so the subtraction cannot overflow.
                return bb - aa;
            }
        });

        for(String word : tmp) {
            result.add(word.split(SORTED_SEPARATOR)[1]);
        }

        return result;
    }

    /**
     * Uses the second and third characters only; with 762 that is 6 + 2 = 8, and thaiSetLookup[8]
     * is 1.
     */
    private int getDaySetSecondDigit() {
        // lookup by lastDigit(second digit + third digit of Thai SET closed)
        String firstStr = Character.toString(thaiSetClosed.charAt(1));
        int first = Integer.parseInt(firstStr);

        String secondStr = Character.toString(thaiSetClosed.charAt(2));
        int second = Integer.parseInt(secondStr);

        int daySetSecondDigitIndex = getLastDigitOfSum(first, second);

        return thaiSetLookup[daySetSecondDigitIndex];
    }

    /**
     * Both arguments are single digits here, so the result is 0 to 9 and usable as a table index.
     */
    private int getLastDigitOfSum(int first, int second){
        return (first + second) % 10;
    }
}
