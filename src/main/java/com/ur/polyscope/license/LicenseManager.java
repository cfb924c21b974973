/*
 * Licence service: reports whether a licence is held, valid or enables a feature, and loads or
 * unloads licence files.
 */
package com.ur.polyscope.license;

import java.io.File;

/**
 * The bundle's public licence service.
 */
public interface LicenseManager {

  boolean hasLicense();

  boolean isLicenseValid();

  boolean isFeatureActive(String featureId);

  boolean loadLicenseFile(File licenseFile);

  boolean unloadLicense();
}
