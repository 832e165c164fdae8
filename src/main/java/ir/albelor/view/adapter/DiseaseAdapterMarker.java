/*
 * Declares an empty package-private class with no fields or methods.
 */
package ir.albelor.view.adapter;

class DiseaseAdapterMarker {
}
