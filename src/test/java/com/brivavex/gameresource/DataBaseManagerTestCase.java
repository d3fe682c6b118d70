/*
 * Checks that a DefaultDatabaseManager loaded with init can be serialized with toBytes, rebuilt in
 * a second manager with fromBytes, and serialized again to identical bytes, and that both managers
 * return the same image for ID 12. setUp seeds PIC_PARTS with that row before each test.
 */
package com.brivavex.gameresource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;

import junit.framework.TestCase;

public class DataBaseManagerTestCase extends TestCase {

    
    
    public DataBaseManagerTestCase() {
        super("测试资源管理");
    }

    /**
     * A fresh database holding an Avatar image package with ID 12.
     */
    protected void setUp() throws Exception {
        Connection c = TestDatabase.create();
        PreparedStatement ps = c.prepareStatement("insert into PIC_PARTS (ID, MD5CODE, VERSION, BINDATA, LASTMODIFYDATE) values (?, ?, ?, ?, ?)");
        byte[] data = { 1, 2, 3, 4 };
        ps.setInt(1, 12);
        // MD5CODE is computed from the same four bytes that are stored in BINDATA.
        ps.setString(2, Utils.md5(data));
        ps.setInt(3, 1);
        ps.setBytes(4, data);
        ps.setDate(5, new java.sql.Date(System.currentTimeMillis()));
        ps.executeUpdate();
        c.close();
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
        // The database needs an Avatar image package with ID 12.
        ImageData id1 = ddm.getImageDataById(Constants.RESOURCE_TYPE_AVATAR_PIC, 12);
        ImageData id2 = ddm2.getImageDataById(Constants.RESOURCE_TYPE_AVATAR_PIC, 12);
        // Both lookup results are dereferenced, so each manager must find the row seeded in setUp,
        // or the test fails with a NullPointerException.
        assertEquals( id1.id , id2.id );
        assertTrue (Arrays.equals( id1.data , id2.data ));
        
    }
    
    
}
