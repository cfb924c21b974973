/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.filemanager;

import java.io.File;

/** Receives the file chosen in the file manager. */
public interface FileContainer {

  void setFile(File file);

  boolean perform();
}
