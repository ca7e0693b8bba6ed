package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "SERVICE_CHECK".
 */
public class ServiceCheckDao extends a.a.a.a_2<CounterRecord, Long> {

    /**
     * Must match the table name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "SERVICE_CHECK";

    /**
     * Properties of entity CounterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static a.a.a.g Id = new a.a.a.g(0, Long.class, "id", true, "_id");
        /**
         * DetailId is an Integer, so the column is nullable. The property name "detailID" differs
         * in case from the DETAIL_ID column name.
         */
        public final static a.a.a.g DetailId = new a.a.a.g(1, Integer.class, "detailID", false, "DETAIL_ID");
    };


    public ServiceCheckDao(a.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(a.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DETAIL_ID has no NOT NULL constraint, unlike the data columns of LETS_NUMBER.
        db.a("CREATE TABLE " + constraint + "\"SERVICE_CHECK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DETAIL_ID\" INTEGER);"); // 1: detailId
    }

    /** Drops the underlying database table. */
    public static void dropTable(a.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CHECK\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(a.a.a.a.c stmt, CounterRecord entity) {
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        Integer detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.a(2, detailId);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, CounterRecord entity) {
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
    public Long c(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity from the cursor. */
    @Override
    public CounterRecord d(Cursor cursor, int offset) {
        // Both columns are null-checked, because either one may hold NULL.
        CounterRecord entity = new CounterRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // detailId
        );
        return entity;
    }
    
    /** Stores the row id given on insert as the entity's key. */
    @Override
    protected final Long a(CounterRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long a(CounterRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

}
