/*
 * Builds payment result strings shaped resultStatus={code};memo={memo};result={result};
 * getCancelledMessage fills them from ResultStatus code 6001 with an empty result.
 */
package com.calvotro.daysmatter;

public class PayResultHelper {
  public static boolean initialized;
  public static String resultText;

  public static String getCancelledMessage() {
    ResultStatus status = ResultStatus.fromCode(6001);
    return formatResult(status.code, status.message, "");
  }

  public static String formatResult(int resultStatus, String memo, String result) {
    return "resultStatus={" + resultStatus + "};memo={"
        + memo + "};result={" + result + "}";
  }
}
