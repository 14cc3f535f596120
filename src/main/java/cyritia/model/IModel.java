package cyritia.model;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import cyritia.difficulty.LevelDifficulty;
import cyritia.player.IPlayer;

/**
 * Interface that describes what are the services offered by the Model, realized in another class,
 * for implementing the Game
 * 
 *
 */
public interface IModel {

    /**
     * Adds a player to the game
     * 
     * @param nickname
     *            the nickname of the player
     */
    void addPlayer(String nickname);

    /**
     * Extracts the questions for each player
     * 
     * @param numQuestion
     *            the number of the current question
     * @return level
     *            the level of the current questions
     */
    LevelDifficulty extractQuestions(int numQuestion);

    /**
     * 
     * @param numPlayer
     *            the number of the player requesting the question
     *            
     * @return currentQuestion
     *            the string contains the question
     */
    String extractCurrentQuestion(int numPlayer);

    /**
     * Extracts the answers for each player
     * 
     * @param numPlayer
     *            the number of the player requesting the question
     * @param numQuestion
     *            the actual number of the question the player is playing
     * @return
     *            the set of the possible answers                                
     * 
     */
    Set<String> extractAnswers(int numPlayer, int numQuestion);

    /**
     * Returns an images asking to choose the right one among the states
     * contained in "states" list
     * 
     * @return ImageIcon
     *             the icon used by the game display class to show the flag
     */
    ImageIcon extractImage();

    /**
     * Returns the correct answer to the displayed question
     * 
     * @return currentCorrectAnswer
     *             the correct answer that must be given
     */
    String getCorrectAnswer();

    /**
     * Add score to the user if he answer correctly to the question proposed to him
     * 
     * @param numPlayer
     *             the player to change the score to
     * @param numQuestion
     *            number of the actual question submitted to the player            
     * 
     */
    void addScore(int numPlayer, int numQuestion);

    /**
     * Returns IPlayer of the position index specified through "numPlayer"
     * 
     * @param numPlayer
     *            the number passed to specify player to extract
     * 
     * @return tmpPlayer
     *            the player contained at numPlayer position
     */
    IPlayer getPlayer(int numPlayer);

    /**
     * Returns the winner of the game if it is possible, that is when one of the players
     * has a score greater than each other
     * 
     * @return posWinner
     *            the position of the max score of the players, -1 if there is no winner
     */
    int getPosWinner();

    /**
     * Returns a list of player sorted by their scores
     * 
     * @return sortedPlayers
     *           the list of players after the sort
     */
    List<IPlayer> getSortedPlayers();

    /**
     * Reinitializes the data for a new game, or updates statistics and stores the last player id
     * 
     * @param numQuestions
     *            the number of questions chose by the players for the current session
     * @param newGame
     *            states if the game has to be reinitialized because the players
     *            wanted a new battle with other questions
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    void updateIdStatisticsOrReinitialize(int numQuestions, boolean newGame) throws IOException;

    /**
     * Returns a list of list of statistics sorted by questions asked,
     * it is used to perform display statistics in the menu
     * 
     * @return statistics
     *            the list of the statistics that contains all the data
     */
    List<List<String>> getAllStatistics();

}
