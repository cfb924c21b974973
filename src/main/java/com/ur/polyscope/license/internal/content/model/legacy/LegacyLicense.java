/*
 * Holds the fields of an older license JSON document: a serial, a company and a list of per-entry
 * records, built by Jackson through the annotated constructor. It reports the LEGACY version and
 * counts as valid only when the serial is non-empty.
 */
package com.ur.polyscope.license.internal.content.model.legacy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ur.polyscope.license.internal.content.model.License;

import java.util.Arrays;

/**
 * This wraps information in legacy license json.
 */
public class LegacyLicense implements License {

    private final String serial;
    private final String company;
    private final UrcapEntryContent[] urcaps;

    @JsonCreator
    public LegacyLicense(@JsonProperty("serial") String serial,
                         @JsonProperty("company") String company,
                         @JsonProperty("urcaps") UrcapEntryContent[] urcaps) {
        this.serial = serial;
        this.company = company;
        // A missing or null urcaps array becomes an empty one, so getUrcaps never returns null; a
        // present array is copied, so later changes to the caller's array do not reach this
        // instance.
        this.urcaps = urcaps != null ? Arrays.copyOf(urcaps, urcaps.length) : new UrcapEntryContent[0];
    }

    @Override
    public String getSerialNumber() {
        return serial;
    }

    public String getCompany() {
        return company;
    }

    public UrcapEntryContent[] getUrcaps() {
        return urcaps.clone();
    }

    @Override
    public boolean valid() {
        return serial != null && !serial.isEmpty();
    }

    @Override
    public LicenseVersion getLicenseVersion() {
        return LicenseVersion.LEGACY;
    }
}
