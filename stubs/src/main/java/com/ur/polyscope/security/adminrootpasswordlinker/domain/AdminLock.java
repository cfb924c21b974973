/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.security.adminrootpasswordlinker.domain;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/**
 * Locked while an admin password is set in the system property "admin.password"; unlocked by
 * that password.
 */
@Singleton
public class AdminLock {

  private final List<AdminLockListener> listeners = new CopyOnWriteArrayList<>();
  private boolean locked = System.getProperty("admin.password") != null;

  public boolean isLocked() {
    return locked;
  }

  public void addListener(AdminLockListener listener) {
    listeners.add(listener);
  }

  public boolean unlock(String password) {
    if (locked && password.equals(System.getProperty("admin.password"))) {
      locked = false;
      listeners.forEach(AdminLockListener::doUnlock);
    }
    return !locked;
  }
}
