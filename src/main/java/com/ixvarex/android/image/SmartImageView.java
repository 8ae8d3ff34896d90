package com.ixvarex.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixvarex.window.Unit;

/**
 * An ImageView that shows the image at a url, fetched on Unit's thread pool and set on the UI
 * thread.
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public void setImageUrl(final String url) {
		// Once the pool is shut down, the view keeps whatever image it already has.
		if (Unit.getThreadPoolInstance().isShutdown()) {
			return;
		}
		Unit.getThreadPoolInstance().execute(new Runnable() {

			public void run() {
				final Bitmap bitmap = new WebImage(url).getBitmap(getContext());
				// A failed fetch leaves the current image; the bitmap goes through post because
				// views may only change on the UI thread.
				if (bitmap != null) {
					post(new Runnable() {

						public void run() {
							setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

}
