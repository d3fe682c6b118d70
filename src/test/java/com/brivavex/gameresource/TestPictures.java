package com.brivavex.gameresource;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Small real PNG files for the tests.
 */
class TestPictures {

	/**
	 * A 3x2 truecolour PNG whose first pixel is the given colour.
	 */
	static byte[] truecolour(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, rgb);
		return write(img);
	}

	/**
	 * A 3x2 indexed PNG with a two-colour palette whose first colour is transparent.
	 */
	static byte[] indexed() throws IOException {
		IndexColorModel cm = new IndexColorModel(8, 2, new byte[] { 0, -1 }, new byte[] { 0, 0 }, new byte[] { 0, 0 }, new byte[] { 0, -1 });
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_BYTE_INDEXED, cm);
		img.getRaster().setSample(1, 0, 0, 1);
		return write(img);
	}

	private static byte[] write(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
