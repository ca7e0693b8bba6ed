package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixLogDao}.
 */
public class RenvaNixLog {

    private Long id;
    /**
     * callTime (the call's date, column CALL_END_TIME) and duration (its length, CALL_DURATION) are
     * boxed and may be null. startTime (NUMBER_ID) and endTime (CONTACTS_ID) are primitive and
     * default to 0.
     */
    private Long callTime;
    private Integer callType;
    private Long duration;
    private long startTime;
    private long endTime;

    public RenvaNixLog() {
    }

    public RenvaNixLog(Long id, Long callTime, Integer callType, Long duration, long startTime, long endTime) {
        this.id = id;
        this.callTime = callTime;
        this.callType = callType;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCallTime() {
        return callTime;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public Integer getCallType() {
        return callType;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
