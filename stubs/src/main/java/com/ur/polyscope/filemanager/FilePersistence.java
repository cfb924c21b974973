/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.filemanager;

import java.awt.KeyboardFocusManager;

import javax.swing.JFileChooser;

public class FilePersistence {

  /** Opens a chooser on the root; an approved file is set on the container, then it performs. */
  public void openFile(FileContainer container, FileManagerConfiguration configuration) {
    JFileChooser chooser = new JFileChooser(configuration.getRoot());
    chooser.setDialogTitle(configuration.getTitle());
    chooser.setFileFilter(configuration.getFileFilter());
    if (chooser.showOpenDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow())
        == JFileChooser.APPROVE_OPTION) {
      container.setFile(chooser.getSelectedFile());
    }
    container.perform();
  }
}
