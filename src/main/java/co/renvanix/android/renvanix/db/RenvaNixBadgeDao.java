/*
 * Maps RenvaNixBadge objects, each an id plus one integer count, to the two-column LETS_CALL_BADGE
 * table for greenDAO. bindValues writes an entity into insert or update statements. readKey and
 * the two readEntity overloads rebuild it from a cursor at a given column offset, and
 * updateKeyAfterInsert stores the id SQLite assigned. createTable and dropTable are static and
 * need only a Database.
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
 * DAO for table "LETS_CALL_BADGE": the missed-call badge count.
 */
public class RenvaNixBadgeDao extends AbstractDao<RenvaNixBadge, Long> {

    public static final String TABLENAME = "LETS_CALL_BADGE";

    /**
     * Properties of entity RenvaNixBadge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BadgeCount = new Property(1, int.class, "badgeCount", false, "BADGE_COUNT");
    }

    public RenvaNixBadgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_BADGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BADGE_COUNT\" INTEGER NOT NULL );"); // 1: badgeCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_BADGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RenvaNixBadge entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so an insert passes NULL for _id and SQLite's AUTOINCREMENT
        // chooses the next id. updateKeyAfterInsert then copies that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // BADGE_COUNT is NOT NULL, and the count is bound even when it is 0, so every row stores a
        // number.
        stmt.bindLong(2, entity.getBadgeCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RenvaNixBadge entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBadgeCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RenvaNixBadge readEntity(Cursor cursor, int offset) {
        // Builds the entity through its constructor in one step. The other overload overwrites the
        // fields of an instance that already exists.
        RenvaNixBadge entity = new RenvaNixBadge(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1) // badgeCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RenvaNixBadge entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBadgeCount(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(RenvaNixBadge entity, long rowId) {
        // Without this write-back, the entity would keep a null id and a later save would insert a
        // second row instead of updating this one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RenvaNixBadge entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RenvaNixBadge entity) {
        // A new badge without an id reports false, which makes greenDAO's save insert it rather
        // than update it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
