import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Run button with the stand-in, then the Graphics and Save menus. */
public class RunAndResultsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File out;

	@Before
	public void stations() throws Exception {
		// The station file goes in the output folder, with 4 lines to match no_stations 4.
		out = tmp.newFolder("out");
		Dialogs.write(new File(out, "stationsInfo.txt"), "1\t-40.3\t-3.4", "2\t-39.5\t-3.7", "3\t-38.5\t-5.7", "4\t-40.1\t-5.0");
	}

	/** 3 sequences of 8 days at 4 stations; day 6 has the given number of columns. */
	private File data(int columnsOfDay6) throws Exception {
		// 24 lines are 3 sequences of 8 days, matching no_partial_year 3 and len_seq 8.
		String[] days = new String[24];
		for (int d = 0; d < 24; d++) {
			StringBuilder b = new StringBuilder();
			// Day 6 is d == 5. A value is 0 when (d + j) % 3 == 0 and 1 to 11 otherwise; for
			// example, d = 0 gives "0 4 7 0", so each day mixes dry and wet.
			for (int j = 0; j < (d == 5 ? columnsOfDay6 : 4); j++)
				b.append(j > 0 ? " " : "").append((d + j) % 3 == 0 ? 0 : 1 + (d * 5 + j * 3) % 11);
			days[d] = b.toString();
		}
		return Dialogs.write(tmp.newFile(), days);
	}

	/** Shows the HMM panel for action with these options (and more key, value pairs), clicks its Run and waits for the end. */
	private void run(String action, String dist1, String dist2, String components, File data, String... more) throws Exception {
		AbstractMainSelectionPanel p = Dialogs.show("HMM", action);
		// seed 0 fixes the random draws of the run.
		Dialogs.set("dist_type1", dist1, "dist_type2", dist2, "no_per_dist", components, "em_precision", "5e-03",
				"no_restarts", "2", "param_version", "2.0", "seed", "0", "inputFile1", data.getPath(), "outDir", out.getPath(),
				"no_stations", "4", "no_partial_year", "3", "len_seq", "8", "min_no_hidden_states", "2", "num_simulations", "1");
		// These pairs are set after the defaults, so they override them; the single-sequence
		// Viterbi run depends on this.
		Dialogs.set(more);
		JButton run = Dialogs.find(Dialogs.main().getContentPane(), JButton.class, "Run");
		Dialogs.edt(() -> {
			p.updateSelections();
			run.doClick();
		});
		// The run is taken as finished when Run is enabled again.
		Dialogs.waitFor(() -> Dialogs.call(run::isEnabled), 90);
	}

	/** Enabled state of the Graphics items then the Save items. */
	private static List<Boolean> enabled() throws Exception {
		List<Boolean> l = new ArrayList<>();
		for (String s : Constants.graphicsMenuItems)
			l.add(Dialogs.item("Graphics", s).isEnabled());
		for (String s : Constants.saveOutputsMenuItems)
			l.add(Dialogs.item("Save", s).isEnabled());
		return l;
	}

	private static <T extends Window> T open(Class<T> type, String item) throws Exception {
		T w = Dialogs.opened(type, () -> Dialogs.item("Graphics", item).doClick());
		assertNotNull(item, w);
		assertEquals(type, w.getClass());
		return w;
	}

	/** Saves through the Save menu item into a new file and gives its lines. */
	private List<String> save(String item) throws Exception {
		File f = tmp.newFile();
		Dialogs.answer(f, () -> Dialogs.item("Save", item).doClick());
		return Files.readAllLines(f.toPath());
	}

	@Test
	public void runEnablesTheItemsItServesAndAFailedRunShowsTheError() throws Exception {
		run("learning", "delta-exponential", "independent", "3", data(4));
		assertTrue(new File(out, "HMM_learning_output.txt").length() > 0);
		// The first three flags are the Graphics items and the last three are the Save items.
		// After learning, only the third is off; after Viterbi, only the third is on.
		assertEquals(Arrays.asList(true, true, false, true, true, true), enabled());
		// a new dependence type makes the output unreadable for the items
		Dialogs.edt(() -> AlgorithmParams.getInstance().setValue("dist_type2", "chow-liu"));
		assertEquals(Arrays.asList(false, false, false, false, false, false), enabled());

		// The answer is registered before the run so that the error dialog it raises is caught.
		Future<String> error = Dialogs.answerNext(null, 90);
		run("learning", "delta-exponential", "independent", "3", data(3));
		String message = error.get(5, TimeUnit.SECONDS);
		// data(3) gives day 6 only 3 columns against no_stations 4.
		assertTrue(message, message.contains("has 3 columns, expected 4"));
		// A failed run leaves every item disabled.
		assertEquals(Arrays.asList(false, false, false, false, false, false), enabled());
	}

	@Test
	public void mapsSavesAndPngFollowTheRunsAndASecondRunGivesANewMap() throws Exception {
		run("learning", "delta-exponential", "chow-liu", "3", data(4));
		RainfallProbWindow map = open(RainfallProbWindow.class, "Rainfall Probability Map");
		assertNotNull(Dialogs.find(map, LegendPlot.class, null));
		open(RainfallAmountWindow.class, "Rainfall Amount Map");

		List<String> probs = save("Station State Probabilities...");
		// There is one header line plus 4 stations, and one column for each of the 2 states from
		// min_no_hidden_states 2.
		assertEquals(Arrays.asList("Stations/States\t1\t2", 5), Arrays.asList(probs.get(0), probs.size()));
		List<String> amounts = save("Station Rainfall Amounts...");
		assertEquals(Arrays.asList("Stations/States\t1\t2", 5), Arrays.asList(amounts.get(0), amounts.size()));
		List<String> tree = save("Chow-Liu Tree...");
		// There is one header line plus 2 states times 3 edges, since a tree over 4 stations has 3
		// edges.
		assertEquals(Arrays.asList("State\tStation\tStation\tMutual Information", 7), Arrays.asList(tree.get(0), tree.size()));

		// the popup menu of a map window saves what it shows as a PNG
		Dialogs.edt(() -> map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
				60, 60, 1, true, MouseEvent.BUTTON3)));
		// The popup shows in its own window, so every showing window is searched for the item.
		JMenuItem savePng = null;
		for (Window w : Window.getWindows())
			if (savePng == null && w.isShowing())
				savePng = Dialogs.find(w, JMenuItem.class, "Save as PNG...");
		assertNotNull(savePng);
		File png = new File(out, "map.png");
		Dialogs.answer(png, savePng::doClick);
		BufferedImage image = ImageIO.read(png);
		assertNotNull(image);
		assertEquals(map.getDrawingWidth(), image.getWidth());

		run("learning", "delta-gamma", "independent", "3", data(4));
		RainfallProbWindow again = open(RainfallProbWindow.class, "Rainfall Probability Map");
		// The legend appears after the chow-liu run and not after this independent one.
		assertNull(Dialogs.find(again, LegendPlot.class, null));
		open(RainfallAmountWindow.class, "Rainfall Amount Map");
		assertEquals("NO CL Tree data.", Dialogs.answer(null, () -> Dialogs.item("Save", "Chow-Liu Tree...").doClick()));
	}

	@Test
	public void viterbiRunOpensTheStateSequencePlot() throws Exception {
		run("viterbi", "delta-exponential", "independent", "3", data(4));
		List<String> states = Files.readAllLines(new File(out, "HMM_viterbi_output.txt").toPath());
		// There is one line per sequence.
		assertEquals(3, states.size());
		assertEquals(Arrays.asList(false, false, true, false, false, false), enabled());
		// sequence 1 is the bottom row: its day 2 is drawn in the colour of its state
		assertDay2Drawn(states.get(0), 8, 7 / 8f);

		// a single sequence fills the plot's height
		run("viterbi", "delta-exponential", "independent", "3", data(4), "no_partial_year", "1", "len_seq", "24");
		assertDay2Drawn(Files.readAllLines(new File(out, "HMM_viterbi_output.txt").toPath()).get(0), 24, 1 / 2f);
	}

	/** Opens the Viterbi plot: day 2 of its days, at the share down of the plot's height, has the colour of its state in line. */
	private static void assertDay2Drawn(String line, int days, float down) throws Exception {
		ViterbiWindow w = open(ViterbiWindow.class, "Viterbi State Sequence");
		int width = w.getDrawingWidth(), height = w.getDrawingHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Dialogs.edt(() -> w.draw(image.createGraphics()));
		// Field 1 is the state of day 2, counted from 1, so colors takes state - 1.
		int state = Integer.parseInt(line.trim().split(" +")[1]);
		// Day 2 is one step of (width - 120) / (days - 1) past x = 60. For example, height 540 and
		// down 7/8 give y = 60 + 400 * 7/8 = 410.
		int x = 60 + (width - 120) / (days - 1), y = 60 + (int) ((height - 140) * down);
		assertEquals(w.plot.colors[state - 1].getRGB(), image.getRGB(x, y));
	}
}
