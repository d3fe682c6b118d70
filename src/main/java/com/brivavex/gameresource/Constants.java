/*
 * Gathers the fixed values shared across the resource tool. It holds byte type codes 0 to 18, each
 * under a Chinese name and an English alias, and RESOURCE_NAMES lists their display names in code
 * order so that a code indexes its own name. It also holds string names for sequences and tables,
 * where each picture table has a matching _ITEM table, along with database connection settings, a
 * host and a port, and the encodings used for loading and saving text. The byte codes are the type
 * values that DatabaseManager methods take. Adding a type means adding a constant and putting its
 * name at the matching array index.
 */
package com.brivavex.gameresource;

/**
 * 资源管理工具使用的常量
 * 
 */
public class Constants {
    /**
     * 资源表中的资源类型，对应关系
     */
    public static final byte 对应关系 = 0;
    /**
     * 资源表中的资源类型，地表数据
     */
    public static final byte 地表数据 = 1;
    /**
     * 资源表中的资源类型，地物数据
     */
    public static final byte 地物数据 = 2;
    /**
     * 资源表中的资源类型，Avatar动画数据
     */
    public static final byte Avatar动画数据 = 3;
    /**
     * 资源表中的资源类型，部件数据
     */
    public static final byte 部件数据 = 4;
    /**
     * 资源表中的资源类型，普通动画数据
     */
    public static final byte 普通动画数据 = 5;
    /**
     * 资源表中的资源类型，小动画图片
     */
    public static final byte 小动画图片 = 6;
    /**
     * 资源表中的资源类型，地表图片
     */
    public static final byte 地表图片 = 7;
    /**
     * 资源表中的资源类型，地物图片
     */
    public static final byte 地物图片 = 8;
    /**
     * 资源表中的资源类型，Avatar图片
     */
    public static final byte Avatar图片 = 9;
    /**
     * 资源表中的资源类型，图标图片
     */
    public static final byte 图标图片 = 10;
    /**
     * 资源表中的资源类型，小版图标图片
     */
    public static final byte 小版图标图片 = 11;
    /**
     * 资源表中的资源类型，低端部件数据
     */
    public static final byte 低端部件数据 = 12;
    /**
     * 资源表中的资源类型，中低端部件数据
     */
    public static final byte 中低端部件数据 = 13;
    /**
     * 资源表中的资源类型，低端Avatar图片
     */
    public static final byte 低端Avatar图片 = 14;
    /**
     * 资源表中的资源类型，中低端Avatar图片
     */
    public static final byte 中低端Avatar图片 = 15;
    /**
     * 资源表中的资源类型，大版图标图片
     */
    public static final byte 大版图标图片 = 16;
    /**
     * 资源表中的资源类型，普通动画怪物图片
     */
    public static final byte 普通动画怪物图片 = 17;
    /**
     * 资源表中的资源类型，普通动画非怪物图片
     */
    public static final byte 普通动画非怪物图片 = 18;
    /**
     * 资源类型的英文别名，与上面的中文常量取值相同
     */
    public static final byte RESOURCE_TYPE_MAPPING = 对应关系;
    /**
     * Equals 1, the same code as 地表数据, so either name works wherever a type code is expected, and
     * RESOURCE_NAMES[RESOURCE_TYPE_DIBIAO] yields "地表数据".
     */
    public static final byte RESOURCE_TYPE_DIBIAO = 地表数据;
    /**
     * Equals 2 (地物数据); like every alias here it is a compile-time constant, so code using it holds
     * the literal value and must be recompiled if the value changes.
     */
    public static final byte RESOURCE_TYPE_DIWU = 地物数据;
    /**
     * Equals 3 (Avatar动画数据), which is index 3 in RESOURCE_NAMES.
     */
    public static final byte RESOURCE_TYPE_AVATAR = Avatar动画数据;
    /**
     * Equals 4 (部件数据); the low-end and mid-low-end part data codes are 12 and 13, which are not
     * adjacent to it.
     */
    public static final byte RESOURCE_TYPE_PARTS = 部件数据;
    /**
     * Equals 5 (普通动画数据); this is the data type, while 17 and 18 are the 普通动画 picture types.
     */
    public static final byte RESOURCE_TYPE_ANIMATION = 普通动画数据;
    /**
     * Equals 6 (小动画图片); picture codes run from 6 to 11 and from 14 to 18, while data codes are 0
     * to 5, 12 and 13.
     */
    public static final byte RESOURCE_TYPE_SMALL_PIC = 小动画图片;
    /**
     * Equals 7 (地表图片), the picture counterpart of the code-1 data type.
     */
    public static final byte RESOURCE_TYPE_DIBIAO_PIC = 地表图片;
    /**
     * Equals 8 (地物图片), the picture counterpart of the code-2 data type.
     */
    public static final byte RESOURCE_TYPE_DIWU_PIC = 地物图片;
    /**
     * Equals 9 (Avatar图片); the low-end and mid-low-end variants of it are 14 and 15.
     */
    public static final byte RESOURCE_TYPE_AVATAR_PIC = Avatar图片;
    /**
     * Equals 10 (图标图片); the small and large icon variants are 11 and 16.
     */
    public static final byte RESOURCE_TYPE_ICON_PIC = 图标图片;
    /**
     * Equals 11 (小版图标图片), the last code of the first picture block, just before the part data
     * codes 12 and 13.
     */
    public static final byte RESOURCE_TYPE_SMALL_ICON_PIC = 小版图标图片;
    /**
     * Equals 12 (低端部件数据); the matching RESOURCE_TYPE_LOW_PARTS_PIC alias is 14.
     */
    public static final byte RESOURCE_TYPE_LOW_PARTS_DATA = 低端部件数据;
    /**
     * Equals 13 (中低端部件数据); the matching RESOURCE_TYPE_MID_PARTS_PIC alias is 15.
     */
    public static final byte RESOURCE_TYPE_MID_PARTS_DATA = 中低端部件数据;
    /**
     * Equals 14, the code named 低端Avatar图片, so RESOURCE_NAMES[14] is "低端Avatar图片".
     */
    public static final byte RESOURCE_TYPE_LOW_PARTS_PIC = 低端Avatar图片;
    /**
     * Equals 15, the code named 中低端Avatar图片, so RESOURCE_NAMES[15] is "中低端Avatar图片".
     */
    public static final byte RESOURCE_TYPE_MID_PARTS_PIC = 中低端Avatar图片;
    /**
     * Equals 16 (大版图标图片); it sits after the mid-low-end codes rather than beside 10 and 11, so the
     * icon codes are not contiguous.
     */
    public static final byte RESOURCE_TYPE_BIG_ICON_PIC = 大版图标图片;
    /**
     * Equals 17 (普通动画怪物图片), the first of the two 普通动画 picture codes.
     */
    public static final byte RESOURCE_TYPE_SMALL_MONSTER_PIC = 普通动画怪物图片;
    /**
     * Equals 18 (普通动画非怪物图片), the highest code, so RESOURCE_NAMES needs exactly 19 entries for
     * every code to index it.
     */
    public static final byte RESOURCE_TYPE_SMALL_MONSTER_PIC2 = 普通动画非怪物图片;

    /**
     * 资源表中的资源类型对应的中文名称
     */
    public static final String[] RESOURCE_NAMES = new String[] { "对应关系", "地表数据", "地物数据", "Avatar动画数据", "部件数据", "普通动画数据", "小动画图片", "地表图片", "地物图片", "Avatar图片", "图标图片", "小版图标图片", "低端部件数据", "中低端部件数据", "低端Avatar图片", "中低端Avatar图片", "大版图标图片" , "普通动画怪物图片" , "普通动画非怪物图片" };

    /**
     * 图标图片序列号
     */
    public static final String 图标图片序列号 = "SEQ_PIC_ICON";
    /**
     * 地表图片序列号
     */
    public static final String 地表图片序列号 = "SEQ_PIC_DIBIAO";
    /**
     * 地物图片序列号
     */
    public static final String 地物图片序列号 = "SEQ_PIC_DIWU";
    /**
     * 部件图片序列号
     */
    public static final String 部件图片序列号 = "SEQ_PIC_PARTS";
    /**
     * 小动画图片序列号
     */
    public static final String 小动画图片序列号 = "SEQ_PIC_SMALL";
    /**
     * 动画数据序列号
     */
    public static final String 动画数据序列号 = "SEQ_RES_ANIMATION";
    /**
     * Avatar数据序列号
     */
    public static final String Avatar数据序列号 = "SEQ_RES_AVATAR";
    /**
     * 地表数据序列号
     */
    public static final String 地表数据序列号 = "SEQ_RES_DIBIAO";
    /**
     * 地物数据序列号
     */
    public static final String 地物数据序列号 = "SEQ_RES_DIWU";
    /**
     * 对应关系序列号
     */
    public static final String 对应关系序列号 = "SEQ_RES_MAPPING";
    /**
     * 部件数据序列号
     */
    public static final String 部件数据序列号 = "SEQ_RES_PARTS";
    /**
     * 版本序列号
     */
    public static final String 版本序列号 = "SEQ_RES_VERSION";

    /**
     * 小版图标图片序列号
     */
    public static final String 小版图标图片序列号 = "SEQ_PIC_SMALL_ICON";
    /**
     * 大版图标图片序列号
     */
    public static final String 大版图标图片序列号 = "SEQ_PIC_BIG_ICON";
    /**
     * 低端部件图片序列号
     */
    public static final String 低端部件图片序列号 = "SEQ_PIC_LOW_PARTS";
    /**
     * 中低端部件图片序列号
     */
    public static final String 中低端部件图片序列号 = "SEQ_PIC_MID_PARTS";

    /**
     * 低端部件数据序列号
     */
    public static final String 低端部件数据序列号 = "SEQ_RES_LOW_PARTS";
    /**
     * 中低端部件数据序列号
     */
    public static final String 中低端部件数据序列号 = "SEQ_RES_MID_PARTS";

    /**
     * 小版图标图片表名
     */
    public static final String 小版图标图片表名 = "PIC_SMALL_ICON";
    /**
     * 小版图标图片ID与文件名对应关系表名
     */
    public static final String 小版图标图片ID与文件名对应关系表名 = "PIC_SMALL_ICON_ITEM";
    /**
     * 低端部件数据表名
     */
    public static final String 低端部件数据表名 = "RES_LOW_PARTS";
    /**
     * 中低端部件数据表名
     */
    public static final String 中低端部件数据表名 = "RES_MID_PARTS";
    /**
     * 低端部件图片表名
     */
    public static final String 低端部件图片表名 = "PIC_LOW_PARTS";
    /**
     * 低端部件图片ID与文件名对应关系表名
     */
    public static final String 低端部件图片ID与文件名对应关系表名 = "PIC_LOW_PARTS_ITEM";
    /**
     * 中低端部件图片表名
     */
    public static final String 中低端部件图片表名 = "PIC_MID_PARTS";
    /**
     * 中低端部件图片ID与文件名对应关系表名
     */
    public static final String 中低端部件图片ID与文件名对应关系表名 = "PIC_MID_PARTS_ITEM";

    /**
     * 地表图片表名
     */
    public static final String 地表图片表名 = "PIC_DIBIAO";
    /**
     * 地表图片ID与文件名对应关系表名
     */
    public static final String 地表图片ID与文件名对应关系表名 = "PIC_DIBIAO_ITEM";
    /**
     * 地物图片表名
     */
    public static final String 地物图片表名 = "PIC_DIWU";
    /**
     * 地物图片ID与文件名对应关系表名
     */
    public static final String 地物图片ID与文件名对应关系表名 = "PIC_DIWU_ITEM";
    /**
     * 部件图片表名
     */
    public static final String 部件图片表名 = "PIC_PARTS";
    /**
     * 部件图片ID与文件名对应关系表名
     */
    public static final String 部件图片ID与文件名对应关系表名 = "PIC_PARTS_ITEM";
    /**
     * 小动画图片表名
     */
    public static final String 小动画图片表名 = "PIC_SMALL";
    /**
     * 小动画图片ID与文件名对应关系表名
     */
    public static final String 小动画图片ID与文件名对应关系表名 = "PIC_SMALL_ITEM";
    /**
     * 图标图片表名
     */
    public static final String 图标图片表名 = "PIC_ICON";
    /**
     * 图标图片ID与文件名对应关系表名
     */
    public static final String 图标图片ID与文件名对应关系表名 = "PIC_ICON_ITEM";
    /**
     * 普通动画怪物图片表名
     */
    public static final String 普通动画怪物图片表名 = "PIC_SMALL_MONSTER";
    /**
     * 普通动画怪物图片ID与文件名对应关系表名
     */
    public static final String 普通动画怪物图片ID与文件名对应关系表名 = "PIC_SMALL_MONSTER_ITEM";
    
    /**
     * 普通动画非怪物图片表名
     */
    public static final String 普通动画非怪物图片表名 = "PIC_SMALL_MONSTER_2";
    /**
     * 普通动画非怪物图片ID与文件名对应关系表名
     */
    public static final String 普通动画非怪物图片ID与文件名对应关系表名 = "PIC_SMALL_MONSTER_2_ITEM";

    
    /**
     * 大版图标图片表名
     */
    public static final String 大版图标图片表名 = "PIC_BIG_ICON";
    /**
     * 大版图标图片ID与文件名对应关系表名
     */
    public static final String 大版图标图片ID与文件名对应关系表名 = "PIC_BIG_ICON_ITEM";
    /**
     * 动画数据表名
     */
    public static final String 动画数据表名 = "RES_ANIMATION";
    /**
     * Avatar数据表名
     */
    public static final String Avatar数据表名 = "RES_AVATAR";
    /**
     * 地表数据表名
     */
    public static final String 地表数据表名 = "RES_DIBIAO";
    /**
     * 地物数据表名
     */
    public static final String 地物数据表名 = "RES_DIWU";
    /**
     * 对应关系表名
     */
    public static final String 对应关系表名 = "RES_MAPPING";
    /**
     * 部件数据表名
     */
    public static final String 部件数据表名 = "RES_PARTS";
    /**
     * 版本表名
     */
    public static final String 版本表名 = "RES_VERSION";

    /**
     * 数据库连接URL
     */
    public static final String DATABASE_URL = "jdbc:oracle:thin:@203.0.113.10:1521:smsdb";
    /**
     * 服务器地址
     */
    public static final String host = "203.0.113.20";
    /**
     * A compile-time constant int, so classes that read it hold the value itself, and a change
     * takes effect only after those classes are recompiled.
     */
    public static final int port = 7660;

    /**
     * 数据库用户名
     */
    public static final String DATABASE_USER = "resource_user";
    /**
     * 数据库密码
     */
    public static final String DATABASE_PASSWD = "YOUR_DB_PASSWORD";
    /**
     * 从xml中加载部件名称和关键字中文时使用的字符编码
     */
    public static final String loadEncodeing = null;
    /**
     * 保存关键字中文或包名等时使用的字符编码
     */
    public static final String saveEncodeing = "UTF-8";
}
