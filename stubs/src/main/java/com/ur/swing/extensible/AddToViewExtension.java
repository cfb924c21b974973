/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.extensible;

import javax.swing.JComponent;

/** A component that the host adds to the view named by the class's @Extension. */
public interface AddToViewExtension {

  JComponent create();
}
