package cyritia.model;

import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Assert;
import org.junit.Test;

import cyritia.difficulty.LevelDifficulty;
import cyritia.player.IPlayer;

/**
 * Class that performs testing of Model functions
 * 
 *
 */
public class TestModel {

    private static final int TEST_PLAYERS_NUM = 4; // number of players the test uses for checking game features
    private static final int TEST_NUM_QUESTIONS = 50; // number of questions extracted one by one
    private static final String OK = "OK"; // string used to print the String OK when everything is correct
    private static final int HISTORY_QUESTIONS = 6; // question count whose history testStatisticsHistory fills
    private static final int SAVED_QUESTIONS = 7; // question count whose history testSavedData fills

    /**
     * Test of addPlayer
     * 
     * Test of the get player method
     * 
     * Test of addScore and getPosWinner methods
     * 
     * Test of statistics-related methods
     * 
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    @Test
    public void testData() throws IOException {
        // Each new Model reads, and may create, the id and statistics files in the user's home
        // directory.
        final IModel model = new Model();
        addTestPlayer(model);
        System.out.println(model.getSortedPlayers());
        Assert.assertEquals(model.getPlayer(0).getNickname(), "Alex");
        Assert.assertEquals(model.getPlayer(0).getScore(), 0);
        Assert.assertEquals(model.getPlayer(1).getNickname(), "Franco");
        Assert.assertEquals(model.getPlayer(1).getScore(), 0);
        Assert.assertEquals(model.getPlayer(2).getNickname(), "Francesco");
        Assert.assertEquals(model.getPlayer(2).getScore(), 0);
        Assert.assertEquals(model.getPlayer(3).getNickname(), "Abelardo");
        Assert.assertEquals(model.getPlayer(3).getScore(), 0);
        // Questions 0, 1, 2 and 4 score FACILE 1, MEDIO 3, DIFFICILE 5 and FACILE 1, for a total
        // of 10. Question 3 would be an image and score 5.
        for (int i = 0; i < TestModel.TEST_PLAYERS_NUM; i++) {
            model.addScore(i, 0);
            model.addScore(i, 1);
            model.addScore(i, 2);
            model.addScore(i, 4);
            Assert.assertEquals(model.getPlayer(i).getScore(), 10);
        }
        // All four players are tied at 10, so there is no winner. One more point for player 0
        // makes a winner, and one more for each of the others ties them all again at 11.
        Assert.assertEquals(model.getPosWinner(), -1);
        model.addScore(0, 0);
        Assert.assertTrue(model.getPosWinner() > -1);
        for (int i = 1; i < 4; i++) {
            model.addScore(i, 0);
        }
        Assert.assertEquals(model.getPosWinner(), -1);
        System.out.println(model.getAllStatistics());
    }   

    /**
     * Test of extractCurrentQuestion
     * 
     * Test of extractAnswers
     * 
     * Test of getCorrectAnswer
     * 
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    @Test
    public void testExtracting() throws IOException {
        final IModel model = new Model();
        addTestPlayer(model);
        // The expected levels follow numQuestion + 1. That is 1, 2 and 3, and then 6, which is
        // even and so gives MEDIO.
        LevelDifficulty livTmp = model.extractQuestions(0);
        Assert.assertEquals(livTmp, LevelDifficulty.FACILE);
        livTmp = model.extractQuestions(1);
        Assert.assertEquals(livTmp, LevelDifficulty.MEDIO);
        livTmp = model.extractQuestions(2);
        Assert.assertEquals(livTmp, LevelDifficulty.DIFFICILE);
        livTmp = model.extractQuestions(5);
        Assert.assertEquals(livTmp, LevelDifficulty.MEDIO);
        // The answers come from the last extraction. Passing 0 makes each call treat it as a text
        // question.
        for (int i = 0; i < TestModel.TEST_PLAYERS_NUM; i++) {
            System.out.println(model.extractCurrentQuestion(i));
            System.out.println(model.extractAnswers(i, 0));
            Assert.assertTrue(model.extractAnswers(i, 0).contains(model.getCorrectAnswer()));
        }
        for (int i = 0; i < TestModel.TEST_PLAYERS_NUM; i++) {
            model.addScore(i, 0);
            model.addScore(i, 1);
            model.addScore(i, 2);
        }
        for (int i = 0; i < TestModel.TEST_PLAYERS_NUM; i++) {
            final IPlayer playerTmp = model.getPlayer(i);
            // Before updateIdStatisticsOrReinitialize, no entry for these players is in the
            // three-question list yet.
            Assert.assertTrue(!model.getAllStatistics().get(0).contains(playerTmp.getID() + ";" 
                    + playerTmp.getNickname() + ";" + playerTmp.getScore()));
        }
        // This writes the id and statistics files in the home directory.
        model.updateIdStatisticsOrReinitialize(3, false);
        System.out.println(model.getAllStatistics());
    }

    /**
     * Test of the exceptions checks implemented in the Model
     * 
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    @Test
    public void testExceptions() throws IOException {
        final IModel model = new Model();
        addTestPlayer(model);
        try {
            model.addPlayer(null);
            Assert.fail("Nickname shouldn't be null!");
        } catch (final IllegalArgumentException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        try {
            // No questions have been extracted yet, so the null array gives NullPointerException
            // before the player number is checked.
            model.extractCurrentQuestion(4);
            Assert.fail("Before you should extract questions!");
        } catch (final NullPointerException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        try {
            model.extractAnswers(0, 0);
            Assert.fail("Before you should extract questions!");
        } catch (final NullPointerException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        try {
            // Does not throw, because the constructor already drew a flag and its answer.
            model.getCorrectAnswer();
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Error!");
        }
        try {
            // Question 3 is an image question, and the image was loaded by the constructor.
            model.extractAnswers(0, LevelDifficulty.values().length);
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Error!");
        }
        try {
            // Four questions are consumed per round, so the level pools are expected to run out
            // within fifty rounds.
            for (int i = 0; i < TestModel.TEST_NUM_QUESTIONS; i++) {
                model.extractQuestions(i);
            }
            Assert.fail("Too many questions!");
        } catch (final NoSuchElementException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        try {
            // Questions are now extracted, so player 4 reaches the player count check.
            model.extractCurrentQuestion(4);
            Assert.fail("Wrong player's number!");
        } catch (final IllegalArgumentException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        try {
            model.extractAnswers(4, 0);
            Assert.fail("Wrong player's number!");
        } catch (final IllegalArgumentException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        try {
            // 2 is below MIN_QUESTIONS and is rejected before any reinitialization.
            model.updateIdStatisticsOrReinitialize(2, true);
            Assert.fail("Wrong questions number!");
        } catch (final IllegalArgumentException e) {
            System.out.println(TestModel.OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
    }

    /**
     * Test of the statistics history of a question count: its best ten, sorted by score
     * 
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    @Test
    public void testStatisticsHistory() throws IOException {
        final IModel model = new Model();
        // Eleven players: player i answers i flag questions, so scores 0, 5, ... 50.
        for (int i = 0; i <= Model.MAX_QUESTIONS; i++) {
            model.addPlayer("Player" + i);
            for (int j = 0; j < i; j++) {
                model.addScore(i, LevelDifficulty.values().length);
            }
        }
        model.updateIdStatisticsOrReinitialize(HISTORY_QUESTIONS, false);
        final List<String> history = model.getAllStatistics().get(HISTORY_QUESTIONS - Model.MIN_QUESTIONS);
        Assert.assertEquals(Model.MAX_QUESTIONS, history.size());
        Assert.assertEquals(50, score(history.get(0)));
        for (int i = 1; i < history.size(); i++) {
            Assert.assertTrue(score(history.get(i - 1)) >= score(history.get(i)));
        }
        Assert.assertFalse(history.contains(model.getPlayer(0).toString()));
    }

    /**
     * Test that a new Model reads back the last id and the statistics a game saved
     * 
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    @Test
    public void testSavedData() throws IOException {
        final IModel model = new Model();
        model.addPlayer("Ivo");
        model.addScore(0, 0);
        model.updateIdStatisticsOrReinitialize(SAVED_QUESTIONS, false);
        final IModel nextStart = new Model();
        Assert.assertEquals(model.getAllStatistics(), nextStart.getAllStatistics());
        nextStart.addPlayer("Luca");
        Assert.assertEquals(model.getPlayer(0).getID() + 1, nextStart.getPlayer(0).getID());
    }

    private int score(final String statistic) {
        return Integer.parseInt(statistic.substring(statistic.lastIndexOf(Model.SPLIT_STR) + 1));
    }

    private void addTestPlayer(final IModel model) {
        model.addPlayer("Alex");
        model.addPlayer("Franco");
        model.addPlayer("Francesco");
        model.addPlayer("Abelardo");
    }


}
