/*
 * Builds the view extensions the bundle adds to the URCap settings and checks them without a
 * licence. The activate button shows and opens the file chooser, while the deactivate button stays
 * hidden. The registration pane carries every step text. With the system password toggle on, the
 * Licenses load button stays disabled until the admin password is entered.
 */
package com.ur.polyscope.license.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;

import com.google.inject.Injector;
import com.ur.host.Host;
import com.ur.swing.extensible.AddToViewExtension;
import com.ur.swing.extensible.Extension;
import com.ur.swing.platform.SetupSite;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

class URCapSettingsTest extends HostTestBase {

  @Test
  void withoutLicenceTheActivateButtonShowsAndRunsTheLoadWhileDeactivateHides() throws Exception {
    Injector injector = load();
    JButton activate = null;
    JButton deactivate = null;
    // Each extension's create makes the component, which is told apart by its component name.
    for (AddToViewExtension extension : Host.extensions(injector, AddToViewExtension.class)) {
      JComponent component = extension.create();
      if ("urcapactivate.RobotRegistrationSettingsView".equals(component.getName())) {
        activate = (JButton) component;
      } else if ("urcapdeactivate.RobotRegistrationSettingsView".equals(component.getName())) {
        deactivate = (JButton) component;
      }
    }

    assertTrue(activate.isVisible());
    assertFalse(deactivate.isVisible());
    activate.doClick();
    // Activate leads to the same file chooser as the load button, through the mocked persistence.
    verify(files).openFile(any(), any());
  }

  @Test
  void activationPaneCarriesTheStepTexts() throws Exception {
    Injector injector = load();
    TextResource text = injector.getInstance(TextResource.class);
    JComponent pane = null;
    for (AddToViewExtension extension : Host.extensions(injector, AddToViewExtension.class)) {
      // The place comes from each extension's @Extension value; if several match, the last one
      // found is used.
      if (extensionPlace(extension).equals("URCapSettingsRegistrationPane")) {
        pane = extension.create();
      }
    }

    List<String> labels = new ArrayList<>();
    collectLabels(pane, labels);
    assertTrue(labels.contains(text.registrationStep1()));
    assertTrue(labels.contains(text.registrationStep1Text()));
    assertTrue(labels.contains(text.registrationStep2()));
    // The step 2 text and the load-file text are expected wrapped in <html>, which makes a JLabel
    // render them as HTML.
    assertTrue(labels.contains("<html>" + text.registrationStep2Text() + "</html>"));
    assertTrue(labels.contains(text.registrationStep3()));
    assertTrue(labels.contains("<html>" + text.registrationLoadFile() + "</html>"));
  }

  @Test
  void adminLockDisablesTheLoadButtonUntilThePasswordUnlocksIt() throws Exception {
    // The properties are set before load() builds the panel, and are cleared in finally so later
    // tests in the same JVM do not see them.
    System.setProperty("featureToggle.systemPassword", "true");
    System.setProperty("admin.password", "secret");
    try {
      Container licenses = load().getInstance(SetupSite.class).getActionPanels().get(0).getPanel();
      JButton loadButton = find(licenses, JButton.class, "load.RobotRegistrationSettingsView");
      assertFalse(loadButton.isEnabled());

      JPasswordField password = find(licenses, JPasswordField.class, "adminPassword");
      password.setText("secret");
      // postActionEvent fires the field's action event, as pressing Enter in it would.
      password.postActionEvent();

      assertTrue(loadButton.isEnabled());
      // After unlocking, the button's text colour is also expected to be white.
      assertEquals(Color.WHITE, loadButton.getForeground());
    } finally {
      System.clearProperty("featureToggle.systemPassword");
      System.clearProperty("admin.password");
    }
  }

  private static String extensionPlace(Object extension) {
    // An extension class without @Extension gives a NullPointerException here.
    return extension.getClass().getAnnotation(Extension.class).value();
  }

  private static void collectLabels(Container container, List<String> labels) {
    for (java.awt.Component child : container.getComponents()) {
      // JLabel is itself a Container; the else-if keeps labels as leaves, so their children are
      // never searched.
      if (child instanceof JLabel) {
        labels.add(((JLabel) child).getText());
      } else if (child instanceof Container) {
        collectLabels((Container) child, labels);
      }
    }
  }
}
