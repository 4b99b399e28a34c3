/*
 * Stand-in for the agents-and-artifacts framework that hosts these timers; not part of this project.
 */
package org.daltelin.framework;

/**
 * Base class of the events an artifact signals; subclasses name the event.
 */
public class AEvent {
	private final long mTime = System.currentTimeMillis();
	
	/**
	 * @return creation time in milliseconds since the epoch
	 */
	public long getTime() {
		return mTime;
	}
}
