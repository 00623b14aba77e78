/*
 * Checks StockLottoCalculator2 on two inputs through its three getters, then runs main with input
 * from stdin. Each run value has two halves joined by "#": the nine numbers counting up, then the
 * nine counting down, each shown as two zero-padded digits.
 */
package com.velvoria.stocklotto.model;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StockLottoCalculator2Test {

    @Test
    public void runsCountUpAndDownFromThirteenAwayAndWrapAroundAHundred() throws Exception {
        // Bon "123" keeps 23: 223+13 = 236..244 -> 36..44, 223-13 = 210..202 -> 10..02.
        // Lang 45: 258..266 -> 58..66, 232..224 -> 32..24.
        // Day: (2+3)%10 - (3+6)%10 - (4+3)%10 - (4+7)%10 = 5-9-7-1.
        StockLottoCalculator2 calculator = new StockLottoCalculator2("123", "45");
        // Both runs start from the kept digits plus 200: 223 upward from 236 and downward from
        // 210. The last two digits give 36..44 and 10..02.
        assertEquals("36-37-38-39-40-41-42-43-44#10-09-08-07-06-05-04-03-02", calculator.getDenBonValue());
        assertEquals("58-59-60-61-62-63-64-65-66#32-31-30-29-28-27-26-25-24", calculator.getDenLangValue());
        assertEquals("5-9-7-1", calculator.getDenAllDayValue());

        // Bon "095" keeps 95: 308..316 -> 08..16 upward, 282..274 -> 82..74 downward.
        // Lang "05": 218..226 -> 18..26, 192..184 -> 92..84.
        // Day: (9+3)%10 - (5+6)%10 - (0+3) - (0+7) = 2-1-3-7.
        calculator = new StockLottoCalculator2("095", "05");
        // 308..316 crosses a hundred, so the upward run goes 08..16 with no break at 99.
        assertEquals("08-09-10-11-12-13-14-15-16#82-81-80-79-78-77-76-75-74", calculator.getDenBonValue());
        assertEquals("18-19-20-21-22-23-24-25-26#92-91-90-89-88-87-86-85-84", calculator.getDenLangValue());
        assertEquals("2-1-3-7", calculator.getDenAllDayValue());

        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // main takes bon and lang from one line separated by a space.
        System.setIn(new ByteArrayInputStream("123 45".getBytes(StandardCharsets.UTF_8)));
        // The original streams are restored in finally, so a failing main cannot leave stdin or
        // stdout redirected for later tests.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            StockLottoCalculator2.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String printed = bytes.toString("UTF-8");
        assertTrue(printed, printed.contains("bon : 36-37-38-39-40-41-42-43-44#10-09-08-07-06-05-04-03-02\n"));
        // endsWith shows that the lang line is printed last, under the label "lang: ", while bon
        // uses "bon : ".
        assertTrue(printed, printed.endsWith("lang: 58-59-60-61-62-63-64-65-66#32-31-30-29-28-27-26-25-24\n"));
    }
}
