package com.brasavik.common.framework;

/**
 * Base of the page templates: back goes through {@link #isBackAllowed()}.
 */
public abstract class PageActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        if (isBackAllowed()) {
            super.onBackPressed();
        }
    }

    /**
     * Default lets back through. Subclasses return false to keep the page open, and onBackPressed
     * then does nothing.
     */
    protected boolean isBackAllowed() {
        return true;
    }

    /**
     * Called by templates whose onDestroy is final, after their own cleanup.
     */
    protected void afterDestroy() {
    }
}
