package com.velvoria.stocklotto.model;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StockLottoCalculator1Test {

    @Test
    public void bon123Lang45GivesTheLookedUpPairsAndMainPrintsAllThree() throws Exception {
        // Bon "123" keeps "23": 2+3=5, +2 = 7 -> win[7] = "736". Lang "45": 4+5=9, +2=11 -> 1 ->
        // win[1] = "170". Prefix "71". Distinct digits of 736 and 170: 0 1 3 6 7, giving the ten
        // pairs and the five doubles.
        StockLottoCalculator1 calculator = new StockLottoCalculator1("123", "45");
        assertEquals("เด่นบนล่าง 7-1", calculator.getDenBonLangTitle());
        assertEquals("01-03-06-07-13-16-17-36-37-67#00-11-33-66-77", calculator.getDenBonLangValue());
        // First kept bon digit 2 -> denBon[2] = "59"; with prefix "71": 59, 71, 57, 51, 97, 91.
        assertEquals("เด่นบน 5-9", calculator.getDenBonTitle());
        assertEquals("51-57-59-71-91-97", calculator.getDenBonValue());
        // raw[2] = "459".
        assertEquals("หน้าราว", calculator.getRawTitle());
        assertEquals("4-5-9", calculator.getRawValue());

        // main reads bon and lang from the input and prints each title with its value.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("123\n45\n".getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            StockLottoCalculator1.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String printed = bytes.toString("UTF-8");
        assertTrue(printed, printed.contains("เด่นบนล่าง 7-1 : 01-03-06-07-13-16-17-36-37-67#00-11-33-66-77\n"));
        assertTrue(printed, printed.contains("เด่นบน 5-9 : 51-57-59-71-91-97\n"));
        assertTrue(printed, printed.endsWith("หน้าราว : 4-5-9\n"));
    }
}
