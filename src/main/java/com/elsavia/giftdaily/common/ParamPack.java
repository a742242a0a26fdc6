/*
 * Holds an int code together with a variable list of argument objects.
 */
package com.elsavia.giftdaily.common;

public class ParamPack {
	public int code;
	public Object[] args;
	
	public ParamPack(int code,Object... args){
		this.code = code;
		this.args = args;
	}
}
