// Stand-in for the volley-ext fork's @Column (not served by any registry): a field DbTools
// stores; isId marks the primary key.
package com.android.volley.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	boolean isId() default false;
}
