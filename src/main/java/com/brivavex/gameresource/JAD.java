/*
 * Holds the descriptor fields of one packaged jar, plus its source file and modification time, and
 * decides whether two descriptors refer to the same jar.
 */
package com.brivavex.gameresource;

import java.io.File;

/**
 * 保存一个SM文件的描述信息，SM文件以Jar的形式存在在手机上，其中有JAD文件提供对应的信息。
 *
 *
 */
public class JAD{
    /**
     * 项目名称
     */
    public String name = "";

    /**
     * 简体名称
     */
    public String midLet = "";

    /**
     * 版本号
     */
    public String version = "0.0";

    /**
     * 手机型号
     */
    public String handset = "default";

    /**
     * 文件大小
     */
    public int size=0;

    /**
     * jar包的URL
     */
    public String jarURL = "";

    /**
     * jad的文件句柄
     */
    public File file;

    /**
     * jad文件的修改时间
     */
    public long lastModified;

     
    /**
     * 判断两个jad是不是同一份jad，根据就是name和 handset。
     * 
     * @param j
     *            要比较的jad
     * @return name和handset都相同时返回true
     */
    public boolean isSameJad(JAD j) {
        // The comparison is case-sensitive and ignores version, size, URL and file; a null
        // argument or null field throws NullPointerException.
        return this.name.equals(j.name) && this.handset.equals(j.handset);
    }
}
