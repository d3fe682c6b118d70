/*
 * Checks PngImage's reduced byte form on TestPictures images by reading it back field by field
 * against the parsed chunks. It also checks that a PNG split into two IDAT chunks parses but
 * cannot be reduced.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import junit.framework.TestCase;

public class PngImageTest extends TestCase {

	private static byte[] read(DataInputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		in.readFully(b);
		return b;
	}

	public void testReducedBytesOfAnIndexedPng() throws Exception {
		PngImage png = new PngImage(TestPictures.indexed());
		Chunk plte = png.getChunk(PngImage.CHUNK_PLTE)[0];
		Chunk idat = png.getChunk(PngImage.CHUNK_IDAT)[0];
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(png.getReducedBytes()));
		// Width and height as shorts (3 by 2), bit depth 8, colour type 3, a 1 before the palette,
		// the palette length and bytes, then the IDAT length, data and CRC, and nothing after.
		assertEquals(3, in.readShort());
		assertEquals(2, in.readShort());
		assertEquals(8, in.readByte());
		assertEquals(3, in.readByte());
		assertEquals(1, in.readByte());
		assertEquals(6, in.readShort());
		assertTrue(Arrays.equals(plte.getData(), read(in, 6)));
		assertEquals(idat.getLen(), in.readInt());
		assertTrue(Arrays.equals(idat.getData(), read(in, idat.getLen())));
		assertEquals(idat.getCrc(), in.readInt());
		assertEquals(0, in.available());
	}

	public void testReducedBytesOfATruecolourPngHaveNoPalette() throws Exception {
		PngImage png = new PngImage(TestPictures.truecolour(0x123456));
		Chunk idat = png.getChunk(PngImage.CHUNK_IDAT)[0];
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(png.getReducedBytes()));
		assertEquals(3, in.readShort());
		assertEquals(2, in.readShort());
		assertEquals(8, in.readByte());
		assertEquals(2, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals(idat.getLen(), in.readInt());
		// With no palette, the header is two shorts and three single bytes, 7 in all, followed by
		// length, data and CRC.
		assertEquals(7 + 4 + idat.getLen() + 4, png.getReducedBytes().length);
	}

	public void testMoreThanOneIdatIsRefused() throws Exception {
		byte[] original = TestPictures.truecolour(1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Copies the 8-byte signature, then rewrites every chunk, cutting the IDAT in two.
		out.write(original, 0, 8);
		for (Chunk c : new PngImage(original).getChunks()) {
			boolean idat = Arrays.equals(c.getChunkType(), PngImage.CHUNK_IDAT.getBytes());
			for (int half = 0; half < (idat ? 2 : 1); half++) {
				// For an IDAT of length 11, the halves are bytes 0 to 5 and 5 to 11, so the second
				// half takes the odd byte.
				int from = idat ? half * (c.getLen() / 2) : 0;
				int to = idat && half == 0 ? c.getLen() / 2 : c.getLen();
				out.writeInt(to - from);
				out.write(c.getChunkType());
				out.write(c.getData(), from, to - from);
				out.writeInt(c.getCrc());
			}
		}
		PngImage png = new PngImage(bytes.toByteArray());
		// Parsing keeps both IDAT chunks; only getReducedBytes refuses them.
		assertEquals(2, png.getChunk(PngImage.CHUNK_IDAT).length);
		try {
			png.getReducedBytes();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
