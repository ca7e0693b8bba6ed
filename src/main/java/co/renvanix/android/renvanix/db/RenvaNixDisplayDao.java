/*
 * Maps RenvaNixDisplay entities to rows of a three-column SQLite table through greenDAO: an
 * autoincrement id key plus two nullable integers. AbstractDao calls bindValues to fill insert and
 * update statements in column order, readKey and readEntity to rebuild objects from cursor rows
 * starting at a given offset, and updateKeyAfterInsert to copy the generated row id back into the
 * entity. The Properties ordinals, the column order in createTable and the bind indices (ordinal +
 * 1) must stay aligned, or values land in the wrong columns.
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
 * DAO for table "LETS_CALL_DISPLAY": the screen width (displayPosition) and height (displayMode).
 */
public class RenvaNixDisplayDao extends AbstractDao<RenvaNixDisplay, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out literally, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "LETS_CALL_DISPLAY";

    /**
     * Properties of entity RenvaNixDisplay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * 0 matches cursor offset + 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DisplayPosition = new Property(1, Integer.class, "displayPosition", false, "DISPLAY_POSITION");
        public final static Property DisplayMode = new Property(2, Integer.class, "displayMode", false, "DISPLAY_MODE");
    }

    public RenvaNixDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_DISPLAY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DISPLAY_POSITION\" INTEGER," + // 1: displayPosition
                "\"DISPLAY_MODE\" INTEGER);"); // 2: displayMode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_DISPLAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RenvaNixDisplay entity) {
        // Statements are reused across entities, so without clearing, a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), so SQLite's AUTOINCREMENT chooses the next
        // key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer displayPosition = entity.getDisplayPosition();
        if (displayPosition != null) {
            // The Integer widens to long for bindLong; a null value is skipped and stores NULL.
            stmt.bindLong(2, displayPosition);
        }

        Integer displayMode = entity.getDisplayMode();
        if (displayMode != null) {
            stmt.bindLong(3, displayMode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RenvaNixDisplay entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer displayPosition = entity.getDisplayPosition();
        if (displayPosition != null) {
            stmt.bindLong(2, displayPosition);
        }

        Integer displayMode = entity.getDisplayMode();
        if (displayMode != null) {
            stmt.bindLong(3, displayMode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row; with offset 0, _id is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RenvaNixDisplay readEntity(Cursor cursor, int offset) {
        // isNull checks keep NULL columns as null, since getInt and getLong would turn them into
        // 0.
        RenvaNixDisplay entity = new RenvaNixDisplay(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // displayPosition
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // displayMode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RenvaNixDisplay entity, int offset) {
        // Overwrites an existing instance in place with the row's current values, using the same
        // offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDisplayMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RenvaNixDisplay entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id value, so the entity gets
        // the key the insert produced.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RenvaNixDisplay entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RenvaNixDisplay entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update calls be used for this entity type.
        return true;
    }

}
