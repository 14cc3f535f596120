package cyritia.player;

/**
 * This class implements IPlayer and it represents a concrete form of the players of this video game.
 *
 */
public final class Player extends AbstractPlayer {

    /**
     * Constructor of the class with private access. It is called by Builder.
     * 
     * @param nickname
     *            the nickname of the player
     * @param id
     *            the ID associated with the player
     */
    private Player(final String nickname, final int id) {
        // Validation happens in Builder.build, so this constructor receives only a non-null
        // nickname and a non-negative ID.
        super(nickname, id);
    }

    /**
     * This static nested class (Builder Pattern) creates a Player builder to simplify its creation for the client.
     *
     */
    public static class Builder {

        /**
         * Both fields keep their defaults until their setters run; build checks them only at the
         * end.
         */
        private String nickname;
        private int id;

        /**
         * Sets the nickname field of the Player.
         * 
         * @param nick
         *            the nickname of the player
         * @return this, the Buider
         */
        public Builder nickname(final String nick) {
            this.nickname = nick;
            return this;
        }

        /**
         * Sets the ID field of the Player.
         * 
         * @param id
         *            the ID associated with the player
         * @return this, the Buider
         */
        public Builder id(final int id) {
            this.id = id;
            return this;
        }

        /**
         * Executes the actual build of the player.
         * 
         * @return a new instance of the Player class
         * @throws IllegalStateException
         *             when the parameters have unadmissible values
         */
        public Player build() throws IllegalStateException {
            // Only a null nickname or a negative ID is rejected; an empty nickname passes, and an
            // ID never set stays 0, which is accepted.
            if (this.nickname == null || this.id < 0) {
                throw new IllegalStateException(
                        "The player's nickname shouldn't be null and the player's id shouldn't be negative!");
            }
            // Each call creates a new Player from the current fields, so the builder can be reused
            // or changed between builds.
            return new Player(this.nickname, this.id);
        }
    }

}
