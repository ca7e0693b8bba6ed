package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixLogDao}.
 */
public class RenvaNixLog {

    private Long id;
    /**
     * callTime (the call's date, column CALL_END_TIME) and duration (its length, CALL_DURATION) are
     * boxed and may be null. numberId (NUMBER_ID) and contactsId (CONTACTS_ID) are primitive and
     * default to 0.
     */
    private Long callTime;
    private Integer callType;
    private Long duration;
    private long numberId;
    private long contactsId;

    public RenvaNixLog() {
    }

    public RenvaNixLog(Long id, Long callTime, Integer callType, Long duration, long numberId, long contactsId) {
        this.id = id;
        this.callTime = callTime;
        this.callType = callType;
        this.duration = duration;
        this.numberId = numberId;
        this.contactsId = contactsId;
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

    public long getNumberId() {
        return numberId;
    }

    public void setNumberId(long numberId) {
        this.numberId = numberId;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

}
