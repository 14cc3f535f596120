/*
 * Runs the data side of a quiz session. It loads flag names and one question file per level from
 * the classpath, shuffles the questions, hands each player a question per turn, and adds
 * flag-image turns, scoring correct answers by the turn's level. Construction reads the stored
 * last id and the saved statistics from the cyritia folder in the user's home, and it already
 * picks a first flag. Callers add players, then call extractQuestions each turn before
 * extractCurrentQuestion or extractAnswers, and call extractImage before image answers. The
 * current questions, correct answer and image are shared state that each extraction overwrites. At
 * game end, updateIdStatisticsOrReinitialize either saves the top scores and the last id, or
 * reloads everything for a new game.
 */
package cyritia.model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

import javax.swing.ImageIcon;

import cyritia.difficulty.LevelDifficulty;
import cyritia.player.IPlayer;
import cyritia.player.Player;

/**
 * Class that manages all the features of the Game, such as, for instance, 
 * keeping the players data.
 * 
 *
 */
public class Model implements IModel {

    /**
     * The resource paths (images, states) are looked up on the classpath. Files are kept under
     * HOME, which is the cyritia folder inside the user's home directory.
     */
    private static final String SEPARATOR = System.getProperty("file.separator"),
            HOME = System.getProperty("user.home") + SEPARATOR + "cyritia",
            APPEND_TXT = ".txt",
            START_STATES = "START",
            APPEND_IMAGES = ".png",
            DIR_IMAGES = "/flags/",
            STATES_STR = "/stati.txt";
    /**
     * Points for a correct answer on a flag-image turn, whatever level the turn number would
     * otherwise map to.
     */
    private static final int IMAGE_SCORE = 5;
    /**
     * Message parts for the NullPointerException thrown when answers are asked for before the
     * matching extraction; the two file names are resolved under HOME.
     */
    private static final String EXCEPTION_STR = "Before you should extract ",
            Q_STR = "questions!",
            I_STR = "images!",
            FILE_ID_STR = "/id.bin",
            STATISTICS_STR = "/statistics.txt";
    /**
     * State names use spaces, while flag image file names use underscores in their place; see
     * correctImageName.
     */
    private static final char NORMAL_STATE_SEPARATOR = ' ',
            FILE_STATE_SEPARATOR = '_';
    /**
     * Number of entries kept in each statistics list after sorting, so each list holds at most the
     * best ten.
     */
    private static final int STATISTICS_POS = 10;
    /**
     * Suffix of the header line written before each section of the statistics file, as in "3
     * Questions".
     */
    private static final String FIRST_LINE_STAT = " Questions";
    /**
     * It's the number of possible answers to any question asked in the game (for both images and flags)
     */
    public static final int NUM_ANSWERS = 4;
    /**
     * It's the minimum number of questions a player could ask to the game
     */
    public static final int MIN_QUESTIONS = 3;
    /**
     * It's the maximum number of questions a player could ask to the game
     */
    public static final int MAX_QUESTIONS = 10;
    /**
     * It's the minimum number of players a game could have
     */
    public static final int MIN_PLAYERS = 1;
    /**
     * It's the maximum number of players a game could have
     */
    public static final int MAX_PLAYERS = 4;
    /**
     * It's the symbol used to split questions written on file
     */
    public static final String SPLIT_STR = ";";
    /**
     * Question lines per level, shuffled at load; extractQuestions removes each line it hands out,
     * so a line is used at most once until the data is reloaded.
     */
    private final Map<LevelDifficulty, ArrayList<String>> questions = new HashMap<>();
    /**
     * Flag names still available; extractImage removes the one it picks.
     */
    private final List<String> states = new ArrayList<>();
    /**
     * One list per question count from MIN_QUESTIONS to MAX_QUESTIONS, eight in all, indexed by
     * count minus MIN_QUESTIONS; loaded only by the constructor and not cleared by a new game.
     */
    private final List<List<String>> statistics = new ArrayList<>();
    /**
     * Player count fixed at the first extractQuestions call; players added later get no question
     * slot.
     */
    private int numPlayers;
    private final List<IPlayer> players = new ArrayList<>();
    private final Random r = new Random();
    /**
     * Last id handed out; addPlayer increments it before use, so after a stored value of 0 the
     * first player gets id 1.
     */
    private int id;
    private boolean firstExtracting = true;
    /**
     * One raw question line per player for the current turn; null until the first extractQuestions
     * call.
     */
    private String[] currentQuestions;
    private String currentQuestion;
    /**
     * Set both by extractImage and by the text-answer extraction, so getCorrectAnswer reports
     * whichever of them ran last.
     */
    private String currentCorrectAnswer;
    private ImageIcon currentImage;

    /**
     * The Constructor
     * 
     * the game launches loadStates and loadQuestions
     * and creates the structure that keeps the questions for each level
     * 
     * @throws IOException
     *            special type of Exception if some errors related to Input/Output occur
     */
    public Model() throws IOException {
        // Questions, states and the id come first; statistics are loaded only here, so a new game
        // keeps the statistics already in memory.
        this.inizializeData();
        this.loadStatistics();
    }

    @Override
    public void addPlayer(final String nickname) {
        if (nickname == null) {
            throw new IllegalArgumentException("Nickname shouldn't be null!");
        }
        id++;
        this.players.add(new Player.Builder().nickname(nickname).id(id).build());
    }

    @Override
    public LevelDifficulty extractQuestions(final int numQuestion) {
        if (numQuestion < 0) {
            throw new IllegalArgumentException("numQuestions shouldn't be negative!");
        }
        // The first call sizes the per-player array from the players present now; later calls
        // reuse that size until clearData sets the flag again.
        if (this.firstExtracting) {
            numPlayers = this.players.size();
            currentQuestions = new String[numPlayers];
            firstExtracting = false;
        }
        // Turn indexes start at 0, while selectDifficulty works on 1-based numbers: turn 0 gives
        // FACILE, 1 gives MEDIO, 2 gives DIFFICILE and 5 gives MEDIO.
        final LevelDifficulty tmp = selectDifficulty(numQuestion + 1);
        final Iterator<String> it = questions.get(tmp).iterator();
        // Each player takes the next line of that level, and the line is removed from the pool, so
        // no two players or turns share a question; when the level runs out a
        // NoSuchElementException is thrown, possibly after some slots were already overwritten.
        for (int i = 0; i < numPlayers; i++) {
            if (!it.hasNext()) {
                throw new NoSuchElementException("Check the file you have chosen!");
            }
            currentQuestions[i] = it.next();
            it.remove();
        }
        return tmp;
    }

    @Override
    public String extractCurrentQuestion(final int numPlayer) {
        // This check runs before the player index check, so before any extractQuestions the null
        // array ends in a NullPointerException, even for an out-of-range player.
        if (isCurrentQuestionsEmpty()) {
            throw new NullPointerException(EXCEPTION_STR + Q_STR);
        }
        checkPlayersNumber(numPlayer);
        final String tmp = currentQuestions[numPlayer];
        // A question line is separated by SPLIT_STR: field 0 is the question text, field 1 the
        // correct answer, and the rest are the other choices.
        final String[] splittedString = tmp.split(Model.SPLIT_STR);
        currentQuestion = splittedString[0];
        return currentQuestion;
    }


    @Override
    public Set<String> extractAnswers(final int numPlayer, final int numQuestion) {
        // The turn number chooses the answer source; image turns ignore numPlayer and draw their
        // choices from the flag list.
        if (!isImage(numQuestion)) {
            return extractQuestionAnswers(numPlayer);
        }
        return extractImageAnswers();
    }

    private Set<String> extractQuestionAnswers(final int numPlayer) {
        if (isCurrentQuestionsEmpty()) {
            throw new NullPointerException(EXCEPTION_STR + Q_STR);
        }
        checkPlayersNumber(numPlayer);
        return extractCurrentQuestionAnswers(currentQuestions[numPlayer]);
    }

    private boolean isImage(final int numQuestion) {
        // With three levels the divisor is 4, so turns 3, 7, 11 and so on are image turns.
        if ((numQuestion + 1) % (LevelDifficulty.values().length + 1) == 0) {
            return true;
        } 
        return false;    
    }

    private Set<String> extractImageAnswers() {
        // loadStates already calls extractImage, so this normally holds right after construction.
        if (this.currentImage == null) {
            throw new NullPointerException(EXCEPTION_STR + I_STR);
        }
        return extractRandomStates();
    }

    private Set<String> extractRandomStates() {
        final Set<String> tmpAnswers = new HashSet<>();
        tmpAnswers.add(currentCorrectAnswer);
        // Builds the choices from the correct flag plus NUM_ANSWERS - 1 distinct random names; a
        // repeated draw decrements i, so that slot is retried. The list needs at least three
        // distinct names besides the correct one for the loop to finish.
        for (int i = 0; i < Model.NUM_ANSWERS - 1; i++) {
            final String tmpState = this.states.get(r.nextInt(this.states.size()));
            if (!tmpAnswers.contains(tmpState)) {
                tmpAnswers.add(tmpState);
            } else {
                i--;
            }
        }
        return tmpAnswers;
    }


    private String extractRandomState() {
        // Removing the pick means each flag is the correct answer at most once per data load; with
        // an empty list, nextInt throws IllegalArgumentException.
        return this.states.remove(r.nextInt(this.states.size()));
    }

    private void checkPlayersNumber(final int numPlayer) {
        // Only the upper bound is checked, and it is checked against the current player list size.
        if (this.players.size() <= numPlayer) {
            throw new IllegalArgumentException("Wrong player's number!");
        }
    }

    private boolean isCurrentQuestionsEmpty() {
        // Any null slot counts as empty; the array itself must already exist, and only
        // extractQuestions creates it.
        for (int i = 0; i < this.currentQuestions.length; i++) {
            if (this.currentQuestions[i] == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an InputStream linked to the file to open to read the content
     * 
     * @param path
     *         the String containing the path of the file to open
     * @return InputStream
     *         the Input Stream linked to the file to open
     */
    private InputStream getFile(final String path) {
        // Paths start with a slash, so they resolve from the classpath root; a missing resource
        // yields null.
        return getClass().getResourceAsStream(path);
    }

    @Override
    public ImageIcon extractImage() {
        // Sets the flag answer first, so that loadImage can build the file name from it.
        this.currentCorrectAnswer = extractRandomState();
        loadImage();
        return currentImage;
    }

    private void loadImage() {
        // Spaces become underscores: a state named "San Marino" is looked up as
        // /flags/San_Marino.png.
        final URL pathFile = Model.class.getResource(DIR_IMAGES + correctImageName(currentCorrectAnswer) + APPEND_IMAGES);
        // A missing image is only printed; currentImage then keeps the previous flag, or null,
        // while currentCorrectAnswer already names the new state.
        try {
            if (pathFile == null) {
                throw new RuntimeException("Something went wrong during the loading of images");
            }
            currentImage = new ImageIcon(pathFile);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void inizializeData() throws IOException {
        // Clears players and pools before reloading; numPlayers and currentQuestions are rebuilt
        // on the next extractQuestions because the flag is reset.
        clearData();
        // Reloading the stored id means ids handed out since the last storeLastId are given out
        // again in the new game.
        loadLastId();
        loadStates();
        for (final LevelDifficulty l: LevelDifficulty.values()) {
            loadQuestions(l);
        }
        randomizeQuestions();
    }

    private void clearData() {
        this.players.clear();
        this.firstExtracting = true;
        this.questions.clear();
        this.states.clear();
    }

    private void loadLastId() {
        try {
            final String filePath = HOME + FILE_ID_STR;
            // A missing id file means a first run: the folder is created and 0 is written, so
            // later starts find the file.
            if(exists(filePath)) {
                final DataInputStream idFile = new DataInputStream(new BufferedInputStream(new FileInputStream(HOME + FILE_ID_STR)));
                id = idFile.readInt();
                idFile.close();
            } else {
                this.id = 0;
                createHomeDirectory();
                storeLastId();
            }
            
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private boolean exists(final String fileName) {
        return new File(fileName).exists();
    }
    
    private void createHomeDirectory() {
        if (!exists(HOME)){
            // mkdir creates only the final folder, so the user's home directory must already
            // exist; failure raises a RuntimeException, which the callers' IOException handlers do
            // not catch.
            final boolean success = (new File(HOME)).mkdir();
            if (!success) {
              throw new RuntimeException("Error during the directory creation!");
            } 
        }
    }

    private void loadStates() throws IOException {
        try {
            final InputStreamReader fileR = new InputStreamReader(getFile(STATES_STR));
            final BufferedReader buffR = new BufferedReader(fileR);
            String temp;
            temp = buffR.readLine();
            while (temp != null) {
                // Lines containing START are skipped; every other line, blank ones included,
                // becomes a flag name.
                if (!temp.contains(START_STATES)) {
                    this.states.add(temp);
                }
                temp = buffR.readLine();
            }
            buffR.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // Picks the first flag right away, so image answers work straight after construction and
        // after a new game.
        extractImage();
    }

    private void loadQuestions(final LevelDifficulty liv) throws IOException {
        // The file name comes from the level's toString, for example /facile.txt for FACILE.
        final String tmp = "/" + liv + APPEND_TXT;
        try {
            final InputStreamReader fileR = new InputStreamReader(getFile(tmp));
            final BufferedReader buffR = new BufferedReader(fileR);
            String temp;
            temp = buffR.readLine();
            while (temp != null) {
                // The map entry is created only when a line is read, so each level file needs at
                // least one line for randomizeQuestions to find its list.
                if (!questions.containsKey(liv)) {
                    this.questions.put(liv, new ArrayList<>());
                }
                this.questions.get(liv).add(temp);
                temp = buffR.readLine();
            }
            buffR.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private String correctImageName(final String state) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < state.length(); i++) {
            if (state.charAt(i) != NORMAL_STATE_SEPARATOR) {
                sb.append(state.charAt(i));
            } else{
                sb.append(FILE_STATE_SEPARATOR);
            }
        }
        return sb.toString();
    }

    private void loadStatistics() {
        // Creates all eight lists first, so the indexes stay valid even when the file is missing
        // or incomplete.
        for (int i = MIN_QUESTIONS; i <= MAX_QUESTIONS; i++) {
            this.statistics.add(new ArrayList<>());
        }
        try {
            final String fileName = HOME + STATISTICS_STR;
            if(exists(fileName)) {
                final FileReader fileR = new FileReader(HOME + STATISTICS_STR);
                final BufferedReader buffR = new BufferedReader(fileR);
                // countStatistic is the next expected header number and posListInArrayList the
                // list that entries go into; the file must start with the "3 Questions" header.
                int countStatistic = MIN_QUESTIONS;
                int posListInArrayList = -1;
                String tmp = buffR.readLine();
                while (tmp != null) {
                    // Trace for the lines "3 Questions", "a", "4 Questions", "b": the first header
                    // moves to list 0 and "a" is added there; the next header is not added as an
                    // entry, then advances to list 1, which receives "b".
                    if (tmp.contains(countStatistic + FIRST_LINE_STAT)) {
                        posListInArrayList++;
                        countStatistic++;
                    }
                    tmp = buffR.readLine();
                    if (tmp != null && !tmp.contains(countStatistic + FIRST_LINE_STAT)) {
                        this.statistics.get(posListInArrayList).add(tmp);
                    }
                }
                buffR.close();
            } else {
                // With no file yet, eight empty sections are written, so the next start reads the
                // same layout.
                createHomeDirectory();
                storeStatistics();
            }
        } catch (final IOException e) {
            e.printStackTrace(); 
        }
    }

    private void randomizeQuestions() {
        // Each level is shuffled by moving random elements out of a copy until the copy is empty,
        // which keeps every line exactly once.
        final Map<LevelDifficulty, List<String>> questionsToRandomize = new HashMap<>();
        for (final LevelDifficulty l : LevelDifficulty.values()) {
            questionsToRandomize.put(l, new ArrayList<>(this.questions.get(l)));
        }
        int pos = 0;
        final Random x = new Random();
        this.questions.clear();
        for(final LevelDifficulty l: LevelDifficulty.values()) {
            while(questionsToRandomize.get(l).size() != 0) {
                pos = x.nextInt(questionsToRandomize.get(l).size());
                if (!this.questions.containsKey(l)) {
                    this.questions.put(l, new ArrayList<>());
                }
                final String elem = questionsToRandomize.get(l).remove(pos);
                this.questions.get(l).add(elem);
            }
        }
    }


    private LevelDifficulty selectDifficulty(final int numQuestion) {
        final LevelDifficulty[] temp = LevelDifficulty.values();
        // With three levels: a number divisible by 2 gives MEDIO, else one divisible by 3 gives
        // DIFFICILE, else FACILE; 2 is tested first, so 6 gives MEDIO and 9 gives DIFFICILE.
        for (int i = 2; i <= temp.length; i++) {
            if (numQuestion % i == 0) {
                return temp[i - 1];
            }
        }
        return temp[0];
    }

    private Set<String> extractCurrentQuestionAnswers(final String currentQuestion) {
        final Set<String> currentAnswersList = new HashSet<>();
        final String[] splittedString = currentQuestion.split(Model.SPLIT_STR);
        // Answers start at field 1; being held in a HashSet, they lose the file order, and equal
        // answers merge.
        for (int i = 1; i < splittedString.length; i++) {
            currentAnswersList.add(splittedString[i]);   
        }
        this.currentCorrectAnswer = splittedString[1]; // 1 is the position of correct answer in the string
        return currentAnswersList;
    }

    @Override
    public String getCorrectAnswer() {
        return this.currentCorrectAnswer;
    }

    @Override
    public void addScore(final int numPlayer, final int numQuestion) {
        checkPlayersNumber(numPlayer);
        // Uses the same turn mapping as extractQuestions: turns 0, 1, 2 and 4 give 1, 3, 5 and 1
        // points, and turn 3 is an image turn worth 5.
        if(!isImage(numQuestion)) {
            final LevelDifficulty level = selectDifficulty(numQuestion + 1);
            this.players.get(numPlayer).addScore(level.getScore());
        } else {
            this.players.get(numPlayer).addScore(IMAGE_SCORE);
        }
    }

    @Override
    public IPlayer getPlayer(final int numPlayer) {
        return this.players.get(numPlayer);
    }

    @Override
    public List<IPlayer> getSortedPlayers() {
        final List<IPlayer> sortedPlayers = new ArrayList<>(this.players);
        // Sorts by descending score; the sort is stable, so players with equal scores keep the
        // order they were added in.
        Collections.sort(sortedPlayers, (p1, p2) -> p2.getScore() - p1.getScore());
        return sortedPlayers;
    }

    @Override
    public int getPosWinner() {
        // Example: four players on 10 have no winner and give -1; raise one of them to 11 and that
        // player's index is returned.
        if (hasWinner()) {
            return posWinner();
        }
        return -1;
    }

    private int posWinner() {
        // Only scores above 0 count, so a lone player with 0 points, or no players at all, still
        // yields -1.
        int max = 0;
        int pos = -1;
        for (int i = 0; i < this.players.size(); i++) {
            if (this.players.get(i).getScore() > max) {
                max = this.players.get(i).getScore();
                pos = i;
            }
        }
        return pos;
    }

    private boolean hasWinner() {
        // A tie at the top, including two or more players on 0, means no winner; a single player
        // always passes this check.
        int max = 0;
        int cont = 0;
        for (final IPlayer p: players) {
            if (p.getScore() > max) {
                max = p.getScore();
            }
        }
        for (final IPlayer p: players) {
            if (p.getScore() == max && ++cont > 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateIdStatisticsOrReinitialize(final int numQuestions, final boolean newGame) throws IOException {
        // Only the lower bound is checked; on the statistics path the count also indexes the
        // statistics list, so it must not exceed MAX_QUESTIONS.
        if (numQuestions < MIN_QUESTIONS) {
            throw new IllegalArgumentException("Num. questions should be at least 3!");
        }
        if (newGame) {
            // A new game reloads ids, flags and questions and clears the players, without saving
            // this game's statistics.
            inizializeData();
        } else {
            updateStatistics(numQuestions);
            storeLastId();
        }
    }

    private void storeLastId() {
        try {
            // Writes a single int, the format that loadLastId reads back.
            final DataOutputStream idFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(HOME + FILE_ID_STR)));
            idFile.writeInt(id);
            idFile.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private void updateStatistics(final int numQuestions) {
        for (final IPlayer player : this.players) {
            // Appends each player's toString to the list for this question count; the text after
            // the last SPLIT_STR must parse as an integer score.
            statistics.get(numQuestions - MIN_QUESTIONS).add(player.toString());
        }
        // The comparator splits o2 into tmp1 and o1 into tmp2, so it returns the score of o2 minus
        // the score of o1, and higher scores come first: 10 before 5.
        Collections.sort(statistics.get(numQuestions - MIN_QUESTIONS), 
                (o1, o2) -> {
                    final String[] tmp1 = o2.split(Model.SPLIT_STR);
                    final String[] tmp2 = o1.split(Model.SPLIT_STR);
                    final int tmpInt1 = Integer.parseInt(tmp1[tmp1.length - 1]);
                    final int tmpInt2 = Integer.parseInt(tmp2[tmp2.length - 1]);
                    return tmpInt1 - tmpInt2;
                });
        // Trimming before storing keeps the file at no more than ten entries per section.
        truncateStatisticsListIfNecessary(numQuestions);
        storeStatistics();
    }
    
    private void truncateStatisticsListIfNecessary(final int numQuestions) {
        if (this.statistics.get(numQuestions - MIN_QUESTIONS).size() > STATISTICS_POS) {
            // listIterator(STATISTICS_POS) starts at index 10, so entries from index 10 on are
            // removed and the top ten remain.
            final Iterator<String> it = this.statistics.get(numQuestions - MIN_QUESTIONS).listIterator(STATISTICS_POS);
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    private void storeStatistics() {
        try {
            // Overwrites the whole file each time, writing each "N Questions" header from 3 upward
            // followed by its entries, the layout that loadStatistics expects.
            final FileWriter fileW = new FileWriter(HOME + STATISTICS_STR);
            final BufferedWriter buffW = new BufferedWriter(fileW);
            int numQuestions = MIN_QUESTIONS;
            for (final List<String> statistic : this.statistics) {
                buffW.write(numQuestions + FIRST_LINE_STAT);
                buffW.newLine();
                for (final String statPosition : statistic) {
                    buffW.write(statPosition);  
                    buffW.newLine();
                }
                numQuestions++;
            }
            buffW.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<List<String>> getAllStatistics() {
        // Copies only the outer list; the inner lists are the same ones the model keeps updating.
        return new ArrayList<>(this.statistics);
    }

}
