package com.velvoria.stocklotto.model;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DowJonesStockLottoCalculatorTest {

    /**
     * Numbers of equal count come in an unspecified order, so a row is checked group by group:
     * the numbers at positions [from, to) must be exactly the given ones.
     */
    private static void assertGroup(String row, int from, int to, String... numbers) {
        List<String> all = Arrays.asList(row.split("-"));
        assertEquals(row, new HashSet<>(Arrays.asList(numbers)), new HashSet<>(all.subList(from, to)));
    }

    @Test
    public void dayAndWinRowsFollowTheDigitTriangle() {
        // "375" + "924": digits 3 7 5 9 2 4
        // level1 (last digit of neighbour sums) 0 2 4 1 6, level2 2 6 5 7, level3 8 1 2,
        // level4 9 3, level5 2. Day: level5 2, then SET "762": 6+2=8, lookup[8]=1 -> "2-1".
        // Prefixes 9, 3, 2, each put before level1..level3: 0 2 4 1 6 2 6 5 7 8 1 2.
        // Counts: x2 three times, x1 and x6 twice, x0 x4 x5 x7 x8 once; "x1" (day digit) is
        // already there.
        DowJonesStockLottoCalculator calculator = new DowJonesStockLottoCalculator("375", "924", "762");
        assertEquals("2-1", calculator.getDaySet());
        String[] rows = calculator.getWinSet().split("\n");
        assertEquals(3, rows.length);
        String[] prefixes = {"9", "3", "2"};
        for (int r = 0; r < 3; r++) {
            String p = prefixes[r];
            assertGroup(rows[r], 0, 1, p + "2");
            assertGroup(rows[r], 1, 3, p + "1", p + "6");
            assertGroup(rows[r], 3, 8, p + "0", p + "4", p + "5", p + "7", p + "8");
        }

        // "345" + "234": level1 7 9 7 5 7, level2 6 6 2 2, level3 2 8 4, level4 0 2, level5 2.
        // SET "234": 3+4=7, lookup[7]=0 -> day "2-0". Prefixes 0, 2, 2: the third repeats the
        // second, so its row is left out. x7 and x2 three times, x6 twice, x9 x5 x8 x4 once,
        // then "x0" is added at the end.
        calculator = new DowJonesStockLottoCalculator("345", "234", "234");
        assertEquals("2-0", calculator.getDaySet());
        rows = calculator.getWinSet().split("\n", -1);
        assertEquals(2, rows.length);
        for (int r = 0; r < 2; r++) {
            String p = r == 0 ? "0" : "2";
            assertGroup(rows[r], 0, 2, p + "7", p + "2");
            assertGroup(rows[r], 2, 3, p + "6");
            assertGroup(rows[r], 3, 7, p + "9", p + "5", p + "8", p + "4");
            assertGroup(rows[r], 7, 8, p + "0");
        }

        // All zeros: every level is 0, so all three prefixes are "0" and only one row remains,
        // "00", plus the day digit: SET 0+0=0, lookup[0]=3 -> "03", day "0-3".
        calculator = new DowJonesStockLottoCalculator("000", "000", "000");
        assertEquals("0-3", calculator.getDaySet());
        assertEquals("00-03", calculator.getWinSet());

        // main prints the first example: the day, then the three rows.
        String[] lines = captureOutput().split("\n");
        assertEquals(4, lines.length);
        assertEquals("day: 2-1", lines[0]);
        assertEquals("win: 92-", lines[1].substring(0, 8));
        assertEquals("32-", lines[2].substring(0, 3));
        assertEquals("22-", lines[3].substring(0, 3));
    }

    private static String captureOutput() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            DowJonesStockLottoCalculator.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
