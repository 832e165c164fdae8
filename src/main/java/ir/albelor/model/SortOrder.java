/*
 * Sort directions whose toString gives the lowercase text the search requests send, "desc" or
 * "asc".
 */
package ir.albelor.model;

public enum SortOrder {
    DESC("desc"),
    ASC("asc");

    private final String value;

    SortOrder(String s) {
        this.value = s;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
