/*
 * Owns the schema, at version 1. It creates or drops all thirteen tables through each DAO's static
 * methods. Its open helpers create the tables on first open, and DevOpenHelper drops and rebuilds
 * them on upgrade. The constructor registers the thirteen DAO classes, and newSession passes the
 * resulting config map to DaoSession, which looks up each of those classes. A DAO class added here
 * must also be looked up in DaoSession.
 */
package co.renvanix.android.renvanix.db;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import android.content.Context;
import android.util.Log;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class LetsDaoMaster extends AbstractDaoMaster {
    /**
     * The same value is given to the open helper and to the base master. Raising it makes an
     * existing database run onUpgrade, which in DevOpenHelper deletes all rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every table is created in turn from its own DAO's SQL. When onCreate passes ifNotExists
        // false, a table that already exists makes its CREATE TABLE statement fail.
        LetsAddrDao.createTable(db, ifNotExists);
        RenvaNixBadgeDao.createTable(db, ifNotExists);
        RenvaNixBellOptionDao.createTable(db, ifNotExists);
        RenvaNixCallCardDao.createTable(db, ifNotExists);
        RenvaNixDeleteDao.createTable(db, ifNotExists);
        RenvaNixDisplayDao.createTable(db, ifNotExists);
        RenvaNixGameOptionDao.createTable(db, ifNotExists);
        RenvaNixLogDao.createTable(db, ifNotExists);
        RenvaNixRatingOptionDao.createTable(db, ifNotExists);
        LetsContactsDao.createTable(db, ifNotExists);
        LetsEmailDao.createTable(db, ifNotExists);
        LetsNumberDao.createTable(db, ifNotExists);
        ServiceCheckDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as onUpgrade passes, a table that was never created is skipped
        // instead of failing the drop.
        LetsAddrDao.dropTable(db, ifExists);
        RenvaNixBadgeDao.dropTable(db, ifExists);
        RenvaNixBellOptionDao.dropTable(db, ifExists);
        RenvaNixCallCardDao.dropTable(db, ifExists);
        RenvaNixDeleteDao.dropTable(db, ifExists);
        RenvaNixDisplayDao.dropTable(db, ifExists);
        RenvaNixGameOptionDao.dropTable(db, ifExists);
        RenvaNixLogDao.dropTable(db, ifExists);
        RenvaNixRatingOptionDao.dropTable(db, ifExists);
        LetsContactsDao.dropTable(db, ifExists);
        LetsEmailDao.dropTable(db, ifExists);
        LetsNumberDao.dropTable(db, ifExists);
        ServiceCheckDao.dropTable(db, ifExists);
    }
    
    /** 
     * Creates all tables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The class is abstract because it supplies only onCreate; a subclass must decide what an
         * upgrade does.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called only when the database file is new, so plain CREATE TABLE is enough here.
            createAllTables(db, false);
        }
    }
    
    /** 
     * Drops and recreates all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version change, for example from 1 to 2, takes this path: every table is dropped
            // and then created empty, so all stored data is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // onCreate runs again to rebuild the empty tables in the same order as on first
            // creation.
            onCreate(db);
        }
    }

    /**
     * For each DAO class, registerDaoClass adds a DaoConfig to daoConfigMap, which is the map
     * DaoSession reads and clones entries from.
     */
    public LetsDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LetsAddrDao.class);
        registerDaoClass(RenvaNixBadgeDao.class);
        registerDaoClass(RenvaNixBellOptionDao.class);
        registerDaoClass(RenvaNixCallCardDao.class);
        registerDaoClass(RenvaNixDeleteDao.class);
        registerDaoClass(RenvaNixDisplayDao.class);
        registerDaoClass(RenvaNixGameOptionDao.class);
        registerDaoClass(RenvaNixLogDao.class);
        registerDaoClass(RenvaNixRatingOptionDao.class);
        registerDaoClass(LetsContactsDao.class);
        registerDaoClass(LetsEmailDao.class);
        registerDaoClass(LetsNumberDao.class);
        registerDaoClass(ServiceCheckDao.class);
    }
    
    /**
     * Uses the Session scope, so within one session a given key loads as the same cached object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
