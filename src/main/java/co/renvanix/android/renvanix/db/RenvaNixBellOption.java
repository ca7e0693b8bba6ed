/*
 * Entity for one bell setting: an enabled flag, a rating, vibrate and silent flags and an optional
 * type code.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixBellOptionDao}.
 */
public class RenvaNixBellOption {

    private Long id;
    private boolean enabled;
    private int rating;
    private boolean vibrate;
    private boolean silent;
    /**
     * bellType is the only boxed value apart from id, so it alone among the settings can be null;
     * the other fields always hold a value.
     */
    private Integer bellType;

    /**
     * This leaves every boolean false and rating at 0.
     */
    public RenvaNixBellOption() {
    }

    /**
     * Arguments are stored in the order given with no checks, so rating may take any int.
     */
    public RenvaNixBellOption(Long id, boolean enabled, int rating, boolean vibrate, boolean silent, Integer bellType) {
        this.id = id;
        this.enabled = enabled;
        this.rating = rating;
        this.vibrate = vibrate;
        this.silent = silent;
        this.bellType = bellType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public Integer getBellType() {
        return bellType;
    }

    public void setBellType(Integer bellType) {
        this.bellType = bellType;
    }

}
