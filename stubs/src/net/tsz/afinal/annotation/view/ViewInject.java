// Stand-in for the afinal library's ViewInject: marks an activity field to be bound to a view id, with an optional click method name.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * Only id and click are offered, whereas afinal's ViewInject also has longClick and itemClick.
	 */
	int id();

	String click() default "";
}
