package cyritia.counter;

/**
 * 
 * An additional implementation of {@link ICounter}.
 * Counts from n to 0.
 */
public class ReversedCounter extends AbstractCounter {

     /**
     * Starting point for counting.
     */
    private final int beginingPoint;

    /**
     * Constructor for ReversedCounter.
     * @param mBeginingPoint beginingPoint for counting. Beginning point should be >= 1.
     */
    public ReversedCounter(final int mBeginingPoint) {
        super();
        
        // A starting point of at least 1 means a new counter is never over. The tests expect
        // IllegalStateException.
        if (mBeginingPoint < 1) {
            throw new IllegalStateException("The variable beginingPoint should be equal at least to 1!");
        }
        
        value = mBeginingPoint;
        this.beginingPoint = mBeginingPoint;       
    }

    
    /**
     * Decrements the counter value, unless it already reached 0.
     */
    public void decrement() {
        // Stops at 0, so the value never goes negative.
        if (!isOver()) {
            value--;
        }
    }

    /**
     * Checks if the counter value = 0.
     * @return true if the counter value = 0.
     */
    public boolean isOver() {
        if (value == 0) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see cyritia.counter.ICounter#reset()
     */
    @Override
    public void reset() {
        // Resets to the starting point rather than to 0.
        value = beginingPoint;
    }


}
