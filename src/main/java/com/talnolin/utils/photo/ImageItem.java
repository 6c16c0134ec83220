/*
 * Plain holder of one picture's ids, paths and pick state, with getters and setters that add no
 * checks.
 */
package com.talnolin.utils.photo;

/**
 * One picture: its media id, its thumbnail's and its own file path (or URL), and whether it is
 * picked.
 */
public class ImageItem {
	/**
	 * Fields are public, so code may set them directly, bypassing the setters.
	 */
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/**
	 * New items start unpicked.
	 */
	public boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
