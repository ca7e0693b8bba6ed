package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link ServiceCheckDao}: the single pending-action row (detailId -1: an added
 * contact is pending, above 0: the local id of an edited contact, 0: none).
 */
public class CounterRecord {

    private Long id;
    private Integer detailId;

    public CounterRecord() {
    }

    public CounterRecord(Long id, Integer detailId) {
        this.id = id;
        this.detailId = detailId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }

}
