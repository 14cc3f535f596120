/*
 * Steps each of the three counters through its limit, round boundary or floor, then resets it, and
 * checks that each constructor rejects an argument below 1 with IllegalStateException. LIMIT,
 * NUM_PLAYERS and STARTING_POINT are all 4, and the traced values below follow from that.
 */
package cyritia.counter;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test classes in {@link cyritia.counter}.
 */
public class TestCounters {
    
    /**
     * Number of questions.
     */
    private static final int LIMIT = 4;

    /**
     * Number of players. 
     */
    private static final int NUM_PLAYERS = 4;
    
    /**
     * Beginning point for counting
     */
    private static final int STARTING_POINT = 4;
    
    private static final String OK = "OK";
    
    /**
     * Test for {@link LimitedCounter}.
     */
    @Test
    public void testLimitedCounter() {
        final LimitedCounter limCounter = new LimitedCounter(LIMIT);
        Assert.assertEquals(limCounter.getValue(), 0);
        limCounter.increment();
        limCounter.increment();
        limCounter.increment();
        // Three increments from 0 give 3, one short of the limit, so isOver still reports false;
        // the fourth makes the value equal to the limit and isOver turns true.
        Assert.assertEquals(limCounter.getValue(), LIMIT - 1);
        Assert.assertFalse(limCounter.isOver());
        limCounter.increment();
        Assert.assertTrue(limCounter.isOver());
        limCounter.reset();
        Assert.assertEquals(limCounter.getValue(), 0);
    }
    
    /**
     * Test for {@link RoundCounter}.
     */
    @Test
    public void testRoundCounter() {
        final ICounter roundCounter = new RoundCounter(NUM_PLAYERS);
        Assert.assertEquals(roundCounter.getValue(), 0);
        // The first increment finds countPlayers at 0, so it raises the value to 1 and sets
        // countPlayers to 4, then takes one off, leaving 3.
        roundCounter.increment();
        Assert.assertEquals(roundCounter.getValue(), 1);
        // These three increments only lower countPlayers from 3 to 0, so the value stays at 1.
        roundCounter.increment();
        Assert.assertFalse(roundCounter.getValue() == 2);
        roundCounter.increment();
        Assert.assertFalse(roundCounter.getValue() == 2);
        roundCounter.increment();
        Assert.assertFalse(roundCounter.getValue() == 2);
        // With countPlayers back at 0, the value rises to 2 and opens the next round; the
        // increment after it leaves the value at 2.
        roundCounter.increment();
        Assert.assertTrue(roundCounter.getValue() == 2);    // next round
        roundCounter.increment();
        Assert.assertEquals(roundCounter.getValue(), 2);
        // reset clears both the value and countPlayers, so the next increment starts a round again
        // and gives 1.
        roundCounter.reset();
        Assert.assertEquals(roundCounter.getValue(), 0);
        roundCounter.increment();
        Assert.assertEquals(roundCounter.getValue(), 1);
    }
    
    /**
     * Test for {@link ReversedCounter}
     */
    @Test
    public void testReversedCounter() {
        final ReversedCounter revCounter = 
                new ReversedCounter(STARTING_POINT);
        Assert.assertFalse(revCounter.isOver());
        Assert.assertEquals(revCounter.getValue(), STARTING_POINT);
        // Three decrements take the value from 4 down to 1, so it never reaches 0 inside the loop.
        for (int i = 0; i < STARTING_POINT - 1; i++) {
            revCounter.decrement();
            Assert.assertFalse(revCounter.getValue() == 0);
        }
        revCounter.decrement();
        Assert.assertTrue(revCounter.getValue() == 0);
        Assert.assertTrue(revCounter.isOver());
        // decrement does nothing once isOver is true, so the value stays at 0 instead of going
        // negative.
        revCounter.decrement();
        Assert.assertTrue(revCounter.getValue() == 0);
        // reset restores the starting point of 4, not 0.
        revCounter.reset();
        Assert.assertFalse(revCounter.isOver());
        Assert.assertEquals(revCounter.getValue(), STARTING_POINT);
    }


    /**
     * Test exceptions.
     */
    @Test
    public void testExceptions() {
        try {
            new LimitedCounter(0);
            Assert.fail("The limit should be equal at least to 1!");
        } catch (final IllegalStateException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        
        try {
            new RoundCounter(0);
            Assert.fail("numPlayers should be equal at least to 1!");
        } catch (final IllegalStateException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }

        try {
            new ReversedCounter(0);
            Assert.fail("The argument should be equal at least to 1!");
        } catch (final IllegalStateException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
    }
}
