/*
 * Builds one working session over the database that LetsDaoMaster holds. For each of the thirteen
 * DAO classes it takes the config the master registered, makes a private copy, sets that copy's
 * identity scope, builds the DAO on it and registers the DAO under its entity class. The steps
 * must run in that order, because each DAO constructor reads a config that must already be scoped,
 * and registration needs the finished DAO. The copied configs are the session's shared state:
 * clearAllCaches empties their identity scopes, and each DAO reads and writes cached entities
 * through the same copies.
 */
package co.renvanix.android.renvanix.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, owned by this session alone. Each holds the identity scope that its DAO
     * caches entities in, so clearing the scope here affects only this session.
     */
    private final DaoConfig addrConfig;
    private final DaoConfig badgeConfig;
    private final DaoConfig bellOptionConfig;
    private final DaoConfig callCardConfig;
    private final DaoConfig deleteConfig;
    private final DaoConfig displayConfig;
    private final DaoConfig gameOptionConfig;
    private final DaoConfig logConfig;
    private final DaoConfig ratingOptionConfig;
    private final DaoConfig contactsConfig;
    private final DaoConfig emailConfig;
    private final DaoConfig numberConfig;
    private final DaoConfig serviceCheckConfig;

    /**
     * Each DAO is built once in the constructor and never replaced. The getters below return these
     * same instances for the life of the session.
     */
    private final LetsAddrDao addrDao;
    private final RenvaNixBadgeDao badgeDao;
    private final RenvaNixBellOptionDao bellOptionDao;
    private final RenvaNixCallCardDao callCardDao;
    private final RenvaNixDeleteDao deleteDao;
    private final RenvaNixDisplayDao displayDao;
    private final RenvaNixGameOptionDao gameOptionDao;
    private final RenvaNixLogDao logDao;
    private final RenvaNixRatingOptionDao ratingOptionDao;
    private final LetsContactsDao contactsDao;
    private final LetsEmailDao emailDao;
    private final LetsNumberDao numberDao;
    private final ServiceCheckDao serviceCheckDao;

    /**
     * db goes to the base session. type sets how loaded entities are cached; newSession() passes
     * IdentityScopeType.Session, and newSession(type) passes what the caller chose. daoConfigMap
     * is the master's map and holds one entry per registered DAO class.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // If LetsDaoMaster did not register this class, get returns null and the call to clone()
        // throws a NullPointerException.
        addrConfig = daoConfigMap.get(LetsAddrDao.class).clone();
        // The session applies its own type to what clone() returned, not to the entry in the shared
        // map.
        addrConfig.initIdentityScope(type);

        // The remaining twelve DAOs repeat the same clone-then-scope pair. All of them must be
        // done before the DAO constructors below read their configs.
        badgeConfig = daoConfigMap.get(RenvaNixBadgeDao.class).clone();
        badgeConfig.initIdentityScope(type);

        bellOptionConfig = daoConfigMap.get(RenvaNixBellOptionDao.class).clone();
        bellOptionConfig.initIdentityScope(type);

        callCardConfig = daoConfigMap.get(RenvaNixCallCardDao.class).clone();
        callCardConfig.initIdentityScope(type);

        deleteConfig = daoConfigMap.get(RenvaNixDeleteDao.class).clone();
        deleteConfig.initIdentityScope(type);

        displayConfig = daoConfigMap.get(RenvaNixDisplayDao.class).clone();
        displayConfig.initIdentityScope(type);

        gameOptionConfig = daoConfigMap.get(RenvaNixGameOptionDao.class).clone();
        gameOptionConfig.initIdentityScope(type);

        logConfig = daoConfigMap.get(RenvaNixLogDao.class).clone();
        logConfig.initIdentityScope(type);

        ratingOptionConfig = daoConfigMap.get(RenvaNixRatingOptionDao.class).clone();
        ratingOptionConfig.initIdentityScope(type);

        contactsConfig = daoConfigMap.get(LetsContactsDao.class).clone();
        contactsConfig.initIdentityScope(type);

        emailConfig = daoConfigMap.get(LetsEmailDao.class).clone();
        emailConfig.initIdentityScope(type);

        numberConfig = daoConfigMap.get(LetsNumberDao.class).clone();
        numberConfig.initIdentityScope(type);

        serviceCheckConfig = daoConfigMap.get(ServiceCheckDao.class).clone();
        serviceCheckConfig.initIdentityScope(type);

        // Each DAO gets its scoped config and this session. LetsNumberDao, for one, keeps the
        // session and hands it to each entity it attaches.
        addrDao = new LetsAddrDao(addrConfig, this);
        badgeDao = new RenvaNixBadgeDao(badgeConfig, this);
        bellOptionDao = new RenvaNixBellOptionDao(bellOptionConfig, this);
        callCardDao = new RenvaNixCallCardDao(callCardConfig, this);
        deleteDao = new RenvaNixDeleteDao(deleteConfig, this);
        displayDao = new RenvaNixDisplayDao(displayConfig, this);
        gameOptionDao = new RenvaNixGameOptionDao(gameOptionConfig, this);
        logDao = new RenvaNixLogDao(logConfig, this);
        ratingOptionDao = new RenvaNixRatingOptionDao(ratingOptionConfig, this);
        contactsDao = new LetsContactsDao(contactsConfig, this);
        emailDao = new LetsEmailDao(emailConfig, this);
        numberDao = new LetsNumberDao(numberConfig, this);
        serviceCheckDao = new ServiceCheckDao(serviceCheckConfig, this);

        // DAOs are keyed by entity class, not DAO class, so the session's generic entity calls can
        // find the right DAO from an object's class. Three names differ from their DAOs: Contact
        // maps to LetsContactsDao, PhoneNumber to LetsNumberDao and CounterRecord to
        // ServiceCheckDao.
        registerDao(LetsAddr.class, addrDao);
        registerDao(RenvaNixBadge.class, badgeDao);
        registerDao(RenvaNixBellOption.class, bellOptionDao);
        registerDao(RenvaNixCallCard.class, callCardDao);
        registerDao(RenvaNixDelete.class, deleteDao);
        registerDao(RenvaNixDisplay.class, displayDao);
        registerDao(RenvaNixGameOption.class, gameOptionDao);
        registerDao(RenvaNixLog.class, logDao);
        registerDao(RenvaNixRatingOption.class, ratingOptionDao);
        registerDao(Contact.class, contactsDao);
        registerDao(LetsEmail.class, emailDao);
        registerDao(PhoneNumber.class, numberDao);
        registerDao(CounterRecord.class, serviceCheckDao);
    }
    
    /**
     * clearIdentityScope() is called on every config. A newly added DAO must also be listed here, or its config is
     * skipped.
     */
    public void clearAllCaches(){
        // Clearing only drops the cached entity objects; database rows stay as they are, and the
        // next load builds new objects from the cursor.
        addrConfig.clearIdentityScope();
        badgeConfig.clearIdentityScope();
        bellOptionConfig.clearIdentityScope();
        callCardConfig.clearIdentityScope();
        deleteConfig.clearIdentityScope();
        displayConfig.clearIdentityScope();
        gameOptionConfig.clearIdentityScope();
        logConfig.clearIdentityScope();
        ratingOptionConfig.clearIdentityScope();
        contactsConfig.clearIdentityScope();
        emailConfig.clearIdentityScope();
        numberConfig.clearIdentityScope();
        serviceCheckConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the field set in the constructor, so every caller of the same session
     * shares one DAO instance.
     */
    public LetsAddrDao getAddrDao() {
        return addrDao;
    }

    public RenvaNixBadgeDao getBadgeDao() {
        return badgeDao;
    }

    public RenvaNixBellOptionDao getBellOptionDao() {
        return bellOptionDao;
    }

    public RenvaNixCallCardDao getCallCardDao() {
        return callCardDao;
    }

    public RenvaNixDeleteDao getDeleteDao() {
        return deleteDao;
    }

    public RenvaNixDisplayDao getDisplayDao() {
        return displayDao;
    }

    public RenvaNixGameOptionDao getGameOptionDao() {
        return gameOptionDao;
    }

    public RenvaNixLogDao getLogDao() {
        return logDao;
    }

    public RenvaNixRatingOptionDao getRatingOptionDao() {
        return ratingOptionDao;
    }

    public LetsContactsDao getContactsDao() {
        return contactsDao;
    }

    public LetsEmailDao getEmailDao() {
        return emailDao;
    }

    /**
     * This DAO also offers findByContactsId, which builds its query once and reuses it on later
     * calls.
     */
    public LetsNumberDao getNumberDao() {
        return numberDao;
    }

    public ServiceCheckDao getServiceCheckDao() {
        return serviceCheckDao;
    }
    
    
}
