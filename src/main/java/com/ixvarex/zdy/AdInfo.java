/*
 * Holds one ad's fields. ZDYJSParseHandler fills them from one element of the server's data array,
 * and DataAdCache stores the result. DownZDYAd reads the download URL, name, track id and package
 * to start a download, and the install state is updated in place after parsing.
 */
package com.ixvarex.zdy;

/**
 * One ad entry built from a server JSON item; setters are package-visible so only code in
 * com.ixvarex.zdy fills it, while outside callers mostly read.
 */
public class AdInfo {
	private String adId;
	private String adName;
	private String adSummary;
	private String adIconUrl;
	/**
	 * Screenshot URLs in server order; the getter returns this same array, so a caller's changes
	 * show in the cached ad.
	 */
	private String[] imageUrls;
	private String adPackage;
	private String adDescription;
	/**
	 * Size in megabytes as text, cut by the parser to one digit after the point (for example
	 * 1572864 bytes gives "1.5"), or empty when the item has no file_size.
	 */
	private String adFilesize;
	private String adCpaTerm;
	private String adCopyright;
	/**
	 * Whole number from the item's point field, or 0 when that field is absent.
	 */
	private int adPoint;
	private String trackId;
	/**
	 * Set to Install or noInstall by whether the package is on the device at parse time;
	 * DataAdCache.setInstallState only ever moves it to Install.
	 */
	private InstallState isInstallState;
	private String adDownUrl;

	public enum InstallState {
		noInstall, Install
	}

	protected void setAdCpaTerm(String adCpaTerm) {
		this.adCpaTerm = adCpaTerm;
	}

	protected void setAdCopyright(String adCopyright) {
		this.adCopyright = adCopyright;
	}

	protected void setAdPoint(int adPoint) {
		this.adPoint = adPoint;
	}

	public String getAdCpaTerm() {
		return adCpaTerm;
	}

	public String getAdCopyright() {
		return adCopyright;
	}

	public int getAdPoint() {
		return adPoint;
	}

	protected void setAdSummary(String adSummary) {
		this.adSummary = adSummary;
	}

	public String getAdSummary() {
		return adSummary;
	}

	protected void setAdFilesize(String adFilesize) {
		this.adFilesize = adFilesize;
	}

	public String getAdFilesize() {
		return adFilesize;
	}

	protected InstallState getIsInstallState() {
		return isInstallState;
	}

	protected void setIsInstallState(InstallState isInstallState) {
		this.isInstallState = isInstallState;
	}

	protected String getTrackId() {
		return trackId;
	}

	protected void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	protected void setAdDownUrl(String adDownUrl) {
		this.adDownUrl = adDownUrl;
	}

	/**
	 * With getTrackId, read by DownZDYAd to hand the download to Zdown; neither getter is public.
	 */
	protected String getAdDownUrl() {
		return adDownUrl;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdIconUrl() {
		return adIconUrl;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getAdDescription() {
		return adDescription;
	}

	protected void setAdId(String adId) {
		this.adId = adId;
	}

	protected void setAdName(String adName) {
		this.adName = adName;
	}

	protected void setAdIconUrl(String adIcon) {
		this.adIconUrl = adIcon;
	}

	protected void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

	protected void setAdPackage(String adPackage) {
		this.adPackage = adPackage;
	}

	protected void setAdDescription(String adDescription) {
		this.adDescription = adDescription;
	}

}
