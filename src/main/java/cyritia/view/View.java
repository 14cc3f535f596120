/*
 * Builds and runs the quiz's main Swing window: player labels and a timer at the top, a question
 * with four answer buttons at the bottom, and a score table in the middle. On construction it
 * reads the player and question counts from a MenuGUI dialog, registers itself with the controller
 * and starts the game. The controller then drives it through the IView methods: addQuestion or
 * addImage fill the buttons and labels and advance the round count, and restartTimer launches a
 * countdown thread. The answer buttons, window closing and the two end-of-game buttons call back
 * into the controller, and manageComponents swaps the playing widgets for the end-of-game buttons.
 */
package cyritia.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import cyritia.controller.Controller;
import cyritia.controller.IController;
import cyritia.counter.ICounter;
import cyritia.counter.ReversedCounter;
import cyritia.counter.RoundCounter;
import cyritia.difficulty.LevelDifficulty;
import cyritia.player.IPlayer;

public class View extends JFrame implements IView {

	private static final long serialVersionUID = -6175398923429789585L;
	
	private static final String DEFAULT_IMG_QUESTION = "A quale di questi stati appartiene la seguente bandiera?";

	private static final String DEFAULT_LIV_DIF_STR = "Livello di difficoltà: ";

	/**
	 * Seconds each countdown starts from; the timer's colour thresholds are also derived from it.
	 */
	private static final int TIMER_START = 30;

	/**
	 * Empty data shared by the initial table model and clearTable, so a reset table has zero rows
	 * but keeps the PROPS columns.
	 */
	public static final Object[][] INIT_DATA = new Object[0][0];

	/**
	 * Column headers, in the same order as the row arrays built in displayStatistics.
	 */
	public static final String[] PROPS = new String[] { "Position", "ID", "Nickname", "Score" };

	private static final int QUESTION_TEXT_SIZE = 20;

	private static final int LABEL_TEXT_SIZE = 15;

	private static final int ANSWER_NUMBER = 4;

	

	/**
	 * A HashSet, so the buttons are laid out in hash order rather than creation order; addAnswers
	 * iterates the same unchanged set, so the i-th answer always lands on the same button.
	 */
	private final Set<JButton> btnAnswer = new HashSet<>();

	private final JButton btnPlayerStatistics = new JButton("Statistics History");

	private final JButton btnNewGame = new JButton("New Game");

	private final JLabel lblQuestion = new JLabel("");

	private final JLabel lblTmer = new JLabel("Timer");

	private final JLabel lblPlayer = new JLabel("");

	private final JLabel lblScore = new JLabel("");

	private final JLabel lblID = new JLabel("");

	private final JLabel lblRound = new JLabel("");

	private final JLabel lblDifLevel = new JLabel("");

	private final DefaultTableModel tableModel = new DefaultTableModel(INIT_DATA, PROPS);

	private JTable currentGameStatistics;

	private MenuGUI menu;

	private final IController controller = Controller.getController();

	private ICounter roundCounter;

	/**
	 * Replaced by a fresh thread on every restartTimer; null until the first call.
	 */
	private Timer timer;

	

	public View() throws IOException {

		super("State Quiz");

		// The menu is created before the layout because start, called at the end of construction,
		// reads its player and question counts.
		this.menu = new MenuGUI(this, true);

		setSize(800, 400);

		// Closing is routed to the windowClosing handler in setListeners, so the frame closes only
		// if the user confirms and the controller quits.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		setResizable(false);

		buildLayout();

		// Must follow buildLayout, because the listener loop only covers buttons already in
		// btnAnswer.
		setListeners();

		colorDefaultButtons();

		// Runs before setVisible, so the controller is started while the frame is still hidden.
		start();

		setVisible(true);

	}

	private void buildLayout() {

		getContentPane().setLayout(new BorderLayout());

		// Aggiungo ANSWER_NUMBER bottoni risposta.
		for (int i = 0; i < View.ANSWER_NUMBER; i++) {
			this.btnAnswer.add(new JButton(""));
		}

		// Pannello NORTH
		JPanel north = new JPanel(new FlowLayout());
		north.add(this.lblID);
		north.add(this.lblPlayer);
		north.add(this.lblScore);
		north.add(this.lblTmer);
		north.add(this.lblRound);
		north.add(this.btnNewGame);
		north.add(this.btnPlayerStatistics);
		north.add(lblDifLevel);
		btnPlayerStatistics.setVisible(false);
		btnNewGame.setVisible(false);
		getContentPane().add(BorderLayout.NORTH, north);

		// Pannello SOUTH
		JPanel south = new JPanel(new BorderLayout());

		JPanel middleSouth = new JPanel(new FlowLayout());

		JPanel bottomSouth = new JPanel(new FlowLayout());

		// Called before the labels are added to their panels, so they are laid out with their
		// final font sizes.
		setFonts();

		middleSouth.add(this.lblQuestion);
		for (JButton button : this.btnAnswer) {
			bottomSouth.add(button);
		}

		south.add(BorderLayout.NORTH, middleSouth);
		south.add(BorderLayout.SOUTH, bottomSouth);
		getContentPane().add(BorderLayout.SOUTH, south);

		// Pannello CENTER
		JPanel center = new JPanel(new BorderLayout());
		this.currentGameStatistics = new JTable(this.tableModel);
		final MyTableCellRenderer renderer = new MyTableCellRenderer();
		currentGameStatistics.setDefaultRenderer(Object.class, renderer);
		center.add(this.currentGameStatistics.getTableHeader(), BorderLayout.PAGE_START);
		center.add(this.currentGameStatistics, BorderLayout.CENTER);
		// The table and its header stay hidden until displayStatistics shows them at the end of a
		// game.
		currentGameStatistics.setVisible(false);
		currentGameStatistics.getTableHeader().setVisible(false);
		getContentPane().add(BorderLayout.CENTER, center);

	}

	private void setFonts() {

		this.lblQuestion.setFont(new Font("Arial Bold", Font.ITALIC, QUESTION_TEXT_SIZE));

		this.lblDifLevel.setFont(new Font("Arial Bold", Font.ITALIC, LABEL_TEXT_SIZE));

		this.lblID.setFont(new Font("Arial Bold", Font.ITALIC, LABEL_TEXT_SIZE));

		this.lblPlayer.setFont(new Font("Arial Bold", Font.ITALIC, LABEL_TEXT_SIZE));

		this.lblRound.setFont(new Font("Arial Bold", Font.ITALIC, LABEL_TEXT_SIZE));

		this.lblScore.setFont(new Font("Arial Bold", Font.ITALIC, LABEL_TEXT_SIZE));

		this.lblTmer.setFont(new Font("Arial Bold", Font.ITALIC, 2 * LABEL_TEXT_SIZE));

	}

	@Override
	public void addQuestion(String question, List<String> listAnswers, IPlayer player, LevelDifficulty difLevel) {

		// Rejects a question unless exactly four non-null answers come with it, the player has a
		// non-negative ID and score and a nickname, and a level is given; a null answer list fails
		// with a NullPointerException instead.
		if (question == null || listAnswers.size() != ANSWER_NUMBER || listAnswers.contains(null) || player.getID() < 0
				|| player.getNickname() == null || player.getScore() < 0 || difLevel == null) {
			throw new IllegalArgumentException();
		}

		this.lblQuestion.setText(question);

		// A text question shows no flag, even when the flag question before it timed out.
		this.lblQuestion.setIcon(null);

		this.lblDifLevel.setText(DEFAULT_LIV_DIF_STR + transformDifLevel(difLevel.toString()));

		addAnswers(listAnswers, player);
		
	}

	/**
	 * Capitalises only the first character, so "hard" becomes "Hard"; an empty string makes
	 * substring(0, 1) throw.
	 */
	private String transformDifLevel(String difLevel) {

		StringBuffer tmp = new StringBuffer();

		return tmp.append(difLevel.substring(0, 1).toUpperCase()).append(difLevel.substring(1, difLevel.length()))
				.toString();

	}

	@Override
	public void addImage(ImageIcon currentImage, List<String> listImageAnswers, IPlayer player) {

		if (currentImage == null || listImageAnswers.size() != ANSWER_NUMBER || listImageAnswers.contains(null)
				|| player.equals(null)) {
			throw new IllegalArgumentException();
		}

		this.lblQuestion.setText(DEFAULT_IMG_QUESTION);

		this.lblQuestion.setIcon(currentImage);
		
		// Flag questions show no difficulty level, so the previous text question's level is
		// cleared.
		this.lblDifLevel.setText("");

		addAnswers(listImageAnswers, player);
		
	}

	private void addAnswers(List<String> listAnswers, IPlayer player) {

		int i = 0;

		// Answers are assigned by iteration position, which relies on the list holding exactly
		// ANSWER_NUMBER entries as checked by the callers.
		for (JButton button : this.btnAnswer) {
			button.setText(listAnswers.get(i));
			i++;
		}

		this.lblID.setText("ID: ".concat(String.valueOf(player.getID())).concat(" | "));

		this.lblPlayer.setText(String.valueOf(player.getNickname()).concat(" |"));

		this.lblScore.setText("Score: ".concat(String.valueOf(player.getScore())).concat(" | "));

		// Each shown question counts as a round; with 5 questions the third call shows "Round:
		// 3/5", if the counter starts at zero.
		this.roundCounter.increment();

		this.lblRound.setText(" | Round: ".concat(String.valueOf(this.roundCounter.getValue()))
				.concat("/").concat(String.valueOf(this.menu.getNumQuestions())).concat(" |"));

	}

	@Override
	public void displayResult(boolean correct) {

		if (correct) {
			JOptionPane.showMessageDialog(this, "Congratulations! Your answer is correct!", "Correct!",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, "Oops! Your answer is wrong!", "Try again...",
					JOptionPane.WARNING_MESSAGE);
		}

	}

	@Override
	public void displayStatistics(List<IPlayer> players) {

		int cont = 0;

		// Positions start at 1 and follow the list order, so the caller's order decides the
		// ranking shown.
		for (IPlayer player : players) {
			cont++;
			// Rows are appended, so the table is emptied only by clearTable when newGame runs.
			this.tableModel
					.addRow(new Object[] { cont, player.getID(), player.getNickname(), player.getScore() });
		}

		this.currentGameStatistics.setVisible(true);
		this.currentGameStatistics.getTableHeader().setVisible(true);
		// Disabling the table keeps the user from selecting or editing the score cells.
		this.currentGameStatistics.setEnabled(false);

	}

	private void setListeners() {

		for (final JButton button : this.btnAnswer) {
			button.addActionListener(e -> {
				// The button's current text is read when clicked, so it sends whichever answer the
				// last addAnswers call placed on it.
				buttonsListener(button.getText());
			});
		}

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				quitHandler();
			}
		});

		this.btnPlayerStatistics.addActionListener(e -> {
			controller.commandDisplayHistory(false);
		});

		this.btnNewGame.addActionListener(e -> {
			try {
				controller.commandNewGame();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});

	}

	/**
	 * Stops the countdown before asking the controller to check the answer, so the timer thread
	 * cannot also report a time-out for this question.
	 */
	private void buttonsListener(final String givenAnswer) {
		this.timer.stopCounting();
		// Clears the flag so it does not stay beside a text question that follows.
		this.lblQuestion.setIcon(null);
		try {
			this.controller.controlCorrectness(givenAnswer);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void colorAnswer(final String answer, final Color color) {

		for (final JButton button : this.btnAnswer) {
			// Matches by text, so any button carrying the same answer string gets the colour too.
			if (button.getText().equals(answer)) {
				button.setBackground(color);
			}
		}

	}

	@Override
	public void colorDefaultButtons() {

		for (final JButton button : this.btnAnswer) {
			button.setBackground(Color.WHITE);
		}

	}

	@Override
	public void disactivateComponents() {

		this.manageComponents(false);

	}

	private void manageComponents(boolean activate) {

		for (final JButton button : this.btnAnswer) {
			button.setVisible(activate);
		}

		this.lblQuestion.setVisible(activate);
		this.lblPlayer.setVisible(activate);
		this.lblScore.setVisible(activate);
		this.lblTmer.setVisible(activate);
		this.lblID.setVisible(activate);
		this.lblRound.setVisible(activate);
		// The New Game and statistics buttons always take the opposite state to the game widgets,
		// so exactly one of the two groups is visible.
		this.btnPlayerStatistics.setVisible(!activate);
		this.lblDifLevel.setVisible(activate);
		this.btnNewGame.setVisible(!activate);

	}

	private void quitHandler() {

		final int n = JOptionPane.showConfirmDialog(this, "Do you really want to quit?", "Quitting..",
				JOptionPane.YES_NO_OPTION);

		if (n == JOptionPane.YES_OPTION) {
			this.controller.commandQuit();
		}

	}

	private void start() {
		// The counter must exist before the controller starts, since addAnswers increments it as
		// soon as a question arrives.
		this.roundCounter = new RoundCounter(menu.getNumPlayers());
		this.controller.addView(this);
		this.controller.commandStart(this.menu.getNumPlayers(), this.menu.getNumQuestions());
	}

	@Override
	public void displayWinner(IPlayer winner) {

		JOptionPane.showMessageDialog(this, "Congratulations! The winner is: \n".concat("[ID: ")
				.concat(String.valueOf(winner.getID())).concat(" | Nickname:  ").concat(String.valueOf(winner.getNickname()))
				.concat(" | Score: ").concat(String.valueOf(winner.getScore())).concat("]"), "We have a WINNER!",
				JOptionPane.INFORMATION_MESSAGE);

	}

	@Override
	public void newGame() {

		// Restores the game widgets, then hides and empties the score table before the menu is
		// shown again for new settings.
		this.manageComponents(true);
		this.currentGameStatistics.setVisible(false);
		this.currentGameStatistics.getTableHeader().setVisible(false);
		this.currentGameStatistics.setEnabled(true);
		this.clearTable();
		this.setVisible(false);
		this.menu.newGame();
		this.menu.setVisible(true);
		// start runs after the menu is shown, so the new player and question counts it reads come
		// from that menu.
		this.start();
		this.setVisible(true);

	}

	private void clearTable() {

		this.tableModel.setDataVector(INIT_DATA, PROPS);

	}

	/**
	 * Countdown thread that writes to the timer label once per second through the event thread and
	 * reports time-over to the controller.
	 */
	private class Timer extends Thread {

		/**
		 * Volatile because the event thread sets it via stopCounting or the time-over check while
		 * this thread reads it in its loop.
		 */
		private volatile boolean stop = false;
		private final ReversedCounter counter = new ReversedCounter(TIMER_START);

		public Timer() {

		}

		@Override
		public void run() {

			while (!this.stop) {

				try {

					// invokeAndWait makes the label update finish before the one-second sleep
					// starts, so no updates from this thread pile up on the event queue.
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {

							View.this.lblTmer.setText(String.valueOf(counter.getValue()));

							// With TIMER_START at 30, values from 30 to 20 are green, 19 to 10
							// yellow and below 10 red; for example 15 gives yellow.
							if (counter.getValue() >= TIMER_START - 10) {
								View.this.lblTmer.setForeground(Color.GREEN);
							} else if (counter.getValue() >= TIMER_START - 20
									&& counter.getValue() < TIMER_START - 10) {
								View.this.lblTmer.setForeground(Color.yellow);
							} else {
								View.this.lblTmer.setForeground(Color.RED);
							}

						}
					});

					sleep(1000);
					
					// The value is shown before it is decremented, so the label first reads 30.
					this.counter.decrement();

					// Time over is reported once, on the event thread, and only if no answer has
					// stopped this timer first; then the loop ends. An InterruptedException only
					// cuts the sleep or the wait short, and the loop ends only through the stop flag.
					if (this.counter.isOver()) {
						SwingUtilities.invokeAndWait(() -> {
							if (!this.stop) {
								this.stop = true;
								View.this.controller.commandTimeOver();
							}
						});
					}

				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e) {

				}

			}

		}

		/**
		 * Ferma il contatore.
		 */
		public void stopCounting() {
			this.stop = true;
		}

	}

	@Override
	public void displayResultOnTimeOver() {
		JOptionPane.showMessageDialog(this, "Oops! Your time is over!", "Pay attention and try again...",
				JOptionPane.WARNING_MESSAGE);
	}

	@Override
	public void restartTimer() {
		
		if (this.timer != null) {
			// The old thread is interrupted before its reference is replaced by the new one.
			this.timer.interrupt();
		}
		
		this.timer = new Timer();
		this.timer.start();
	}

	@Override
	public void displayHistoryStatistics(int numQuestions,
			List<List<String>> allStatistics, boolean displayCurrentStatistics) {
		new StatisticGUI(this, true, numQuestions, allStatistics, displayCurrentStatistics);
	}

}
