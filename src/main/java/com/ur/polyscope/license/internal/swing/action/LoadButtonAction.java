/*
 * Loads a license when the load button is pressed. It first tries a fixed file on the USB disk
 * path under the programs directory. If that file is absent or rejected, it opens a file manager
 * restricted to the programs directory and filtered to p7b files. A file picked there is loaded
 * with a status, and LicenseDialogHandler reports any failure.
 */
package com.ur.polyscope.license.internal.swing.action;

import com.ur.disk.Directories;
import com.ur.polyscope.filemanager.FileContainer;
import com.ur.polyscope.filemanager.FileManagerConfiguration;
import com.ur.polyscope.filemanager.FilePersistence;
import com.ur.polyscope.filemanager.PerformingFileContainer;
import com.ur.polyscope.filemanager.URFileFilter;
import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.TextResource;
import com.ur.swing.ActionDefinition;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.inject.Inject;
import javax.swing.AbstractAction;

public class LoadButtonAction extends AbstractAction {

    private final FilePersistence filePersistence;
    private final FileManagerConfiguration licenseFileSelector;
    private final LicenseDialogHandler licenseDialogHandler;

    /**
     * The child path's leading slash does not make it absolute here, because File(parent, child)
     * joins the two, giving programs/usbdisk/license.p7b.
     */
    private static final File AUTOLOAD_FILE = new File(Directories.programs(), "/usbdisk/license.p7b");

    private LicenseManagerInternal licenseManager;

    @Inject
    LoadButtonAction(final LicenseManagerInternal licenseManager,
            final FilePersistence filePersistence,
            final TextResource textResource,
            final LicenseDialogHandler licenseDialogHandler) {
        this.licenseManager = licenseManager;
        this.filePersistence = filePersistence;
        licenseFileSelector = new FileManagerConfiguration(textResource.registrationFileManagerTitle(),
                FileManagerConfiguration.Access.RESTRICTED, Directories.programs(), new RegistrationFileFilter(
                        textResource));
        this.licenseDialogHandler = licenseDialogHandler;
        initActionProperties();
    }

    private void initActionProperties() {
        putValue("Function", ActionDefinition.Function.PRIMARY);
    }

    /**
     * This is package-private and non-final, so a subclass in this package can point the autoload
     * at another file.
     */
    File getAutoloadFile() {
        return AUTOLOAD_FILE;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        File licenseFile = getAutoloadFile();
        // The short-circuit order matters: loadLicenseFile is called only when the file exists. A
        // false result falls back to manual selection without showing an error for the autoload
        // attempt.
        if (!licenseFile.exists() || !licenseManager.loadLicenseFile(licenseFile)) {
            FileContainer fileContainer = new PerformingFileContainer() {
                @Override
                public boolean perform() {
                    // If the user leaves the file manager without choosing a file, nothing is
                    // loaded or reported, while super.perform() still runs in both cases.
                    if (hasFileSelected()) {
                        LicenseManagerInternal.Status status = licenseManager.loadLicenseFileWithStatus(getFile());
                        licenseDialogHandler.showErrorDialog(status);
                    }
                    return super.perform();
                }
            };
            filePersistence.openFile(fileContainer, licenseFileSelector);
        }
    }

    private static class RegistrationFileFilter extends URFileFilter {

        private final TextResource textResource;

        RegistrationFileFilter(final TextResource textResource) {
            this.textResource = textResource;
        }

        @Override
        public String getFileExtension() {
            return "p7b";
        }

        @Override
        public String getDescription() {
            return textResource.registrationFileFilterDescription();
        }
    }
}
