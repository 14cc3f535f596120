package cyritia.player;

import org.junit.Assert;
import org.junit.Test;

/**
 * 
 * Test player's class behaviour.
 *
 */
public class TestPlayer {

    private static final int TMP_ID = 140;

    /**
     * Tests the correct behaviour of a new Player.
     */
    @Test
    public void testData() {
        final IPlayer player = new Player.Builder().id(TMP_ID).nickname("Elisabetta II").build();
        Assert.assertEquals(player.getID(), 140);
        Assert.assertEquals(player.getNickname(), "Elisabetta II");
        Assert.assertEquals(player.getScore(), 0);
        // Score starts at 0 and addScore adds to it, so adding 10 gives 10.
        player.addScore(10);
        Assert.assertEquals(player.getScore(), 10);
        System.out.println(player);
    }

    /**
     * Tests the exceptions thrown when you try to build a new Player using inadmissable parameters.
     */
    @Test
    public void testExceptions() {
        // Invalid nickname
        try {
            new Player.Builder().nickname(null).id(TMP_ID).build();
            // Assert.fail throws AssertionError, which neither catch clause handles, so a build
            // that returns normally fails the test.
            Assert.fail(
                    "The player's nickname shouldn't be null and the player's id shouldn't be negative!");
        } catch (IllegalStateException e) {
            System.out.println("OK");
        } catch (Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        // Negative ID.
        try {
            // -1 is the nearest rejected ID; 0 would be accepted.
            new Player.Builder().nickname("Orlando").id(-1).build();
            Assert.fail(
                    "The player's nickname shouldn't be null and the player's id shouldn't be negative!");
        } catch (IllegalStateException e) {
            System.out.println("OK");
        } catch (Exception e) {
            Assert.fail("Wrong exception thrown");
        }
    }

}
