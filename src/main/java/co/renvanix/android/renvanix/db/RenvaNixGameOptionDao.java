package co.renvanix.android.renvanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps RenvaNixGameOption objects to rows of LETS_CALL_GAME_OPTION. The column order here, in
 * Properties, in both bindValues methods and in readEntity must stay the same.
 */
public class RenvaNixGameOptionDao extends a.a.a.a_2 {

    public static final String TABLENAME = "LETS_CALL_GAME_OPTION";

    /**
     * Properties of entity RenvaNixGameOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It is the offset readEntity uses and is one
         * less than the bind index, so OPTION_ENABLED at position 1 binds at index 2.
         */
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        public final static a.a.a.g optionEnabled = new a.a.a.g(1, boolean.class, "optionEnabled", false, "OPTION_ENABLED");
        public final static a.a.a.g smsText = new a.a.a.g(2, String.class, "smsText", false, "SMS_TEXT");
        public final static a.a.a.g premode = new a.a.a.g(3, Integer.class, "premode", false, "PREMODE");
        public final static a.a.a.g checkmode = new a.a.a.g(4, Integer.class, "checkmode", false, "CHECKMODE");
        public final static a.a.a.g checkOn = new a.a.a.g(5, Boolean.class, "checkOn", false, "CHECK_ON");
        public final static a.a.a.g notiCount = new a.a.a.g(6, Integer.class, "notiCount", false, "NOTI_COUNT");
    }


    public RenvaNixGameOptionDao(a.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides of the base DAO; each delegates to its typed counterpart below.
    @Override
    public Object a(Object o) {
        return getKey((RenvaNixGameOption) o);
    }

    @Override
    protected Object a(Object o, long rowId) {
        return updateKeyAfterInsert((RenvaNixGameOption) o, rowId);
    }

    @Override
    protected void a(a.a.a.a.c stmt, Object o) {
        bindValues(stmt, (RenvaNixGameOption) o);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object o) {
        bindValues(stmt, (RenvaNixGameOption) o);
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
        // OPTION_ENABLED and SMS_TEXT are NOT NULL, so an insert lacking either is rejected. The
        // id and the last four columns accept NULL.
        db.a("CREATE TABLE " + constraint + "\"LETS_CALL_GAME_OPTION\" (" +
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
    public static void dropTable(a.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_GAME_OPTION\"";
        db.a(sql);
    }

    protected final void bindValues(a.a.a.a.c stmt, RenvaNixGameOption entity) {
        // This binds the same values as the SQLiteStatement overload below. Change the two
        // together when a column changes.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.isGameEnabled() ? 1L : 0L);
        stmt.a(3, entity.getGameName());

        Integer premode = entity.getGameLevel();
        if (premode != null) {
            stmt.a(4, premode);
        }

        Integer checkmode = entity.getGameScore();
        if (checkmode != null) {
            stmt.a(5, checkmode);
        }

        Boolean checkOn = entity.getGameSound();
        if (checkOn != null) {
            stmt.a(6, checkOn ? 1L : 0L);
        }

        Integer notiCount = entity.getGameTime();
        if (notiCount != null) {
            stmt.a(7, notiCount);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, RenvaNixGameOption entity) {
        // The statement is reused, so clearing comes first. A nullable field skipped below then
        // binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so AUTOINCREMENT picks the key. updateKeyAfterInsert
        // then copies that key back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Booleans are stored as 1 or 0.
        stmt.bindLong(2, entity.isGameEnabled() ? 1L : 0L);
        // getGameName() fills SMS_TEXT, which is NOT NULL, so it must return a non-null string.
        stmt.bindString(3, entity.getGameName());

        // Binding goes by position, not by name. getGameLevel() lands in PREMODE, getGameScore()
        // in CHECKMODE, getGameSound() in CHECK_ON and getGameTime() in NOTI_COUNT.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public RenvaNixGameOption readEntity(Cursor cursor, int offset) {
        // offset is added to every column index. With offset 4 the id comes from cursor column 4
        // and NOTI_COUNT from column 10. A NULL CHECK_ON stays null instead of becoming false, and
        // any nonzero value reads as true.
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
        // The entity is changed in place, so after insert it carries its generated key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(RenvaNixGameOption entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
