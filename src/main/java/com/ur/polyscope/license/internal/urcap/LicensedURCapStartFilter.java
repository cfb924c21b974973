/*
 * Decides whether an OSGi bundle may start. A bundle whose manifest sets Bundle-RequireLicense to
 * "true", in any case, starts only if a feature named after its symbolic name is active. Any other
 * bundle, including one without the header, is allowed.
 */
package com.ur.polyscope.license.internal.urcap;

import com.ur.polyscope.license.LicenseManager;
import com.ur.polyscope.urcaps.URCapStartFilter;
import com.ur.util.logging.Log;

import javax.inject.Inject;

import org.osgi.framework.Bundle;

public class LicensedURCapStartFilter
        implements URCapStartFilter
{

    public static final String BUNDLE_REQUIRE_LICENSE = "Bundle-RequireLicense";

    private LicenseManager licenseManager;

    @Inject
    public LicensedURCapStartFilter(LicenseManager licenseManager)
    {
        this.licenseManager = licenseManager;
    }

    public boolean allowStart(Bundle bundle)
    {
        String requireLicense = (String)bundle.getHeaders().get(BUNDLE_REQUIRE_LICENSE);
        String id = bundle.getSymbolicName();
        // Example: a header of "TRUE" with no active feature for the bundle logs the omission and
        // returns false.
        if (Boolean.TRUE.toString().equalsIgnoreCase(requireLicense) && !licenseManager.isFeatureActive(id)) {
            Log.info("Omitted licenced URCap: " + id + " due to missing license.");
            return false;
        }

        return true;
    }
}
