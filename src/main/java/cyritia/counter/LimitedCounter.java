package cyritia.counter;

/**
 * 
 * {@link ICounter} interface implementation.
 * 
 */
public class LimitedCounter extends AbstractCounter {

    /**
     * Limit.
     */
    private final int limit;

    /**
     * A limited counter.
     * @param mLimit limit of counting.
     */
    public LimitedCounter(final int mLimit) {

        super();
        // A limit of at least 1 means a new counter is never over. This throws
        // IllegalStateException, which the tests expect.
        if (mLimit < 1) {
            throw new IllegalStateException(
                    "The limit should be equal at least to 1!");
        }
        limit = mLimit;
    }

    /**
     * This method is used to check if the counting was over (if current count
     * reached the limit).
     * @return true iif value of the counter >= limit.
     */
    public boolean isOver() {
        // Uses >= so a value past the limit still counts as over.
        if (this.getValue() >= limit) {
            return true;
        }

        return false;
    }

    @Override
    public void reset() {
        value = 0;
    }

}
