// Stand-in for the old Places SDK's AutocompleteFilter (com.google.android.gms:play-services-places,
// no longer served): only the builder the join screen uses, which narrows autocomplete to one
// kind of place.
package com.google.android.gms.location.places;

/**
 * Keeps only the type filter; the SDK's Builder also offers setCountry, which is absent here.
 */
public class AutocompleteFilter {

    /**
     * Full addresses only.
     */
    public static final int TYPE_FILTER_ADDRESS = 2;

    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public static class Builder {

        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
