// Stand-in for Drive's SearchableField: metadata fields a query can filter on.
package com.google.android.gms.drive.query;

public final class SearchableField<T> {
    public static final SearchableField<String> TITLE = new SearchableField<>("title");

    final String name;

    private SearchableField(String name) {
        this.name = name;
    }
}
