/*
 * Model contract with one method that returns an instance for a given service class.
 */
package com.rentabex.gazeta.models;

public interface ListModel<T> extends BaseModel<T> {

    <T> T request(Class<T> service);
}
