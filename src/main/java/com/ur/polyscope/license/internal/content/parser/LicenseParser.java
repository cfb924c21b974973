/*
 * Turns a signed license file into a License object of the right format. parseLicenseFile gets the
 * verified payload from CertificateService, returns null when that payload is empty, and otherwise
 * decodes it as UTF-8 JSON. The JSON is read once into a plain map to choose the format, then read
 * again into LegacyLicense or LicenseV1; newer-format documents also have every timestamp format
 * checked. Read, mapping and timestamp errors all surface as LicenseException.
 */
package com.ur.polyscope.license.internal.content.parser;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ur.polyscope.license.internal.LicenseException;
import com.ur.polyscope.license.internal.content.model.License;
import com.ur.polyscope.license.internal.content.model.legacy.LegacyLicense;
import com.ur.polyscope.license.internal.content.model.v1.LicenseContent;
import com.ur.polyscope.license.internal.content.model.v1.LicenseV1;
import com.ur.polyscope.license.internal.util.DateVerifier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parser which understands both legacy and V1 license content within signed data.
 */
@Singleton
public class LicenseParser {

    private final CertificateService certificateService;
    private final ObjectMapper objectMapper;

    @Inject
    public LicenseParser(CertificateService certificateService) {
        this.certificateService = certificateService;
        objectMapper = new ObjectMapper();
        // Getters and setters are hidden from Jackson and fields exposed, so deserialization goes
        // through the @JsonCreator constructors with property names taken from their annotations.
        objectMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Unknown keys are ignored, so extra properties in either format do not fail parsing; the
        // NON_NULL setting above only affects writing.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Parse license file content
     *
     * @param file parse file
     * @return License
     * @throws LicenseException Whenever file content could not be read or parsed
     */
    public License parseLicenseFile(File file) throws LicenseException {
        byte[] data = certificateService.getSignedData(file);
        // Failed certificate or signature checks come back as an empty array and map to null here
        // rather than an exception, so callers must handle a null License.
        if (data.length == 0) {
            return null;
        } else {
            String strData = new String(data, StandardCharsets.UTF_8);
            return loadFromJson(strData);
        }
    }

    /**
     * Parse license JSON content
     *
     * @param jsonString of license
     * @return License
     * @throws LicenseException Whenever file content could not be read or parsed
     */
    private License loadFromJson(String jsonString) throws LicenseException {
        License.LicenseVersion version = getLicenseVersion(jsonString);
        return version == License.LicenseVersion.LEGACY ? fromLegacyJson(jsonString) : fromJsonV1(jsonString);
    }

    private License fromLegacyJson(String jsonString) throws LicenseException {
        try {
            // No legacy property is required, so missing keys become null fields; a missing serial
            // yields a license whose valid() is false rather than an error.
            return objectMapper.readValue(jsonString, LegacyLicense.class);

        } catch (IOException e) {
            throw new LicenseException("Unable to read license content", e);
        }
    }

    private License fromJsonV1(String jsonString) throws LicenseException {
        try {
            // All properties of LicenseV1 are required, so an absent key fails inside readValue
            // and is wrapped below.
            LicenseV1 licenseV1 = objectMapper.readValue(jsonString, LicenseV1.class);
            verifyTimestampFormat(licenseV1);
            return licenseV1;
        } catch (IOException e) {
            throw new LicenseException("Unable to read license content", e);
        }
    }

    private License.LicenseVersion getLicenseVersion(String jsonString) throws LicenseException {
        try {
            // A fresh default mapper is used here, and only whether the key majorVersion exists
            // decides the format, not its value: {"majorVersion": null} is read as V1, while
            // {"serial": "X"} is read as LEGACY. A top-level array or invalid JSON fails here with
            // LicenseException.
            Map<String, Object> fields = new ObjectMapper().readValue(jsonString, HashMap.class);
            License.LicenseVersion licenseVersion;
            if (fields.containsKey("majorVersion")) {
                licenseVersion = License.LicenseVersion.V1;
            } else {
                licenseVersion = License.LicenseVersion.LEGACY;
            }
            return licenseVersion;

        } catch (IOException e) {
            throw new LicenseException("Unable to read license content", e);
        }
    }

    private void verifyTimestampFormat(LicenseV1 licenseV1) throws LicenseException {
        // Only the format of each timestamp is checked; the first bad one stops the check with an
        // exception naming its field.
        if (!DateVerifier.isValidDateFormat(licenseV1.getCreated())) {
            throwInvalidTimestampException("LicenseContent.created", licenseV1.getCreated());
        }
        for (LicenseContent license : licenseV1.getLicenses()) {
            if (!DateVerifier.isValidDateFormat(license.getCreatedAt())) {
                throwInvalidTimestampException("License.createdAt", license.getCreatedAt());
            }
            if (!DateVerifier.isValidDateFormat(license.getIssuedAt())) {
                throwInvalidTimestampException("License.issuedAt", license.getIssuedAt());
            }
            if (!DateVerifier.isValidDateFormat(license.getValidFrom())) {
                throwInvalidTimestampException("License.validFrom", license.getValidFrom());
            }
            if (!DateVerifier.isValidDateFormat(license.getValidTo())) {
                throwInvalidTimestampException("License.validTo", license.getValidTo());
            }
        }
    }

    private void throwInvalidTimestampException(String field, String value) throws LicenseException {
        throw new LicenseException(String.format("Field '%s' not a valid timestamp (value = %s)", field, value));
    }
}
