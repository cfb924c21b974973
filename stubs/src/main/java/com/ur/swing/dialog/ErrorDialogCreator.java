/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing.dialog;

import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;

public class ErrorDialogCreator {

  public void showErrorDialog(ErrorMessage message, OkDialogListener listener) {
    JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
        message.getMessage(), message.getTitle(), JOptionPane.ERROR_MESSAGE);
  }
}
