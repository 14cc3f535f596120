/*
 * Collects game settings in a dialog that moves through three states: a mode choice with the
 * question count, a player-count choice for multiplayer, and nickname entry. The mode buttons and
 * Accept store the player and question counts in fields and swap which components are visible
 * through changeVisibility, addictionalVisibility and setModeVisibility. Start checks the
 * nicknames, registers each one with the shared controller and hides the dialog, after which
 * callers read the counts through getNumPlayers and getNumQuestions. newGame clears the counts and
 * fields and returns to the first state so the same dialog can be shown again.
 */
package cyritia.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import cyritia.controller.Controller;
import cyritia.controller.IController;
import cyritia.model.Model;

/**
 * Creates the start window of the GUI providing him the main capabilities.
 * 
 *
 */
public class MenuGUI extends JDialog implements IMenuGUI {

    private static final long serialVersionUID = -1146822879926396545L;

    /**
     * Nicknames are accepted only with a length from MIN_DIM_NICK to MAX_DIM_NICK characters
     * inclusive; MAX_DIM_NICK also sets the text field width in columns, which does not limit
     * typing.
     */
    private static final int MIN_DIM_NICK = 4; // Min dim of the player nickname
    private static final int MAX_DIM_NICK = 15; // Max dim of the player nickname

    private final JButton single = new JButton("Single Player");
    private final JButton multi = new JButton("Multiplayer");
    private final JButton start = new JButton("New Game");
    private final JButton accept = new JButton("Accept");
    private final JButton cancel = new JButton("Cancel");
    private final JLabel lblPlayersNumber = new JLabel("Players number (2 - 4): ");

    private final JComboBox<String> numPlayers = new JComboBox<>();
    /**
     * One label and one text field per possible player, created in buildLayout; only the first
     * players entries are shown and read.
     */
    private final JTextField[] playersName = new JTextField[Model.MAX_PLAYERS];
    private final JLabel lblNumQuestions = new JLabel("Questions number (3 - 10): ");
    private final JComboBox<String> numQuestions = new JComboBox<>();
    private final JLabel[] lblPlayersName = new JLabel[Model.MAX_PLAYERS];

    /**
     * Both stay 0 until a mode is chosen and are set back to 0 by newGame.
     */
    private int players;
    private int questions;

    private final IController controller = Controller.getController();

    /**
     * Constructor of the class.
     * 
     * @param view
     *            the parent
     * @param modal
     *            true if it is modal or not
     */
    public MenuGUI(final Frame view, final boolean modal) {
        super(view, "Menù", modal);
        setSize(400, 300);
        // Closing the window goes to quitHandler through the listener added in setListeners
        // instead of closing the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        buildLayout();
        setListeners();
        setLocationByPlatform(true);
        // Shown only after layout and listeners are in place; for a modal dialog this call blocks
        // until the dialog is hidden.
        setVisible(true);
    }

    private void buildLayout() {
        getContentPane().setLayout(new BorderLayout());
        final JPanel panelNorth = new JPanel(new FlowLayout());
        panelNorth.add(this.single, 0);
        panelNorth.add(this.multi, 1);

        final JPanel panelCenter = new JPanel(new FlowLayout());
        panelCenter.add(this.lblPlayersNumber);
        panelCenter.add(this.numPlayers);
        panelCenter.add(this.lblNumQuestions);
        panelCenter.add(this.numQuestions);
        // Walking backwards while inserting each label at index 1 and field at index 2 pushes
        // earlier inserts to the right, so the panel ends up as the players-number label, Player
        // 1's label and field, Player 2's label and field and so on, then the players combo box
        // and the question controls.
        for (int i = this.playersName.length - 1; i >= 0; i--) {
            this.lblPlayersName[i] = new JLabel("Player " + (i + 1) + "'s nickname: ");
            this.playersName[i] = new JTextField("", MAX_DIM_NICK);
            panelCenter.add(this.lblPlayersName[i], 1);
            panelCenter.add(this.playersName[i], 2);
        }

        fillComboBoxs();

        final JPanel panelSouth = new JPanel(new FlowLayout());
        panelSouth.add(this.cancel, 0);
        panelSouth.add(this.accept, 1);
        panelSouth.add(this.start, 2);

        getContentPane().add(BorderLayout.NORTH, panelNorth);
        getContentPane().add(BorderLayout.CENTER, panelCenter);
        getContentPane().add(BorderLayout.SOUTH, panelSouth);

        // Starts in the mode-choice state.
        changeVisibility(false);
    }

    /*
     * Adds the values of the numebr of players and the number of question to their respective JComboBox menù.
     */
    private void fillComboBoxs() {
        // First box
        for (int i = 2; i <= Model.MAX_PLAYERS; i++) {
            // The player box starts at 2; a single player is set by the Single Player button
            // instead.
            this.numPlayers.addItem(String.valueOf(i));
        }
        // Second box
        for (int i = Model.MIN_QUESTIONS; i <= Model.MAX_QUESTIONS; i++) {
            // Items run from MIN_QUESTIONS to MAX_QUESTIONS, so an item's index equals its value
            // minus MIN_QUESTIONS.
            this.numQuestions.addItem(String.valueOf(i));
        }
    }

    // Hides or Show the components of the view.
    private void changeVisibility(final boolean visibility) {
        // With true the multiplayer setup controls, Cancel, Start and every nickname row are
        // shown; with false all of them are hidden and only the mode buttons and question controls
        // remain.
        this.accept.setVisible(visibility);
        this.numPlayers.setVisible(visibility);
        this.lblPlayersNumber.setVisible(visibility);
        this.cancel.setVisible(visibility);
        addictionalVisibility(visibility);
        // OPPOSITE behaviour for this group of components
        this.lblNumQuestions.setVisible(visibility);
        this.numQuestions.setVisible(visibility);
        // These calls override the two before them, so the question controls always end in the
        // state opposite to visibility.
        this.lblNumQuestions.setVisible(!visibility);
        this.numQuestions.setVisible(!visibility);
        this.single.setVisible(!visibility);
        this.multi.setVisible(!visibility);
    }

    private void addictionalVisibility(final boolean visibility) {
        // Toggles Start and all nickname rows together; the multiplayer button calls it with false
        // right after changeVisibility(true) to keep them hidden until Accept fixes the player
        // count.
        this.start.setVisible(visibility);
        for (int i = 0; i < this.lblPlayersName.length; i++) {
            this.lblPlayersName[i].setVisible(visibility);
            this.playersName[i].setVisible(visibility);
        }
    }

    /**
     * Switches to nickname entry: only the first players nickname rows are turned on, and rows
     * beyond that keep the hidden state set by the earlier state change. For one player the
     * player-count controls are left as they are; for more they are hidden.
     */
    private void setModeVisibility(final int players) {
        this.single.setVisible(false);
        this.multi.setVisible(false);
        this.cancel.setVisible(true);
        this.lblNumQuestions.setVisible(false);
        this.numQuestions.setVisible(false);
        int i = 0;
        for (i = 0; i < players; i++) {
            this.lblPlayersName[i].setVisible(true);
            this.playersName[i].setVisible(true);
        }
        if (players > 1) {
            this.lblPlayersNumber.setVisible(false);
            this.numPlayers.setVisible(false);
            this.accept.setVisible(false);
        }
        this.start.setVisible(true);
    }

    private void setListeners() {
        // "Single Player" button
        this.single.addActionListener(e -> {
            setPlayers(1);
            // The question count is read from the combo box when a mode is chosen, and the
            // question controls are hidden from then on, so it cannot change before Start.
            setQuestions(Integer.parseInt(this.numQuestions.getSelectedItem().toString()));
            setModeVisibility(this.players);
        });
        // "Multi Player" button
        this.multi.addActionListener(e -> {
            changeVisibility(true);
            setQuestions(Integer.parseInt(this.numQuestions.getSelectedItem().toString()));
            addictionalVisibility(false);
        });
        // "Accept" button:
        this.accept.addActionListener(e -> {
            // The player count comes from the combo box, whose items start at 2, and decides how
            // many nickname rows are shown and later checked.
            setPlayers(Integer.parseInt(this.numPlayers.getSelectedItem().toString()));
            setModeVisibility(this.players);
        });
        // When closing the menù asks if you want to close the game too (case: no previous games):
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                quitHandler();
            }
        });
        // "Start game" button
        this.start.addActionListener(e -> {
            // Every shown nickname is checked before any is registered, so one bad nickname leaves
            // the controller unchanged; for example a three-letter nickname fails the MIN_DIM_NICK
            // bound and only the error dialog appears.
            boolean wrong = false;
            int i = 0;
            for (i = 0; i < this.players; i++) {
                if (this.playersName[i].getText().length() < MIN_DIM_NICK
                        || this.playersName[i].getText().length() > MAX_DIM_NICK) {
                    wrong = true;
                }
            }
            if (!wrong) {
                for (i = 0; i < this.players; i++) {
                    this.controller.commandAddPlayer(this.playersName[i].getText());
                }
                // Hiding the dialog ends the setup; the counts stay readable through the getters.
                setVisible(false);
            } else {
                JOptionPane.showMessageDialog(MenuGUI.this, "Each nickname should be long at least "
                        + MIN_DIM_NICK + " characters and at most " + MAX_DIM_NICK + "!", "Attention!",
                        JOptionPane.ERROR_MESSAGE);
            }
        });
        // "Cancel" button
        this.cancel.addActionListener(e -> changeVisibility(false));

    }

    // Handler for the quitting request.
    private void quitHandler() {
        final int n = JOptionPane.showConfirmDialog(this, "Do you really want to quit?", "Quitting..",
                JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes exits the program; No or closing the confirmation leaves the menu
        // open, since the dialog itself does nothing on close.
        if (n == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

    // Sets the number of questions for the current game.
    private void setQuestions(final int questions) {
        this.questions = questions;
    }

    // Sets the number of players for the current game.
    private void setPlayers(final int players) {
        this.players = players;
    }

    @Override
    public int getNumPlayers() {
        return this.players;
    }

    @Override
    public int getNumQuestions() {
        return this.questions;
    }

    @Override
    public void newGame() {
        // Resets counts and nickname text and restores the mode-choice layout but does not show
        // the dialog; combo box selections are kept.
        this.players = 0;
        this.questions = 0;
        resetTextFields();
        changeVisibility(false);
    }

    private void resetTextFields() {
        for (int i = 0; i < this.playersName.length; i++) {
            this.playersName[i].setText("");
        }
    }
}
