package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Maps RenvaNixLog objects to rows of LETS_CALL_LOG. It also caches the two lookup queries built
 * by findByContactsId and findByNumberId.
 */
public class RenvaNixLogDao extends a.a.a.a_2 {

    public static final String TABLENAME = "LETS_CALL_LOG";

    /**
     * Properties of entity RenvaNixLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        public final static a.a.a.g callDuration = new a.a.a.g(1, Long.class, "call_duration", false, "CALL_DURATION");
        public final static a.a.a.g callType = new a.a.a.g(2, Integer.class, "call_type", false, "CALL_TYPE");
        public final static a.a.a.g callEndTime = new a.a.a.g(3, Long.class, "call_end_time", false, "CALL_END_TIME");
        public final static a.a.a.g numberId = new a.a.a.g(4, long.class, "numberId", false, "NUMBER_ID");
        public final static a.a.a.g contactsId = new a.a.a.g(5, long.class, "contactsId", false, "CONTACTS_ID");
    }


    public RenvaNixLogDao(a.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides of the base DAO; each delegates to its typed counterpart below.
    @Override
    public Object a(Object o) {
        return getKey((RenvaNixLog) o);
    }

    @Override
    protected Object a(Object o, long rowId) {
        return updateKeyAfterInsert((RenvaNixLog) o, rowId);
    }

    @Override
    protected void a(a.a.a.a.c stmt, Object o) {
        bindValues(stmt, (RenvaNixLog) o);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object o) {
        bindValues(stmt, (RenvaNixLog) o);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(a.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NUMBER_ID and CONTACTS_ID are NOT NULL and are the columns the two finders filter on.
        // The other three value columns accept NULL.
        db.a("CREATE TABLE " + constraint + "\"LETS_CALL_LOG\" (" +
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
    public static void dropTable(a.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_LOG\"";
        db.a(sql);
    }

    protected final void bindValues(a.a.a.a.c stmt, RenvaNixLog entity) {
        // Keep this in step with the SQLiteStatement overload below.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        Long callDuration = entity.getCallTime();
        if (callDuration != null) {
            stmt.a(2, callDuration);
        }

        Integer callType = entity.getCallType();
        if (callType != null) {
            stmt.a(3, callType);
        }

        Long callEndTime = entity.getDuration();
        if (callEndTime != null) {
            stmt.a(4, callEndTime);
        }
        stmt.a(5, entity.getStartTime());
        stmt.a(6, entity.getEndTime());
    }

    protected final void bindValues(SQLiteStatement stmt, RenvaNixLog entity) {
        // Clearing first makes each skipped nullable column bind as NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();

        // A null id lets AUTOINCREMENT choose the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Position decides the column here. getCallTime() fills CALL_DURATION and getDuration()
        // fills CALL_END_TIME.
        Long callDuration = entity.getCallTime();
        if (callDuration != null) {
            stmt.bindLong(2, callDuration);
        }

        Integer callType = entity.getCallType();
        if (callType != null) {
            stmt.bindLong(3, callType);
        }

        Long callEndTime = entity.getDuration();
        if (callEndTime != null) {
            stmt.bindLong(4, callEndTime);
        }
        // getStartTime() goes into NUMBER_ID at index 5 and getEndTime() into CONTACTS_ID at index
        // 6. Both are bound unconditionally because those columns are NOT NULL.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public RenvaNixLog readEntity(Cursor cursor, int offset) {
        // The first four columns keep NULL as null. The last two are read without a null check
        // because the table forbids NULL there.
        RenvaNixLog entity = new RenvaNixLog(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // callDuration
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // callType
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // callEndTime
                cursor.getLong(offset + 4), // numberId
                cursor.getLong(offset + 5) // contactsId
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(RenvaNixLog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(RenvaNixLog entity) {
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
        // The query is built only on the first call and kept in contactsIdQuery. The lock on this
        // DAO stops two first callers from both building it.
        synchronized (this) {
            if (contactsIdQuery == null) {
                a.a.a.d.g<RenvaNixLog> queryBuilder = e();
                queryBuilder.a(Properties.contactsId.a(null), new a.a.a.d.i[0]);
                contactsIdQuery = queryBuilder.b();
            }
        }
        a.a.a.d.f<RenvaNixLog> query = contactsIdQuery.b();
        query.c(0, contactsId);
        return query.c();
    }

    /**
     * Returns the call logs with the given number id.
     */
    public List<RenvaNixLog> findByNumberId(long numberId) {
        // This is the same once-only build as in findByContactsId, cached in numberIdQuery.
        synchronized (this) {
            if (numberIdQuery == null) {
                a.a.a.d.g<RenvaNixLog> queryBuilder = e();
                queryBuilder.a(Properties.numberId.a(null), new a.a.a.d.i[0]);
                numberIdQuery = queryBuilder.b();
            }
        }
        a.a.a.d.f<RenvaNixLog> query = numberIdQuery.b();
        query.c(0, numberId);
        return query.c();
    }

    /**
     * Both fields start null, and each is filled on first use by its matching finder.
     */
    private a.a.a.d.f<RenvaNixLog> contactsIdQuery;
    private a.a.a.d.f<RenvaNixLog> numberIdQuery;

}
