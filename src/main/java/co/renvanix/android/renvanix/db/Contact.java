package co.renvanix.android.renvanix.db;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity handled by {@link LetsContactsDao}: a device contact, or a placeholder contact (null
 * contactId) for a number that is not in the phone's contacts.
 */
public class Contact {

    private Long id;
    private String contactId;
    private String name;
    private String photoId;
    private String rawContactId;
    private int hasPhoneNumber;
    private Integer version;
    private String memo;
    private String organization;
    private String title;
    private String searchIndex;
    /** 0 (none) to 3. */
    private int rating;
    private String lookupKey;
    private Integer status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LetsContactsDao myDao;

    private List<PhoneNumber> phoneNumbers;
    private List<RenvaNixLog> callLogs;
    private List<LetsEmail> emails;
    private List<LetsAddr> addresses;

    public Contact() {
    }

    public Contact(Long id, String contactId, String name, String photoId, String rawContactId, int hasPhoneNumber,
                   Integer version, String memo, String organization, String title, String searchIndex, int rating,
                   String lookupKey, Integer status) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.photoId = photoId;
        this.rawContactId = rawContactId;
        this.hasPhoneNumber = hasPhoneNumber;
        this.version = version;
        this.memo = memo;
        this.organization = organization;
        this.title = title;
        this.searchIndex = searchIndex;
        this.rating = rating;
        this.lookupKey = lookupKey;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(String rawContactId) {
        this.rawContactId = rawContactId;
    }

    public int getHasPhoneNumber() {
        return hasPhoneNumber;
    }

    public void setHasPhoneNumber(int hasPhoneNumber) {
        this.hasPhoneNumber = hasPhoneNumber;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(String searchIndex) {
        this.searchIndex = searchIndex;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PhoneNumber> getPhoneNumbers() {
        if (phoneNumbers == null) {
            DaoSession daoSession = checkSession();
            List<PhoneNumber> phoneNumbersNew = daoSession.getNumberDao().findByContactsId(id);
            synchronized (this) {
                if (phoneNumbers == null) {
                    phoneNumbers = phoneNumbersNew;
                }
            }
        }
        return phoneNumbers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhoneNumbers() {
        phoneNumbers = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RenvaNixLog> getCallLogs() {
        if (callLogs == null) {
            DaoSession daoSession = checkSession();
            List<RenvaNixLog> callLogsNew = daoSession.getLogDao().findByContactsId(id);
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LetsEmail> getEmails() {
        if (emails == null) {
            DaoSession daoSession = checkSession();
            List<LetsEmail> emailsNew = daoSession.getEmailDao().findByContactsId(id);
            synchronized (this) {
                if (emails == null) {
                    emails = emailsNew;
                }
            }
        }
        return emails;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmails() {
        emails = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LetsAddr> getAddresses() {
        if (addresses == null) {
            DaoSession daoSession = checkSession();
            List<LetsAddr> addressesNew = daoSession.getAddrDao().findByContactsId(id);
            synchronized (this) {
                if (addresses == null) {
                    addresses = addressesNew;
                }
            }
        }
        return addresses;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAddresses() {
        addresses = null;
    }

    private DaoSession checkSession() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession;
    }

    /** Convenient call for {@link LetsContactsDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        checkSession();
        myDao.delete(this);
    }

    /** Convenient call for {@link LetsContactsDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        checkSession();
        myDao.update(this);
    }

}
