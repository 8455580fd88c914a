/*
 * Empty generic marker type that the model interfaces extend.
 */
package com.rentabex.gazeta.models;

public interface BaseModel<T> {
}
