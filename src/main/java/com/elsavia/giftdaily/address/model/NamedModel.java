/*
 * Shared by the province, city and district models so each can report a name.
 */
package com.elsavia.giftdaily.address.model;

public interface NamedModel {
	
	/**
	 * 获取名称
	 */
	public String getName();

}
