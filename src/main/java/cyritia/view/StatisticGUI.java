/*
 * Shows a ranking table for one question count, taken from a list of rankings indexed by question
 * count minus Model.MIN_QUESTIONS. Each ranking entry is a string split by Model.SPLIT_STR into an
 * ID and two more columns, shown after a 1-based position. The Display button clears the table and
 * loads the chosen ranking; when opened at the end of a single-player game the constructor loads
 * the ranking for that game's question count at once and tells the current player whether their ID
 * appears in it.
 */
package cyritia.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import cyritia.controller.Controller;
import cyritia.controller.IController;
import cyritia.model.Model;
import cyritia.player.IPlayer;

/**
 * This class creates the classification window.
 * 
 *
 */
public class StatisticGUI extends JDialog implements IStatisticGUI {

    private static final long serialVersionUID = 8313663089556171696L;

    private JTable statistics;
    /**
     * Both the initial rows and clearTable use View.INIT_DATA and View.PROPS, so rows from
     * displayStats are appended after that initial content.
     */
    private final DefaultTableModel tableModel = new DefaultTableModel(View.INIT_DATA, View.PROPS);
    private final JComboBox<Integer> nQuestions = new JComboBox<>();
    private final JButton display = new JButton("Display");

    private final IController controller = Controller.getController();

    private final List<List<String>> allStatistics;
    /**
     * True only when opened after a single-player game, and cleared after the first display, so
     * the placement message appears once per window.
     */
    private boolean singleModeEnded;

    /**
     * Constructor of the class.
     * 
     * @param view
     *            the parent
     * @param modal
     *            true if it is modal
     * @param numQuestions
     *            the number of questions of the current game
     * @param allStatistics
     *            the classification
     * @param singleModeEnded
     *            true if it is the end of single-player mode
     */
    public StatisticGUI(final Frame view, final boolean modal, final int numQuestions,
            final List<List<String>> allStatistics, final boolean singleModeEnded) {
        super(view, "Statistics' History", modal);
        this.allStatistics = allStatistics;
        this.singleModeEnded = singleModeEnded;
        setSize(400, 300);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        buildLayout();
        fillComboBox();
        if (this.singleModeEnded) {
            // Lets the choice box become edible:
            this.nQuestions.setEditable(true);
            // Items run from MIN_QUESTIONS upward, so subtracting MIN_QUESTIONS maps the question
            // count back to its item; the combo box is made non-editable again right after the
            // table is filled.
            this.nQuestions.setSelectedItem(this.nQuestions.getItemAt(numQuestions - Model.MIN_QUESTIONS));
            displayStats(numQuestions);
            // Then prevents the modification of the displayed data:
            this.nQuestions.setEditable(false);
        }
        setLocationByPlatform(true);
        setVisible(true);
    }

    private void buildLayout() {
        getContentPane().setLayout(new BorderLayout());
        final JPanel top = new JPanel(new FlowLayout());
        top.add(new JLabel("Num Questions:"));
        top.add(this.nQuestions);
        top.add(this.display);
        // Clearing first keeps rows from an earlier Display click from piling up under the new
        // ranking.
        this.display.addActionListener(e -> {
            clearTable();
            displayStats(Integer.parseInt(this.nQuestions.getSelectedItem().toString()));
        });
        getContentPane().add(BorderLayout.NORTH, top);
        final JPanel center = new JPanel(new BorderLayout());
        this.statistics = new JTable(this.tableModel);
        final MyTableCellRenderer renderer = new MyTableCellRenderer();
        this.statistics.setDefaultRenderer(Object.class, renderer);
        center.add(this.statistics.getTableHeader(), BorderLayout.PAGE_START);
        center.add(this.statistics, BorderLayout.CENTER);
        this.statistics.setVisible(true);
        this.statistics.getTableHeader().setVisible(true);
        getContentPane().add(BorderLayout.CENTER, center);
    }

    // Adds the possible questions number values to the ComboBox menù.
    private void fillComboBox() {
        for (int i = Model.MIN_QUESTIONS; i <= Model.MAX_QUESTIONS; i++) {
            this.nQuestions.addItem(i);
        }
    }

    // Displays the classification.
    private void displayStats(final int numQuestions) {
        final List<String> tmpId = new ArrayList<>();
        // For example, with 5 questions the lookup uses the list at index 5 minus MIN_QUESTIONS;
        // each of its strings needs at least three parts for its row to be built.
        final int numQ = numQuestions - Model.MIN_QUESTIONS;
        int cont = 0;

        for (String playerStat : this.allStatistics.get(numQ)) {
            cont++;
            String[] tmp = playerStat.split(Model.SPLIT_STR);
            this.tableModel.addRow(new Object[] { cont, tmp[0], tmp[1], tmp[2] });
            // IDs are collected in ranking order so notifyIfPresent can turn a list index into a
            // position.
            tmpId.add(tmp[0]);
        }

        if (this.singleModeEnded) {
            notifyIfPresent(numQ, tmpId);
            this.singleModeEnded = false;
        }

        // Disabling the table stops the user from editing or selecting the shown rows.
        this.statistics.setEnabled(false);
    }

    // Displays a notification if the player of the current winner have obtained
    // a certain score signalling him his availability into the current classification:
    private void notifyIfPresent(final int numQ, final List<String> tmpId) {
        // The current player's numeric ID is compared as text with each ranking ID; the first
        // match gives its index plus one, so the second entry reports position 2, and no match
        // shows the not-ranked message.
        final IPlayer currentPlayer = this.controller.commandGiveCurrentPlayer();
        boolean present = false;
        for (String id : tmpId) {
            if (id.equals(String.valueOf(currentPlayer.getID()))) {
                JOptionPane.showMessageDialog(StatisticGUI.this, "Very good! You are in the position "
                        + (tmpId.indexOf(id) + 1) + " of this classification!", "Congratulations!",
                        JOptionPane.INFORMATION_MESSAGE);
                present = true;
                break;
            }
        }
        if (!present) {
            JOptionPane.showMessageDialog(StatisticGUI.this,
                    "I'm sorry, but you haven't scored enougn points to enter our classification... ",
                    "Try again later...", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // Empties the content of the visual table.
    private void clearTable() {
        // Replaces every row, not just the added ones, with the initial data and column names.
        this.tableModel.setDataVector(View.INIT_DATA, View.PROPS);
    }

}
