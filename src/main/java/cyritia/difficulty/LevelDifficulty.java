package cyritia.difficulty;

/**
 * Class that simplifies the use of levels and scores by the Game, the Model
 * 
 *
 */
public enum LevelDifficulty {
    /**
     * The name is also the base name of the level's question resource, so FACILE reads
     * /facile.txt. The number is the points a correct answer at that level adds.
     */
    FACILE("facile", 1),
    MEDIO("medio", 3),
    DIFFICILE("difficile", 5);
    /**
     * String used to name and open the file in which are kept questions
     */
    private final String actualName;
    /**
     * Yields the amount added to the score if acertained a question
     */
    private final int score;
    
    /*
     * The Constructor
     */
    private LevelDifficulty(final String actualName, final int score) {
        this.actualName = actualName;
        this.score = score;
        
    }
    
    /**
     * @return
     *          the score amount correspondent to the chosen level
     */
    public int getScore() {
        return this.score;
    }
    
    /**
     * @return
     *          the string used to identify the level
     */
    @Override
    public String toString() {
        return actualName;
    }

}
