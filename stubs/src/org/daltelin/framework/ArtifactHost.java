/*
 * Stand-in for the agents-and-artifacts framework that hosts these timers; not part of this project.
 */
package org.daltelin.framework;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Hosts artifacts: make creates one, gives it its listener and calls its @INIT method with the
 * parameters; dispose calls its @DESTROY method. Where a subclass marks its own method, that one
 * is called.
 */
public final class ArtifactHost {

	private ArtifactHost() {
	}

	public static <A extends Artifact> A make(Class<A> type, Artifact.Listener listener, Object... params) throws InActException {
		try {
			A artifact = type.getDeclaredConstructor().newInstance();
			artifact.setListener(listener);
			marked(type, INIT.class).invoke(artifact, params);
			return artifact;
		} catch (ReflectiveOperationException e) {
			throw new InActException(e);
		}
	}

	public static void dispose(Artifact artifact) throws InActException {
		try {
			marked(artifact.getClass(), DESTROY.class).invoke(artifact);
		} catch (ReflectiveOperationException e) {
			throw new InActException(e);
		}
	}

	private static Method marked(Class<?> type, Class<? extends Annotation> mark) throws NoSuchMethodException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(mark)) 
					return method;
			}
		}
		throw new NoSuchMethodException(type.getName() + " has no @" + mark.getSimpleName() + " method");
	}
}
