/*
 * Supplies a footer button that runs UnregisterButtonAction to remove a license, and shows the
 * button only while a fixed feature id is active in the LicenseManager. Construction sets the
 * action's help id, label and internal name, creates the button and computes its starting
 * visibility before listening for license updates. From then on, every update re-evaluates
 * visibility, and create hands the view the one button instance.
 */
package com.ur.polyscope.license.internal.swing;

import com.ur.polyscope.license.LicenseManager;
import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.polyscope.license.internal.swing.action.UnregisterButtonAction;
import com.ur.swing.WidgetFactory;
import com.ur.swing.extensible.AddToViewExtension;
import com.ur.swing.extensible.Extension;
import com.ur.util.event.EventManager;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The button used to unregister a license.
 * Registers itself to be added to the URCapSettingsFooter.
 */
@Singleton
@Extension(value = "URCapSettingsFooter")
public class DeactivateURCapButton implements AddToViewExtension, LicenseUpdatedListener {

  JButton unregisterButton;

  private final transient TextResource textResource;
  private final transient WidgetFactory widgetFactory;
  private final transient UnregisterButtonAction unregisterButtonAction;
  private final LicenseManager licenseManager;

  @Inject
  public DeactivateURCapButton(WidgetFactory widgetFactory,
                            TextResource textResource,
                            UnregisterButtonAction unregisterButtonAction,
                            EventManager eventManager,
                            LicenseManager licenseManager) {
    this.textResource = textResource;
    this.widgetFactory = widgetFactory;
    this.unregisterButtonAction = unregisterButtonAction;
    this.licenseManager = licenseManager;
    initComponents();
    // The listener is added last so that a license update cannot call updateButtonState while
    // unregisterButton is still null.
    eventManager.addStrongListener(LicenseUpdatedListener.class, this);
  }

  private void initComponents() {
    unregisterButtonAction.putValue("HelpId", "gui:licensed_urcap_deactivate_button");
    unregisterButtonAction.putValue(Action.NAME, textResource.urcapDeactivateLicense());
    // The internal name's suffix comes from the settings view's simple class name, yielding
    // "urcapdeactivate.RobotRegistrationSettingsView".
    unregisterButtonAction.putValue("InternalName", "urcapdeactivate." + RobotRegistrationSettingsView.class.getSimpleName());
    unregisterButton = widgetFactory.createButton(unregisterButtonAction);
    updateButtonState();
  }

  @Override
  public void onLicenseUpdated() {
    updateButtonState();
  }

  private void updateButtonState() {
    // The same feature check as in ActivateURCapButton, but not negated: this button is visible
    // exactly when the activate button is hidden for the same license state.
    unregisterButton.setVisible(licenseManager.isFeatureActive("com.energid.urcap.remotetcp"));
  }

  @Override
  public JComponent create() {
    // Always the button created during construction; repeated calls return the same component.
    return unregisterButton;
  }
}
