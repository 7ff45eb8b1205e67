package com.vector.annotations.obfuscation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type whose public and protected members keep their names.
 */
@Documented
@Target(ElementType.TYPE)
public @interface KeepPublicProtectedClassMembers {
}
