/*
 * Wires the license bundle into the dependency-injection framework and then hooks its settings
 * panel into the setup screen. bind maps interfaces to implementations and attaches view classes
 * to the LicenseUpdatedListener, URCapStartFilter and AddToViewExtension extension points. load
 * fetches the SetupSite, TextResource and RobotRegistrationSettingsView from a Builder and
 * registers one action panel. It depends on bind for at least the TextResource mapping it
 * resolves.
 */
package com.ur.polyscope.license.internal.impl;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.license.LicenseManager;
import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.LicenseManagerImpl;
import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.polyscope.license.internal.swing.ActivateURCapButton;
import com.ur.polyscope.license.internal.swing.DeactivateURCapButton;
import com.ur.polyscope.license.internal.swing.RobotRegistrationSettingsView;
import com.ur.polyscope.license.internal.swing.URCapActivationView;
import com.ur.polyscope.license.internal.swing.legacy.LegacyRobotRegistrationSettingsCompletedView;
import com.ur.polyscope.license.internal.swing.v1.RobotRegistrationSettingsCompletedViewV1;
import com.ur.polyscope.license.internal.urcap.LicensedURCapStartFilter;
import com.ur.polyscope.urcaps.URCapStartFilter;
import com.ur.swing.CardPanel;
import com.ur.swing.extensible.AddToViewExtension;
import com.ur.swing.platform.ActionPanelDefinition;
import com.ur.swing.platform.SetupSite;

/**
 * Entry point to this DI-bundle.
 */
public class ServiceBinderImpl implements ServicesBinder {

  @Override
  public void bind(Binder binder) {

    // Used by this DI-bundle
    binder.bindClass(TextResource.class, TextResourceImpl.class);

    // Register components as LicenseUpdatedListeners
    binder.bindToExtensionPoint(LicenseUpdatedListener.class, RobotRegistrationSettingsView.class);
    binder.bindToExtensionPoint(LicenseUpdatedListener.class, RobotRegistrationSettingsCompletedViewV1.class);
    binder.bindToExtensionPoint(LicenseUpdatedListener.class, LegacyRobotRegistrationSettingsCompletedView.class);
    // ActivateURCapButton and DeactivateURCapButton each appear under two extension points: here
    // as license listeners, and below as components added to a view.
    binder.bindToExtensionPoint(LicenseUpdatedListener.class, ActivateURCapButton.class);
    binder.bindToExtensionPoint(LicenseUpdatedListener.class, DeactivateURCapButton.class);

    // Register a URCapStartFilter
    binder.bindToExtensionPoint(URCapStartFilter.class, LicensedURCapStartFilter.class);

    // Register components to be added to views
    binder.bindToExtensionPoint(AddToViewExtension.class, ActivateURCapButton.class);
    binder.bindToExtensionPoint(AddToViewExtension.class, DeactivateURCapButton.class);
    binder.bindToExtensionPoint(AddToViewExtension.class, URCapActivationView.class);

    // Register support classes under correct interfaces
    binder.bindClass(LicenseManager.class, LicenseManagerImpl.class);
    // Both the public and the internal interface resolve to LicenseManagerImpl, so callers of
    // either reach the same implementation class.
    binder.bindClass(LicenseManagerInternal.class, LicenseManagerImpl.class);
  }

  @Override
  public void load(Builder builder) {
    SetupSite setupSite = builder.get(SetupSite.class);
    TextResource textResource = builder.get(TextResource.class);
    // Assigning to a CardPanel variable means RobotRegistrationSettingsView has to be a CardPanel
    // subtype for this line to compile.
    CardPanel settingsView = builder.get(RobotRegistrationSettingsView.class);
    // The first argument is the localized label from TextResource, and the second is a fixed,
    // non-localized identifier for the panel.
    setupSite.addActionForPanel(new ActionPanelDefinition(
        textResource.licensesSettingsItem(),
        "RobotRegistrationSettings",
        settingsView));
  }
}
