/*
 * Stand-in for the SiFli flash-log reader SDK's error (vendor SDK, not served): what went wrong.
 */
package com.lordanix.siflireadersdk.error;

public class SFError {
  private final String message;

  public SFError(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return "SFError(" + message + ")";
  }
}
