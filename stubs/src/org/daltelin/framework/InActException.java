/*
 * Stand-in for the agents-and-artifacts framework that hosts these timers; not part of this project.
 */
package org.daltelin.framework;

/**
 * Checked exception for failures while an artifact acts or signals.
 */
public class InActException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public InActException() {
		super();
	}
	
	public InActException(String message) {
		super(message);
	}
	
	public InActException(Throwable e) {
		super(e);
	}
}
