/*
 * Holds one jar entry's name and comment, filled from a phone's jar element in brand.xml.
 */
package com.brivavex.gameresource;

/**
 * brand.xml中一个机型可用的jar包
 * 
 */
public class Jar {

	private String comment;
	private String name;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
