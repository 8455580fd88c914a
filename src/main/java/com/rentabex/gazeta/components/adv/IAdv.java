/*
 * Lifecycle of one ad load: start it, cancel it, and keep its delivered result.
 */
package com.rentabex.gazeta.components.adv;

public interface IAdv<T> {

    IAdv<T> start();

    void cancel();

    boolean isEnabled();

    int getWidth();

    int getHeight();

    Adv getAdvResult();

    void setAdvResult(Adv adv);
}
