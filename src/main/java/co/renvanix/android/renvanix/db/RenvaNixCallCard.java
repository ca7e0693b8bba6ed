package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixCallCardDao}.
 */
public class RenvaNixCallCard {

    private Long id;
    /**
     * Every field here is boxed, so each one may be null.
     */
    private Integer cardType;
    private Integer displayStyle;
    private Boolean enabled;

    public RenvaNixCallCard() {
    }

    public RenvaNixCallCard(Long id, Integer cardType, Integer displayStyle, Boolean enabled) {
        this.id = id;
        this.cardType = cardType;
        this.displayStyle = displayStyle;
        this.enabled = enabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Integer getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(Integer displayStyle) {
        this.displayStyle = displayStyle;
    }

    /**
     * Returns a Boolean that may be null; unboxing it into a boolean then throws a
     * NullPointerException.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
