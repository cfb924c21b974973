/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.security.adminrootpasswordlinker.view;

import com.ur.polyscope.security.adminrootpasswordlinker.domain.AdminLock;

import javax.inject.Inject;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/** A footer with a password field; Enter in it unlocks the admin lock with the typed password. */
public class RequireAdminPasswordFooter {

  private final JPasswordField passwordField = new JPasswordField(16);
  private final JPanel footerPanel = new JPanel();

  @Inject
  public RequireAdminPasswordFooter(AdminLock adminLock) {
    passwordField.setName("adminPassword");
    passwordField.addActionListener(e -> adminLock.unlock(new String(passwordField.getPassword())));
    footerPanel.add(new JLabel("Admin password:"));
    footerPanel.add(passwordField);
  }

  public JPanel getFooterPanel() {
    return footerPanel;
  }

  public void resetPasswordField() {
    passwordField.setText("");
  }
}
