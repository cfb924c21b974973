/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.util.swing;

/** Wraps text in the HTML that Swing labels render. */
public final class HTML {

  private HTML() {}

  public static String html(String text) {
    return "<html>" + text + "</html>";
  }

  public static String fontBold(String text) {
    return "<b>" + text + "</b>";
  }
}
