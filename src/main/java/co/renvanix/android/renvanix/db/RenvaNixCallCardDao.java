/*
 * Stores RenvaNixCallCard objects in LETS_CALL_CALL_CARD for greenDAO. Every value column is
 * nullable, so bindValues binds each field only when it is set. readEntity checks isNull before
 * each read, which keeps null distinct from 0 or false. The x and y fields are kept in the columns
 * CARD_TYPE and DISPLAY_STYLE, and Properties carries those names for queries.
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
 * DAO for table "LETS_CALL_CALL_CARD": the call card's saved position (x, y)
 * and its enabled flag.
 */
public class RenvaNixCallCardDao extends AbstractDao<RenvaNixCallCard, Long> {

    public static final String TABLENAME = "LETS_CALL_CALL_CARD";

    /**
     * Properties of entity RenvaNixCallCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Field x is stored in column CARD_TYPE and y in DISPLAY_STYLE. Queries built from these
         * Properties use those column names, not x and y.
         */
        public final static Property X = new Property(1, Integer.class, "x", false, "CARD_TYPE");
        public final static Property Y = new Property(2, Integer.class, "y", false, "DISPLAY_STYLE");
        public final static Property Enabled = new Property(3, Boolean.class, "enabled", false, "ENABLED");
    }

    public RenvaNixCallCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No value column is NOT NULL, so a row may hold NULL in any of CARD_TYPE, DISPLAY_STYLE
        // or ENABLED.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_CALL_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_TYPE\" INTEGER," + // 1: x
                "\"DISPLAY_STYLE\" INTEGER," + // 2: y
                "\"ENABLED\" INTEGER);"); // 3: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_CALL_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RenvaNixCallCard entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // With x null and y 120, only parameter 3 is bound. CARD_TYPE stays NULL because the
        // bindings were cleared first.
        Integer x = entity.getX();
        if (x != null) {
            stmt.bindLong(2, x);
        }

        Integer y = entity.getY();
        if (y != null) {
            stmt.bindLong(3, y);
        }

        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Enabled has three states: null leaves the column NULL, true binds 1 and false binds
            // 0.
            stmt.bindLong(4, enabled ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RenvaNixCallCard entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer x = entity.getX();
        if (x != null) {
            stmt.bindLong(2, x);
        }

        Integer y = entity.getY();
        if (y != null) {
            stmt.bindLong(3, y);
        }

        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(4, enabled ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RenvaNixCallCard readEntity(Cursor cursor, int offset) {
        RenvaNixCallCard entity = new RenvaNixCallCard(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // x
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // y
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // enabled
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RenvaNixCallCard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Setting null here overwrites any x the reused entity held before, so the object reflects
        // the row exactly.
        entity.setX(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setY(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RenvaNixCallCard entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RenvaNixCallCard entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RenvaNixCallCard entity) {
        // False for a card not yet inserted; updateKeyAfterInsert makes it true once the row
        // exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
