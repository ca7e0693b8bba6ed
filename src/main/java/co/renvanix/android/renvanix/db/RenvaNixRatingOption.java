/*
 * Entity for one rating prompt setup: an enabled flag, five int values and nine boolean flags.
 * Apart from id, every field is primitive, so none can be null, and each starts at 0 or false
 * after the no-arg constructor.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixRatingOptionDao}.
 */
public class RenvaNixRatingOption {

    /**
     * id is the only boxed field and the only one that can be null.
     */
    private Long id;
    private boolean ratingEnabled;
    /**
     * alarmDays and rating are plain ints; nothing in this class limits their range.
     */
    private int alarmDays;
    private int rating;
    /**
     * amPm, hour and minute are stored separately as given; no setter checks that they form a
     * valid time.
     */
    private int amPm;
    private int hour;
    private int minute;
    /**
     * These nine flags sit next to each other and are set one by one through their own setters.
     */
    private boolean showStars;
    private boolean showComments;
    private boolean autoSubmit;
    private boolean showRemind;
    private boolean allowSkip;
    private boolean showLater;
    private boolean askAgain;
    private boolean notifyStatus;
    private boolean confirmed;

    /**
     * Leaves every int at 0 and every boolean at false, so the no-arg constructor and the full one
     * with all zeros and falses give the same state.
     */
    public RenvaNixRatingOption() {
    }

    /**
     * The parameter order follows the field order. alarmDays through minute are five
     * adjacent ints, and showStars through confirmed are nine adjacent booleans. Arguments swapped
     * within either run still compile, so callers must match this order exactly.
     */
    public RenvaNixRatingOption(Long id, boolean ratingEnabled, int alarmDays, int rating, int amPm, int hour, int minute, boolean showStars, boolean showComments, boolean autoSubmit, boolean showRemind, boolean allowSkip, boolean showLater, boolean askAgain, boolean notifyStatus, boolean confirmed) {
        this.id = id;
        this.ratingEnabled = ratingEnabled;
        this.alarmDays = alarmDays;
        this.rating = rating;
        this.amPm = amPm;
        this.hour = hour;
        this.minute = minute;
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

    /**
     * The getters return stored values unchanged, and the setters overwrite them with no checks or
     * side effects.
     */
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

    public int getAlarmDays() {
        return alarmDays;
    }

    public void setAlarmDays(int alarmDays) {
        this.alarmDays = alarmDays;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getAmPm() {
        return amPm;
    }

    /**
     * Any int is accepted, including negatives, so a reader of amPm cannot assume it holds only
     * two values.
     */
    public void setAmPm(int amPm) {
        this.amPm = amPm;
    }

    public int getHour() {
        return hour;
    }

    /**
     * hour is stored as given; whether it counts a 12- or 24-hour day is not decided in this
     * class.
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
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

    /**
     * confirmed is the last of the nine flags and the last constructor argument.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Like every setter here, this changes only the object in memory; it reaches the database only
     * when a DAO writes the entity.
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

}
