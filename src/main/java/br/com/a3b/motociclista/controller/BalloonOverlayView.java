package br.com.a3b.motociclista.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.OverlayItem;

/**
 * This view is designed to appear above the selected overlay marker. It
 * contains a title and snippet. You control its contents via
 * setData(). You must call setData() at least once to define the
 * title and snippet (you can set them to null). For more control over the
 * view, subclass it and override setBalloonData().
 */
@SuppressLint("ViewConstructor")
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	MapController mc;
	private LinearLayout layout;
	private TextView title;
	private TextView snippet;

	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context - The activity context.
	 * @param balloonBottomOffset - The bottom padding (in pixels) to be applied
	 * when rendering this view.
	 * @param mc - The map controller used when the balloon is closed.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset,MapController mc) {
		super(context);

		this.mc = mc;

		// Applies balloonBottomOffset pixels of bottom padding and 10 px on each side.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		setupView(context, layout);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;

		addView(layout, params);
	}

	/**
	 * Sets up the layout of this overlay view, and sets up a listener
	 * on the Close button (@link{R.id.balloon_close}). The title and the
	 * snippet are the TextViews @link{R.id.balloon_item_title} and
	 * @link{R.id.balloon_item_snippet} respectively.
	 * 
	 * Closing the balloon hides it and moves the map back to the
	 * point of Principal.latitudeCerca / Principal.longitudeCerca.
	 * 
	 * @param context - The activity context.
	 * @param parent - The root layout in which all elements will be placed.
	 */
	protected void setupView(Context context, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with parent as root attaches the layout to parent and returns parent, so the
		// lookups below search the inflated views.
		View v = inflater.inflate(R.layout.balloon_overlay, parent);
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);

		ImageView close = (ImageView)v.findViewById(R.id.balloon_close);
		close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){

				// Hides only the inner layout, not this view. setData makes it visible again.
				parent.setVisibility(GONE);

				// GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated,
				// e.g. -22.9 becomes -22900000.
				GeoPoint point = new GeoPoint((int) (Principal.latitudeCerca * 1E6), (int) (Principal.longitudeCerca * 1E6));
				mc.animateTo(point);
				// Every close resets zoom to level 16, whatever the zoom was before.
				mc.setZoom(16);
			}
		});
	}

	/**
	 * Sets the view data from a given overlay item. 
	 * 
	 * @param item - The overlay item containing the relevant view data 
	 * (title and snippet, if available).
	 */
	public void setData(Item item) {
		// Needed because the close button may have hidden the layout.
		layout.setVisibility(VISIBLE);

		setBalloonData(item, layout);
	}

	/**
	 * Sets the view data from a given overlay item.
	 * 
	 * Override to provide custom functionality -> do not alter layout id's   
	 * 
	 * @param item - The overlay item containing the relevant view data 
	 * (title and snippet, if available).
	 * @param parent 
	 */
	protected void setBalloonData(Item item, ViewGroup parent) {
		// A null field clears the text and uses INVISIBLE rather than GONE, so the view keeps its
		// space in the layout.
		if (item.getTitle() != null) {
			title.setVisibility(VISIBLE);
			title.setText(item.getTitle());
		} else {
			title.setText("");
			title.setVisibility(INVISIBLE);
		}
		if (item.getSnippet() != null) {
			snippet.setVisibility(VISIBLE);
			snippet.setText(item.getSnippet());
		} else {
			snippet.setText("");
			snippet.setVisibility(INVISIBLE);
		}
	}
}
