import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the modal dialogs the program opens, starts the main window once and
 * reaches its menus, panel and windows, all on the event thread.
 */
class Dialogs {
	interface Step {
		void run() throws Exception;
	}

	/** the JOptionPane last answered */
	static JOptionPane lastPane;
	static String startModel;
	static MainSelectionPanel startPanel;
	private static JFrame main;

	/**
	 * Waits in a new thread (at most seconds) for a showing JDialog, then approves its JFileChooser
	 * with file, or records its JOptionPane and closes it. The future gives the message ("" for a
	 * chooser, null when no dialog came).
	 */
	static Future<String> answerNext(File file, int seconds) {
		FutureTask<String> task = new FutureTask<>(() -> {
			// Polling runs off the event thread because the step's modal dialog holds the event
			// thread inside edt until it is answered. The first showing JDialog is taken, whatever
			// opened it.
			for (long end = System.currentTimeMillis() + 1000L * seconds; System.currentTimeMillis() < end; Thread.sleep(100))
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						return call(() -> answer((JDialog) w, file));
			return null;
		});
		new Thread(task).start();
		return task;
	}

	private static String answer(JDialog d, File file) {
		JFileChooser chooser = find(d, JFileChooser.class, null);
		if (chooser != null) {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return "";
		}
		lastPane = find(d, JOptionPane.class, null);
		// The dialog must hold a JOptionPane, or getMessage below throws on null. lastPane is kept
		// for later checks of its icon.
		d.dispose();
		return String.valueOf(lastPane.getMessage());
	}

	/** Runs step on the event thread and answers the dialog it opens. */
	static String answer(File file, Step step) throws Exception {
		// The watcher starts before the step because the step blocks until its modal dialog is
		// answered. The 15 s wait outlasts the 10 s search.
		Future<String> f = answerNext(file, 10);
		edt(step);
		return f.get(15, TimeUnit.SECONDS);
	}

	static <T> T call(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<>(c);
		// FutureTask catches what c throws, so get unwraps it. An AssertionError or exception from
		// the step then reaches the test as itself.
		SwingUtilities.invokeAndWait(f);
		try {
			return f.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	static void edt(Step s) throws Exception {
		call(() -> {
			s.run();
			return null;
		});
	}

	static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		// The condition is called on this thread, not the event thread, and checked every 200 ms
		// until the deadline passes.
		for (long end = System.currentTimeMillis() + 1000L * seconds; !condition.call(); Thread.sleep(200))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	/** The HMMTool window, started by HMMTool.main on the first call. */
	static JFrame main() throws Exception {
		if (main == null) {
			// This is read before the program starts, so startModel is the saved model it starts
			// with.
			startModel = get("model_type");
			edt(() -> HMMTool.main(new String[0]));
			for (Frame f : Frame.getFrames())
				if ("HMMTool".equals(f.getTitle()))
					main = (JFrame) f;
			startPanel = shown();
		}
		return main;
	}

	/** The selection panel the main window shows. */
	static AbstractMainSelectionPanel shown() throws Exception {
		// The content pane's first component is taken to be the selection panel.
		return (AbstractMainSelectionPanel) main().getContentPane().getComponent(0);
	}

	/** Makes the program show the panel of model with action, through their change events. */
	static AbstractMainSelectionPanel show(String model, String action) throws Exception {
		main();
		AlgorithmParams ap = AlgorithmParams.getInstance();
		edt(() -> {
			// Each key is first cleared quietly, so setValue always sees a new value and fires its
			// change events, even for the current model or action.
			ap.changeValue("model_type", "");
			ap.setValue("model_type", model);
			ap.changeValue("action_type", "");
			ap.setValue("action_type", action);
		});
		return shown();
	}

	static JMenuItem item(String menu, String text) throws Exception {
		JMenuBar bar = main().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals(menu))
				for (Component c : bar.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
						return (JMenuItem) c;
		throw new AssertionError("no menu item " + menu + " > " + text);
	}

	static void click(String menu, String text) throws Exception {
		JMenuItem item = item(menu, text);
		edt(item::doClick);
	}

	/** The first component of type in root (with this button or label text unless null). */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// Only buttons and labels have a text to match. With text given, other components
			// never match.
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (type.isInstance(c) && (text == null || text.equals(t)))
				return type.cast(c);
			// The search is depth first, so a match inside an earlier child wins over a later
			// sibling.
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Runs step on the event thread and returns the window of type it made show, or null. */
	static <T extends Window> T opened(Class<T> type, Step step) throws Exception {
		// This snapshot, taken before the step, tells the newly opened windows from those already
		// showing.
		List<Window> before = Arrays.asList(Window.getWindows());
		edt(step);
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing() && !before.contains(w))
				return type.cast(w);
		return null;
	}

	static String get(String key) {
		return AlgorithmParams.getInstance().getValue(key);
	}

	/** Sets key, value pairs quietly (changeValue). */
	static void set(String... kv) {
		// kv alternates keys and values. An odd length throws on the last key.
		for (int i = 0; i < kv.length; i += 2)
			AlgorithmParams.getInstance().changeValue(kv[i], kv[i + 1]);
	}

	static File write(File f, String... lines) throws IOException {
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}
}
