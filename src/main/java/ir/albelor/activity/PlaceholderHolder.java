/*
 * Declares an empty package-private class with no fields or methods.
 */
package ir.albelor.activity;

class PlaceholderHolder {
}
