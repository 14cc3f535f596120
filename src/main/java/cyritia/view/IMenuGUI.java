package cyritia.view;

/**
 * Interface to define the main features of the start menù of the game.
 * 
 *
 */
public interface IMenuGUI {

    /**
     * Returns the number of players set for the current game.
     * @return the number of players set for the current game
     */
    int getNumPlayers();

    /**
     * Returns the number of questions choosed for the current game.
     * @return the number of questions choosed for the current game
     */
    int getNumQuestions();

    /**
     * Sets up a new game.
     */
    void newGame();

}
