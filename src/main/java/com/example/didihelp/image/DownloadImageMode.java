/*
 * Pairs an image url with a DownloadImage.ImageCallback so that both can be passed around as one
 * object.
 */
package com.example.didihelp.image;

/**
 * 一次带回调的图片加载：地址与回调
 */
public class DownloadImageMode {
	private String imageUrl;
	private DownloadImage.ImageCallback callback;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public DownloadImage.ImageCallback getCallback() {
		return callback;
	}

	public void setCallback(DownloadImage.ImageCallback callback) {
		this.callback = callback;
	}
}
