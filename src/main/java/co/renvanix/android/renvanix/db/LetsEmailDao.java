/*
 * Maps LetsEmail objects to rows of LETS_EMAIL, a table with an auto-numbered id, a nullable email
 * text, a nullable integer type and a required CONTACTS_ID. Writes go through one of the two
 * bindValues overloads, and reads go through readKey and the two readEntity forms. All of them use
 * the fixed column positions 0 to 3 that Properties and createTable declare, so they must change
 * together. findByContactsId builds one lookup query on first use, caches it in contactsIdQuery
 * under this object's lock, and gives each calling thread its own copy.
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

public class LetsEmailDao extends AbstractDao<LetsEmail, Long> {

    public static final String TABLENAME = "LETS_EMAIL";

    /**
     * Properties of entity LetsEmail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key, stored in _id. Each ordinal
         * equals the cursor offset used in readEntity and is one less than the bind index used in
         * bindValues.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property emailType = new Property(2, Integer.class, "email_type", false, "EMAIL_TYPE");
        /**
         * Declared as primitive long, unlike the boxed types above, because CONTACTS_ID is NOT
         * NULL; readEntity reads it without a null check.
         */
        public final static Property contactsId = new Property(3, long.class, "contactsId", false, "CONTACTS_ID");
    }


    public LetsEmailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Members real greenDAO requires besides the typed ones below.
    @Override
    public void readEntity(Cursor cursor, LetsEmail entity, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 the id comes from
        // column 0 and contactsId from column 3. A NULL column becomes a null field rather than 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmailType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContactsId(cursor.getLong(offset + 3));
    }

    @Override
    public boolean hasKey(LetsEmail entity) {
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
        // With ifNotExists true, the statement includes IF NOT EXISTS and does nothing when
        // LETS_EMAIL already exists; with false, creating an existing table makes SQLite report an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_EMAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EMAIL\" TEXT," + // 1: email
                "\"EMAIL_TYPE\" INTEGER," + // 2: emailType
                "\"CONTACTS_ID\" INTEGER NOT NULL );"); // 3: contactsId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_EMAIL\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, LetsEmail entity) {
        // Clearing first matters when a statement is reused: a field skipped below because it is
        // null would otherwise keep the value bound for the previous entity. A cleared slot is
        // bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns the next AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }

        Integer emailType = entity.getEmailType();
        if (emailType != null) {
            stmt.bindLong(3, emailType);
        }
        stmt.bindLong(4, entity.getContactsId());
    }

    protected final void bindValues(SQLiteStatement stmt, LetsEmail entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }

        Integer emailType = entity.getEmailType();
        if (emailType != null) {
            stmt.bindLong(3, emailType);
        }
        stmt.bindLong(4, entity.getContactsId());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public LetsEmail readEntity(Cursor cursor, int offset) {
        LetsEmail entity = new LetsEmail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // emailType
                cursor.getLong(offset + 3) // contactsId
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(LetsEmail entity, long rowId) {
        // rowId is the key SQLite assigned on insert; for example, the first insert into an empty
        // table gives 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(LetsEmail entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns the e-mails with the given contacts id.
     */
    public List<LetsEmail> findByContactsId(long contactsId) {
        synchronized (this) {
            if (contactsIdQuery == null) {
                QueryBuilder<LetsEmail> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real contacts id is set on each
                // call below.
                queryBuilder.where(Properties.contactsId.eq(null));
                contactsIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot disturb the same query running on another thread.
        Query<LetsEmail> query = contactsIdQuery.forCurrentThread();
        query.setParameter(0, contactsId);
        return query.list();
    }

    /**
     * Stays null until the first findByContactsId call and is then reused for the life of this
     * DAO.
     */
    private Query<LetsEmail> contactsIdQuery;

}
