package cyritia.application;

import java.io.IOException;

import cyritia.view.View;

/**
 * Main application.
 */
public final class Application {

    /**
     * Private constructor.
     */
    private Application() {
        // empty
    }

    /**
     * Main method. Starts view.
     * @param args command line arguments.
     * @throws IOException if the view fails to start.
     */
    public static void main(final String[] args) throws IOException {
        // Creating the view is the whole startup; main returns as soon as the constructor does.
        new View();
    }

}
