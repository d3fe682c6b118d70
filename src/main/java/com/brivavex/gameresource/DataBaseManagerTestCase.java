package com.brivavex.gameresource;

import java.util.Arrays;

import junit.framework.TestCase;

public class DataBaseManagerTestCase extends TestCase {

    
    
    public DataBaseManagerTestCase() {
        super("测试资源管理");
    }

    public void testA() throws Exception {
        DefaultDatabaseManager ddm = new DefaultDatabaseManager();
        ddm.init();
        
        byte[] data = ddm.toBytes();
        DefaultDatabaseManager ddm2 = new DefaultDatabaseManager();
        ddm2.fromBytes(data);
        
        System.out.println(Arrays.equals(data, ddm2.toBytes()));
        // The bytes of the reloaded manager must equal the original bytes exactly.
        assertTrue(Arrays.equals(data , ddm2.toBytes()));
        // (byte)9 is Constants.Avatar图片, so the database needs an Avatar image package with ID 12.
        ImageData id1 = ddm.getImageDataById((byte)9, 12);
        ImageData id2 = ddm2.getImageDataById((byte)9, 12);
        assertEquals( id1.id , id2.id );
        assertTrue (Arrays.equals( id1.data , id2.data ));
        
    }
    
    
}
