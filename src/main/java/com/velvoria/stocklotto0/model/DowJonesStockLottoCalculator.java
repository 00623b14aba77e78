/*
 * Derives two result strings, daySet and winSet, from three digit strings. The constructor stores
 * the inputs and calls calculate. calculate stacks the digits of dowJonesClosed and
 * dowJonesChanged into a shrinking pyramid, where each row holds the last digits of neighbouring
 * sums. The bottom rows supply the day pair and three one-digit prefixes. Two-digit numbers built
 * from each prefix and the upper rows are ranked by how often they repeat, then joined into
 * winSet.
 */
package com.velvoria.stocklotto0.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DowJonesStockLottoCalculator implements StockLottoCalculator {
    private String dowJonesClosed;
    private String dowJonesChanged;
    private String thaiSetClosed;

    private String daySet;
    private String winSet;

    /**
     * With these inputs daySet comes out as 2-1. calculate already ran in the constructor, so this
     * call recomputes the same values.
     */
    public static void main(String[] args){
        DowJonesStockLottoCalculator calculator= new DowJonesStockLottoCalculator("375","924","762");
        calculator.calculate();
        System.out.println("day: "+calculator.getDaySet());
        System.out.println("win: "+calculator.getWinSet());
    }

    /**
     * Spaces join numbers while building and are later replaced by '-'. '=' appears only inside
     * temporary count=key strings used for sorting.
     */
    private static final String LINE_SEPARATOR = "\n";
    private static final String SORTED_SEPARATOR = "=";
    private static final String SPACE_SEPARATOR = " ";
    private static final String RESULT_SEPARATOR = "-";

    public DowJonesStockLottoCalculator(String dowJonesClosed, String dowJonesChanged, String thaiSetClosed) {
        this.dowJonesClosed = dowJonesClosed;
        this.dowJonesChanged = dowJonesChanged;
        this.thaiSetClosed = thaiSetClosed;
        calculate();
    }

    public String getDaySet() {
        return daySet;
    }

    public String getWinSet() {
        return winSet;
    }

    // lookup table indexed by (closed[1] + closed[2]) % 10 of the thaiset closed value
    public final static int[] thaiSetLookup = new int[]{3, 0, 1, 6, 0, 1, 2, 0, 1, 2};

    /**
     * Requires dowJonesClosed plus dowJonesChanged to be all digits, at least six in total;
     * otherwise level4List has fewer than two entries and get throws. It also requires
     * thaiSetClosed to have at least three digit characters.
     */
    private void calculate() {
        int daySetSecondDigit = getDaySetSecondDigit();

        String initString = dowJonesClosed + dowJonesChanged;
        List<Integer> initList = new ArrayList<>();
        List<Integer> level1List = new ArrayList<>();
        List<Integer> level2List = new ArrayList<>();
        List<Integer> level3List = new ArrayList<>();
        List<Integer> level4List = new ArrayList<>();
        List<Integer> level5List = new ArrayList<>();

        // Each character becomes one digit. A sign, decimal point or other non-digit makes
        // parseInt throw NumberFormatException.
        for (int i = 0; i < initString.length(); i++) {
            initList.add(Integer.parseInt(Character.toString(initString.charAt(i))));
        }

        // each level holds the last digits of the sums of neighbouring digits of the level above
        for (int i = 0; i < initList.size() - 1; i++) {
            int first = initList.get(i);
            int second = initList.get(i + 1);
            level1List.add(getLastDigitOfSum(first, second));
        }
        for (int i = 0; i < level1List.size() - 1; i++) {
            int first = level1List.get(i);
            int second = level1List.get(i + 1);
            level2List.add(getLastDigitOfSum(first, second));
        }
        for (int i = 0; i < level2List.size() - 1; i++) {
            int first = level2List.get(i);
            int second = level2List.get(i + 1);
            level3List.add(getLastDigitOfSum(first, second));
        }
        for (int i = 0; i < level3List.size() - 1; i++) {
            int first = level3List.get(i);
            int second = level3List.get(i + 1);
            level4List.add(getLastDigitOfSum(first, second));
        }

        // Each level is one entry shorter than the level above, so six digits give 5, 4, 3, 2 and
        // 1 entries. For 375 and 924 the levels are 0,2,4,1,6 / 2,6,5,7 / 8,1,2 / 9,3 / 2.
        for (int i = 0; i < level4List.size() - 1; i++) {
            int first = level4List.get(i);
            int second = level4List.get(i + 1);
            level5List.add(getLastDigitOfSum(first, second));
        }

        int daySetFirstDigit = level5List.get(0);
        daySet = daySetFirstDigit + RESULT_SEPARATOR + daySetSecondDigit;

        List<String> firstResultList = new ArrayList<>();
        List<String> secondResultList = new ArrayList<>();
        List<String> thirdResultList = new ArrayList<>();
        // The two level-4 digits and the level-5 digit become the prefixes: 9, 3 and 2 in the
        // example. A group stays empty when its prefix equals an earlier one, so the same numbers
        // are not listed twice.
        String firstPrefix = Integer.toString(level4List.get(0));
        String secondPrefix = Integer.toString(level4List.get(1));
        String thirdPrefix = Integer.toString(level5List.get(0));
        for (int i = 0; i < level1List.size(); i++) {
            firstResultList.add(firstPrefix + level1List.get(i));
            if (!secondPrefix.equals(firstPrefix)) {
                secondResultList.add(secondPrefix + level1List.get(i));
            }
            if ((!thirdPrefix.equals(firstPrefix)) && (!thirdPrefix.equals(secondPrefix))) {
                thirdResultList.add(thirdPrefix + level1List.get(i));
            }
        }
        for (int i = 0; i < level2List.size(); i++) {
            firstResultList.add(firstPrefix + level2List.get(i));
            if (!secondPrefix.equals(firstPrefix)) {
                secondResultList.add(secondPrefix + level2List.get(i));
            }
            if ((!thirdPrefix.equals(firstPrefix)) && (!thirdPrefix.equals(secondPrefix))) {
                thirdResultList.add(thirdPrefix + level2List.get(i));
            }
        }
        for (int i = 0; i < level3List.size(); i++) {
            firstResultList.add(firstPrefix + level3List.get(i));
            if (!secondPrefix.equals(firstPrefix)) {
                secondResultList.add(secondPrefix + level3List.get(i));
            }
            if ((!thirdPrefix.equals(firstPrefix)) && (!thirdPrefix.equals(secondPrefix))) {
                thirdResultList.add(thirdPrefix + level3List.get(i));
            }
        }
        // Ranking also removes duplicates. In the example, 92 appears three times and 91 and 96
        // twice each, so they lead the first group.
        firstResultList = getSortedListMostFrequentFirst(firstResultList);
        secondResultList = getSortedListMostFrequentFirst(secondResultList);
        thirdResultList = getSortedListMostFrequentFirst(thirdResultList);

        // Runs after sorting, so a missing prefix-plus-day-digit number lands at the end of its
        // group, and empty groups stay empty. In the example, 91, 31 and 21 already exist, so
        // nothing is added.
        addDaySetSecondDigitSuffix(firstResultList, firstPrefix, Integer.toString(daySetSecondDigit));
        addDaySetSecondDigitSuffix(secondResultList, secondPrefix, Integer.toString(daySetSecondDigit));
        addDaySetSecondDigitSuffix(thirdResultList, thirdPrefix, Integer.toString(daySetSecondDigit));
        winSet = getWinResultFromList(firstResultList, secondResultList, thirdResultList);
    }

    private static void printMap(Map<String, Integer> map) {
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            System.out.println("Key : " + entry.getKey()
                    + " Value : " + entry.getValue());
        }
    }

    private void addDaySetSecondDigitSuffix(List<String> resultList, String firstPrefix, String daySetSecondDigit) {
        if (resultList.size() != 0 && !resultList.contains(firstPrefix + daySetSecondDigit)) {
            resultList.add(firstPrefix + daySetSecondDigit);
        }
    }

    /**
     * Each deleteCharAt drops a trailing space, or, for an empty group, the previous newline, so
     * an empty group adds no line. The first group always has at least five numbers, so the
     * builder is never empty there. The result looks like 92-91-…, followed by a newline and the
     * next group.
     */
    private String getWinResultFromList(List<String> firstResultList, List<String> secondResultList, List<String> thirdResultList) {
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < firstResultList.size(); i++) {
            result.append(firstResultList.get(i));
            result.append(SPACE_SEPARATOR);
        }
        result.deleteCharAt(result.length() - 1);
        result.append(LINE_SEPARATOR);
        for (int i = 0; i < secondResultList.size(); i++) {
            result.append(secondResultList.get(i));
            result.append(SPACE_SEPARATOR);
        }
        result.deleteCharAt(result.length() - 1);
        result.append(LINE_SEPARATOR);
        for (int i = 0; i < thirdResultList.size(); i++) {
            result.append(thirdResultList.get(i));
            result.append(SPACE_SEPARATOR);
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString().replaceAll(SPACE_SEPARATOR, RESULT_SEPARATOR);
    }

    /**
     * Counts each string in a HashMap and stores entries as count=key so the comparator can parse
     * the count. It then sorts by descending count and strips the count. Equal counts keep HashMap
     * iteration order, which does not follow insertion order.
     */
    private List<String> getSortedListMostFrequentFirst(List<String> resultList) {
        Map<String, Integer> wordsMap = new HashMap<>();
        for (String temp : resultList) {
            Integer count = wordsMap.get(temp);
            wordsMap.put(temp, count == null ? 1 : count + 1);
        }
        List<String> resulValueList = new ArrayList<>();
        List<String> modifiedValueList = new ArrayList<>();
        // true : if user allow to select all number even occured once.
        // false: if user select only the number occured more than once
        boolean useAllNumber = true;
        // "1=24","2=42"
        for (Map.Entry<String, Integer> entry : wordsMap.entrySet()) {
            if (useAllNumber) {
                resulValueList.add(entry.getValue() + SORTED_SEPARATOR + entry.getKey());
            } else {
                if (entry.getValue() > 1)
                    resulValueList.add(entry.getValue() + SORTED_SEPARATOR + entry.getKey());
            }
        }
        Collections.sort(resulValueList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                //2=24 , 1=42
                int left = Integer.parseInt(lhs.split(SORTED_SEPARATOR)[0]);
                int right = Integer.parseInt(rhs.split(SORTED_SEPARATOR)[0]);
                // Right minus left puts larger counts first. Counts are bounded by the list size,
                // so the subtraction cannot overflow.
                return right - left;
            }
        });
        for (String value : resulValueList) {
            modifiedValueList.add(value.split(SORTED_SEPARATOR)[1]);
        }
        return modifiedValueList;
    }

    /**
     * Uses only the second and third characters. For 762, 6 + 2 = 8 gives thaiSetLookup[8], which
     * is 1. The index is always 0 to 9, matching the ten table entries.
     */
    private int getDaySetSecondDigit() {
        String firstStr = Character.toString(thaiSetClosed.charAt(1));
        int first = Integer.parseInt(firstStr);
        String secondStr = Character.toString(thaiSetClosed.charAt(2));
        int second = Integer.parseInt(secondStr);

        int daySetSecondDigitIndex = getLastDigitOfSum(first, second);
        return thaiSetLookup[daySetSecondDigitIndex];
    }

    /**
     * (10 + 2) % 10 = 12 % 10 = 2
     **/
    private int getLastDigitOfSum(int a, int b) {
        return (a + b) % 10;
    }
}
