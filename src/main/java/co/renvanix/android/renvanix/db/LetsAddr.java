/*
 * Plain entity for one stored address: a text address, an optional type code and the id of the
 * contact it belongs to.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link LetsAddrDao}.
 */
public class LetsAddr {

    /**
     * id is boxed, so it can stay null until a key is assigned; contactsId is a primitive long and
     * reads 0 unless it is set.
     */
    private Long id;
    private String address;
    private Integer addrType;
    private long contactsId;

    public LetsAddr() {
    }

    public LetsAddr(Long id, String address, Integer addrType, long contactsId) {
        this.id = id;
        this.address = address;
        this.addrType = addrType;
        this.contactsId = contactsId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAddrType() {
        return addrType;
    }

    public void setAddrType(Integer addrType) {
        this.addrType = addrType;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

}
