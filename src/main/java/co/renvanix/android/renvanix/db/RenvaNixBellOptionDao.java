/*
 * Stores RenvaNixBellOption objects in the six-column LETS_CALL_BELL_OPTION table for greenDAO.
 * The three boolean fields are written as 1 or 0 and read back by testing for non-zero. The rating
 * field lives in the column named VOLUME, and bellType is the only nullable value column.
 * bindValues, both readEntity overloads and the Properties ordinals use the same column order, so
 * changing one means changing the others and createTable too.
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
 * DAO for table "LETS_CALL_BELL_OPTION": the ringer rule for callers of one rating group.
 */
public class RenvaNixBellOptionDao extends AbstractDao<RenvaNixBellOption, Long> {

    public static final String TABLENAME = "LETS_CALL_BELL_OPTION";

    /**
     * Properties of entity RenvaNixBellOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Enabled = new Property(1, boolean.class, "enabled", false, "ENABLED");
        /**
         * The Java field is rating, but its SQL column is VOLUME. Queries built from this Property
         * filter and sort on VOLUME.
         */
        public final static Property Rating = new Property(2, int.class, "rating", false, "VOLUME");
        public final static Property Vibrate = new Property(3, boolean.class, "vibrate", false, "VIBRATE");
        public final static Property Silent = new Property(4, boolean.class, "silent", false, "SILENT");
        public final static Property BellType = new Property(5, Integer.class, "bellType", false, "BELL_TYPE");
    }

    public RenvaNixBellOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ENABLED, VIBRATE and SILENT are INTEGER columns holding 0 or 1. Their NOT NULL
        // constraints match the primitive fields, which always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_BELL_OPTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ENABLED\" INTEGER NOT NULL ," + // 1: enabled
                "\"VOLUME\" INTEGER NOT NULL ," + // 2: rating
                "\"VIBRATE\" INTEGER NOT NULL ," + // 3: vibrate
                "\"SILENT\" INTEGER NOT NULL ," + // 4: silent
                "\"BELL_TYPE\" INTEGER);"); // 5: bellType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_BELL_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RenvaNixBellOption entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each boolean becomes 1L or 0L. Bind positions follow the column order, from 2 for
        // ENABLED to 5 for SILENT, with the rating at 3.
        stmt.bindLong(2, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(3, entity.getRating());
        stmt.bindLong(4, entity.isVibrate() ? 1L : 0L);
        stmt.bindLong(5, entity.isSilent() ? 1L : 0L);

        // Bound only when set, so a null bellType is stored as SQL NULL and read back as null
        // rather than 0.
        Integer bellType = entity.getBellType();
        if (bellType != null) {
            stmt.bindLong(6, bellType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RenvaNixBellOption entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(3, entity.getRating());
        stmt.bindLong(4, entity.isVibrate() ? 1L : 0L);
        stmt.bindLong(5, entity.isSilent() ? 1L : 0L);

        Integer bellType = entity.getBellType();
        if (bellType != null) {
            stmt.bindLong(6, bellType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RenvaNixBellOption readEntity(Cursor cursor, int offset) {
        RenvaNixBellOption entity = new RenvaNixBellOption(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // enabled
                cursor.getInt(offset + 2), // rating
                cursor.getShort(offset + 3) != 0, // vibrate
                cursor.getShort(offset + 4) != 0, // silent
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // bellType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RenvaNixBellOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnabled(cursor.getShort(offset + 1) != 0);
        entity.setRating(cursor.getInt(offset + 2));
        entity.setVibrate(cursor.getShort(offset + 3) != 0);
        entity.setSilent(cursor.getShort(offset + 4) != 0);
        entity.setBellType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(RenvaNixBellOption entity, long rowId) {
        // Copies the AUTOINCREMENT id into the entity, so a second save of the same object updates
        // its row instead of inserting a copy.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RenvaNixBellOption entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RenvaNixBellOption entity) {
        // Returns false for an option that was never inserted, which is how greenDAO's save
        // chooses between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
