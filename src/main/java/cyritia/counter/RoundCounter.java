package cyritia.counter;

/**
 * 
 * Additional implementation to {@link ICounter}, for counting rounds.
 * The value grows by one every numPlayers increments.
 */
public class RoundCounter extends AbstractCounter {

    /**
     * Counter.
     */
    private int countPlayers;

    /**
     * Number of players.
     */
    private final int numPlayers;
    
    /**
     * Constructor for RoundCounter.
     * @param mNumPlayers number of players.
     * numPlayers should be 1 at least. 
     */
    public RoundCounter(final int mNumPlayers) {

        super();
        
        if (mNumPlayers < 1) {
            throw new IllegalStateException("numPlayers should be equal at least to 1!");
        }
        numPlayers = mNumPlayers;
        countPlayers = 0;
    }
    
    @Override
    public void increment() {
        // The value rises on the first increment of each group of numPlayers. With 4 players,
        // increments 1-4 give 1 and increment 5 gives 2.
        if (countPlayers == 0) {
            super.increment();
            countPlayers = numPlayers;
        }
        
        countPlayers--;
    }

    @Override
    public void reset() {
        value = 0;
        // Both fields are cleared so the next increment opens round 1 again.
        countPlayers = 0;
    }

}
