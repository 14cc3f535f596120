/*
 * Checks that the shared controller rejects null or out-of-range input with
 * IllegalArgumentException, with each call in its own try block so one failure does not hide the
 * rest. Assert.fail throws AssertionError, which is not an Exception, so it passes through both
 * catch blocks and fails the test.
 */
package cyritia.controller;

import org.junit.Assert;
import org.junit.Test;

/**
 * Class to test Controller.
 *
 */
public class TestController {
    
    private static final String EXCEPTION_START_STR = 
    		"numPlayers and numQuestions shouldn't be smaller or bigger than the relative constants' value!";
    private static final String OK = "OK";
    /**
     * Controller.getController always returns the same static instance, so any state set here is
     * shared with other tests that use the controller.
     */
    private final IController controller = Controller.getController();
    
    /**
     * Test exceptions.
     */
    @Test
    public void testExceptions() {
        try {
            // checkString throws before the model is touched.
            this.controller.commandAddPlayer(null);
            Assert.fail("Nickname shouldn't be null!");
        } catch (final IllegalArgumentException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        
        try {
            // Five players is above the maximum of 4, so the range check must throw.
            this.controller.commandStart(5, 3);
            Assert.fail(EXCEPTION_START_STR);
        } catch (final IllegalArgumentException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        
        try {
            // Four players is within range, but two questions is below the minimum of three.
            this.controller.commandStart(4, 2);
            Assert.fail(EXCEPTION_START_STR);
        } catch (final IllegalArgumentException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        
        try {
            this.controller.addView(null);
            Assert.fail("View shouldn't be null!");
        } catch (final IllegalArgumentException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
        
        try {
            // The null check runs before the half-second sleep and before any view call, so this
            // works even though no view has been added.
            this.controller.controlCorrectness(null);
            Assert.fail("Answer shouldn't be null!");
        } catch (final IllegalArgumentException e) {
            System.out.println(OK);
        } catch (final Exception e) {
            Assert.fail("Wrong exception thrown");
        }
    }
}
