/*
 * Maps PushMessage objects to and from the PUSH_MESSAGE table. Properties gives each column's
 * index, type and name, and createTable and dropTable issue the table statements. bindValues
 * writes an entity into a statement, and the readEntity methods rebuild one from a cursor, both in
 * the same seven-column order. After an insert, updateKeyAfterInsert stores the new row id on the
 * entity. getKey and hasKey tell the base class whether an entity already has a key.
 */
package com.teltedor.zqbang.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "PUSH_MESSAGE".
*/
public class PushMessageDao extends AbstractDao<PushMessage, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE";

    /**
     * Properties of entity PushMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the column order in createTable and the cursor offsets in
         * readEntity. A new column must take the same position in all three places. Id maps to _id
         * and every other property maps to an upper-case column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property MessageType = new Property(3, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property MessageId = new Property(4, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Bid = new Property(5, String.class, "bid", false, "BID");
        public final static Property BizUserId = new Property(6, String.class, "bizUserId", false, "BIZ_USER_ID");
    }


    public PushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running the create a second time does nothing instead of raising an
        // error. AUTOINCREMENT below means ids of deleted rows are never reused.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"MESSAGE_TYPE\" TEXT," + // 3: messageType
                "\"MESSAGE_ID\" TEXT," + // 4: messageId
                "\"BID\" TEXT," + // 5: bid
                "\"BIZ_USER_ID\" TEXT);"); // 6: bizUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessage entity) {
        // Statements are reused, and a null field skips its bind. Without clearing first, a null
        // field would keep the previous entity's value, whereas cleared parameters bind as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert gets NULL and SQLite assigns the next key.
        if (id != null) {
            // Bind indexes start at 1, so ordinal n binds at n+1: id binds at 1 and bizUserId at
            // 7.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(4, messageType);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(5, messageId);
        }
 
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(6, bid);
        }
 
        String bizUserId = entity.getBizUserId();
        if (bizUserId != null) {
            stmt.bindString(7, bizUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessage entity) {
        // Wraps the platform statement so that both statement types go through the one binding
        // method above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row; with an offset of 0,
        // the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushMessage readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first. For the id, this keeps a NULL from being read as
        // 0 by getLong.
        PushMessage entity = new PushMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bizUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMessage entity, int offset) {
        // Refills an existing entity in place in the same column order. Every field is
        // overwritten, including those that are now NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBizUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        // The rowId from the insert becomes the entity's id. With an INTEGER PRIMARY KEY, the row
        // id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushMessage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushMessage entity) {
        // The entity must not be null. An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
}
