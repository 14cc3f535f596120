package cyritia.controller;

import java.awt.Color;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

import cyritia.counter.LimitedCounter;
import cyritia.difficulty.LevelDifficulty;
import cyritia.model.IModel;
import cyritia.model.Model;
import cyritia.player.IPlayer;
import cyritia.view.IView;

/**
 * Final implementation for the controller.
 *
 */
public final class Controller implements IController {

    /**
     * Only instance for this class.
     */
    private static final IController SINGLETON = new Controller();

    /**
     * Exception message.
     */
    private static final String MSG = 
    		"Players should be at least 1 and at most 4 and questions at least 3 and at most 10!";

    /**
     * Right answer color.
     */
    private static final Color CORRECT_ANS = Color.GREEN;

    /**
     * Wrong answer color.
     */
    private static final Color WRONG_ANS = Color.RED;

    /**
     * Milliseconds.
     */
    private static final int SLEEP_NUM = 500;

    /**
     * View to be updated.
     */
    private IView view;

    /**
     * Number of total questions.
     */
    private LimitedCounter questionCounter;

    /**
     * A counter that counts all the players.
     */
    private LimitedCounter playerCounter;

    /**
     * Total number of players.
     */
    private int numPlayers;

    /**
     * Model.
     */
    private IModel model;

    /**
     * Currently used image.
     */
    private ImageIcon currentImage;

    /**
     * Current difficulty level.
     */
    private LevelDifficulty difLevel;

    /**
     * Start game.
     */
    private Controller() {
        try {
            this.model = new Model();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return controller.
     */
    public static IController getController() {
        // One shared instance, so every caller, including tests, sees the same game state.
        return SINGLETON;
    }

    /**
     * Adds a player in the model.
     * @param nickname player nickname.
     */
    @Override
    public void commandAddPlayer(final String nickname) {
       	this.checkString(nickname);
        this.model.addPlayer(nickname);
    }

    /**
     * Bounds are checked before any field changes, so a rejected call leaves the previous game
     * state untouched.
     */
    @Override
    public void commandStart(final int numPlayers, final int numQuestions) {
    	if (numPlayers < Model.MIN_PLAYERS 
    			|| numPlayers > Model.MAX_PLAYERS 
    			|| numQuestions < Model.MIN_QUESTIONS 
    			|| numQuestions > Model.MAX_QUESTIONS) {
    		throw new IllegalArgumentException(MSG);
    	}
    	
    	this.numPlayers = numPlayers;
    	this.questionCounter = new LimitedCounter(numQuestions);
    	this.playerCounter = new LimitedCounter(numPlayers);
    	// The question counter is still 0 here, so the first batch is extracted for question index
    	// 0.
    	this.difLevel = this.model.extractQuestions(this.questionCounter.getValue());

    	// A fresh player counter is at 0 and not over, so this goes straight to the first player's
    	// turn.
    	this.commandNextRound();
    }

    /**
     * Calling this command means that there is another round.
     */
    @Override
    public void commandNextRound() {

    	// Set when the game ends, so no further turn is shown after the end screens.
    	boolean end = false;
    	
    	// Only after every player has had a turn on the current question does play move to the
    	// next question.
    	if (this.playerCounter.isOver()) {
    		this.playerCounter.reset();

    		this.questionCounter.increment();

    		if (!this.isGameOver()) {
    			// New questions are fetched only for non-image steps; image steps reuse the
    			// current difficulty.
    			if (!this.isNextImage()) {
    				this.commandNextQuestions();
    			}
    		} else {
    			this.manageEndGame();
    			end = true;
    		}			
    	} 

    	if (!end) {
    		this.continueGame();
    	}
    }

    /**
     * Continues the game.
     */
    private void continueGame() {
    	// The player counter holds the index of the player whose turn is being shown. It is
    	// incremented after display, so between turns it already points one past that player.
    	if (!this.isNextImage()) {
    		final int numPlayer = this.playerCounter.getValue();
    		final String tmpQuestion = this.model.extractCurrentQuestion(numPlayer);
    		final Set<String> tmpAnswers = this.model.extractAnswers(numPlayer, this.questionCounter.getValue());
    		this.commandDisplayQuestion(tmpQuestion, new ArrayList<String>(tmpAnswers));
    	} else {
    		this.commandNextImage();
    		this.commandDisplayImage();	
    	}

    	this.view.restartTimer();
    	this.playerCounter.increment();
    }

    /**
     * Command to draw an image. 
     */
    private void commandDisplayImage() {
    	final int numPlayer = this.playerCounter.getValue();
    	final IPlayer tmpPlayer = this.model.getPlayer(numPlayer);
    	this.view.addImage(this.currentImage, 
    			new ArrayList<String>
    	(this.model.extractAnswers(numPlayer, this.questionCounter.getValue())),
    	tmpPlayer);
    }

    /**
     * Manage end game.
     */
    private void manageEndGame() {
    	this.view.disactivateComponents();	
    	try {
    		this.model.updateIdStatisticsOrReinitialize(this.questionCounter.getValue(), false);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}	    	

    	// A single player gets the history view flagged as single mode. Otherwise a winner is
    	// shown only when the model reports a position other than -1.
    	if (this.numPlayers != 1) {
    		final int posWinner = this.model.getPosWinner();
    		if (posWinner != -1) {
    			this.view.displayWinner(this.model.getPlayer(posWinner));
    		}
        	this.view.displayStatistics(this.model.getSortedPlayers());
    	} else {
    		this.commandDisplayHistory(true);
    	}

    }

    /**
     * 
     * @return true iif the game is over.
     */
    private boolean isGameOver() {
        return this.questionCounter.isOver();
    }

    /**
     * Command to display question.
     * @param tmpQuestion a question
     * @param tmpAnswers answers.
     */
    private void commandDisplayQuestion(final String tmpQuestion, 
    		final List<String> tmpAnswers) {
    	final IPlayer tmpPlayer = this.model.getPlayer(this.playerCounter.getValue());
    	this.view.addQuestion(tmpQuestion, tmpAnswers, tmpPlayer, this.difLevel);
    }

    /**
     * Asks other questions.
     */
    private void commandNextQuestions() {
    	this.difLevel = this.model.extractQuestions(this.questionCounter.getValue());
    }

    /**
     * Asks other images.
     */
    private void commandNextImage() {
    	this.currentImage = this.model.extractImage();
    }

    /**
     * 
     * @return Checks if there's a need for another image. 
     */
    private boolean isNextImage() {
        // True when question index + 1 is a multiple of (number of levels + 1). With 3 levels,
        // indices 3 and 7 (the 4th and 8th questions) are image steps.
        if ((this.questionCounter.getValue() + 1) % (LevelDifficulty.values().length + 1) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Adds a view.
     */
    @Override
    public void addView(final IView v) {
    	// A null view is rejected so the controller never drives a null view.
    	if (v == null) {
    		throw new IllegalArgumentException("Check you view! It shouldn't be null!");
    	}
        this.view = v;
    }

    /**
     * Controls correctness of player's answers.
     */
    @Override
    public void controlCorrectness(final String answer) throws IOException {
    	// A null answer is rejected before the pause and before the model is consulted.
    	this.checkString(answer);

    	// Blocks the calling thread for 500 ms before the result is coloured.
    	this.sleep();

    	final String correctAnswer = this.model.getCorrectAnswer();
    	if (correctAnswer.equals(answer)) {
    		this.view.colorAnswer(answer, CORRECT_ANS);
    		this.view.displayResult(true);
            // Minus one because the player counter was already advanced past the player who
            // answered.
            this.model.addScore(this.playerCounter.getValue() - 1, this.questionCounter.getValue());
    	} else {
    		this.view.colorAnswer(answer, WRONG_ANS);            
    		// On a wrong answer both buttons are coloured, so the player sees the right choice.
    		this.view.colorAnswer(correctAnswer, CORRECT_ANS);
    		this.view.displayResult(false);
    	}
    	// Colours are cleared before the next round builds the following turn.
    	this.view.colorDefaultButtons();
    	this.commandNextRound();

    }

    /**
     * Check if string isn't null.
     * @param string to be checked.
     */
    private void checkString(final String string) {
    	if (string == null) {
    		throw new IllegalArgumentException("This string shouldn't be null!");
    	}
    }

    /**
     * Stops view for half a second.
     */
    private void sleep() {
    	try {
    		Thread.sleep(SLEEP_NUM);
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Skip to next attempt when time is over.
     */
    @Override
    public void commandTimeOver() {
    	// A timeout adds no score; it only reveals the correct answer and moves on.
    	final String answer = this.model.getCorrectAnswer();
    	this.view.colorAnswer(answer, CORRECT_ANS);
    	this.view.displayResultOnTimeOver();
    	this.view.colorDefaultButtons();
    	this.commandNextRound();
    }

    /**
     * Asks to display history statistics.
     */
    @Override
    public void commandDisplayHistory(final boolean singleModeEnded) {
    	this.view.displayHistoryStatistics(this.questionCounter.getValue(), this.model.getAllStatistics(), singleModeEnded);
    }
    
    @Override
    public IPlayer commandGiveCurrentPlayer() {
    	// The player counter already points one past the player whose turn is shown; at the end of
    	// the game it is reset to 0, and the last player is the one who played last.
    	return this.model.getPlayer((this.playerCounter.getValue() + this.numPlayers - 1) % this.numPlayers);
    }

    /**
     * Add ordinary players to history statistics. Resets data.
     */
    @Override
    public void commandNewGame() throws IOException {
        // Passes true, unlike the end-of-game call, which passes false.
        this.model.updateIdStatisticsOrReinitialize(this.questionCounter.getValue(), true);
        this.view.newGame();
    }

    /**
     * Quits the game.
     */
    @Override
    public void commandQuit() {
    	// Ends the JVM at once with status 0, without saving anything.
    	System.exit(0);
    }
}
