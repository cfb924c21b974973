/*
 * Turns the status returned by a license activation into an error dialog, or into no dialog at all
 * when activation succeeded. Both error cases use the same activation-failed title and differ only
 * in the message text.
 */
package com.ur.polyscope.license.internal.swing.action;

import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.dialog.OkDialogListener;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LicenseDialogHandler {

    private final ErrorDialogCreator errorDialogCreator;
    private final TextResource textResource;

    @Inject
    public LicenseDialogHandler(final ErrorDialogCreator errorDialogCreator,
            final TextResource textResource) {
        this.errorDialogCreator = errorDialogCreator;
        this.textResource = textResource;
    }

    /**
     * A wrong serial number gets its own message, and OK shows nothing. Every other status falls
     * through to the invalid license file message, including null, because null matches neither
     * constant.
     */
    public void showErrorDialog(final LicenseManagerInternal.Status status) {
        if (status == LicenseManagerInternal.Status.WRONG_SERIAL_NUMBER) {
            errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.failedToActivateLicenseTitle(), 
                    textResource.invalidSerialNumberMessage()), new OkDialogListener());
        } else if (status != LicenseManagerInternal.Status.OK) {
            errorDialogCreator.showErrorDialog(new ErrorMessage(textResource.failedToActivateLicenseTitle(), 
                    textResource.invalidLicenseFileMessage()), new OkDialogListener());
        }
    }
}
