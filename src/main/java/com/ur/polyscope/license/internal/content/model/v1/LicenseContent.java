package com.ur.polyscope.license.internal.content.model.v1;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ur.polyscope.license.internal.util.DateVerifier;

import java.util.Arrays;

/**
 * Pojo mapped to a license entry within a LicenseContent collection.
 */
@SuppressWarnings("FieldCanBeLocal")
public class LicenseContent {
    private final String licenseId;                     ///< ID unique to each license
    private final String createdAt;                     ///< Timestamp of when this was created
    private final String issuedAt;                      ///< Timestamp of when this was issued to target robot
    private final String validFrom;                     ///< Timestamp of the start of validity
    private final String validTo;                       ///< Timestamp of the end of validity
    private final Feature[] features;                   ///< A variable length array of features
    private final String namespace;                     ///< A namespace to identify producer of features

    private final String productName;                   ///< A detailed product name of the product that these features belong to, e.g. "Deburring URCap 1.2.3"
    /**
     * ownerId is not a creator parameter and is the only mutable field, so it stays null unless
     * set through the field or setOwnerId.
     */
    private String ownerId;                             ///< Whom the license was issued to, i.e. customer ID, if any

    /**
     * Every creator property is required, so JSON missing any of them fails to map; features must
     * also be non-null, since the copy below dereferences it.
     */
    @JsonCreator
    public LicenseContent(
            @JsonProperty(value = "licenseId", required = true) String licenseId,
            @JsonProperty(value = "createdAt", required = true) String createdAt,
            @JsonProperty(value = "issuedAt", required = true) String issuedAt,
            @JsonProperty(value = "validFrom", required = true) String validFrom,
            @JsonProperty(value = "validTo", required = true) String validTo,
            @JsonProperty(value = "features", required = true) Feature[] features,
            @JsonProperty(value = "namespace", required = true) String namespace,
            @JsonProperty(value = "productName", required = true) String productName

    ) {
        this.licenseId = licenseId;
        this.createdAt = createdAt;
        this.issuedAt = issuedAt;
        this.validFrom = validFrom;
        this.validTo = validTo;
        // Copying keeps later changes to the passed array out; an empty features array is
        // accepted.
        this.features = Arrays.copyOf(features, features.length);
        this.namespace = namespace;
        this.productName = productName;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getNamespace() {
        return namespace;
    }

    public Feature[] getFeatures() {
        // Returns a copy so the stored array cannot be changed through the getter; Feature objects
        // are shared.
        return Arrays.copyOf(features, features.length);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIssuedAt() {
        return issuedAt;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * An unset ownerId prints as 'null'.
     */
    @Override
    public String toString() {
        return "License{" +
                "id='" + licenseId + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", namespace='" + namespace + '\'' +
                ", features=" + Arrays.toString(features) +
                ", createdAt='" + createdAt + '\'' +
                ", issuedAt='" + issuedAt + '\'' +
                ", validFrom='" + validFrom + '\'' +
                ", validTo='" + validTo + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    /**
     * True unless DateVerifier reports a date outside validFrom..validTo; the timestamp format is
     * checked separately by LicenseParser for parsed V1 files.
     */
    public boolean isValid() {
        return !DateVerifier.isDateOutsideValidRange(validFrom, validTo);
    }
}
