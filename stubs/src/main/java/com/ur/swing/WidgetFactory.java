/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;

public class WidgetFactory {

  /** The button is named by the action's "InternalName" and carries its "HelpId". */
  public JButton createButton(Action action) {
    JButton button = new JButton(action);
    button.setName((String) action.getValue("InternalName"));
    button.putClientProperty("HelpId", action.getValue("HelpId"));
    return button;
  }

  public <T> JList<T> createList() {
    return new JList<>();
  }
}
