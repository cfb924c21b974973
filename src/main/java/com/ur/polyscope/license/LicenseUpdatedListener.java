package com.ur.polyscope.license;

/**
 * Told when the licence held by the bundle has been set or removed.
 */
public interface LicenseUpdatedListener {

  void onLicenseUpdated();
}
