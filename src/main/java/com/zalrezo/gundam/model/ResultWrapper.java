/*
 * A generic envelope for a server reply: T is the payload type that a request expects in data.
 */
package com.zalrezo.gundam.model;

/**
 * The server's answer: code 1 is success, data what was asked for.
 */
public class ResultWrapper<T> {

	private int code;
	private T data;

	public int getCode() {
		return code;
	}

	public T getData() {
		return data;
	}
}
