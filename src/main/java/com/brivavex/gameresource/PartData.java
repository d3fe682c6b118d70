/*
 * Serializes a part resource as id, project, name, version, then a payload whose length is a
 * 2-byte unsigned short. fromBytes reads back the same sequence. Unlike the other resources, the
 * record carries a second UTF string before the name.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PartData implements Resource {
		
	public int id;
	public String project;
	public String name;
	public int version;
	public byte[] data;
	
	public void fromBytes(byte[] bytes,int offset,int size){
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes,offset,size);
			DataInputStream dis = new DataInputStream(bais);			
			id = dis.readInt();
			project = dis.readUTF();
			name = dis.readUTF();
			version = dis.readInt();
			// The length is an unsigned short, 0 to 65535.
			data = new byte[dis.readUnsignedShort()];
			dis.read(data);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("无法从数据中创建PartData bytes.length= "+bytes.length+" offset= "+offset+" size="+size);
		} 		
	}
	
	public byte[] toBytes(){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(id);
			// A null project is written as an empty string, so after a round trip fromBytes gives
			// "" rather than null. name has no such guard.
			dos.writeUTF(project==null?"":project);
			dos.writeUTF(name);
			dos.writeInt(version);
			// 数据最大不能超过65535
			if (data.length > 0xFFFF) throw new IOException("数据长度超过65535: " + data.length);
			// The earlier check means the length fits in 16 bits; values above 32767 come back
			// correctly through readUnsignedShort.
			dos.writeShort(data.length);
			dos.write(data);
			dos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("无法生成PartData二进制数据",e);
		} 		
	}




}
