package com.brivavex.gameresource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 *  
 * PNG 文件格式 简单的说，一个PNG文件有一个固定的8字节的文件头，后面紧接着一个或多个"数据块"。其中数据块又分为4个域。
 * 
 * 数据块的结构 数据域位置 长度 说明 0 4 数据块中数据的字节数（可以为0） 4 4 数据块的类型码 8 (变化)
 * 数据块的数据，长度由前面的长度域指定 (变化) 4 CRC循环冗余检测
 * 
 * PNG 文件的文件头
 * 文件头中的8个字节是固定的，这些字节为（十六进制记数）：89 50 4E 47 0D 0A 1A 0A
 * 
 * 数据块的格式
 * 
 * "长度"域指数据块中数据域的长度，不包括类型码和CRC域本身。
 * PNG 数据块的类型码由4个字符组成，type name被限制在A-Z, a-z之间。
 * 
 * 本类对标准的png文件，进行一个简单的解析。
 * 
 *  * 首先,对于png的文件头一般为：89 50 4E 47 0D 0A 1A 0A
 *  后面紧跟着就是 IHDR , IDAT , IEND的数据块
 *  
	ihdr数据块
	
		  宽度 	高度 	位深 	颜色类型 	压缩方法 	过滤器方法 	隔行扫描方法
		   4 	 4 	  1 		1 		   1 			1 			     1
	
	
		在ihdr数据块中,宽度和高度各占四个字节,一共八个字节。
		
		其中width代表的是该png文件的宽度,其单位为 像素数
		第二个数据height代表的该png文件的高度,其单位为 像素数
		
		比如: width height为 : 00 00 00 18 00 00 00 0A  转换为整数就是24 和  10 这样的一个数值
		
		第三个数据depth为图像深度:
		他指定了表示 索引图像的颜色索引的位数或者灰度图像或者实际图像的每个样本的位数

		第四个数据颜色类型:  各颜色类型及其合法的位深如下所示
			色彩类型		说明			合法的位深
			0				灰度图像 	1, 2, 4, 8, 16
			2				真彩色		8, 16
			3 				索引图像 	1, 2, 4, 8
			4     			带α通道的灰度图像 	8, 16
			6 				带α通道的真彩色 		8, 16
			
		第五个数据为压缩方式：一般为 00， 表示压缩方式，标准的png文件一般为  deflate/inflate压缩。
		
		第六个数据为过滤器方法:  一般为00  表示使用自适应过滤器
		
		第七个数据：隔行扫描方式: 一般为  00 无隔行操作
 */

public class PngImage {

	/**
	 * ＰＮＧ　chunk　的标准顺序
	 * 
	 * → File Header → IHDR → [Optional Blocks...] → IDAT (1..N) → IEND
	 * 
	 * 举例说明：
	 * 
	 * IHDR和 IEND区块是必须没有缺少的，IDAT区块通常会出现多次。而
	 * 其他的区块是可以忽略的，他们可以按照任何顺序出现(只要与其他关键区块的顺序是有效的就可以。除了IHDR和IEND外，没有哪个区块是必须出现的)。
	 * 
	 * 例如IDAT块中保存的图像数据是被压缩的。使用的压缩方法是"deflate Method"
	 * 
	 */
	
	
	
	/**
	 * 关于chunk的标准数据格式：
	 * 数据块的结构 数据域位置 长度 说明
	 * 
	 * 0 4 数据块中数据的字节数（可以为0） 
	 * 4 4 数据块的类型码 
	 * 8 (变化) 数据块的数据，长度由前面的长度域指定 
	 * (变化) 4 CRC循环冗余检测
	 * 
	 *  
	 */
	List<Chunk> chunks = new ArrayList<Chunk>();

	public PngImage(byte[] pngContent) {
		parse(pngContent);

	}

	public Chunk[] getChunks() {
		return chunks.toArray(new Chunk[0]);
	}

	/**
	 * Walks the chunks after the 8-byte signature. Each chunk is a 4-byte big-endian length, a
	 * 4-byte type, the data, then a 4-byte CRC. The signature is not checked.
	 */
	void parse(byte[] pngContent) {

		int colorType = pngContent[18 + 1 + 3 + 3];

		/**
		 * 前八个字节是文件头，跳过
		 */
		for (int offset = 8; offset < pngContent.length;) {

			Chunk chunk = new Chunk();
			
			int len = byteArrayToInt(pngContent, offset);
			offset += 4;
			
			byte[] chunkTypeData = new byte[4];
			System.arraycopy(pngContent, offset, chunkTypeData, 0, 4);
			
			offset += 4;
		
			// offset is already past the type here, so len is compared with the bytes that remain.
			// A length of 2^31 or more reads as negative.
			if (len < 0 || len > pngContent.length - offset) {
				throw new IllegalArgumentException("数据块长度无效: " + len);
			}
			byte[] data = new byte[len];
			System.arraycopy(pngContent, offset, data, 0, len);
			offset += len;

			// The stored CRC is kept as read and is not recomputed.
			int crc = byteArrayToInt(pngContent, offset);
			offset += 4;

			chunk.setLen(len);
			chunk.setChunkType(chunkTypeData);
			chunk.setData(data);
			chunk.setCrc(crc);
			
			chunks.add(chunk);
		}

	}

	/**
	 * Big-endian: bytes 00 00 00 18 give 24.
	 */
	public static int byteArrayToInt(byte[] pngContent, int offset) {
		return ((pngContent[offset] & 0xff) << 24)
				| ((pngContent[offset + 1] & 0xff) << 16)
				| ((pngContent[offset + 2] & 0xff) << 8)
				| (pngContent[offset + 3] & 0xff);
	}

	/**
	 * Matches on raw type bytes. getChunk(String) is the string form.
	 */
	public Chunk[] getChunks(byte[] chunkType) {
		List<Chunk> l = new ArrayList<Chunk>();
		Chunk[] cs = getChunks();
		for (int i = 0; i < cs.length; i++) {
			Chunk c = cs[i];
			if (Arrays.equals(c.getChunkType(), chunkType)) {
				l.add(c);
			}
		}
		return l.toArray(new Chunk[0]);
	}

	
	/**
	 * Output is short width, short height, byte depth, byte colour type, and a byte tRNS flag.
	 * Indexed images then add a short PLTE length and the palette. Last come the IDAT int length,
	 * data and CRC. Other chunks are dropped. Width and height must fit in 16 bits. For example,
	 * 24x10 starts 00 18 00 0A.
	 */
	public byte[] getReducedBytes() throws Exception {
		DataOutputStream dos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			Chunk c = null;
			Chunk[] cs = null;
			
			//1。将IHDR中提取(宽度 高度 位深 颜色模式 ） 
			cs = getChunk(CHUNK_IHDR);
			if(cs.length == 0){
				throw new RuntimeException("图片没有 IHDR 块");
			}
			c = cs[0];
			int width = byteArrayToInt(c.getData(), 0);
			int height = byteArrayToInt(c.getData(), 4);
			// IHDR data offsets: width 0, height 4, depth 8, colour type 9.
			int bitDepth = c.getData()[8];
			int colorType = c.getData()[9];

			//是否有tRNS 颜色表的过滤信息
			int hasTrnsChunk = getChunk(CHUNK_TRNS).length == 0 ? 0 : 1; 
			dos.writeShort(width);
			dos.writeShort(height);
			dos.write(bitDepth);
			dos.write(colorType);
			dos.write(hasTrnsChunk );
			
			//1。1 索引图片需要写入调色板
			if(colorType == COLOR_TYPE_INDEXED_COLOR){
				//PLTE
				cs = getChunk(CHUNK_PLTE);
				if(cs.length == 0){
					throw new RuntimeException("图片没有 PLTE 块");
				}
				c = cs[0];
				int paletteChunkLen = c.getLen();
				byte[] paletteChunkData = c.getData();
				dos.writeShort(paletteChunkLen);
				dos.write(paletteChunkData);
			}
			
			
			//2。拿取所有的 IDAT块，只支持一个
			cs = getChunk(CHUNK_IDAT);
			// The output holds one length/data/CRC group, so only a single IDAT is accepted.
			if(cs.length >= 2){
				throw new IllegalArgumentException("图片有多于一个的IDAT数据块");
			}
			c = cs[0];
			int dataChunkLen = c.getLen();
			byte[] dataChunkData = c.getData();
			int dataChunkCrc = c.getCrc();
			
			dos.writeInt(dataChunkLen);
			dos.write(dataChunkData);
			dos.writeInt(dataChunkCrc);
 
			
			//不写入IEND块
			
			
			dos.flush();
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final String CHUNK_IHDR = "IHDR";
	public static final String CHUNK_PLTE = "PLTE";
	public static final String CHUNK_SBIT = "sBIT";
	public static final String CHUNK_IDAT = "IDAT";
	public static final String CHUNK_TRNS = "tRNS";
	public static final String CHUNK_IEND = "IEND";
	
	
	// 0: grayscale
	// 1: 不存在
	// 2: truecolor
	// 3: indexed color
	// 4: grayscale with alpha
	// 5: 不存在
	// 6: truecolor with alpha

	private static final int COLOR_TYPE_GREY_SCALE = 0; 
	private static final int COLOR_TYPE_TRUE_COLOR = 2;
	private static final int COLOR_TYPE_INDEXED_COLOR = 3;
	private static final int COLOR_TYPE_GREY_SCALE_WITH_ALPHA = 4;
	private static final int COLOR_TYPE_TRUE_COLOR_WITH_ALPHA = 6;

	
	public Chunk[] getChunk(String chunkTypeStr) {
		// Chunk names are ASCII letters, so the default charset yields the same four bytes stored
		// in the file.
		byte[] chunkType = chunkTypeStr.getBytes();
		List<Chunk> l = new ArrayList<Chunk>();
		Chunk[] cs = getChunks();
		for (int i = 0; i < cs.length; i++) {
			Chunk c = cs[i];
			if (Arrays.equals(c.getChunkType(), chunkType)) {
				l.add(c);
			}
		}
		return l.toArray(new Chunk[0]);
	}



}
