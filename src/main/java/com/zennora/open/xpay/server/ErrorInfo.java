/*
 * Pairs an error code string with a message for the user; PayServer passes it to callbacks in
 * place of a result.
 */
package com.zennora.open.xpay.server;

public class ErrorInfo {
  public String errorCode;
  public String errorMsg;

  public ErrorInfo(String errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }
}
