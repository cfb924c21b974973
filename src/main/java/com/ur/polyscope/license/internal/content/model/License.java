package com.ur.polyscope.license.internal.content.model;

/**
 * Version neutral representation of a License
 */
public interface License {

    /**
     * Returns Robot serial number
     *
     * @return serial number
     */
    String getSerialNumber();

    /**
     * Returns License version
     *
     * @return LicenseVersion
     */
    LicenseVersion getLicenseVersion();

    /**
     * Returns whether the current file is "valid" (has a serial number)
     *
     * @return true if a non-empty serial number is present
     */
    boolean valid();

    /**
     * LEGACY covers JSON without a top-level majorVersion key and V1 covers JSON with one, as
     * LicenseParser decides.
     */
    enum LicenseVersion {
        LEGACY, V1
    }
}
