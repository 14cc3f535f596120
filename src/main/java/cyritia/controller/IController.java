package cyritia.controller;

import java.io.IOException;

import cyritia.player.IPlayer;
import cyritia.view.IView;

/**
 * Interface for the controller.
 *
 */
public interface IController {

    /**
     * Adds a player in the model.
     * @param nickname player nickname.
     */
    void commandAddPlayer(final String nickname);

    /**
     * Starts the game.
     * @param numPlayers numPlayers.
     * @param numQuestions numQuestions.
     */
    void commandStart(final int numPlayers, final int numQuestions);

    /**
     * Goes to the next round (or next game) of the game.
     * @throws IOException if fails to update player's statistics file.
     */
    void commandNextRound() throws IOException;

    /**
     * Adds a view.
     * @param view View to add.
     */
    void addView(final IView view);

    /**
     * Controls correctness of player's answers.
     * @param answer player's answer.
     * @throws IOException if fails to update player's
     *                     statistics file when previous game ends.
     */
    void controlCorrectness(final String answer) throws IOException;

    /**
     * Skip to next attempt when time is over.
     */
    void commandTimeOver();

    /**
     * New Game.
     * @throws IOException if fails to update player's statistics file.
     */
    void commandNewGame() throws IOException;

    /**
     * Quits the game.
     */
    void commandQuit();

    /**
     * Command to display history statistics.
     * @param singleModeEnded true if the game was in single mode.
     */
    void commandDisplayHistory(final boolean singleModeEnded);

    /**
     * Gives current player allowed to play at the moment.
     * @return the current player.
     */
    IPlayer commandGiveCurrentPlayer();
}
