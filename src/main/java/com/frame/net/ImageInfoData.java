package com.frame.net;

/**
 * Image size chosen by ConfigLoader.getImageConfig, with its distance from the screen size.
 */
public class ImageInfoData {
	private int imgWidth;
	private int imgHight;
	/** Starts above any real distance, so the first candidate is always taken. */
	private int similarity = Integer.MAX_VALUE;

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHight() {
		return imgHight;
	}

	public void setImgHight(int imgHight) {
		this.imgHight = imgHight;
	}

	public int getSimilarity() {
		return similarity;
	}

	public void setSimilarity(int similarity) {
		this.similarity = similarity;
	}
}
