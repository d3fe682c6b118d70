/*
 * Stand-in for the maker's library com.brivavex.tools (served by no registry): a small working
 * replacement holding only the members this project calls.
 */
package com.brivavex.tools.configuration;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class DefaultConfigurationBuilder {

	public Configuration buildFromFile(File file) throws Exception {
		return new Configuration(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
	}
}
