/*
 * Entity for one delete record: a contact id held as text, a version number and a delete flag.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixDeleteDao}.
 */
public class RenvaNixDelete {

    /**
     * id is boxed and may be null until a key is assigned.
     */
    private Long id;
    /**
     * contactId may be null.
     */
    private String contactId;
    /**
     * version and deleteFlag are primitive and default to 0 with the no-arg constructor.
     */
    private int version;
    private int deleteFlag;

    public RenvaNixDelete() {
    }

    /**
     * Values are stored as given; nothing checks version or deleteFlag against any range.
     */
    public RenvaNixDelete(Long id, String contactId, int version, int deleteFlag) {
        this.id = id;
        this.contactId = contactId;
        this.version = version;
        this.deleteFlag = deleteFlag;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

}
