package com.lantanor.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageUtils {

	public static class Size {
		public int width;
		public int height;
	}

	/**
	 * The size of the image file at path, or null when there is no such file.
	 */
	public static Size getImageSize(String path) {
		File file = new File(path);
		// A directory or missing path gives null, while the URL variant gives 0 x 0 for a missing
		// resource.
		if (!file.isFile()) {
			return null;
		}
		try {
			return getImageSize(path, file.toURI().toURL());
		} catch (IOException exn) {
			return null;
		}
	}

	/**
	 * The size read from the resource; an unreadable or missing resource gives a 0 x 0 size.
	 */
	public static Size getImageSize(String path, URL resource) {
		Size size = new Size();
		if (resource != null) {
			try {
				BufferedImage image = ImageIO.read(resource);
				// ImageIO.read returns null when no reader knows the format, and that case also
				// keeps 0 x 0.
				if (image != null) {
					size.width = image.getWidth();
					size.height = image.getHeight();
				}
			} catch (IOException exn) {
				// an unreadable image keeps the 0 x 0 size
			}
		}
		return size;
	}
}
