package com.vector.annotations.obfuscation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type whose name is kept.
 */
@Documented
@Target(ElementType.TYPE)
public @interface Keep {
}
