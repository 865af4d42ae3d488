package com.teltedor.zqbang.db;

import static org.junit.Assert.assertEquals;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushMessageDbManagerTest {

    private static PushMessage message(String user, String title) {
        PushMessage message = new PushMessage();
        message.setBizUserId(user);
        message.setTitle(title);
        message.setMessageType("BUILD_SITE_AUDIT");
        message.setBid("42");
        return message;
    }

    @Test
    public void storedMessagesComeBackPerUserNewestFirst() {
        PushMessageDbManager.getInstance().init(RuntimeEnvironment.getApplication());
        PushMessageDao dao = PushMessageDbManager.getInstance().getDaoSession().getPushMessageDao();
        dao.insert(message("3", "first"));
        dao.insert(message("4", "other user"));
        dao.insert(message("3", "second"));

        List<PushMessage> list = dao.queryBuilder().where(PushMessageDao.Properties.BizUserId.eq("3"))
                .orderDesc(PushMessageDao.Properties.Id).list();
        assertEquals(2, list.size());
        assertEquals("second", list.get(0).getTitle());
        assertEquals("42", list.get(1).getBid());
    }
}
