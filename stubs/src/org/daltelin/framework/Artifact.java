/*
 * Stand-in for the agents-and-artifacts framework that hosts these timers; not part of this project.
 */
package org.daltelin.framework;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class of artifacts: each has an identifier and signals events to the listener observing it.
 */
public abstract class Artifact {
	
	/**
	 * Artifact identifier.
	 */
	public static class ArtifactId {
		private final String mName;
		
		public ArtifactId(String name) {
			mName = name;
		}
		
		public String getName() {
			return mName;
		}
		
		@Override
		public String toString() {
			return mName;
		}
	}
	
	/**
	 * Receives the events signalled by an artifact.
	 */
	public interface Listener {
		public void onSignal(Artifact source, AEvent event) throws InActException;
	}
	
	private static final AtomicInteger sCounter = new AtomicInteger();
	
	private final ArtifactId mId = new ArtifactId(getClass().getSimpleName() + "-" + sCounter.incrementAndGet());
	private volatile Listener mListener;
	private volatile AEvent mLastEvent;
	
	public ArtifactId getId() {
		return mId;
	}
	
	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * @return the last event signalled, null before the first one
	 */
	public AEvent getLastEvent() {
		return mLastEvent;
	}
	
	/**
	 * Records the event and passes it to the listener, if any.
	 * 
	 * @param event event to signal
	 * @throws InActException if the listener fails
	 */
	protected void signal(AEvent event) throws InActException {
		mLastEvent = event;
		Listener listener = mListener;
		if (listener != null) 
			listener.onSignal(this, event);
	}
}
