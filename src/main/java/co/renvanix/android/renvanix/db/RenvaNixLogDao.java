/*
 * Persists RenvaNixLog objects in LETS_CALL_LOG, where each row holds a nullable call duration,
 * type and end time plus two required ids, NUMBER_ID and CONTACTS_ID. The bindValues overloads
 * write columns by index and the readEntity forms read them by offset, and both are fixed by the
 * ordinals in Properties. findByNumberId and findByContactsId each build their query once, on
 * first use and under the DAO's lock. Each then runs a per-thread copy with the caller's id bound
 * as parameter 0.
 */
package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Maps RenvaNixLog objects to rows of LETS_CALL_LOG. It also caches the two lookup queries built
 * by findByContactsId and findByNumberId.
 */
public class RenvaNixLogDao extends AbstractDao<RenvaNixLog, Long> {

    public static final String TABLENAME = "LETS_CALL_LOG";

    /**
     * Properties of entity RenvaNixLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The third argument, call_duration, is the property name, while the fifth, CALL_DURATION,
         * is the SQL column used in createTable.
         */
        public final static Property callDuration = new Property(1, Long.class, "call_duration", false, "CALL_DURATION");
        public final static Property callType = new Property(2, Integer.class, "call_type", false, "CALL_TYPE");
        public final static Property callEndTime = new Property(3, Long.class, "call_end_time", false, "CALL_END_TIME");
        /**
         * Primitive long, as with contactsId, because both id columns are NOT NULL.
         */
        public final static Property numberId = new Property(4, long.class, "numberId", false, "NUMBER_ID");
        public final static Property contactsId = new Property(5, long.class, "contactsId", false, "CONTACTS_ID");
    }


    public RenvaNixLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Members real greenDAO requires besides the typed ones below.
    @Override
    public void readEntity(Cursor cursor, RenvaNixLog entity, int offset) {
        // With a nonzero offset, as when these columns follow others in a row, id is read at
        // offset and contactsId at offset plus 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NULL in any of the three optional call columns becomes a null field rather than 0;
        // setDuration reads CALL_DURATION at offset 1 and setCallTime reads CALL_END_TIME at
        // offset 3.
        entity.setDuration(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCallType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCallTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNumberId(cursor.getLong(offset + 4));
        entity.setContactsId(cursor.getLong(offset + 5));
    }

    @Override
    public boolean hasKey(RenvaNixLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the two id columns are NOT NULL, so a row may leave duration, type and end time
        // empty.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CALL_DURATION\" INTEGER," + // 1: callDuration
                "\"CALL_TYPE\" INTEGER," + // 2: callType
                "\"CALL_END_TIME\" INTEGER," + // 3: callEndTime
                "\"NUMBER_ID\" INTEGER NOT NULL ," + // 4: numberId
                "\"CONTACTS_ID\" INTEGER NOT NULL );"); // 5: contactsId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Writes the same indices as the SQLiteStatement overload below: index 1 for the key and
     * indices 2 to 4 for the optional call fields.
     */
    protected final void bindValues(DatabaseStatement stmt, RenvaNixLog entity) {
        // Clearing first means each optional field whose getter returns null ends up NULL rather
        // than keeping the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks the next AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long callDuration = entity.getDuration();
        if (callDuration != null) {
            stmt.bindLong(2, callDuration);
        }

        Integer callType = entity.getCallType();
        if (callType != null) {
            stmt.bindLong(3, callType);
        }

        Long callEndTime = entity.getCallTime();
        if (callEndTime != null) {
            stmt.bindLong(4, callEndTime);
        }
        stmt.bindLong(5, entity.getNumberId());
        stmt.bindLong(6, entity.getContactsId());
    }

    protected final void bindValues(SQLiteStatement stmt, RenvaNixLog entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getDuration() (the call's length) fills CALL_DURATION and getCallTime() (the call's
        // date) fills CALL_END_TIME.
        Long callDuration = entity.getDuration();
        if (callDuration != null) {
            stmt.bindLong(2, callDuration);
        }

        Integer callType = entity.getCallType();
        if (callType != null) {
            stmt.bindLong(3, callType);
        }

        Long callEndTime = entity.getCallTime();
        if (callEndTime != null) {
            stmt.bindLong(4, callEndTime);
        }
        // getNumberId() goes into NUMBER_ID at index 5 and getContactsId() into CONTACTS_ID at index
        // 6. Both are bound unconditionally because those columns are NOT NULL.
        stmt.bindLong(5, entity.getNumberId());
        stmt.bindLong(6, entity.getContactsId());
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public RenvaNixLog readEntity(Cursor cursor, int offset) {
        RenvaNixLog entity = new RenvaNixLog(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // callEndTime
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // callType
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // callDuration
                cursor.getLong(offset + 4), // numberId
                cursor.getLong(offset + 5) // contactsId
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(RenvaNixLog entity, long rowId) {
        // rowId is the key SQLite assigned to the new row; for example, inserting into a table
        // whose last key was 9 gives 10.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(RenvaNixLog entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns the call logs with the given contacts id.
     */
    public List<RenvaNixLog> findByContactsId(long contactsId) {
        // Building the query under this lock means simultaneous first calls create it only once.
        synchronized (this) {
            if (contactsIdQuery == null) {
                QueryBuilder<RenvaNixLog> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the caller's id is set just below.
                queryBuilder.where(Properties.contactsId.eq(null));
                contactsIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own copy, so setParameter cannot race with
        // another thread using the same cached query.
        Query<RenvaNixLog> query = contactsIdQuery.forCurrentThread();
        query.setParameter(0, contactsId);
        return query.list();
    }

    /**
     * Returns the call logs with the given number id.
     */
    public List<RenvaNixLog> findByNumberId(long numberId) {
        synchronized (this) {
            if (numberIdQuery == null) {
                QueryBuilder<RenvaNixLog> queryBuilder = queryBuilder();
                // Same pattern as findByContactsId, but with its own cached query, so the two
                // lookups never share a parameter slot.
                queryBuilder.where(Properties.numberId.eq(null));
                numberIdQuery = queryBuilder.build();
            }
        }
        Query<RenvaNixLog> query = numberIdQuery.forCurrentThread();
        query.setParameter(0, numberId);
        return query.list();
    }

    /**
     * Both caches stay null until their finder's first call and are built while holding this DAO's
     * monitor.
     */
    private Query<RenvaNixLog> contactsIdQuery;
    private Query<RenvaNixLog> numberIdQuery;

}
