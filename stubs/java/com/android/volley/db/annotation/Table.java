// Stand-in for the volley-ext fork's @Table (not served by any registry): the SQLite table of a
// model class, read by DbTools.
package com.android.volley.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
