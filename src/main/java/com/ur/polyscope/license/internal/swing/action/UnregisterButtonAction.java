/*
 * Unloads the current license when the unregister button is pressed, going through the public
 * LicenseManager rather than the internal one.
 */
package com.ur.polyscope.license.internal.swing.action;

import com.ur.polyscope.license.LicenseManager;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;

import java.awt.event.ActionEvent;

import javax.inject.Inject;

public class UnregisterButtonAction extends AbstractActionDefinition {

    private LicenseManager licenseManager;

    @Inject
    UnregisterButtonAction(final LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
        initActionProperties();
    }

    private void initActionProperties() {
        // Marks the button as a primary action; the legacy view sets its name, help id and
        // internal name afterwards.
        putValue("Function", ActionDefinition.Function.PRIMARY);
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        onUnregister();
    }

    private void onUnregister() {
        licenseManager.unloadLicense();
    }
}
