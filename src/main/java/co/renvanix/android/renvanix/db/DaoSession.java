package co.renvanix.android.renvanix.db;

import a.a.a.c_2;

import java.util.Map;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends c_2 {

    private final a.a.a.c.a_2 addrConfig;
    private final a.a.a.c.a_2 badgeConfig;
    private final a.a.a.c.a_2 bellOptionConfig;
    private final a.a.a.c.a_2 callCardConfig;
    private final a.a.a.c.a_2 deleteConfig;
    private final a.a.a.c.a_2 displayConfig;
    private final a.a.a.c.a_2 gameOptionConfig;
    private final a.a.a.c.a_2 logConfig;
    private final a.a.a.c.a_2 ratingOptionConfig;
    private final a.a.a.c.a_2 contactsConfig;
    private final a.a.a.c.a_2 emailConfig;
    private final a.a.a.c.a_2 numberConfig;
    private final a.a.a.c.a_2 serviceCheckConfig;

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

    public DaoSession(a.a.a.a.a_2 db, a.a.a.b.d type, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.c.a_2> daoConfigMap) {
        super(db);

        // If LetsDaoMaster did not register this class, get returns null and the call to a()
        // throws a NullPointerException.
        addrConfig = daoConfigMap.get(LetsAddrDao.class).a();
        // The session applies its own type to what a() returned, not to the entry in the shared
        // map.
        addrConfig.a(type);

        badgeConfig = daoConfigMap.get(RenvaNixBadgeDao.class).a();
        badgeConfig.a(type);

        bellOptionConfig = daoConfigMap.get(RenvaNixBellOptionDao.class).a();
        bellOptionConfig.a(type);

        callCardConfig = daoConfigMap.get(RenvaNixCallCardDao.class).a();
        callCardConfig.a(type);

        deleteConfig = daoConfigMap.get(RenvaNixDeleteDao.class).a();
        deleteConfig.a(type);

        displayConfig = daoConfigMap.get(RenvaNixDisplayDao.class).a();
        displayConfig.a(type);

        gameOptionConfig = daoConfigMap.get(RenvaNixGameOptionDao.class).a();
        gameOptionConfig.a(type);

        logConfig = daoConfigMap.get(RenvaNixLogDao.class).a();
        logConfig.a(type);

        ratingOptionConfig = daoConfigMap.get(RenvaNixRatingOptionDao.class).a();
        ratingOptionConfig.a(type);

        contactsConfig = daoConfigMap.get(LetsContactsDao.class).a();
        contactsConfig.a(type);

        emailConfig = daoConfigMap.get(LetsEmailDao.class).a();
        emailConfig.a(type);

        numberConfig = daoConfigMap.get(LetsNumberDao.class).a();
        numberConfig.a(type);

        serviceCheckConfig = daoConfigMap.get(ServiceCheckDao.class).a();
        serviceCheckConfig.a(type);

        // The DAOs are built only after every config has been set up, because each one takes its
        // config in the constructor.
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
        // LetsNumberDao keeps this session and hands it to each entity it attaches.
        numberDao = new LetsNumberDao(numberConfig, this);
        serviceCheckDao = new ServiceCheckDao(serviceCheckConfig, this);

        // Entity classes are mapped to their DAOs. PhoneNumber maps to LetsNumberDao and
        // CounterRecord to ServiceCheckDao, whose names do not follow the entity names.
        a(LetsAddr.class, addrDao);
        a(RenvaNixBadge.class, badgeDao);
        a(RenvaNixBellOption.class, bellOptionDao);
        a(RenvaNixCallCard.class, callCardDao);
        a(RenvaNixDelete.class, deleteDao);
        a(RenvaNixDisplay.class, displayDao);
        a(RenvaNixGameOption.class, gameOptionDao);
        a(RenvaNixLog.class, logDao);
        a(RenvaNixRatingOption.class, ratingOptionDao);
        a(LetsContact.class, contactsDao);
        a(LetsEmail.class, emailDao);
        a(PhoneNumber.class, numberDao);
        a(CounterRecord.class, serviceCheckDao);
    }
    
    /**
     * c() is called on every config. A newly added DAO must also be listed here, or its config is
     * skipped.
     */
    public void clearAllCaches(){
        addrConfig.c();
        badgeConfig.c();
        bellOptionConfig.c();
        callCardConfig.c();
        deleteConfig.c();
        displayConfig.c();
        gameOptionConfig.c();
        logConfig.c();
        ratingOptionConfig.c();
        contactsConfig.c();
        emailConfig.c();
        numberConfig.c();
        serviceCheckConfig.c();
    }

    /**
     * DAO fields are final and are set once per session, so the getters never return null.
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

    public LetsNumberDao getNumberDao() {
        return numberDao;
    }

    public ServiceCheckDao getServiceCheckDao() {
        return serviceCheckDao;
    }
    
    
}
