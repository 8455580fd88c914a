/*
 * Generic page view contract that builds a page from one M in parts (header, announce, content and
 * other entries) and then notifies of data changes.
 */
package com.rentabex.gazeta.views;

public interface PageView<M> extends BaseView {

    void startProfile();

    M getNews();

    void notifyDataChanged();

    void clearList();

    void bindResult(M news);

    void addHeader(M news);

    void addAnnounce(M news);

    void addContent(M news);

    void addOther(M news);

}
