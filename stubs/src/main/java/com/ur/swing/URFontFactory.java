/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

public class URFontFactory {

  public enum Style {
    BOLD(Font.BOLD);

    private final int awtStyle;

    Style(int awtStyle) {
      this.awtStyle = awtStyle;
    }
  }

  public enum Size {
    DEFAULT(0), LARGE(6);

    private final int increase;

    Size(int increase) {
      this.increase = increase;
    }
  }

  public Font getDefaultFont() {
    return UIManager.getFont("Label.font");
  }

  public Font getRelativeFont(Style style) {
    return getRelativeFont(style, Size.DEFAULT);
  }

  public Font getRelativeFont(Style style, Size size) {
    Font font = getDefaultFont();
    return font.deriveFont(style.awtStyle, font.getSize2D() + size.increase);
  }
}
