/*
 * Plain data holder for one email row: an address, an optional type code and a contactsId link,
 * with no DAO session or relations of its own.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link LetsEmailDao}.
 */
public class LetsEmail {

    private Long id;
    private String email;
    private Integer emailType;
    /**
     * A primitive long, so the no-argument constructor leaves it at 0. The boxed id and emailType
     * start as null instead.
     */
    private long contactsId;

    public LetsEmail() {
    }

    public LetsEmail(Long id, String email, Integer emailType, long contactsId) {
        this.id = id;
        this.email = email;
        this.emailType = emailType;
        this.contactsId = contactsId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getEmailType() {
        return emailType;
    }

    public void setEmailType(Integer emailType) {
        this.emailType = emailType;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

}
