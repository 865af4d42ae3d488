package com.brasavik.common.storage;

import static org.junit.Assert.assertEquals;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SessionHolderTest {

    @Test
    public void sessionIdIsKeptUntilCleared() {
        SessionHolder.saveSessionId("abc123");
        assertEquals("abc123", SessionHolder.getSessionId());
        SessionHolder.clearSessionId();
        assertEquals("", SessionHolder.getSessionId());
    }

    @Test
    public void logoutDropsTheSessionAndTheAccount() {
        SessionHolder.saveSessionId("abc123");
        SessionHolder.saveAccount("13800000000");
        SessionHolder.clear();
        assertEquals("", SessionHolder.getSessionId());
        assertEquals("", SessionHolder.getAccount());
    }
}
