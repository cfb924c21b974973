/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.platform;

import com.ur.swing.CardPanel;

public class ActionPanelDefinition {

  private final String name;
  private final String id;
  private final CardPanel panel;

  public ActionPanelDefinition(String name, String id, CardPanel panel) {
    this.name = name;
    this.id = id;
    this.panel = panel;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public CardPanel getPanel() {
    return panel;
  }
}
