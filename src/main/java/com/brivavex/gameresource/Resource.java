/*
 * Resources encode themselves to bytes and refill their fields from a byte slice.
 */
package com.brivavex.gameresource;

public interface Resource {
	
	public byte[] toBytes();
	
	public void fromBytes(byte[] bytes, int offset, int size);

}
