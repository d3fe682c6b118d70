/*
 * Holds one mapping resource and converts it to and from a big-endian binary record. The record is
 * the id int, the name as modified UTF-8, the version int, an int payload length, then the payload
 * bytes. fromBytes must read these fields in exactly the order toBytes writes them.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MappingData implements Resource {
	

	public int id;
	public String name;
	public int version;
	public byte[] data;
	
	public void fromBytes(byte[] bytes,int offset,int size){
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes,offset,size);
			DataInputStream dis = new DataInputStream(bais);			
			id = dis.readInt();
			name = dis.readUTF();
			version = dis.readInt();
			int dataLen = dis.readInt();
			// The length comes from the record itself, so it is checked against the bytes left in
			// the offset/size window before allocating.
			if (dataLen < 0 || dataLen > dis.available()) {
				throw new IOException("数据长度无效: " + dataLen);
			}
			data = new byte[dataLen];
			dis.read(data);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A truncated record, a bad length or any other failure is reported as
			// IllegalStateException with the buffer bounds.
			throw new IllegalStateException("无法从数据中创建MappingData bytes.length= "+bytes.length+" offset= "+offset+" size="+size);
		} 		
	}
	
	public byte[] toBytes(){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(id);
			dos.writeUTF(name);
			dos.writeInt(version);
			dos.writeInt(data.length);
			dos.write(data);
			dos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("无法生成MappingData二进制数据",e);
		} 		
	}


}
