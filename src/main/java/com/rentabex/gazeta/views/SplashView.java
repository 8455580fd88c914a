/*
 * Splash view contract that binds a result of type M and starts or destroys a splash timer.
 */
package com.rentabex.gazeta.views;

public interface SplashView<M> extends BaseView{

    void bindResult(M result);
    void startSplashTimer();
    void destroySplashTimer();
    void startSplash();

}
