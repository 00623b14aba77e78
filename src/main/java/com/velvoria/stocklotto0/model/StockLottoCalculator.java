/*
 * Shared constants: round labels, keys, '#' between groups of numbers and '-' between single
 * numbers.
 */
package com.velvoria.stocklotto0.model;

public interface StockLottoCalculator {
    String ROUND_MORNING = "งวดเช้า";
    String ROUND_NOON = "งวดเที่ยง";
    String ROUND_AFTERNOON = "งวดบ่าย";
    String ROUND_EVENING = "งวดเย็น";
    String ROUND = "round";
    String PREVIOUS_BON = "previousBon";
    String PREVIOUS_LANG = "previousLang";
    String LINE_NUMBER_SEPARATOR = "#";

    String NUMBER_SEPARATOR = "-";
}
