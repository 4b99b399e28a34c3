package org.daltelin.framework.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter or setter as a JSON property. It is read by reflection at run time, so it keeps
 * RUNTIME retention.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSONElement {
	/**
	 * Property name, matched against field filters and used as the key when bind is empty.
	 */
	String name();
	
	/**
	 * Value class; the default JSONElement.class means "use the setter's parameter type".
	 */
	Class<?> type() default JSONElement.class;
	
	/**
	 * Generic argument classes of the value (element type of a collection, key and value of a map).
	 */
	Class<?>[] generic() default {};
	
	/**
	 * JSON key; empty means the same as name.
	 */
	String bind() default "";
	
	/**
	 * Date format used for Date values.
	 */
	DateType dateType() default DateType.TIMESTAMP;
}
