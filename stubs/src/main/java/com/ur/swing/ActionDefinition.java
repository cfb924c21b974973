/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import javax.swing.Action;

public interface ActionDefinition extends Action {

  enum Function {
    PRIMARY
  }
}
