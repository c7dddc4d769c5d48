/*
 * Maps CachedPacket objects to rows of the CACHED_PACKET table through greenDAO's AbstractDao
 * hooks. The column order is fixed as id, content, sequence, type. The Properties ordinals, the
 * bind indexes and the cursor offsets all follow that order. The row id is the key: it is left
 * unbound on insert so the database assigns it, and is then written back into the entity.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CACHED_PACKET".
*/
public class CachedPacketDao extends AbstractDao<CachedPacket, Long> {

    public static final String TABLENAME = "CACHED_PACKET";

    /**
     * Properties of entity CachedPacket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key, maps the id field to the _id column. Queries such as
         * validateSeq build their conditions from these properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PacketContent = new Property(1, String.class, "packetContent", false, "PACKET_CONTENT");
        public final static Property PacketSeq = new Property(2, int.class, "packetSeq", false, "PACKET_SEQ");
        public final static Property PacketType = new Property(3, int.class, "packetType", false, "PACKET_TYPE");

        public Properties() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    public CachedPacketDao(DaoConfig config) {
        super(config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public CachedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PACKET_SEQ is NOT NULL UNIQUE, so the database rejects a second row with a sequence
        // number that already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHED_PACKET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACKET_CONTENT\" TEXT NOT NULL ," + // 1: packetContent
                "\"PACKET_SEQ\" INTEGER NOT NULL UNIQUE ," + // 2: packetSeq
                "\"PACKET_TYPE\" INTEGER NOT NULL );"); // 3: packetType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHED_PACKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedPacket entity) {
        // Clearing first stops a previous entity's id from staying bound when this entity's id is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Properties ordinals. Leaving index 1 unbound
            // for a null id makes SQLite assign the next row id.
            stmt.bindLong(1, id);
        }
        // Content must be non-null here to match the NOT NULL column; CachedPacketOperator rejects
        // empty content before it inserts.
        stmt.bindString(2, entity.getPacketContent());
        stmt.bindLong(3, entity.getPacketSeq());
        stmt.bindLong(4, entity.getPacketType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedPacket entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPacketContent());
        stmt.bindLong(3, entity.getPacketSeq());
        stmt.bindLong(4, entity.getPacketType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row. A SQL NULL id reads
        // as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CachedPacket readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns starting at offset; for example, offset 0 reads id,
        // content, sequence and type from columns 0 to 3.
        CachedPacket entity = new CachedPacket( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // packetContent
            cursor.getInt(offset + 2), // packetSeq
            cursor.getInt(offset + 3) // packetType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CachedPacket entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacketContent(cursor.getString(offset + 1));
        entity.setPacketSeq(cursor.getInt(offset + 2));
        entity.setPacketType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CachedPacket entity, long rowId) {
        // Writes the row id assigned by the database back into the entity, so a packet returned
        // from insert can be updated or deleted by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CachedPacket entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CachedPacket entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
