/*
 * Holds one grid ad entry: text fields for the ad and its app, plus two states that change after
 * parsing. One state records whether the ad has been reported as shown, and the other whether its
 * app is installed.
 */
package com.ixvarex.android.data;

/**
 * One grid ad entry as parsed from the server list.
 */
public class DataFloat {
	/**
	 * The key under which DataFloatCache stores the entry; the tests look entries up by it, as in
	 * get("101").
	 */
	private String adID;
	private String iconUrl;
	private String downloadUrl;
	private String appName;
	private String appPackageName;
	/**
	 * Sent as track_id next to ad_id when a click on the ad is reported.
	 */
	private String trackId;
	private String floatLayer;
	/**
	 * Set to yesDisplay once a displayed report for the entry's page succeeds, and back to
	 * noDisplay when that report fails.
	 */
	private Displayed isDisplayed;
	/**
	 * Install when the app's package is found on the device, or after DataFloatCache.removeKey;
	 * such entries leave the grid's key list.
	 */
	private InstallState isInstallState;

	public enum Displayed {
		noDisplay, waitDisplay, yesDisplay
	}

	public enum InstallState {
		noInstall, Install
	}

	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public void setFloatLayer(String floatLayer) {
		this.floatLayer = floatLayer;
	}

	public Displayed getIsDisplayed() {
		return isDisplayed;
	}

	public void setIsDisplayed(Displayed isDisplayed) {
		this.isDisplayed = isDisplayed;
	}

	public InstallState getIsInstallState() {
		return isInstallState;
	}

	public void setIsInstallState(InstallState isInstallState) {
		this.isInstallState = isInstallState;
	}

}
