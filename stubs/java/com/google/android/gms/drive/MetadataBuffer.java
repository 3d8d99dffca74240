// Stand-in for Drive's MetadataBuffer: the Metadata entries of a query result.
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {
    private final List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public Metadata get(int index) {
        return entries.get(index);
    }
}
