/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.g5;

import java.awt.Color;

public final class G5LookAndFeel {

  public static final Color UNIVERSAL_ROBOTS_DARK_BLUE = new Color(20, 60, 130);

  private G5LookAndFeel() {}
}
