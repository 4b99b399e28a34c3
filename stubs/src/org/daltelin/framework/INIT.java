/*
 * Stand-in for the agents-and-artifacts framework that hosts these timers; not part of this project.
 */
package org.daltelin.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that initialises an artifact.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface INIT {
}
