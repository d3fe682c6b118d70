/*
 * Holds one record of id, project, name, version and a data blob, and converts it to and from
 * bytes laid out as int id, modified-UTF-8 project, modified-UTF-8 name, int version, an unsigned
 * 16-bit length, then that many data bytes. toBytes writes the fields in exactly the order
 * fromBytes reads them, so the two methods must always change together. Both print any failure and
 * rethrow it as IllegalStateException.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Avatar动画数据
 * 
 */
public class AvatarAnimation implements Resource {
    
    /**
     * ID
     */
    public int id;
    /**
     * 项目
     */
    public String project;
    /**
     * 资源文件中包含的jar包名
     */
    public String name;
    /**
     * 资源版本
     */
    public int version;
    /**
     * 实例数据
     */
    public byte[] data;

    @Override
    public void fromBytes(byte[] bytes, int offset, int size) {
        try {
            // Only bytes[offset, offset+size) is read, so if that window is shorter than the
            // fields need, a read throws EOFException, which surfaces as the IllegalStateException
            // below.
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, size);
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
            throw new IllegalStateException("无法从数据中创建AvatarAnimation bytes.length= " + bytes.length + " offset= " + offset + " size=" + size);
        }
    }

    @Override
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(id);
            dos.writeUTF(project);
            dos.writeUTF(name);
            dos.writeInt(version);
            // 数据最大不能超过65535
            if (data.length > 0xFFFF) throw new IOException("数据长度超过65535: " + data.length);
            // writeShort keeps the low 16 bits, so a length of 40000 is written as 0x9C40, and
            // readUnsignedShort in fromBytes turns that back into 40000 rather than a negative
            // number.
            dos.writeShort(data.length);
            dos.write(data);
            dos.close();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("无法生成AvatarAnimation二进制数据", e);
        }
    }

}
