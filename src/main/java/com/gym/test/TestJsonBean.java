/*
 * Plain bean with a default constructor and getter/setter pairs, so a JSON mapper can fill id,
 * name, image and address; unset strings stay null and id stays 0.
 */
package com.gym.test;

/**
 * JSON解析测试数据项
 */
public class TestJsonBean {

	private int id = 0;

	private String name = null;

	private String image = null;

	private String address = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
