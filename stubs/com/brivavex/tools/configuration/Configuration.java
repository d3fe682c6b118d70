/*
 * Stand-in for the maker's library com.brivavex.tools (served by no registry): a small working
 * replacement holding only the members this project calls.
 */
package com.brivavex.tools.configuration;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One element of an XML configuration tree.
 */
public class Configuration {

	private final Element element;

	public Configuration(Element element) {
		this.element = element;
	}

	public Configuration[] getChildren() {
		List<Configuration> children = new ArrayList<Configuration>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.add(new Configuration((Element) n));
			}
		}
		return children.toArray(new Configuration[0]);
	}

	public String getAttribute(String name) {
		if (!element.hasAttribute(name)) {
			throw new IllegalStateException("<" + element.getTagName() + "> has no attribute " + name);
		}
		return element.getAttribute(name);
	}

	public String getAttribute(String name, String defaultValue) {
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}
}
