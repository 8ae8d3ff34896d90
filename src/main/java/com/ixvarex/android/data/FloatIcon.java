package com.ixvarex.android.data;

/**
 * One float layer icon: its position, its key and the url of its image.
 */
public class FloatIcon {
	private int id;
	private String idFloatIcon;
	/**
	 * The image url; it is the only field that can be read back.
	 */
	private String mDownUrl;

	public void setId(int id) {
		this.id = id;
	}

	public void setIdFloatIcon(String idFloatIcon) {
		this.idFloatIcon = idFloatIcon;
	}

	public void setmDownUrl(String mDownUrl) {
		this.mDownUrl = mDownUrl;
	}

	public String getmDownUrl() {
		return mDownUrl;
	}

}
