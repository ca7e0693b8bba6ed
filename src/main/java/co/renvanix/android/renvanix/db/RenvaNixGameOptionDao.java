/*
 * Stores RenvaNixGameOption objects in LETS_CALL_GAME_OPTION, a seven-column table whose
 * OPTION_ENABLED flag and SMS_TEXT text are required and whose other four columns may be NULL.
 * Entity accessors pair with columns purely by position: for the column with ordinal n, bindValues
 * writes index n+1 and readEntity reads offset plus n. The accessor names play no part in this
 * pairing. Booleans are stored as 1 and 0 in INTEGER columns and read back with getShort != 0.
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
 * Maps RenvaNixGameOption objects to rows of LETS_CALL_GAME_OPTION. The column order here, in
 * Properties, in both bindValues methods and in readEntity must stay the same.
 */
public class RenvaNixGameOptionDao extends AbstractDao<RenvaNixGameOption, Long> {

    public static final String TABLENAME = "LETS_CALL_GAME_OPTION";

    /**
     * Properties of entity RenvaNixGameOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive boolean because OPTION_ENABLED is NOT NULL, whereas checkOn below is a boxed
         * Boolean, so its column can hold NULL as a third state.
         */
        public final static Property optionEnabled = new Property(1, boolean.class, "optionEnabled", false, "OPTION_ENABLED");
        /**
         * SMS_TEXT is NOT NULL, so the String written here must never be null.
         */
        public final static Property smsText = new Property(2, String.class, "smsText", false, "SMS_TEXT");
        public final static Property premode = new Property(3, Integer.class, "premode", false, "PREMODE");
        public final static Property checkmode = new Property(4, Integer.class, "checkmode", false, "CHECKMODE");
        public final static Property checkOn = new Property(5, Boolean.class, "checkOn", false, "CHECK_ON");
        public final static Property notiCount = new Property(6, Integer.class, "notiCount", false, "NOTI_COUNT");
    }


    public RenvaNixGameOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Members real greenDAO requires besides the typed ones below.
    @Override
    public void readEntity(Cursor cursor, RenvaNixGameOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any non-zero stored value reads as true. The flag is never null because its column is
        // NOT NULL.
        entity.setGameEnabled(cursor.getShort(offset + 1) != 0);
        // No null check here, since SMS_TEXT is declared NOT NULL.
        entity.setGameName(cursor.getString(offset + 2));
        entity.setGameLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGameScore(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // CHECK_ON has three outcomes: NULL gives null, 0 gives false, and any other value gives
        // true.
        entity.setGameSound(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setGameTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    public boolean hasKey(RenvaNixGameOption entity) {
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
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A new column must take the next ordinal at the end, and be added here, in Properties, in
        // both bindValues overloads and in both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_GAME_OPTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OPTION_ENABLED\" INTEGER NOT NULL ," + // 1: optionEnabled
                "\"SMS_TEXT\" TEXT NOT NULL ," + // 2: smsText
                "\"PREMODE\" INTEGER," + // 3: premode
                "\"CHECKMODE\" INTEGER," + // 4: checkmode
                "\"CHECK_ON\" INTEGER," + // 5: checkOn
                "\"NOTI_COUNT\" INTEGER);"); // 6: notiCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_GAME_OPTION\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, RenvaNixGameOption entity) {
        // Clearing matters for reused statements: every nullable field skipped below must end up
        // NULL, not keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT key on insert.
            stmt.bindLong(1, id);
        }
        // Stored as 1 or 0, which readEntity turns back into true or false.
        stmt.bindLong(2, entity.isGameEnabled() ? 1L : 0L);
        // Bound without a null check because SMS_TEXT is NOT NULL; getGameName() must return a
        // non-null string.
        stmt.bindString(3, entity.getGameName());

        // The local names follow the columns rather than the getters: getGameLevel() fills
        // PREMODE, getGameScore() fills CHECKMODE, getGameSound() fills CHECK_ON and getGameTime()
        // fills NOTI_COUNT.
        Integer premode = entity.getGameLevel();
        if (premode != null) {
            stmt.bindLong(4, premode);
        }

        Integer checkmode = entity.getGameScore();
        if (checkmode != null) {
            stmt.bindLong(5, checkmode);
        }

        Boolean checkOn = entity.getGameSound();
        if (checkOn != null) {
            // A null Boolean leaves CHECK_ON NULL after clearBindings, so it reads back as null
            // rather than false.
            stmt.bindLong(6, checkOn ? 1L : 0L);
        }

        Integer notiCount = entity.getGameTime();
        if (notiCount != null) {
            stmt.bindLong(7, notiCount);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload index for index, so any change to one must be made in
     * the other.
     */
    protected final void bindValues(SQLiteStatement stmt, RenvaNixGameOption entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isGameEnabled() ? 1L : 0L);
        stmt.bindString(3, entity.getGameName());

        Integer premode = entity.getGameLevel();
        if (premode != null) {
            stmt.bindLong(4, premode);
        }

        Integer checkmode = entity.getGameScore();
        if (checkmode != null) {
            stmt.bindLong(5, checkmode);
        }

        Boolean checkOn = entity.getGameSound();
        if (checkOn != null) {
            stmt.bindLong(6, checkOn ? 1L : 0L);
        }

        Integer notiCount = entity.getGameTime();
        if (notiCount != null) {
            stmt.bindLong(7, notiCount);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a row's id can be obtained without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public RenvaNixGameOption readEntity(Cursor cursor, int offset) {
        // Builds a new object through the constructor, passing values in column order from id to
        // notiCount, instead of filling an existing one as the three-argument readEntity does.
        RenvaNixGameOption entity = new RenvaNixGameOption(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // optionEnabled
                cursor.getString(offset + 2), // smsText
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // premode
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // checkmode
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // checkOn
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // notiCount
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(RenvaNixGameOption entity, long rowId) {
        // rowId is the key SQLite assigned; for example, if rows 1 to 4 already exist, the new
        // option gets id 5.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(RenvaNixGameOption entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
