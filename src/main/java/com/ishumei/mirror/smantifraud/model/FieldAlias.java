/*
 * Runtime-retained marker that attaches a short string key to a field, so reflection can read it
 * as that field's alternate name.
 */
package com.ishumei.mirror.smantifraud.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FieldAlias {
    String value();
}
