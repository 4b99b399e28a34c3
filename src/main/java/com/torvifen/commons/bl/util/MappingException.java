/*
 * Checked exception that ObjectMapper raises on mapping failures; its Throwable constructors wrap
 * the underlying reflection exception as the cause.
 */
package com.torvifen.commons.bl.util;

public class MappingException extends Exception {
	private static final long serialVersionUID = 1L;

    public MappingException() {
        super();
    }

    public MappingException(final Throwable e) {
        super(e);
    }

    public MappingException(final String e) {
        super(e);
    }

    public MappingException(final String msg, final Throwable e) {
    	super(msg, e);
    }
}
