/*
 * Runtime class annotation holding the digest string SignHelper compares; being inherited,
 * subclasses of an annotated class pass the same value.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MD5 签名校验
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Sign {
	String value();
}
