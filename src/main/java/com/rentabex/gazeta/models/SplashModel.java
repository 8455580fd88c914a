/*
 * Model contract with the same shape as ListModel, returning an instance for a service class.
 */
package com.rentabex.gazeta.models;

public interface SplashModel<T> extends BaseModel<T> {

    <T> T request(Class<T> service);
}
