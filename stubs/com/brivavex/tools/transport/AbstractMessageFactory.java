/*
 * Stand-in for the maker's library com.brivavex.tools (served by no registry): a small working
 * replacement holding only the members this project calls.
 */
package com.brivavex.tools.transport;

public abstract class AbstractMessageFactory {

	public abstract Message newMessage(byte[] messageContent, int offset, int size)
			throws MessageFormatErrorException, ConnectionException;

	/**
	 * The number's low width bytes, most significant first.
	 */
	public byte[] numberToByteArray(int number, int width) {
		byte[] b = new byte[width];
		for (int i = width - 1; i >= 0; i--) {
			b[i] = (byte) number;
			number >>= 8;
		}
		return b;
	}
}
