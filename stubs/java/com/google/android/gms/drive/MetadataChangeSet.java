// Stand-in for Drive's MetadataChangeSet: the title, MIME type and description of a file to create.
package com.google.android.gms.drive;

import java.util.HashMap;
import java.util.Map;

/**
 * Only title, MIME type and description can be set; Drive's builder also sets fields such as
 * starred.
 */
public final class MetadataChangeSet {
    final Map<String, String> values;

    private MetadataChangeSet(Map<String, String> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, String> values = new HashMap<>();

        public Builder setTitle(String title) {
            values.put("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            values.put("mimeType", mimeType);
            return this;
        }

        public Builder setDescription(String description) {
            values.put("description", description);
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(new HashMap<>(values));
        }
    }
}
