/*
 * Entity for one game setting: an enabled flag, a name, and optional level, score, sound and time
 * values.
 */
package co.renvanix.android.renvanix.db;

/** 
 * Entity handled by {@link RenvaNixGameOptionDao}.
 */
public class RenvaNixGameOption {

    private Long id;
    /**
     * gameEnabled is primitive and defaults to false; every other field here is boxed, or a
     * String, and can be null.
     */
    private boolean gameEnabled;
    private String gameName;
    private Integer gameLevel;
    private Integer gameScore;
    /**
     * As a boxed Boolean, gameSound can hold true, false or null, so an unset value is distinct
     * from false.
     */
    private Boolean gameSound;
    private Integer gameTime;

    public RenvaNixGameOption() {
    }

    /**
     * gameLevel, gameScore and gameTime are three Integer parameters in a row, and swapping them
     * still compiles, so callers must keep this order.
     */
    public RenvaNixGameOption(Long id, boolean gameEnabled, String gameName, Integer gameLevel, Integer gameScore, Boolean gameSound, Integer gameTime) {
        this.id = id;
        this.gameEnabled = gameEnabled;
        this.gameName = gameName;
        this.gameLevel = gameLevel;
        this.gameScore = gameScore;
        this.gameSound = gameSound;
        this.gameTime = gameTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isGameEnabled() {
        return gameEnabled;
    }

    public void setGameEnabled(boolean gameEnabled) {
        this.gameEnabled = gameEnabled;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Integer getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(Integer gameLevel) {
        this.gameLevel = gameLevel;
    }

    public Integer getGameScore() {
        return gameScore;
    }

    public void setGameScore(Integer gameScore) {
        this.gameScore = gameScore;
    }

    public Boolean getGameSound() {
        return gameSound;
    }

    public void setGameSound(Boolean gameSound) {
        this.gameSound = gameSound;
    }

    public Integer getGameTime() {
        return gameTime;
    }

    public void setGameTime(Integer gameTime) {
        this.gameTime = gameTime;
    }

}
