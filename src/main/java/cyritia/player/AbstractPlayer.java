package cyritia.player;

/**
 * This abstract class implements IPlayer and keeps the data shared by every kind of player.
 *
 */
public abstract class AbstractPlayer implements IPlayer {

    /**
     * The nickname of the player.
     */
    private final String nickname;

    /**
     * The ID associated with the player.
     */
    private final int id;

    /**
     * The current score, 0 for a new player.
     */
    private int score;

    /**
     * Constructor of the class.
     * 
     * @param nickname
     *            the nickname of the player
     * @param id
     *            the ID associated with the player
     */
    protected AbstractPlayer(final String nickname, final int id) {
        this.nickname = nickname;
        this.id = id;
    }

    @Override
    public int getScore() {
        return this.score;
    }

    @Override
    public String getNickname() {
        return this.nickname;
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public void addScore(final int points) {
        this.score += points;
    }

    /**
     * @return "id;nickname;score", the form in which the statistics keep a player.
     */
    @Override
    public String toString() {
        return this.id + ";" + this.nickname + ";" + this.score;
    }

}
