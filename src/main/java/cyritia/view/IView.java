package cyritia.view;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;

import cyritia.difficulty.LevelDifficulty;
import cyritia.player.IPlayer;

/**
 * Interface that defines the main capabilities of the View.
 * 
 *
 */
public interface IView {

    /**
     * Add a question to the current view.
     * 
     * @param asked
     *            the question to display
     * @param answers
     *            the answers of the question to display
     * @param player
     *            the current player
     * @param difficulty
     *            the difficulty of the question to display
     */
    void addQuestion(String asked, List<String> answers, IPlayer player, LevelDifficulty difficulty);

    /**
     * Add an image as part of the current question.
     * 
     * @param img
     *            the image to add
     * @param answers
     *            the answers of the question
     * @param player
     *            the current player
     */
    void addImage(ImageIcon img, List<String> answers, IPlayer player);

    /**
     * Displays the result of the current question showing: Correct or Wrong.
     * 
     * @param rightAnswered
     *            indicates if right has been selected in the current question
     */
    void displayResult(boolean rightAnswered);

    /**
     * Colors differently the choosed answer depending on displayResult status.
     * 
     * @param chosen
     *            the choosed answer
     * @param color
     *            the color to apply
     */
    void colorAnswer(String chosen, Color color);

    /**
     * Restores the colors of all of the answers.
     */
    void colorDefaultButtons();

    /**
     * Disactivates the UI elements to show the effective stop of the current game.
     */
    void disactivateComponents();

    /**
     * Display the winner of the current round.
     * 
     * @param winner
     *            the current winner to display
     */
    void displayWinner(IPlayer winner);

    /**
     * Displays the result of a questions that ends with a Timer timeout.
     */
    void displayResultOnTimeOver();

    /**
     * Restarts the Timer.
     */
    void restartTimer();

    /**
     * Displays the statistics of the current game.
     * 
     * @param players
     *            the players of the current game
     */
    void displayStatistics(List<IPlayer> players);

    /**
     * Prepares the view for the next game to play.
     * 
     * @throws IOException
     *             if something goes wrong with the questions file
     */
    void newGame() throws IOException;

    /**
     * Displays the classification of the game.
     * 
     * @param numberQuestions
     *            the game's questions number
     * @param statistics
     *            the list of statistics of the players
     * @param fromPopup
     *            if the request of displaying came from the Popup Menu or not
     */
    void displayHistoryStatistics(int numberQuestions, List<List<String>> statistics, boolean fromPopup);

}
