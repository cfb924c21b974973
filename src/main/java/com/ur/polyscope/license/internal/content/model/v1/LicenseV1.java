/*
 * Holds a signed license document of the newer format: a major version, a creation timestamp, the
 * robot serial number and an array of license entries. Jackson builds it through the annotated
 * constructor, and all four properties are required, so a document missing one fails to parse. It
 * reports version V1 and counts as valid only when the serial number is non-empty; the timestamp
 * formats are checked afterwards by the parser, not here.
 */
package com.ur.polyscope.license.internal.content.model.v1;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ur.polyscope.license.internal.content.model.License;

import java.util.Arrays;

/**
 * Contents of a signed license.
 */
@SuppressWarnings("FieldCanBeLocal")
public class LicenseV1 implements License {
    private final String majorVersion;
    private final String created;
    private final String robotSerialNumber;
    private final LicenseContent[] licenses;


    @JsonCreator
    public LicenseV1(
            @JsonProperty(value = "majorVersion", required = true) String majorVersion,
            @JsonProperty(value = "created", required = true) String created,
            @JsonProperty(value = "robotSerialNumber", required = true) String robotSerialNumber,
            @JsonProperty(value = "licenses", required = true) LicenseContent[] licenses
    ) {
        this.majorVersion = majorVersion;
        this.created = created;
        this.robotSerialNumber = robotSerialNumber;
        // The entries are copied on the way in and again in getLicenses, so neither the caller's
        // array nor a returned array shares slots with the stored one.
        this.licenses = Arrays.copyOf(licenses, licenses.length);
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public String getCreated() {
        return created;
    }

    public LicenseContent[] getLicenses() {
        return Arrays.copyOf(licenses, licenses.length);
    }

    @Override
    public String getSerialNumber() {
        return robotSerialNumber;
    }

    @Override
    public boolean valid() {
        return robotSerialNumber != null && !robotSerialNumber.isEmpty();
    }

    @Override
    public LicenseVersion getLicenseVersion() {
        return LicenseVersion.V1;
    }

    @Override
    public String toString() {
        return "LicenseContent{" +
                "majorVersion='" + majorVersion + '\'' +
                ", created='" + created + '\'' +
                ", robotSerialNumber='" + robotSerialNumber + '\'' +
                ", licenses=" + Arrays.toString(licenses) +
                '}';
    }
}
