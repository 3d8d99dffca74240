// Stand-in for Drive's query Filter: a field equal to a value.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class Filter {
    private final SearchableField<?> field;
    private final Object value;

    Filter(SearchableField<?> field, Object value) {
        this.field = field;
        this.value = value;
    }

    boolean matches(Metadata metadata) {
        return field == SearchableField.TITLE && value != null && value.equals(metadata.getTitle());
    }
}
