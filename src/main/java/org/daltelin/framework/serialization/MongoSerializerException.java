/*
 * Checked failure of document conversion; the cause constructor wraps the JSON or serializer
 * exception behind it.
 */
package org.daltelin.framework.serialization;

/**
 * Checked exception for failures converting MongoDB documents to Java objects.
 */
public class MongoSerializerException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public MongoSerializerException() {
		super();
	}
	
	public MongoSerializerException(Throwable e) {
		super(e);
	}
}
