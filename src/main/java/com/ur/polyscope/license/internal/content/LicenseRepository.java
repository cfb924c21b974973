/*
 * Keeps the single current license in memory and a copy of its file at a fixed path under the home
 * directory. setLicenseFile is the one way in: it parses the given file, checks validity and the
 * robot's serial number, and sets or clears the in-memory license. On success it also copies the
 * file into place and notifies LicenseUpdatedListener subscribers. initLicense replays that path
 * on the stored copy at startup, and removeLicense deletes the copy, clears the license and
 * notifies.
 */
package com.ur.polyscope.license.internal.content;

import com.ur.disk.Directories;
import com.ur.polyscope.license.LicenseUpdatedListener;
import com.ur.polyscope.license.internal.LicenseException;
import com.ur.polyscope.license.internal.LicenseManagerInternal;
import com.ur.polyscope.license.internal.LicenseRuntimeException;
import com.ur.polyscope.license.internal.content.model.License;
import com.ur.polyscope.license.internal.content.parser.LicenseParser;
import com.ur.polyscope.robot.configuration.robotidentification.RobotIdentification;
import com.ur.util.event.EventManager;
import com.ur.util.logging.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class LicenseRepository {

    private final LicenseParser licenseParser;
    private final Provider<RobotIdentification> robotIdentificationProvider;
    private final EventManager eventManager;
    /**
     * Fixed storage location; also the file initLicense reads.
     */
    private final File licenseFile;

    /**
     * Null when no license is loaded. Only a parse that verifies OK replaces it; a failed
     * verification or a removal clears it.
     */
    private License license;

    @Inject
    public LicenseRepository(LicenseParser licenseParser, Provider<RobotIdentification> robotIdentificationProvider, EventManager eventManager) {
        this.licenseParser = licenseParser;
        this.robotIdentificationProvider = robotIdentificationProvider;
        this.eventManager = eventManager;
        this.licenseFile = new File(Directories.home(), ".polyscope/license.p7b");
    }

    public void initLicense() {
        if (licenseFile.exists()) {
            // Source and target are the same file here, so the later copy has nothing to do, but
            // listeners are still notified at startup.
            this.setLicenseFile(licenseFile);
        }
    }

    private License parseLicenseFile(File licenseFile) throws LicenseException {
        if (!licenseFile.exists()) {
            throw new LicenseException("License file does not exist");
        }
        return this.licenseParser.parseLicenseFile(licenseFile);
    }

    public LicenseManagerInternal.Status setLicenseFile(File licenseFile) {
        LicenseManagerInternal.Status status = parseVerifyAndSetLicense(licenseFile);
        if (status == LicenseManagerInternal.Status.OK) {
            // Copying only after OK keeps a rejected file from replacing the stored one. A failed
            // write is logged and OK is still returned, but an unusable directory throws
            // LicenseRuntimeException out of this method.
            copyLicenseFile(licenseFile);
            eventManager.fireEvent(LicenseUpdatedListener.class, (listener) -> listener.onLicenseUpdated());
        }
        return status;
    }

    /**
     * A failed verification clears the current license. A LicenseException, including a missing
     * file, or a RuntimeException from a malformed file (no signer, no signer certificate, no
     * signed attributes) leaves the previous license in place and returns VALIDATION_FAILED, never
     * MISSING_FILE.
     */
    private LicenseManagerInternal.Status parseVerifyAndSetLicense(File licenseFile) {
        // Returned when parsing throws, since the assignment from verifyLicense is then never
        // reached.
        LicenseManagerInternal.Status status = LicenseManagerInternal.Status.VALIDATION_FAILED;
        try {
            License newLicense = parseLicenseFile(licenseFile);
            status = verifyLicense(newLicense);
            if (status == LicenseManagerInternal.Status.OK) {
                this.license = newLicense;
            } else {
                this.license = null;
            }
        } catch (LicenseException | RuntimeException e) {
            Log.warning("License verification failed", e);
        }
        return status;
    }

    private void copyLicenseFile(File licenseFile) {
        try {
            if (!isLicenseDirectoryUsable()) {
                throw new LicenseRuntimeException("Cannot save license file into " + this.licenseFile.getParent());
            }
            // REPLACE_EXISTING lets a new license overwrite the stored one instead of failing
            // because the file already exists.
            Files.copy(licenseFile.toPath(), this.licenseFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.warning("Couldn't write license file location", e);
        }
    }

    public boolean removeLicense() {
        if (deleteLicenseFile()) {
            license = null;
            eventManager.fireEvent(LicenseUpdatedListener.class, (listener) -> listener.onLicenseUpdated());
            return true;
        }
        return false;
    }

    private boolean deleteLicenseFile() {
        try {
            Files.delete(licenseFile.toPath());
        } catch (IOException e) {
            Log.error("Could not delete the license file", e);
        }
        // Success is judged by the file's absence, not by the delete call. With no stored file,
        // Files.delete throws NoSuchFileException, which is logged, yet this returns true, so
        // removeLicense still clears the license and notifies.
        return !licenseFile.exists();
    }

    public License getLicense() {
        return this.license;
    }

    private boolean isLicenseDirectoryUsable() {
        // Short-circuit: mkdirs runs only when the directory is missing.
        return licenseFile.getParentFile().exists() || licenseFile.getParentFile().mkdirs();
    }

    private LicenseManagerInternal.Status verifyLicense(License newLicense) {
        // Validity is checked before the serial, so WRONG_SERIAL_NUMBER means an otherwise valid
        // license issued for another robot.
        if (newLicense == null || !newLicense.valid()) {
            return LicenseManagerInternal.Status.VALIDATION_FAILED;
        } else if (!verifyLicenseMatchesSerial(newLicense)) {
            return LicenseManagerInternal.Status.WRONG_SERIAL_NUMBER;
        } else {
            return LicenseManagerInternal.Status.OK;
        }
    }

    private boolean verifyLicenseMatchesSerial(License license) {
        // Resolved through the provider on each call, so the comparison uses the identification
        // obtained at that moment.
        String robotSerialNumber = this.robotIdentificationProvider.get().getSerialNumber().getSerialNumber();
        if (robotSerialNumber.equals(license.getSerialNumber())) {
            return true;
        } else {
            Log.warning(String.format("License does not match robot serial number %s. License valid for: %s", robotSerialNumber, license.getSerialNumber()));
            return false;
        }
    }


}
