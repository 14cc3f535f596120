package cyritia.view;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the score tables: it centres the text of each cell.
 *
 */
public class MyTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor of the class.
     */
    public MyTableCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

}
