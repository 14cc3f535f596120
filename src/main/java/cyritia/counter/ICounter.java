package cyritia.counter;

/**
 * 
 * Interface for counters. 
 */
public interface ICounter {

    /**
     * @return current value of the counter.
     */
    int getValue();
    
    /**
     * Increments the counter value.
     */
    void increment();
    
    /**
     * Resets the counter value.
     */
    void reset();
    
}
