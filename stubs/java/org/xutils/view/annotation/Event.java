// Small working replacement of xUtils3's view injection annotation @Event (not served)
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Event {

    /**
     * Only the view ids are declared here, unlike xUtils3's Event, which also takes the listener
     * type, setter, method and parentId.
     */
    int[] value();
}
