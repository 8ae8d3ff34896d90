package com.ixvarex.android.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvarex.window.Unit;

/**
 * An image at a url; getBitmap fetches it on the calling thread, so call it off the UI thread.
 */
public class WebImage {
	private String url;

	public WebImage(String url) {
		this.url = url;
	}

	public Bitmap getBitmap(Context context) {
		// SmartImageView treats a null result as no image.
		return Unit.getBitmapFromUrl(url);
	}

}
