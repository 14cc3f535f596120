package cyritia.view;

/**
 * Interface representing the classification window.
 * 
 *
 */
public interface IStatisticGUI {

    /**
     * Temporary (right now it is empty) interface providing scalability.
     */

}
