/*
 * Maps LetsAddr entities to the LETS_ADDR table through greenDAO. The static methods create and
 * drop the table. The bind methods copy an entity's fields into insert or update statements, and
 * the read methods rebuild entities from cursor columns starting at an offset. All of them rely on
 * the same column order, the Properties ordinals 0 to 3. findByContactsId builds one shared query
 * on first use and reuses it, giving each thread its own copy.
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
 * DAO for table "LETS_ADDR": the postal addresses of a contact (CONTACTS_ID).
 */
public class LetsAddrDao extends AbstractDao<LetsAddr, Long> {

    public static final String TABLENAME = "LETS_ADDR";

    /**
     * Properties of entity LetsAddr.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its cursor column relative to the offset. The statement
         * parameter is that ordinal plus one, because statement parameters count from 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property addrType = new Property(2, Integer.class, "addr_type", false, "ADDR_TYPE");
        public final static Property contactsId = new Property(3, long.class, "contactsId", false, "CONTACTS_ID");
    }

    private Query<LetsAddr> contactsIdQuery;

    public LetsAddrDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, creating the table again when it already exists does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_ADDR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"ADDR_TYPE\" INTEGER," + // 2: addrType
                "\"CONTACTS_ID\" INTEGER NOT NULL );"); // 3: contactsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_ADDR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LetsAddr entity) {
        // Clearing first means a null field leaves its parameter unbound, which is SQL NULL,
        // instead of keeping the value from the previous entity when the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        Integer addrType = entity.getAddrType();
        if (addrType != null) {
            stmt.bindLong(3, addrType);
        }
        // contactsId is a primitive and its column is NOT NULL, so it is bound for every entity.
        stmt.bindLong(4, entity.getContactsId());
    }

    /**
     * Same binding as above, for the platform's SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LetsAddr entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        Integer addrType = entity.getAddrType();
        if (addrType != null) {
            stmt.bindLong(3, addrType);
        }
        stmt.bindLong(4, entity.getContactsId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LetsAddr readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so they come back as null, not 0. contactsId is
        // read directly because its column can't be null.
        LetsAddr entity = new LetsAddr(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // addrType
                cursor.getLong(offset + 3) // contactsId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LetsAddr entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddrType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContactsId(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LetsAddr entity, long rowId) {
        // The row id assigned on insert becomes the entity's id, so later update and delete calls
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LetsAddr entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LetsAddr entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Returns the addresses with the given contacts id. */
    public List<LetsAddr> findByContactsId(long contactsId) {
        // The lock makes sure only one thread builds the shared query the first time it is needed.
        synchronized (this) {
            if (contactsIdQuery == null) {
                QueryBuilder<LetsAddr> queryBuilder = queryBuilder();
                // The null here is a placeholder parameter, filled in by setParameter on each
                // call.
                queryBuilder.where(Properties.contactsId.eq(null));
                contactsIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting the parameter
        // here does not affect a call running on another thread.
        Query<LetsAddr> query = contactsIdQuery.forCurrentThread();
        query.setParameter(0, contactsId);
        return query.list();
    }

}
