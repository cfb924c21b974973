/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import javax.swing.JPanel;

/** A panel that the host enters when it is shown and exits when it is left. */
public class CardPanel extends JPanel {

  public void enter(Object o) {
  }

  public Object exit() {
    return null;
  }
}
