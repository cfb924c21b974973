/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.help;

import javax.swing.JComponent;

public class HelpIdAssigner {

  public void assignHelpId(JComponent component, String helpId) {
    component.putClientProperty("HelpId", helpId);
  }
}
