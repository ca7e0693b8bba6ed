/*
 * Entity for one call card: an x and y value and an enabled flag, all optional.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixCallCardDao}.
 */
public class RenvaNixCallCard {

    private Long id;
    /**
     * x, y and enabled are all boxed, so any of them can be null; callers that unbox them must
     * check for null first.
     */
    private Integer x;
    private Integer y;
    private Boolean enabled;

    public RenvaNixCallCard() {
    }

    public RenvaNixCallCard(Long id, Integer x, Integer y, Boolean enabled) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.enabled = enabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
