/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.urcaps;

import org.osgi.framework.Bundle;

/** Asked by the host before it starts a URCap bundle. */
public interface URCapStartFilter {

  boolean allowStart(Bundle bundle);
}
