package cyritia.counter;

/**
 * 
 * Base implementation of {@link ICounter}: holds the value and counts up by one.
 * Each subclass decides how it resets.
 */
public abstract class AbstractCounter implements ICounter {

    /**
     * Current value, set directly by the subclasses.
     */
    protected int value;

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void increment() {
        this.value++;
    }

}
