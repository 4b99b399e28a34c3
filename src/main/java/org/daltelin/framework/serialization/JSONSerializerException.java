/*
 * Checked failure of JSON conversion; the cause constructor keeps the underlying exception
 * reachable through getCause.
 */
package org.daltelin.framework.serialization;

/**
 * Checked exception for JSON conversion failures, usually wrapping a JSONException or a reflection
 * exception.
 */
public class JSONSerializerException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public JSONSerializerException() {
		super();
	}
	
	public JSONSerializerException(Throwable e) {
		super(e);
	}
}
