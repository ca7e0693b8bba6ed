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
 * DAO for table "LETS_NUMBER".
 */
public class LetsNumberDao extends AbstractDao<PhoneNumber, Long> {

    /**
     * Must equal the table name written literally in the CREATE and DROP statements below, or the
     * two drift apart.
     */
    public static final String TABLENAME = "LETS_NUMBER";

    /**
     * Properties of entity PhoneNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's first argument (0 to 4) is the cursor offset read in readEntity(), and one less
         * than the bind index used when writing.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property NumberType = new Property(2, int.class, "number_type", false, "NUMBER_TYPE");
        public final static Property MissedCallCount = new Property(3, int.class, "missed_call_count", false, "MISSED_CALL_COUNT");
        public final static Property ContactsId = new Property(4, long.class, "contactsId", false, "CONTACTS_ID");
    };

    private DaoSession daoSession;

    private Query<PhoneNumber> contactsIdQuery;

    public LetsNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NUMBER is the only data column that allows NULL. The three NOT NULL columns match the
        // primitive fields, which are read back without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_NUMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"NUMBER_TYPE\" INTEGER NOT NULL ," + // 2: numberType
                "\"MISSED_CALL_COUNT\" INTEGER NOT NULL ," + // 3: missedCallCount
                "\"CONTACTS_ID\" INTEGER NOT NULL );"); // 4: contactsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_NUMBER\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneNumber entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns the next AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
        // Bind indices are 1-based, so column ordinal n binds at n + 1. For example, NUMBER_TYPE
        // is ordinal 2 and binds at 3.
        stmt.bindLong(3, entity.getNumberType());
        stmt.bindLong(4, entity.getMissedCallCount());
        stmt.bindLong(5, entity.getContactsId());
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneNumber entity) {
        // Clearing first means a null id or number stays SQL NULL, instead of keeping the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
        stmt.bindLong(3, entity.getNumberType());
        stmt.bindLong(4, entity.getMissedCallCount());
        stmt.bindLong(5, entity.getContactsId());
    }

    /** Attaches the entity and hands it the session. */
    @Override
    protected final void attachEntity(PhoneNumber entity) {
        // The base call runs first, and then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** Reads the key from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 0 relative to offset. A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity from the cursor. */
    @Override
    public PhoneNumber readEntity(Cursor cursor, int offset) {
        // Columns 2 to 4 are read with getInt and getLong without isNull checks, relying on their
        // NOT NULL constraints.
        PhoneNumber entity = new PhoneNumber(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.getInt(offset + 2), // numberType
            cursor.getInt(offset + 3), // missedCallCount
            cursor.getLong(offset + 4) // contactsId
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, PhoneNumber entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumberType(cursor.getInt(offset + 2));
        entity.setMissedCallCount(cursor.getInt(offset + 3));
        entity.setContactsId(cursor.getLong(offset + 4));
    }

    @Override
    public boolean hasKey(PhoneNumber entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Stores the row id given on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(PhoneNumber entity, long rowId) {
        // After an insert, the entity carries the row id as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for no entity. */
    @Override
    public Long getKey(PhoneNumber entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    /** Returns the numbers that belong to the given contact. */
    public List<PhoneNumber> findByContactsId(long contactsId) {
        // The query is built only once, under this DAO's lock; later calls reuse it.
        synchronized (this) {
            if (contactsIdQuery == null) {
                QueryBuilder<PhoneNumber> queryBuilder = queryBuilder();
                // The condition is built with null; the real contact id is supplied as parameter 0
                // on each call.
                queryBuilder.where(Properties.ContactsId.eq(null));
                contactsIdQuery = queryBuilder.build();
            }
        }
        Query<PhoneNumber> query = contactsIdQuery.forCurrentThread();
        // Parameter 0 is set on the query obtained above, not on the shared contactsIdQuery field.
        query.setParameter(0, contactsId);
        return query.list();
    }

}
