/*
 * Entity for one display setting: a position and a mode, both optional integers.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixDisplayDao}.
 */
public class RenvaNixDisplay {

    private Long id;
    /**
     * Both fields are boxed and stay null until set, so unboxing either of them unchecked can
     * throw a NullPointerException.
     */
    private Integer displayPosition;
    private Integer displayMode;

    public RenvaNixDisplay() {
    }

    public RenvaNixDisplay(Long id, Integer displayPosition, Integer displayMode) {
        this.id = id;
        this.displayPosition = displayPosition;
        this.displayMode = displayMode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(Integer displayPosition) {
        this.displayPosition = displayPosition;
    }

    public Integer getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(Integer displayMode) {
        this.displayMode = displayMode;
    }

}
