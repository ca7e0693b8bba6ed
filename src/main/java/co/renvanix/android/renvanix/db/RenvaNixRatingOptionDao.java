/*
 * Maps RenvaNixRatingOption objects to LETS_CALL_RATING_OPTION, a sixteen-column table with an
 * auto-numbered id, one enabled flag, five int values and nine boolean flags, each flag stored as
 * 1 or 0. Writes pass through one of the two bindValues overloads. Reads pass through readEntity,
 * which either builds a new object from the constructor or fills an existing one through its
 * setters. All of these, together with Properties and createTable, give each field the same column
 * position from 0 to 15, so a field that is added or moved in one place must be changed in all of
 * them.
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
 * Maps RenvaNixRatingOption objects to rows of LETS_CALL_RATING_OPTION. Every column except the id
 * is NOT NULL, so every field is bound on each write and read back without null checks.
 */
public class RenvaNixRatingOptionDao extends AbstractDao<RenvaNixRatingOption, Long> {

    public static final String TABLENAME = "LETS_CALL_RATING_OPTION";

    /**
     * Properties of entity RenvaNixRatingOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Only id is boxed, so it can be null before insert; every other property uses a primitive
         * type because its column is NOT NULL.
         */
        public final static Property optionEnabled = new Property(1, boolean.class, "optionEnabled", false, "OPTION_ENABLED");
        /**
         * Its value moves through getAlarmDays() at bind index 3 and setAlarmDays() at cursor
         * offset 2.
         */
        public final static Property alarmDate = new Property(2, int.class, "alarmDate", false, "ALARM_DATE");
        public final static Property rating = new Property(3, int.class, "rating", false, "RATING");
        public final static Property amPm = new Property(4, int.class, "am_pm", false, "AM_PM");
        public final static Property hour = new Property(5, int.class, "hour", false, "HOUR");
        public final static Property minute = new Property(6, int.class, "minute", false, "MINUTE");
        /**
         * Ordinals 7 to 13 are the seven day columns, MONDAY through SUNDAY, each holding a 1 or 0
         * flag.
         */
        public final static Property monday = new Property(7, boolean.class, "monday", false, "MONDAY");
        public final static Property tuesday = new Property(8, boolean.class, "tuesday", false, "TUESDAY");
        public final static Property wednesday = new Property(9, boolean.class, "wednesday", false, "WEDNESDAY");
        public final static Property thursday = new Property(10, boolean.class, "thursday", false, "THURSDAY");
        public final static Property friday = new Property(11, boolean.class, "friday", false, "FRIDAY");
        public final static Property saturday = new Property(12, boolean.class, "saturday", false, "SATURDAY");
        public final static Property sunday = new Property(13, boolean.class, "sunday", false, "SUNDAY");
        /**
         * The last two columns sit at bind indices 15 and 16 and at cursor offsets 14 and 15.
         */
        public final static Property vibration = new Property(14, boolean.class, "vibration", false, "VIBRATION");
        public final static Property volume = new Property(15, boolean.class, "volume", false, "VOLUME");
    }


    public RenvaNixRatingOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Members real greenDAO requires besides the typed ones below.
    @Override
    public void readEntity(Cursor cursor, RenvaNixRatingOption entity, int offset) {
        // Fills an existing object. Every column after the key is read without a null check,
        // relying on those columns being NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRatingEnabled(cursor.getShort(offset + 1) != 0);
        entity.setAlarmDays(cursor.getInt(offset + 2));
        entity.setRating(cursor.getInt(offset + 3));
        entity.setAmPm(cursor.getInt(offset + 4));
        entity.setHour(cursor.getInt(offset + 5));
        entity.setMinute(cursor.getInt(offset + 6));
        // The flag setters pair with MONDAY to VOLUME by position: setShowStars gets the column at
        // offset 7, and so on through setConfirmed at offset 15.
        entity.setShowStars(cursor.getShort(offset + 7) != 0);
        entity.setShowComments(cursor.getShort(offset + 8) != 0);
        entity.setAutoSubmit(cursor.getShort(offset + 9) != 0);
        entity.setShowRemind(cursor.getShort(offset + 10) != 0);
        entity.setAllowSkip(cursor.getShort(offset + 11) != 0);
        entity.setShowLater(cursor.getShort(offset + 12) != 0);
        entity.setAskAgain(cursor.getShort(offset + 13) != 0);
        entity.setNotifyStatus(cursor.getShort(offset + 14) != 0);
        entity.setConfirmed(cursor.getShort(offset + 15) != 0);
    }

    @Override
    public boolean hasKey(RenvaNixRatingOption entity) {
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
        // Fifteen NOT NULL columns follow the key, so SQLite rejects any insert that leaves one of
        // them NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LETS_CALL_RATING_OPTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OPTION_ENABLED\" INTEGER NOT NULL ," + // 1: optionEnabled
                "\"ALARM_DATE\" INTEGER NOT NULL ," + // 2: alarmDate
                "\"RATING\" INTEGER NOT NULL ," + // 3: rating
                "\"AM_PM\" INTEGER NOT NULL ," + // 4: amPm
                "\"HOUR\" INTEGER NOT NULL ," + // 5: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 6: minute
                "\"MONDAY\" INTEGER NOT NULL ," + // 7: monday
                "\"TUESDAY\" INTEGER NOT NULL ," + // 8: tuesday
                "\"WEDNESDAY\" INTEGER NOT NULL ," + // 9: wednesday
                "\"THURSDAY\" INTEGER NOT NULL ," + // 10: thursday
                "\"FRIDAY\" INTEGER NOT NULL ," + // 11: friday
                "\"SATURDAY\" INTEGER NOT NULL ," + // 12: saturday
                "\"SUNDAY\" INTEGER NOT NULL ," + // 13: sunday
                "\"VIBRATION\" INTEGER NOT NULL ," + // 14: vibration
                "\"VOLUME\" INTEGER NOT NULL );"); // 15: volume
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETS_CALL_RATING_OPTION\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, RenvaNixRatingOption entity) {
        // Clearing first still matters here, because the id may be skipped and must then end up
        // NULL rather than keep an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT key on insert.
            stmt.bindLong(1, id);
        }
        // Nothing after the key is conditional: every bind from index 2 to 16 runs on each call,
        // as the NOT NULL columns require.
        stmt.bindLong(2, entity.isRatingEnabled() ? 1L : 0L);
        // The int getters are widened to long; getAlarmDays() fills ALARM_DATE at index 3, and so
        // on up to getMinute(), which fills MINUTE at index 7.
        stmt.bindLong(3, entity.getAlarmDays());
        stmt.bindLong(4, entity.getRating());
        stmt.bindLong(5, entity.getAmPm());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinute());
        // Indices 8 to 16 carry the nine flags in ordinal order, true as 1 and false as 0;
        // isShowStars() at index 8 fills the column with ordinal 7.
        stmt.bindLong(8, entity.isShowStars() ? 1L : 0L);
        stmt.bindLong(9, entity.isShowComments() ? 1L: 0L);
        stmt.bindLong(10, entity.isAutoSubmit() ? 1L : 0L);
        stmt.bindLong(11, entity.isShowRemind() ? 1L : 0L);
        stmt.bindLong(12, entity.isAllowSkip() ? 1L : 0L);
        stmt.bindLong(13, entity.isShowLater() ? 1L : 0L);
        stmt.bindLong(14, entity.isAskAgain() ? 1L : 0L);
        stmt.bindLong(15, entity.isNotifyStatus() ? 1L : 0L);
        stmt.bindLong(16, entity.isConfirmed() ? 1L : 0L);
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, index for index, so changes must be
     * made to both.
     */
    protected final void bindValues(SQLiteStatement stmt, RenvaNixRatingOption entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Columns are filled purely by position. isRatingEnabled() goes to OPTION_ENABLED, and the
        // five int values go in order to ALARM_DATE, RATING, AM_PM, HOUR and MINUTE.
        stmt.bindLong(2, entity.isRatingEnabled() ? 1L : 0L);
        stmt.bindLong(3, entity.getAlarmDays());
        stmt.bindLong(4, entity.getRating());
        stmt.bindLong(5, entity.getAmPm());
        stmt.bindLong(6, entity.getHour());
        stmt.bindLong(7, entity.getMinute());
        // The flags at indices 8 to 16 follow the same positional rule, ending with isConfirmed()
        // in VOLUME.
        stmt.bindLong(8, entity.isShowStars() ? 1L : 0L);
        stmt.bindLong(9, entity.isShowComments() ? 1L: 0L);
        stmt.bindLong(10, entity.isAutoSubmit() ? 1L : 0L);
        stmt.bindLong(11, entity.isShowRemind() ? 1L : 0L);
        stmt.bindLong(12, entity.isAllowSkip() ? 1L : 0L);
        stmt.bindLong(13, entity.isShowLater() ? 1L : 0L);
        stmt.bindLong(14, entity.isAskAgain() ? 1L : 0L);
        stmt.bindLong(15, entity.isNotifyStatus() ? 1L : 0L);
        stmt.bindLong(16, entity.isConfirmed() ? 1L : 0L);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public RenvaNixRatingOption readEntity(Cursor cursor, int offset) {
        // Passes all sixteen values to the constructor in column order instead of setting them on
        // an existing object.
        RenvaNixRatingOption entity = new RenvaNixRatingOption(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // optionEnabled
                cursor.getInt(offset + 2), // alarmDate
                cursor.getInt(offset + 3), // rating
                cursor.getInt(offset + 4), // amPm
                cursor.getInt(offset + 5), // hour
                cursor.getInt(offset + 6), // minute
                cursor.getShort(offset + 7) != 0, // monday
                cursor.getShort(offset + 8) != 0, // tuesday
                cursor.getShort(offset + 9) != 0, // wednesday
                cursor.getShort(offset + 10) != 0, // thursday
                cursor.getShort(offset + 11) != 0, // friday
                cursor.getShort(offset + 12) != 0, // saturday
                cursor.getShort(offset + 13) != 0, // sunday
                cursor.getShort(offset + 14) != 0, // vibration
                cursor.getShort(offset + 15) != 0 // volume
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(RenvaNixRatingOption entity, long rowId) {
        // rowId is the key SQLite assigned to the new row; for example, the first insert into an
        // empty table sets the id to 1.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(RenvaNixRatingOption entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
