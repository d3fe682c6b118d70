/*
 * Holds one image package record (id, md5 string, version, data blob) and serializes it as int id,
 * modified-UTF-8 md5, int version, an unsigned 16-bit length and the data bytes, with fromBytes
 * reading in the same order. resourceType is not part of this byte form. Failures are printed and
 * rethrown as IllegalStateException.
 */
package com.brivavex.gameresource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 图像数据
 * 
 */
public class ImageData implements Resource {

    /**
     * 资源类型
     */
    public byte resourceType;
    /**
     * 图像数据文件包的ID
     */
    public int id;
    /**
     * 图像数据文件包的MD5值
     */
    public String md5;
    /**
     * 版本
     */
    public int version;
    /**
     * 数据
     */
    public byte[] data;

    @Override
    public void fromBytes(byte[] bytes, int offset, int size) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, size);
            DataInputStream dis = new DataInputStream(bais);
            // resourceType is not read here, so fromBytes leaves it at its previous value, which
            // is 0 on a fresh instance.
            id = dis.readInt();
            md5 = dis.readUTF();
            version = dis.readInt();
            // The length is an unsigned short, 0 to 65535.
            data = new byte[dis.readUnsignedShort()];
            dis.read(data);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("无法从数据中创建ImageData bytes.length= " + bytes.length + " offset= " + offset + " size=" + size);
        }
    }

    @Override
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(id);
            dos.writeUTF(md5);
            dos.writeInt(version);
            // 数据最大不能超过65535
            if (data.length > 0xFFFF) throw new IOException("数据长度超过65535: " + data.length);
            dos.writeShort(data.length);
            dos.write(data);
            dos.close();
            // toByteArray returns a new copy of the written bytes, so the caller owns the result.
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("无法生成ImageData二进制数据", e);
        }
    }

}
