package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Maps LetsEmail objects to rows of LETS_EMAIL. Each row carries a CONTACTS_ID, which
 * findByContactsId filters on.
 */
public class LetsEmailDao extends a.a.a.a_2 {

    public static final String TABLENAME = "LETS_EMAIL";

    /**
     * Properties of entity LetsEmail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        public final static a.a.a.g email = new a.a.a.g(1, String.class, "email", false, "EMAIL");
        public final static a.a.a.g emailType = new a.a.a.g(2, Integer.class, "email_type", false, "EMAIL_TYPE");
        public final static a.a.a.g contactsId = new a.a.a.g(3, long.class, "contactsId", false, "CONTACTS_ID");
    }


    public LetsEmailDao(a.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides of the base DAO; each delegates to its typed counterpart below.
    @Override
    public Object a(Object o) {
        return getKey((LetsEmail) o);
    }

    @Override
    protected Object a(Object o, long rowId) {
        return updateKeyAfterInsert((LetsEmail) o, rowId);
    }

    @Override
    protected void a(a.a.a.a.c stmt, Object o) {
        bindValues(stmt, (LetsEmail) o);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object o) {
        bindValues(stmt, (LetsEmail) o);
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
        // EMAIL and EMAIL_TYPE may be NULL, but CONTACTS_ID may not.
        db.a("CREATE TABLE " + constraint + "\"LETS_EMAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EMAIL\" TEXT," + // 1: email
                "\"EMAIL_TYPE\" INTEGER," + // 2: emailType
                "\"CONTACTS_ID\" INTEGER NOT NULL );"); // 3: contactsId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(a.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_EMAIL\"";
        db.a(sql);
    }

    protected final void bindValues(a.a.a.a.c stmt, LetsEmail entity) {
        // Keep this in step with the SQLiteStatement overload below.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.a(2, email);
        }

        Integer emailType = entity.getEmailType();
        if (emailType != null) {
            stmt.a(3, emailType);
        }
        stmt.a(4, entity.getContactsId());
    }

    protected final void bindValues(SQLiteStatement stmt, LetsEmail entity) {
        // Clearing first makes a null email or type bind as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();

        // A null id lets AUTOINCREMENT pick the key, which updateKeyAfterInsert copies back.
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
        // This is always bound because CONTACTS_ID is NOT NULL.
        stmt.bindLong(4, entity.getContactsId());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public LetsEmail readEntity(Cursor cursor, int offset) {
        // EMAIL and EMAIL_TYPE keep NULL as null. CONTACTS_ID is read directly because the column
        // forbids NULL.
        LetsEmail entity = new LetsEmail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // emailType
                cursor.getLong(offset + 3) // contactsId
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(LetsEmail entity, long rowId) {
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
        // The query is built on the first call only and cached in contactsIdQuery. The lock keeps
        // concurrent first callers from building it twice.
        synchronized (this) {
            if (contactsIdQuery == null) {
                a.a.a.d.g<LetsEmail> queryBuilder = e();
                queryBuilder.a(Properties.contactsId.a(null), new a.a.a.d.i[0]);
                contactsIdQuery = queryBuilder.b();
            }
        }
        a.a.a.d.f<LetsEmail> query = contactsIdQuery.b();
        query.c(0, contactsId);
        return query.c();
    }

    /**
     * This stays null until the first findByContactsId call.
     */
    private a.a.a.d.f<LetsEmail> contactsIdQuery;

}
