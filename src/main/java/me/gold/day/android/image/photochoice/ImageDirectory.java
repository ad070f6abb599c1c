/*
 * Holds one scanned image folder: its path, a name derived from that path, its first image and how
 * many images it contains.
 */
package me.gold.day.android.image.photochoice;

/**
 * 图片文件夹
 *
 */
public class ImageDirectory {
	// 文件夹的路径
	private String path;
	// 文件夹中第一张图片的路径
	private String firstImagePath;
	// 文件夹的名称
	private String name;
	// 文件夹中图片的数量
	private int imageCount;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		// The name keeps the leading slash, so "/sdcard/DCIM" gives "/DCIM"; a null path throws
		// here.
		int lastIndexOf = path.lastIndexOf("/");
		this.name = path.substring(lastIndexOf);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}


	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

}
