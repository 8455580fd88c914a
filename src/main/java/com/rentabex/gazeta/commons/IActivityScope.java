/*
 * A javax.inject scope annotation: a component marked with it keeps one instance of each binding
 * marked with it.
 */
package com.rentabex.gazeta.commons;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IActivityScope {
}
