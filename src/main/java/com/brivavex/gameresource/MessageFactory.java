/*
 * Plugs into the transport layer as a message factory; newMessage ignores its content, offset and
 * size arguments and returns null.
 */
package com.brivavex.gameresource;

import com.brivavex.tools.transport.AbstractMessageFactory;
import com.brivavex.tools.transport.ConnectionException;
import com.brivavex.tools.transport.Message;
import com.brivavex.tools.transport.MessageFormatErrorException;

public class MessageFactory extends AbstractMessageFactory {

	@Override
	public Message newMessage(byte[] messageContent, int offset, int size)
			throws MessageFormatErrorException, ConnectionException {

		return null;
	}
	
}
