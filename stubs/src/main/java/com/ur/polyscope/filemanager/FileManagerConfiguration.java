/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.filemanager;

import java.io.File;

public class FileManagerConfiguration {

  public enum Access {
    RESTRICTED
  }

  private final String title;
  private final Access access;
  private final File root;
  private final URFileFilter fileFilter;

  public FileManagerConfiguration(String title, Access access, File root, URFileFilter fileFilter) {
    this.title = title;
    this.access = access;
    this.root = root;
    this.fileFilter = fileFilter;
  }

  public String getTitle() {
    return title;
  }

  public Access getAccess() {
    return access;
  }

  public File getRoot() {
    return root;
  }

  public URFileFilter getFileFilter() {
    return fileFilter;
  }
}
