/*
 * Lets its implementer hand out the component object of type C that it holds.
 */
package com.rentabex.gazeta.commons;

public interface IHasComponent<C> {
    C getComponent();
}
