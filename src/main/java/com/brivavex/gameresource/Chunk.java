/*
 * Plain holder for one parsed PNG chunk, as returned by PngImage's getChunk and getChunks. Nothing
 * ties len to data.length, so callers keep them consistent.
 */
package com.brivavex.gameresource;

/**
 * PNG文件中的一个数据块：长度、类型码、数据、CRC
 * 
 */
public class Chunk {

	private int len;
	private byte[] chunkType;
	private byte[] data;
	private int crc;

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public byte[] getChunkType() {
		return chunkType;
	}

	public void setChunkType(byte[] chunkType) {
		this.chunkType = chunkType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getCrc() {
		return crc;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}
}
