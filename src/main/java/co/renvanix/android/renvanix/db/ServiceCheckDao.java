package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SERVICE_CHECK".
 */
public class ServiceCheckDao extends AbstractDao<CounterRecord, Long> {

    /**
     * Must match the table name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "SERVICE_CHECK";

    /**
     * Properties of entity CounterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DetailId is an Integer, so the column is nullable. The property name "detailID" differs
         * in case from the DETAIL_ID column name.
         */
        public final static Property DetailId = new Property(1, Integer.class, "detailID", false, "DETAIL_ID");
    };


    public ServiceCheckDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DETAIL_ID has no NOT NULL constraint, unlike the data columns of LETS_NUMBER.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CHECK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DETAIL_ID\" INTEGER);"); // 1: detailId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CHECK\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CounterRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindLong(2, detailId);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CounterRecord entity) {
        // Clearing first leaves a null id or detailId as SQL NULL, rather than keeping an earlier
        // binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer detailId = entity.getDetailId();
        if (detailId != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(2, detailId);
        }
    }

    /** Reads the key from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity from the cursor. */
    @Override
    public CounterRecord readEntity(Cursor cursor, int offset) {
        // Both columns are null-checked, because either one may hold NULL.
        CounterRecord entity = new CounterRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // detailId
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, CounterRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    public boolean hasKey(CounterRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Stores the row id given on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(CounterRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long getKey(CounterRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

}
