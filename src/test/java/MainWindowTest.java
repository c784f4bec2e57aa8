/*
 * Drives the one HMMTool window that Dialogs starts on its first call, so all tests share that
 * window and any AlgorithmParams values earlier tests left. Each test reaches menus and panels
 * through Dialogs, runs clicks on the event thread and lets a watcher thread answer modal dialogs,
 * then checks the shown panel, its fields and the stored parameters.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window, its Model, Action, File and Help menus, the basic options. */
public class MainWindowTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startShowsTheMenusAndThePanelOfTheSavedModel() throws Exception {
		JFrame main = Dialogs.main();
		assertTrue(main.isShowing());
		JMenuBar bar = main.getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getText());
		// The top level menus must appear in exactly this order.
		assertEquals(Arrays.asList("File", "Edit", "Model", "Action", "Graphics", "Save", "Help"), menus);
		// startModel is read before the program starts, so the first panel must belong to the
		// model_type saved at that moment.
		assertEquals(Dialogs.startModel, Dialogs.startPanel.getModelType());
	}

	@Test
	public void modelAndActionMenusSwapThePanelAndPassTheAction() throws Exception {
		Dialogs.set("dist_type1", "delta-exponential", "em_precision", "5e-05");
		Dialogs.show("HMM", "learning");
		Dialogs.click("Edit", "Advanced Options...");
		AdvancedOptionWindow adv = AdvancedOptionWindow.getInstance("", "");
		Dialogs.edt(() -> adv.updateSelections("", ""));
		try {
			Dialogs.click("Action", "Viterbi");
			assertEquals("viterbi", Dialogs.shown().getActionType());
			// Viterbi hides the restart and precision fields of the Advanced Options window;
			// switching back to learning shows them again.
			assertFalse(adv.no_restarts.isVisible() || adv.em_precision.isVisible());

			Dialogs.edt(() -> Dialogs.shown().no_stations.setText("9"));
			Dialogs.click("Model", "NHMM");
			assertTrue(Dialogs.shown() instanceof NHMMSelectionPanel);
			// A value only typed into the HMM panel must reach the NHMM panel across the switch.
			assertEquals("a typed value survives the switch", "9", Dialogs.shown().no_stations.getText());
			// Only the NHMM panel carries the predictor input label.
			assertNotNull(Dialogs.find(Dialogs.shown(), JLabel.class, "Predictor Input File:"));
			assertEquals("viterbi", Dialogs.shown().getActionType());

			Dialogs.click("Model", "HMM");
			assertTrue(Dialogs.shown() instanceof HMMSelectionPanel);
			assertNull(Dialogs.find(Dialogs.shown(), JLabel.class, "Predictor Input File:"));
			assertEquals("viterbi", Dialogs.shown().getActionType());

			Dialogs.click("Action", "Learning");
			assertEquals("learning", Dialogs.shown().getActionType());
			assertTrue(adv.no_restarts.isVisible() && adv.em_precision.isVisible());
		} finally {
			// Hides the window even when an assertion fails, so later tests do not start with it
			// showing.
			Dialogs.edt(() -> adv.setVisible(false));
		}
	}

	@Test
	public void browseFillsItsFieldAndBasicOptionsGoToTheParams() throws Exception {
		AbstractMainSelectionPanel p = Dialogs.show("HMM", "learning");
		File data = tmp.newFile("data.txt");
		// Dialogs.answer starts its watcher before the click because the chooser is modal and
		// blocks the event thread until approved.
		Dialogs.answer(data, () -> Dialogs.find(p, JButton.class, "Browse").doClick());
		assertEquals(data.getAbsolutePath(), p.input1.getText());

		Dialogs.set("launch_finish", "true");
		Dialogs.edt(() -> {
			p.no_states.setText("4");
			p.no_stations.setText("9");
			p.len_seq.setText("30");
			p.saveBasicOptionsToAlgorithmParams();
		});
		// One no_states value fills both the minimum and maximum hidden states, and a changed
		// value resets launch_finish to false.
		String[] expected = {data.getAbsolutePath(), "4", "4", "9", "30", "false"};
		String[] keys = {"inputFile1", "min_no_hidden_states", "max_no_hidden_states", "no_stations", "len_seq", "launch_finish"};
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], expected[i], Dialogs.get(keys[i]));

		// nothing changed: the last run's outputs stay valid
		Dialogs.set("launch_finish", "true");
		Dialogs.edt(p::saveBasicOptionsToAlgorithmParams);
		assertEquals("true", Dialogs.get("launch_finish"));
	}

	@Test
	public void saveParametersAsThenOpenParametersRoundTrip() throws Exception {
		AbstractMainSelectionPanel p = Dialogs.show("HMM", "learning");
		Dialogs.set("outDir", tmp.getRoot().getPath());
		File f = new File(tmp.getRoot(), "saved.hmt");
		Dialogs.edt(() -> {
			// The typed values go only to the fields, yet the file written below must hold them,
			// so Save Parameters As reads the fields.
			p.updateSelections();
			p.no_stations.setText("7");
			p.seed.setText("42");
		});
		Dialogs.answer(f, () -> Dialogs.item("File", "Save Parameters As...").doClick());
		assertTrue(Files.readAllLines(f.toPath()).containsAll(Arrays.asList("no_stations=7", "seed=42")));

		// the file's model replaces the NHMM panel, whose typed values the file overrides
		AbstractMainSelectionPanel n = Dialogs.show("NHMM", "learning");
		Dialogs.edt(() -> {
			n.no_stations.setText("1");
			n.seed.setText("0");
		});
		Dialogs.answer(f, () -> Dialogs.item("File", "Open Parameters...").doClick());
		// Opening the HMM file brings back the same panel object p rather than a new one.
		assertSame(p, Dialogs.shown());
		assertEquals("7", Dialogs.get("no_stations"));
		// The file's 7 and 42 replace the 1 and 0 typed into the NHMM panel, both in the params
		// and in p's fields.
		assertEquals("7", p.no_stations.getText());
		assertEquals("42", p.seed.getText());
	}

	@Test
	public void aboutShowsItsDialogWithTheLargeIcon() throws Exception {
		Dialogs.main();
		String message = Dialogs.answer(null, () -> Dialogs.item("Help", "About").doClick());
		assertTrue(message, message.contains("HMMTool version"));
		// lastPane is the JOptionPane that Dialogs.answer recorded; the icon is compared by
		// identity.
		assertSame(HMMTool.iri_icon_50, Dialogs.lastPane.getIcon());
	}
}
