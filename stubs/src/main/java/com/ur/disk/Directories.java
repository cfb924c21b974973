/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.disk;

import java.io.File;

public final class Directories {

  private Directories() {}

  public static File home() {
    return new File(System.getProperty("user.home"));
  }

  /** The programs folder: the system property "programs.dir", else "programs" under home. */
  public static File programs() {
    String programs = System.getProperty("programs.dir");
    return programs != null ? new File(programs) : new File(home(), "programs");
  }
}
