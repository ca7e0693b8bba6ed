/*
 * Maps Contact objects to rows of the LETS_CONTACTS table through greenDAO, using fourteen
 * columns. The Properties ordinals, the CREATE TABLE statement, the values array and the cursor
 * offsets in readEntity all share one column order. On writes, greenDAO calls bindValues, which
 * turns the entity into that array and binds each entry by its type. On reads, it calls readKey
 * and readEntity with a cursor offset, and attachEntity then gives the loaded Contact this DAO's
 * session. After an insert, updateKeyAfterInsert writes the new row id back into the entity, so
 * hasKey then reports true.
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
 * DAO for table "LETS_CONTACTS".
 */
public class LetsContactsDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "LETS_CONTACTS";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which must equal its index in values() and
         * its cursor offset in readEntity. The last argument is the SQL column name that queries
         * built from the Property use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PhotoId = new Property(3, String.class, "photoId", false, "PHOTO_ID");
        public final static Property RawContactId = new Property(4, String.class, "rawContactId", false, "RAW_CONTACT_ID");
        /**
         * This column is NOT NULL in createTable, so readEntity reads it with getInt and no isNull
         * check. The same holds for Rating.
         */
        public final static Property HasPhoneNumber = new Property(5, int.class, "hasPhoneNumber", false, "HAS_PHONE_NUMBER");
        public final static Property Version = new Property(6, Integer.class, "version", false, "VERSION");
        public final static Property Memo = new Property(7, String.class, "memo", false, "MEMO");
        public final static Property Organization = new Property(8, String.class, "organization", false, "ORGANIZATION");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property SearchIndex = new Property(10, String.class, "searchIndex", false, "SEARCH_INDEX");
        public final static Property Rating = new Property(11, int.class, "rating", false, "RATING");
        public final static Property LookupKey = new Property(12, String.class, "lookupKey", false, "LOOKUP_KEY");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
    };

    /**
     * Kept so that attachEntity can give each Contact it attaches the same session this DAO was
     * built with.
     */
    private DaoSession daoSession;

    public LetsContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT," + // 1: contactId
                "\"NAME\" TEXT," + // 2: name
                "\"PHOTO_ID\" TEXT," + // 3: photoId
                "\"RAW_CONTACT_ID\" TEXT," + // 4: rawContactId
                "\"HAS_PHONE_NUMBER\" INTEGER NOT NULL ," + // 5: hasPhoneNumber
                "\"VERSION\" INTEGER," + // 6: version
                "\"MEMO\" TEXT," + // 7: memo
                "\"ORGANIZATION\" TEXT," + // 8: organization
                "\"TITLE\" TEXT," + // 9: title
                "\"SEARCH_INDEX\" TEXT," + // 10: searchIndex
                "\"RATING\" INTEGER NOT NULL ," + // 11: rating
                "\"LOOKUP_KEY\" TEXT," + // 12: lookupKey
                "\"STATUS\" INTEGER);"); // 13: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // A reused statement would otherwise keep the previous entity's values in any position
        // this entity leaves null.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // Strings bind as text. Every other non-null value must be a Number and binds as a
            // 64-bit integer; any other type would throw ClassCastException. A null entry is
            // skipped, so a null for HAS_PHONE_NUMBER or RATING would break their NOT NULL
            // constraint.
            if (values[i] instanceof String) {
                // SQLite bind positions start at 1, so array index 0, the id, binds to parameter
                // 1, the _id column.
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Clearing first leaves every null value as SQL NULL.
        stmt.clearBindings();
        // Same mapping as the DatabaseStatement overload, here for the framework's
        // SQLiteStatement.
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    /** The column values in ordinal order; a value's index plus one is its bind index. */
    private static Object[] values(Contact entity) {
        // The order must match the column order in createTable. For example, getName() at index 2
        // binds to parameter 3, the NAME column. Swapping two entries of the same type would store
        // them under each other's columns without any error.
        return new Object[] {entity.getId(), entity.getContactId(), entity.getName(), entity.getPhotoId(),
                entity.getRawContactId(), entity.getHasPhoneNumber(), entity.getVersion(), entity.getMemo(),
                entity.getOrganization(), entity.getTitle(), entity.getSearchIndex(), entity.getRating(),
                entity.getLookupKey(), entity.getStatus()};
    }

    /** Attaches the entity and hands it the session, which resolves its relations. */
    @Override
    protected final void attachEntity(Contact entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id. The offset lets an entity's columns start partway through a
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact();
        // Fills a new Contact through the three-argument overload, so the column mapping is
        // written only once.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhotoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRawContactId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // HAS_PHONE_NUMBER is NOT NULL, so getInt always has a stored value to read here. RATING
        // at offset 11 is read the same way.
        entity.setHasPhoneNumber(cursor.getInt(offset + 5));
        // VERSION and STATUS are nullable INTEGER columns, so an SQL NULL becomes a null Integer
        // rather than 0.
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrganization(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSearchIndex(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRating(cursor.getInt(offset + 11));
        entity.setLookupKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY, the rowId SQLite returns is the _id value.
        // Storing it lets later update or delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Contact entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        // greenDAO's save() inserts when this is false and updates when it is true. Unlike getKey,
        // this throws NullPointerException on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
