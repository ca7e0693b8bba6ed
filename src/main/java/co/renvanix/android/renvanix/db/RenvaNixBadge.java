/*
 * Entity holding one badge count under a nullable id.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixBadgeDao}.
 */
public class RenvaNixBadge {

    private Long id;
    /**
     * A primitive int, so it is 0 until set.
     */
    private int badgeCount;

    public RenvaNixBadge() {
    }

    public RenvaNixBadge(Long id, int badgeCount) {
        this.id = id;
        this.badgeCount = badgeCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

}
