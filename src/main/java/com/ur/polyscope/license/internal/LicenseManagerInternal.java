/*
 * Extends the public license manager with a load that reports why it failed, through Status, and
 * with direct access to the loaded license.
 */
package com.ur.polyscope.license.internal;

import com.ur.polyscope.license.LicenseManager;
import com.ur.polyscope.license.internal.content.model.License;

import java.io.File;

public interface LicenseManagerInternal extends LicenseManager {

  enum Status {
    OK,
    MISSING_FILE,
    VALIDATION_FAILED,
    WRONG_SERIAL_NUMBER
  }

  Status loadLicenseFileWithStatus(File licenseFile);

  License getLicense();
}
