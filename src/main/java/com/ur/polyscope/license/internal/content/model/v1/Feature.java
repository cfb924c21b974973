package com.ur.polyscope.license.internal.content.model.v1;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Pojo mapped to a feature entry within a LicenseContent.
 */
@SuppressWarnings("FieldCanBeLocal")
public class Feature {
    private final String id;                            ///< Feature id, asked for by isFeatureActive
    private final String name;                          ///< Name shown in the license detail

    @JsonCreator
    public Feature(
            @JsonProperty(value = "id", required = true) String id,
            @JsonProperty(value = "name", required = true) String name
    ) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Feature{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
