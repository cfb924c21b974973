/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.filemanager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files with the extension given. */
public abstract class URFileFilter extends FileFilter {

  public abstract String getFileExtension();

  @Override
  public boolean accept(File file) {
    return file.isDirectory() || file.getName().toLowerCase().endsWith("." + getFileExtension().toLowerCase());
  }
}
