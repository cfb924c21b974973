/*
 * Supplies a footer button that runs LoadButtonAction to load a license, and shows the button only
 * while a fixed feature id is inactive in the LicenseManager. The constructor configures the
 * action, builds the button, sets its initial visibility and only then subscribes to license
 * updates. Each update recomputes visibility on the same button, and create returns that button to
 * the view that adds it.
 */
package com.ur.polyscope.license.internal.swing;

import com.ur.polyscope.license.LicenseManager;
import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.polyscope.license.internal.swing.action.LoadButtonAction;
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
 * The button used to load and activate a license.
 * Registers itself to be added to the URCapSettingsFooter.
 */
@Singleton
@Extension(value = "URCapSettingsFooter")
public class ActivateURCapButton implements AddToViewExtension, LicenseUpdatedListener {

  JButton activateButton;

  private final transient WidgetFactory widgetFactory;
  private final transient LoadButtonAction loadButtonAction;
  private final transient TextResource textResource;
  private final LicenseManager licenseManager;

  @Inject
  public ActivateURCapButton(WidgetFactory widgetFactory,
                          LoadButtonAction loadButtonAction,
                          TextResource textResource,
                          EventManager eventManager,
                          LicenseManager licenseManager) {
    this.widgetFactory = widgetFactory;
    this.loadButtonAction = loadButtonAction;
    this.textResource = textResource;
    this.licenseManager = licenseManager;
    initComponents();
    // Subscribing after initComponents means no update can reach updateButtonState before
    // activateButton has been assigned.
    eventManager.addStrongListener(LicenseUpdatedListener.class, this);
  }

  private void initComponents() {
    loadButtonAction.putValue("HelpId", "gui:licensed_urcap_activate_button");
    loadButtonAction.putValue(Action.NAME, textResource.urcapActivateLicense());
    // The internal name pairs a prefix with the settings view's simple class name, giving
    // "urcapactivate.RobotRegistrationSettingsView".
    loadButtonAction.putValue("InternalName", "urcapactivate." + RobotRegistrationSettingsView.class.getSimpleName());

    activateButton = widgetFactory.createButton(loadButtonAction);
    updateButtonState();
  }

  @Override
  public void onLicenseUpdated() {
    updateButtonState();
  }

  private void updateButtonState() {
    // This is the negation of DeactivateURCapButton's check on the same feature id, so when both
    // buttons refresh against the same license state they swap visibility.
    activateButton.setVisible(!licenseManager.isFeatureActive("com.energid.urcap.remotetcp"));
  }

  @Override
  public JComponent create() {
    // Returns the single button built in the constructor on every call, not a fresh component.
    return activateButton;
  }
}
