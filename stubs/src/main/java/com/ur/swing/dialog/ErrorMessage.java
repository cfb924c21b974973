/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.dialog;

public class ErrorMessage {

  private final String title;
  private final String message;

  public ErrorMessage(String title, String message) {
    this.title = title;
    this.message = message;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }
}
