package co.renvanix.android.renvanix.db;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity handled by {@link LetsNumberDao}: one number of a contact, with its count of consecutive
 * missed calls.
 */
public class PhoneNumber {

    private Long id;
    private String number;
    private int numberType;
    private int missedCallCount;
    private long contactsId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LetsNumberDao myDao;

    private List<RenvaNixLog> callLogs;

    public PhoneNumber() {
    }

    public PhoneNumber(Long id, String number, int numberType, int missedCallCount, long contactsId) {
        this.id = id;
        this.number = number;
        this.numberType = numberType;
        this.missedCallCount = missedCallCount;
        this.contactsId = contactsId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNumberDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public int getMissedCallCount() {
        return missedCallCount;
    }

    public void setMissedCallCount(int missedCallCount) {
        this.missedCallCount = missedCallCount;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RenvaNixLog> getCallLogs() {
        if (callLogs == null) {
            DaoSession daoSession = checkSession();
            List<RenvaNixLog> callLogsNew = daoSession.getLogDao().findByNumberId(id);
            synchronized (this) {
                if (callLogs == null) {
                    callLogs = callLogsNew;
                }
            }
        }
        return callLogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCallLogs() {
        callLogs = null;
    }

    private DaoSession checkSession() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession;
    }

    /** Convenient call for {@link LetsNumberDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        checkSession();
        myDao.delete(this);
    }

    /** Convenient call for {@link LetsNumberDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        checkSession();
        myDao.update(this);
    }

}
