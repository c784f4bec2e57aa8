import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of the Advanced Options window. */
public class AdvancedOptionsTest {

	@Test
	public void distributionTypeResetsAndTheRulesOfSave() throws Exception {
		Dialogs.show("HMM", "learning");
		Dialogs.set("dist_type1", "delta-exponential", "dist_type2", "independent", "no_per_dist", "3",
				"em_precision", "5e-05", "no_restarts", "10");
		Dialogs.click("Edit", "Advanced Options...");
		AdvancedOptionWindow w = AdvancedOptionWindow.getInstance("", "");
		assertTrue(w.isShowing());
		// the window saves itself when it loses the focus: the rules are driven on it hidden
		Dialogs.edt(() -> {
			w.updateSelections("", "");
			w.setVisible(false);
		});
		// This gives the focus loss from hiding time to pass, so its save is done before the rules
		// are driven.
		Thread.sleep(500);
		Dialogs.edt(() -> w.updateSelections("", ""));

		// Each row holds a distribution type, then the component count and precision that choosing
		// it must reset to.
		String[][] resets = {{"bernoulli", "2", "5e-05"}, {"delta-gamma", "2", "5e-03"}, {"delta-exponential", "3", "5e-05"}};
		for (String[] r : resets) {
			// These values are set before each choice so the reset has something to overwrite.
			Dialogs.set("no_per_dist", "9", "em_precision", "1e-09");
			Dialogs.edt(() -> w.dist_type1.setSelectedItem(r[0]));
			assertEquals(r[0], r[1], Dialogs.get("no_per_dist"));
			assertEquals(r[0], r[2], Dialogs.get("em_precision"));
			assertEquals(r[0], r[1], w.no_per_dist.getText());
		}

		// delta-gamma: a precision below 5e-03 is capped, with a message
		Dialogs.edt(() -> {
			w.dist_type1.setSelectedItem("delta-gamma");
			w.em_precision.setText("1e-04");
		});
		// answer closes the message dialog the save opens and returns its text.
		String message = Dialogs.answer(null, w::saveAdvancedOptions);
		assertTrue(message, message.contains("5e-03"));
		assertEquals("5e-03", Dialogs.get("em_precision"));

		// a changed number of components makes the last run's outputs stale
		Dialogs.set("launch_finish", "true");
		// A true launch_finish stands for an earlier finished run.
		Dialogs.edt(() -> {
			w.no_per_dist.setText("4");
			w.saveAdvancedOptions();
		});
		assertEquals("4", Dialogs.get("no_per_dist"));
		assertEquals("false", Dialogs.get("launch_finish"));

		// the user's values changed together all survive the save's own change events
		Dialogs.edt(() -> {
			w.no_per_dist.setText("5");
			w.no_restarts.setText("7");
			w.em_precision.setText("6e-03");
			w.saveAdvancedOptions();
		});
		assertEquals("5", Dialogs.get("no_per_dist"));
		assertEquals("7", Dialogs.get("no_restarts"));
		assertEquals("6e-03", Dialogs.get("em_precision"));

		// a delta-gamma precision that is no number stops neither the save nor the other options
		Dialogs.edt(() -> {
			// An empty precision is not a number.
			w.em_precision.setText("");
			w.no_restarts.setText("8");
			w.saveAdvancedOptions();
		});
		assertEquals("8", Dialogs.get("no_restarts"));
	}
}
