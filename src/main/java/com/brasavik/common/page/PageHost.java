package com.brasavik.common.page;

/**
 * Marks the activity that hosts a {@link HostedPage}.
 */
public interface PageHost {
}
