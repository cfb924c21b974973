/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.platform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/** The host's settings screen: it shows the panel of each action added. */
@Singleton
public class SetupSite {

  private final List<ActionPanelDefinition> actionPanels = new CopyOnWriteArrayList<>();

  public void addActionForPanel(ActionPanelDefinition actionPanel) {
    actionPanels.add(actionPanel);
  }

  public List<ActionPanelDefinition> getActionPanels() {
    return actionPanels;
  }
}
