/*
 * Constants shared by the calculators that implement this interface, implicitly public, static and
 * final: the separators their values use, key names and four Thai round labels.
 */
package com.velvoria.stocklotto.model;

public interface StockLottoCalculator {
    final String NUMBER_SEPARATOR = "-";
    final String LINE_NUMBER_SEPARATOR = "#";

    final String  PREVIOUS_BON  = "previousBon";
    final String  PREVIOUS_LANG = "previousLang";
    final String  ROUND = "round";

    final String  ROUND_MORNING = "งวดเช้า";
    final String  ROUND_NOON = "งวดเที่ยง";
    final String  ROUND_AFTERNOON = "งวดบ่าย";
    final String  ROUND_EVENING = "งวดเย็น";
}
