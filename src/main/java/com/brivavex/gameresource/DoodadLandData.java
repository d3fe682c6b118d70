/*
 * Holds an id, name, version and data blob, and serializes it as int id, modified-UTF-8 name, int
 * version, an unsigned 16-bit length and the data bytes, reading back in the same order. Each
 * failure is printed and rethrown as IllegalStateException.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 地表数据
 * 
 */
public class DoodadLandData implements Resource {

    /**
     * ID
     */
    public int id;
    /**
     * 地表名称
     */
    public String name;
    /**
     * 版本
     */
    public int version;
    /**
     * 实例数据
     */
    public byte[] data;

    @Override
    public void fromBytes(byte[] bytes, int offset, int size) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, size);
            DataInputStream dis = new DataInputStream(bais);
            id = dis.readInt();
            name = dis.readUTF();
            version = dis.readInt();
            // The length is an unsigned short, 0 to 65535.
            data = new byte[dis.readUnsignedShort()];
            dis.read(data);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("无法从数据中创建DoodadLandData bytes.length= " + bytes.length + " offset= " + offset + " size=" + size);
        }
    }

    @Override
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(id);
            dos.writeUTF(name);
            dos.writeInt(version);
            // 数据最大不能超过65535
            if (data.length > 0xFFFF) throw new IOException("数据长度超过65535: " + data.length);
            // Without the check above, a 70000-byte blob would be announced as 70000 & 0xFFFF =
            // 4464 while all 70000 bytes follow, and fromBytes would then take only 4464 of them
            // as data.
            dos.writeShort(data.length);
            dos.write(data);
            dos.close();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // A null data array also ends here, since data.length throws NullPointerException
            // before the length is written.
            throw new IllegalStateException("无法生成DoodadLandData二进制数据", e);
        }
    }

}
