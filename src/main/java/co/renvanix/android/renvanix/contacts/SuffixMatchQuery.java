/*
 * Holds a WHERE clause for number rows that takes two bound values: the first is compared with a
 * number's last 8 characters, the second with the whole number.
 */
package co.renvanix.android.renvanix.contacts;

import co.renvanix.android.renvanix.db.LetsNumberDao;

public class SuffixMatchQuery {
    /**
     * SQLite substr is 1-based, so a start of length-7 keeps the last 8 characters: for an
     * 11-character number it starts at 4.
     */
    public static final String SUFFIX_MATCH_CLAUSE =
            " where substr("
                    + LetsNumberDao.Properties.Number.columnName + ",length(" + LetsNumberDao.Properties.Number.columnName
                    + ")-7,length(" + LetsNumberDao.Properties.Number.columnName + ")) =  ? "
                    + " or  " + LetsNumberDao.Properties.Number.columnName + " = ? ";
}
