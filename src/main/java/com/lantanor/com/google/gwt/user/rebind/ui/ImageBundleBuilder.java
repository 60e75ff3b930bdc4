package com.lantanor.com.google.gwt.user.rebind.ui;

import java.awt.image.BufferedImage;

/**
 * Holds the rect of an image inside a bundle; the bundle itself is built by PeImageBundleBuilder.
 */
public class ImageBundleBuilder {

	public static class ImageRect {

		/**
		 * left starts at 0. width and height are copied from the image once and do not follow a
		 * later change of image.
		 */
		public int left;
		public int width;
		public int height;
		public BufferedImage image;

		public ImageRect(BufferedImage image) {
			this.image = image;
			this.width = image.getWidth();
			this.height = image.getHeight();
		}
	}
}
