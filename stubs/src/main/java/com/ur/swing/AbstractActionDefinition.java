/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import javax.swing.AbstractAction;

public abstract class AbstractActionDefinition extends AbstractAction implements ActionDefinition {
}
