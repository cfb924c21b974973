/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.security.adminrootpasswordlinker.domain;

public interface AdminLockListener {

  void doLock();

  void doUnlock();
}
