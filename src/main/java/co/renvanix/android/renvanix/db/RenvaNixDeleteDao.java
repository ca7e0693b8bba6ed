/*
 * Stores RenvaNixDelete objects in LETS_CALL_DELETE for greenDAO. Each row holds a text contactId
 * that may be null, plus integer version and deleteFlag values that are always written. bindValues
 * and readEntity share the column order id, CONTACT_ID, VERSION, DELETE_FLAG. updateKeyAfterInsert
 * copies the assigned row id back, so later updates of the same object reach its row.
 */
package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LETS_CALL_DELETE": per device contact, its id, raw version and delete flag,
 * used by the sync's mark and sweep.
 */
public class RenvaNixDeleteDao extends AbstractDao<RenvaNixDelete, Long> {

    public static final String TABLENAME = "LETS_CALL_DELETE";

    /**
     * Properties of entity RenvaNixDelete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property DeleteFlag = new Property(3, int.class, "deleteFlag", false, "DELETE_FLAG");
    }

    public RenvaNixDeleteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VERSION and DELETE_FLAG are NOT NULL, which lets readEntity call getInt on them without
        // a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_DELETE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT," + // 1: contactId
                "\"VERSION\" INTEGER NOT NULL ," + // 2: version
                "\"DELETE_FLAG\" INTEGER NOT NULL );"); // 3: deleteFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_DELETE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RenvaNixDelete entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contactId = entity.getContactId();
        // A null contactId is left unbound and stored as NULL. readEntity turns that NULL back
        // into null.
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
        // version and deleteFlag are bound unconditionally, so a flag of 0 is stored as 0 and
        // never as NULL.
        stmt.bindLong(3, entity.getVersion());
        stmt.bindLong(4, entity.getDeleteFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RenvaNixDelete entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
        stmt.bindLong(3, entity.getVersion());
        stmt.bindLong(4, entity.getDeleteFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RenvaNixDelete readEntity(Cursor cursor, int offset) {
        // Builds the entity in one constructor call, passing the columns in the same order as the
        // bind positions, shifted by the cursor offset.
        RenvaNixDelete entity = new RenvaNixDelete(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactId
                cursor.getInt(offset + 2), // version
                cursor.getInt(offset + 3) // deleteFlag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RenvaNixDelete entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setDeleteFlag(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(RenvaNixDelete entity, long rowId) {
        // The new row id is written into the entity so that a following update of the same flag
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RenvaNixDelete entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RenvaNixDelete entity) {
        // greenDAO's save inserts an entity for which this is false and updates one for which it
        // is true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
