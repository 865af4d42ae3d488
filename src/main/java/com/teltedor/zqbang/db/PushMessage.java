/*
 * Defines the row type for PUSH_MESSAGE: a nullable Long id plus six String fields, each with a
 * getter and a setter. The full constructor takes its values in column order, and the DAO's
 * readEntity uses it to rebuild rows. The empty constructor leaves every field null.
 */
package com.teltedor.zqbang.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A push message received for a user (bizUserId), kept for the message list.
 */
@Entity
public class PushMessage {
    /**
     * A null id lets the database assign the next key on insert, and the DAO then writes that key
     * back onto the object. An id that is already set is inserted as given, so it must not clash
     * with an existing row.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String content;
    private String messageType;
    private String messageId;
    private String bid;
    private String bizUserId;

    public PushMessage(Long id, String title, String content, String messageType, String messageId,
            String bid, String bizUserId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.messageType = messageType;
        this.messageId = messageId;
        this.bid = bid;
        this.bizUserId = bizUserId;
    }

    public PushMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBizUserId() {
        return this.bizUserId;
    }

    public void setBizUserId(String bizUserId) {
        this.bizUserId = bizUserId;
    }
}
