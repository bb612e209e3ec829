// Stand-in for the Google Maps add-on (com.google.android.maps): keeps the map's centre and zoom.
package com.google.android.maps;

public class MapController {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public int setZoom(int zoomLevel) {
		// Stores any level unclamped; the add-on clamps to 1 through 21.
		zoom = zoomLevel;
		return zoom;
	}
}
