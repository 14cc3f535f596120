package cyritia.controller;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

import cyritia.difficulty.LevelDifficulty;
import cyritia.model.Model;
import cyritia.player.IPlayer;
import cyritia.view.IView;

/**
 * Plays games through the controller and its model, as the view drives them. Every game ends
 * with commandNewGame, so the shared controller is left with no players.
 *
 */
public class TestGame {

    private static final int MAX_TURNS = Model.MAX_PLAYERS * Model.MAX_QUESTIONS;

    private final IController controller = Controller.getController();
    private final RecordingView view = new RecordingView();

    /**
     * Lets the time run out on the turns left, then asks for a new game.
     * 
     * @throws IOException
     *            if the game's data can't be reloaded
     */
    @After
    public void endGame() throws IOException {
        for (int i = 0; i < MAX_TURNS && !this.view.ended; i++) {
            this.controller.commandTimeOver();
        }
        this.controller.commandNewGame();
    }

    /**
     * A right answer adds its level's points, a wrong one nothing, and the turn passes on.
     * 
     * @throws IOException
     *            if the level file can't be read
     */
    @Test
    public void testTextQuestion() throws IOException {
        start(3, "Alice", "Bruno");
        final IPlayer alice = this.view.player;
        this.controller.controlCorrectness(rightAnswer());
        Assert.assertEquals(LevelDifficulty.FACILE.getScore(), alice.getScore());
        Assert.assertEquals("Bruno", this.view.player.getNickname());
        final IPlayer bruno = this.view.player;
        Assert.assertSame(bruno, this.controller.commandGiveCurrentPlayer());
        final String right = rightAnswer();
        final String wrong = this.view.answers.get(this.view.answers.indexOf(right) == 0 ? 1 : 0);
        this.view.colours.clear();
        this.controller.controlCorrectness(wrong);
        Assert.assertEquals(0, bruno.getScore());
        Assert.assertEquals(Color.RED, this.view.colours.get(wrong));
        Assert.assertEquals(Color.GREEN, this.view.colours.get(right));
        Assert.assertEquals(Arrays.asList(true, false), this.view.results);
        // Question 2 is MEDIO (3 points), question 3 DIFFICILE (5 points).
        this.controller.controlCorrectness(rightAnswer());
        Assert.assertEquals(4, alice.getScore());
        this.controller.commandTimeOver();
        this.controller.controlCorrectness(rightAnswer());
        Assert.assertEquals(9, alice.getScore());
    }

    /**
     * The 4th question is a flag with four states, the right one among them, worth 5 points.
     * 
     * @throws IOException
     *            if the statistics can't be saved
     */
    @Test
    public void testFlagQuestion() throws IOException {
        start(4, "Carla");
        timeOver(3);
        Assert.assertEquals(3, this.view.questions);
        Assert.assertNotNull(this.view.image);
        final String state = rightAnswer();
        Assert.assertTrue(this.view.answers.contains(state));
        Assert.assertEquals(Model.NUM_ANSWERS, new HashSet<>(this.view.answers).size());
        this.controller.controlCorrectness(state);
        Assert.assertEquals(5, this.view.player.getScore());
    }

    /**
     * Time over shows the right answer, adds nothing and moves to the next turn.
     * 
     * @throws IOException
     *            if the level file can't be read
     */
    @Test
    public void testTimeOver() throws IOException {
        start(3, "Dario");
        final String right = rightAnswer();
        this.controller.commandTimeOver();
        Assert.assertEquals(Color.GREEN, this.view.colours.get(right));
        Assert.assertEquals(1, this.view.timeOvers);
        Assert.assertEquals(0, this.view.player.getScore());
        Assert.assertEquals(2, this.view.questions);
    }

    /**
     * A multiplayer game ends with the winner, none on a tie, and the players sorted by score.
     * 
     * @throws IOException
     *            if the level file can't be read
     */
    @Test
    public void testMultiplayerEnd() throws IOException {
        start(3, "Alice", "Bruno");
        this.controller.commandTimeOver();
        this.controller.controlCorrectness(rightAnswer());
        timeOver(4);
        Assert.assertEquals("Bruno", this.view.winner.getNickname());
        Assert.assertEquals("Bruno", this.view.standings.get(0).getNickname());
        Assert.assertEquals("Alice", this.view.standings.get(1).getNickname());
        this.controller.commandNewGame();
        this.view.winner = null;
        start(3, "Alice", "Bruno");
        this.controller.controlCorrectness(rightAnswer());
        this.controller.controlCorrectness(rightAnswer());
        timeOver(4);
        Assert.assertNull(this.view.winner);
        Assert.assertEquals(2, this.view.standings.size());
    }

    /**
     * A single-player game ends with the history of its question count, holding the player.
     */
    @Test
    public void testSinglePlayerEnd() {
        start(5, "Elena");
        timeOver(5);
        Assert.assertTrue(this.view.historyOfSingleGame);
        Assert.assertEquals(5, this.view.historyQuestions);
        Assert.assertTrue(this.view.history.get(5 - Model.MIN_QUESTIONS).contains(this.view.player.toString()));
        Assert.assertSame(this.view.player, this.controller.commandGiveCurrentPlayer());
    }

    /**
     * New Game clears the players and asks the view for a new game; ids go on counting.
     * 
     * @throws IOException
     *            if the game's data can't be reloaded
     */
    @Test
    public void testNewGame() throws IOException {
        start(3, "Fabio");
        final int id = this.view.player.getID();
        timeOver(3);
        this.controller.commandNewGame();
        Assert.assertEquals(1, this.view.newGames);
        start(3, "Gina");
        Assert.assertEquals("Gina", this.view.player.getNickname());
        Assert.assertEquals(id + 1, this.view.player.getID());
    }

    private void start(final int numQuestions, final String... nicknames) {
        this.controller.addView(this.view);
        for (final String nickname : nicknames) {
            this.controller.commandAddPlayer(nickname);
        }
        this.controller.commandStart(nicknames.length, numQuestions);
    }

    private void timeOver(final int turns) {
        for (int i = 0; i < turns; i++) {
            this.controller.commandTimeOver();
        }
    }

    /**
     * A flag's state is read from the address of its image, a question's answer from its line.
     */
    private String rightAnswer() throws IOException {
        if (this.view.image != null) {
            final String path = this.view.image.getDescription();
            return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')).replace('_', ' ');
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Model.class.getResourceAsStream("/" + this.view.level + ".txt")))) {
            return reader.lines().filter(line -> line.startsWith(this.view.question + Model.SPLIT_STR))
                    .findFirst().get().split(Model.SPLIT_STR)[1];
        }
    }

    /**
     * A view that keeps what it is told.
     */
    private static class RecordingView implements IView {

        private String question;
        private LevelDifficulty level;
        private ImageIcon image;
        private List<String> answers;
        private IPlayer player;
        private int questions;
        private int timeOvers;
        private int newGames;
        private boolean ended;
        private final Map<String, Color> colours = new HashMap<>();
        private final List<Boolean> results = new ArrayList<>();
        private IPlayer winner;
        private List<IPlayer> standings;
        private int historyQuestions;
        private List<List<String>> history;
        private boolean historyOfSingleGame;

        @Override
        public void addQuestion(final String asked, final List<String> answers, final IPlayer player,
                final LevelDifficulty difficulty) {
            this.question = asked;
            this.level = difficulty;
            this.image = null;
            this.answers = answers;
            this.player = player;
            this.questions++;
        }

        @Override
        public void addImage(final ImageIcon img, final List<String> answers, final IPlayer player) {
            this.image = img;
            this.answers = answers;
            this.player = player;
        }

        @Override
        public void displayResult(final boolean rightAnswered) {
            this.results.add(rightAnswered);
        }

        @Override
        public void colorAnswer(final String chosen, final Color color) {
            this.colours.put(chosen, color);
        }

        @Override
        public void colorDefaultButtons() {
            // The colours are kept for the test to read.
        }

        @Override
        public void disactivateComponents() {
            this.ended = true;
        }

        @Override
        public void displayWinner(final IPlayer winner) {
            this.winner = winner;
        }

        @Override
        public void displayResultOnTimeOver() {
            this.timeOvers++;
        }

        @Override
        public void restartTimer() {
            // The test calls commandTimeOver itself.
        }

        @Override
        public void displayStatistics(final List<IPlayer> players) {
            this.standings = players;
        }

        @Override
        public void newGame() {
            this.newGames++;
            this.ended = false;
        }

        @Override
        public void displayHistoryStatistics(final int numberQuestions, final List<List<String>> statistics,
                final boolean fromPopup) {
            this.historyQuestions = numberQuestions;
            this.history = statistics;
            this.historyOfSingleGame = fromPopup;
        }
    }
}
