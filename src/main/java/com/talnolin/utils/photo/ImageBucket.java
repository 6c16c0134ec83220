/*
 * Plain data holder grouping image items under a bucket name with a count.
 */
package com.talnolin.utils.photo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public List<ImageItem> imageList;     //照片的所有路径
	public String bucketName;
}
