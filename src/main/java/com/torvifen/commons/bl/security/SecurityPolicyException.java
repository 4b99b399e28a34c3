/*
 * Checked exception for security policy failures; its four constructors pass the message and cause
 * straight to Exception.
 */
package com.torvifen.commons.bl.security;

public class SecurityPolicyException extends Exception {
	private static final long serialVersionUID = 1L;

    public SecurityPolicyException() {
        super();
    }

    public SecurityPolicyException(final Throwable e) {
        super(e);
    }

    public SecurityPolicyException(final String e) {
        super(e);
    }

    public SecurityPolicyException(final String msg, final Throwable e) {
    	super(msg, e);
    }
}
