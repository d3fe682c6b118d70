/*
 * Stand-in for the maker's library com.brivavex.tools (served by no registry): a small working
 * replacement holding only the members this project calls.
 */
package com.brivavex.tools.text;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {

	public static Document load(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	/**
	 * The direct child elements with the given tag.
	 */
	public static Element[] getChildrenByName(Element parent, String tag) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				children.add((Element) n);
			}
		}
		return children.toArray(new Element[0]);
	}

	public static String getAttributeAsString(Element e, String name, String defaultValue) {
		return e.hasAttribute(name) ? e.getAttribute(name) : defaultValue;
	}

	/**
	 * A null charset gives the value as parsed; otherwise the value's ISO-8859-1 bytes are read
	 * again in that charset.
	 */
	public static String getAttributeAsString(Element e, String name, String defaultValue, String charset) throws Exception {
		String value = getAttributeAsString(e, name, defaultValue);
		if (charset == null || value == null) {
			return value;
		}
		return new String(value.getBytes("ISO-8859-1"), charset);
	}
}
