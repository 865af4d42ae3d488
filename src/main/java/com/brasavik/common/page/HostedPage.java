package com.brasavik.common.page;

/**
 * A page (fragment) shown inside a host activity.
 */
public interface HostedPage {
    void initPage();

    /**
     * @return false when the page consumed the back press itself
     */
    boolean allowBack();

    void releasePage();

    /**
     * PageHost declares no methods, so the listener only identifies the host.
     */
    void setListener(PageHost listener);
}
