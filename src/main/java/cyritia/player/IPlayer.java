package cyritia.player;

/**
 * This interface defines the main capabilities of the generic player.
 *
 */
public interface IPlayer {

    /**
     * @return the current score of this player.
     */
    int getScore();

    /**
     * @return the nickname set for this player.
     */
    String getNickname();

    /**
     * @return the ID asociated with the player.
     */
    int getID();

    /**
     * Adds a certain number of points to the player's current score.
     * 
     * @param points
     *            the points to add
     */
    void addScore(int points);

}
