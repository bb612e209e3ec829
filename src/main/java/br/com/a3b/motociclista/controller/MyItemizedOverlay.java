/*
 * Pins are added one at a time, and each add repopulates the base overlay, which reads them back
 * by index through size and createItem. The first tap builds a single balloon view for this
 * overlay and attaches it to the map; later taps reuse it with new data.
 */
package br.com.a3b.motociclista.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins of one marker drawable. A tapped pin shows its title and snippet in a balloon on the
 * map.
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> itens = new ArrayList<OverlayItem>();
	private MapView mapView;
	private BalloonOverlayView<OverlayItem> balloonView;

	public MyItemizedOverlay(Drawable marker, MapView mapView) {
		super(marker);
		this.mapView = mapView;
	}

	public void addOverlay(OverlayItem item) {
		itens.add(item);
		// populate makes the base class re-read size and createItem; without it the new pin is
		// neither drawn nor tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return itens.get(i);
	}

	@Override
	public int size() {
		return itens.size();
	}

	@Override
	protected boolean onTap(int index) {
		if (balloonView == null) {
			balloonView = new BalloonOverlayView<OverlayItem>(mapView.getContext(), 0,
					mapView.getController());
			mapView.addView(balloonView);
		}
		balloonView.setData(getItem(index));
		balloonView.setVisibility(View.VISIBLE);
		return true;
	}

	// Hides the balloon of each of these overlays; a null list hides none.
	public void limparBalloons(List<Overlay> overlays) {
		if (overlays == null) {
			return;
		}
		// Reads the private balloon of every overlay of this class, this one included; overlays
		// never tapped have no balloon and are skipped.
		for (Overlay overlay : overlays) {
			if (overlay instanceof MyItemizedOverlay
					&& ((MyItemizedOverlay) overlay).balloonView != null) {
				((MyItemizedOverlay) overlay).balloonView.setVisibility(View.GONE);
			}
		}
	}
}
