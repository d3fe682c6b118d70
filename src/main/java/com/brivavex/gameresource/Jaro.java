/*
 * Holds one phone from the brand catalogue; JarVersionManager's getSlist groups them by brand. The
 * tests show name, memo and tail come from the phone element, brand from the enclosing brand
 * element, head from the root's head attribute, and jnames from its jar elements.
 */
package com.brivavex.gameresource;

import java.util.List;

/**
 * brand.xml中的一个机型，及其可用的jar包列表
 * 
 */
public class Jaro {

	private String head;
	private String name;
	private String memo;
	private String brand;
	private String tail;
	private List<Jar> jnames;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getTail() {
		return tail;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public List<Jar> getJnames() {
		return jnames;
	}

	public void setJnames(List<Jar> jnames) {
		this.jnames = jnames;
	}
}
