package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixRatingOptionDao}.
 */
public class RenvaNixRatingOption {

    /**
     * Only id can be null. The no-arg constructor leaves every boolean false and every int at 0.
     */
    private Long id;
    private boolean ratingEnabled;
    private int ratingLevel;
    private int ratingInterval;
    private int ratingDelay;
    private int ratingCount;
    private int ratingStyle;
    private boolean showStars;
    private boolean showComments;
    private boolean autoSubmit;
    private boolean showRemind;
    private boolean allowSkip;
    private boolean showLater;
    private boolean askAgain;
    private boolean notifyStatus;
    /**
     * confirmed is the last constructor argument.
     */
    private boolean confirmed;

    public RenvaNixRatingOption() {
    }

    /**
     * The parameter order follows the field order. ratingLevel through ratingStyle are five
     * adjacent ints, and showStars through confirmed are nine adjacent booleans. Arguments swapped
     * within either run still compile, so callers must match this order exactly.
     */
    public RenvaNixRatingOption(Long id, boolean ratingEnabled, int ratingLevel, int ratingInterval, int ratingDelay, int ratingCount, int ratingStyle, boolean showStars, boolean showComments, boolean autoSubmit, boolean showRemind, boolean allowSkip, boolean showLater, boolean askAgain, boolean notifyStatus, boolean confirmed) {
        this.id = id;
        this.ratingEnabled = ratingEnabled;
        this.ratingLevel = ratingLevel;
        this.ratingInterval = ratingInterval;
        this.ratingDelay = ratingDelay;
        this.ratingCount = ratingCount;
        this.ratingStyle = ratingStyle;
        this.showStars = showStars;
        this.showComments = showComments;
        this.autoSubmit = autoSubmit;
        this.showRemind = showRemind;
        this.allowSkip = allowSkip;
        this.showLater = showLater;
        this.askAgain = askAgain;
        this.notifyStatus = notifyStatus;
        this.confirmed = confirmed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isRatingEnabled() {
        return ratingEnabled;
    }

    public void setRatingEnabled(boolean ratingEnabled) {
        this.ratingEnabled = ratingEnabled;
    }

    public int getRatingLevel() {
        return ratingLevel;
    }

    public void setRatingLevel(int ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    public int getRatingInterval() {
        return ratingInterval;
    }

    public void setRatingInterval(int ratingInterval) {
        this.ratingInterval = ratingInterval;
    }

    public int getRatingDelay() {
        return ratingDelay;
    }

    public void setRatingDelay(int ratingDelay) {
        this.ratingDelay = ratingDelay;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getRatingStyle() {
        return ratingStyle;
    }

    public void setRatingStyle(int ratingStyle) {
        this.ratingStyle = ratingStyle;
    }

    public boolean isShowStars() {
        return showStars;
    }

    public void setShowStars(boolean showStars) {
        this.showStars = showStars;
    }

    public boolean isShowComments() {
        return showComments;
    }

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public boolean isShowRemind() {
        return showRemind;
    }

    public void setShowRemind(boolean showRemind) {
        this.showRemind = showRemind;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public boolean isShowLater() {
        return showLater;
    }

    public void setShowLater(boolean showLater) {
        this.showLater = showLater;
    }

    public boolean isAskAgain() {
        return askAgain;
    }

    public void setAskAgain(boolean askAgain) {
        this.askAgain = askAgain;
    }

    public boolean isNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(boolean notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

}
