package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixDeleteDao}.
 */
public class RenvaNixDelete {

    private Long id;
    /**
     * phoneNumber may be null.
     */
    private String phoneNumber;
    /**
     * deleteMode and deleteCount are primitive and default to 0 with the no-arg constructor.
     */
    private int deleteMode;
    private int deleteCount;

    public RenvaNixDelete() {
    }

    public RenvaNixDelete(Long id, String phoneNumber, int deleteMode, int deleteCount) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.deleteMode = deleteMode;
        this.deleteCount = deleteCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(int deleteCount) {
        this.deleteCount = deleteCount;
    }

}
