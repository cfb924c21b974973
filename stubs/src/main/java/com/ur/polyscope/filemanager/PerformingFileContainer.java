/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.filemanager;

import java.io.File;

public class PerformingFileContainer implements FileContainer {

  private File file;

  @Override
  public void setFile(File file) {
    this.file = file;
  }

  public boolean hasFileSelected() {
    return file != null;
  }

  public File getFile() {
    return file;
  }

  @Override
  public boolean perform() {
    return true;
  }
}
