// Stand-in for the Google Maps add-on (com.google.android.maps): something drawn on a MapView.
// Nothing is drawn here; what is on the map is the MapView's overlays list.
package com.google.android.maps;

/**
 * Has no draw or onTap hooks, unlike the add-on's Overlay.
 */
public abstract class Overlay {
}
