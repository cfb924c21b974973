/*
 * Immutable holder for one entry of an older license's list, with an id, a metadata string and an
 * expire string, each filled by Jackson from the matching JSON property and left null when that
 * property is absent.
 */
package com.ur.polyscope.license.internal.content.model.legacy;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Pojo mapped to a urcap entry within a License file.
 */
@SuppressWarnings("FieldCanBeLocal")
public class UrcapEntryContent {

    private final String id;
    private final String metadata;
    private final String expire;

    @JsonCreator
    public UrcapEntryContent(@JsonProperty("id") String id,
                             @JsonProperty("metadata") String metadata,
                             @JsonProperty("expire") String expire) {
        this.id = id;
        this.metadata = metadata;
        this.expire = expire;
    }

    public String getId() {
        return id;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getExpire() {
        return expire;
    }
}
