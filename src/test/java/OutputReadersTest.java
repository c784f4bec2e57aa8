/*
 * Writes small learning output files into a temporary folder, sets the model's shape quietly in
 * AlgorithmParams and checks what each reader returns: rain probabilities, mean amounts, Chow-Liu
 * edges, the summary text and the coastline pieces kept near the stations. shape runs before each
 * reader is built, and a test that changes model_type sets it back to HMM.
 */
import static org.junit.Assert.*;

import java.awt.Shape;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The readers' walks over learning outputs in the layouts of the spec, and the coastline cut. */
public class OutputReadersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two states: initial probabilities, a 2 x 2 transition matrix, then the state blocks after
	 * the Parameters line.
	 */
	private static final String HEAD = "# HMM learning, 1 sequences of 4 days, 2 stations, 2 states (mvnhmm stand-in)\n"
			+ "# Initial state probabilities\n0.6\t0.4\n# Transition probabilities (row: from state, column: to state)\n"
			+ "0.7\t0.3\n0.2\t0.8\n#\n# Parameters\n";
	private static final String SUMMARY = "# Log-likelihood: -12.5\n# Log-likelihood per day: -3.125\n"
			+ "# Number of days: 4\n# Number of free parameters: 9\n# BIC: 37.5\n# AIC: 43.0\n";
	// weights (pdry, m1, m2) per [state][station] for C = 3, and their rain probabilities
	private static final String[][] W3 = {{"0.2\t0.2\t0.6", "0.5\t0.25\t0.25"}, {"0.9\t0.05\t0.05", "0.6\t0.3\t0.1"}};
	/**
	 * Rain probability is one minus the first (dry) weight: 1 - 0.2 = 0.8, 1 - 0.5 = 0.5, 1 - 0.9
	 * = 0.1, 1 - 0.6 = 0.4.
	 */
	private static final double[][] P3 = {{0.8, 0.5}, {0.1, 0.4}};

	/** A learning output of one "# State #k" block per state, one station block per station. */
	private String output(String[][] weights, String comment, String[][] params) throws Exception {
		StringBuilder b = new StringBuilder(HEAD);
		for (int k = 0; k < weights.length; k++) {
			b.append("# State #").append(k + 1).append('\n');
			// Each station block is its header, one weight line, a comment line and the parameter
			// lines, which may span several rows.
			for (int j = 0; j < weights[k].length; j++)
				b.append("# Station ").append(j + 1).append('\n').append(weights[k][j]).append("\n# ").append(comment)
						.append('\n').append(params[k][j]).append('\n');
		}
		return file(b + SUMMARY);
	}

	private String file(String content) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), content);
		return f.getPath();
	}

	private static void shape(String dist, String components, int stations) {
		// Sets the values quietly; the readers take their state, station and component counts from
		// these keys.
		Dialogs.set("min_no_hidden_states", "2", "no_stations", "" + stations, "no_per_dist", components, "dist_type1", dist,
				"model_type", "HMM");
	}

	private static void assertTable(double[][] expected, double[][] actual) {
		assertEquals(expected.length, actual.length);
		for (int k = 0; k < expected.length; k++)
			assertArrayEquals(expected[k], actual[k], 1e-9);
	}

	@Test
	public void outputData10ReadsDeltaExponentialAndDeltaGamma() throws Exception {
		shape("delta-exponential", "3", 2);
		// mean = sum of normalised weight / rate, e.g. 0.25 / 0.5 + 0.75 / 0.1 = 8
		OutputData exp = new OutputData(output(W3, "Exponential rates",
				new String[][] {{"0.5\n0.1", "1\n0.25"}, {"0.2\n0.2", "1\n0.5"}}));
		assertTable(P3, exp.getStationStatesProbabilities());
		// State 1 station 2: wet weights 0.25 and 0.25 normalise to 0.5 each, so 0.5 / 1 + 0.5 /
		// 0.25 = 2.5.
		assertTable(new double[][] {{8, 2.5}, {5, 1.25}}, exp.getRainfallAmount());

		shape("delta-gamma", "2", 2);
		OutputData gamma = new OutputData(output(new String[][] {{"0.3\t0.7", "0.6\t0.4"}, {"0.1\t0.9", "0.95\t0.05"}},
				"Gamma parameters (inverse mean, shape)", new String[][] {{"0.25\t0.8", "0.5\t1.2"}, {"0.1\t2", "2\t0.5"}}));
		assertTable(new double[][] {{0.7, 0.4}, {0.9, 0.05}}, gamma.getStationStatesProbabilities());
		// With one wet component the mean is 1 over the first parameter, e.g. 1 / 0.25 = 4; the
		// shape does not enter.
		assertTable(new double[][] {{4, 2}, {10, 0.5}}, gamma.getRainfallAmount());
	}

	@Test
	public void outputDataV2ReadsDeltaGammaWithThreeComponents() throws Exception {
		shape("delta-gamma", "3", 2);
		// mean = sum of normalised weight * shape / rate, e.g. 0.25 * 2 / 1 + 0.75 * 3 / 0.5 = 5
		OutputData v2 = new OutputDataV2(output(W3, "Gamma shape and rate",
				new String[][] {{"2\t1\n3\t0.5", "1\t1\n4\t2"}, {"1\t0.5\n1\t0.25", "2\t2\n6\t1"}}));
		assertTable(P3, v2.getStationStatesProbabilities());
		// State 2 station 2: wet weights 0.3 and 0.1 normalise to 0.75 and 0.25, so 0.75 * 2 / 2 +
		// 0.25 * 6 / 1 = 2.25.
		assertTable(new double[][] {{5, 1.5}, {3, 2.25}}, v2.getRainfallAmount());
	}

	@Test
	public void bernoulliGivesEachStationItsOwnProbability() throws Exception {
		shape("bernoulli", "2", 3);
		// Bernoulli blocks have one line per station and no station headers; the second column is
		// the rain probability.
		String f = file(HEAD + "# State #1\n0.2\t0.8\n0.7\t0.3\n0.4\t0.6\n"
				+ "# State #2\n0.9\t0.1\n0.5\t0.5\n0.75\t0.25\n" + SUMMARY);
		OutputData b = new OutputDataBernoulli(f);
		assertTable(new double[][] {{0.8, 0.3, 0.6}, {0.1, 0.5, 0.25}}, b.getStationStatesProbabilities());
	}

	@Test
	public void chowLiuReadsStationsAndEdgesAndSavesTheTree() throws Exception {
		String state = "# Station rain probability and mean amount\n%s\n# Chow-Liu tree edges (station, station, mutual information)\n%s\n";
		String f = file(HEAD + "# State #1\n"
				+ String.format(state, "0.8\t5.5\n0.6\t3.0\n0.3\t1.5", "1\t2\t0.12\n2\t3\t0.02") + "# State #2\n"
				+ String.format(state, "0.1\t0.5\n0.2\t1.0\n0.4\t2.5", "1\t3\t0.05\n3\t2\t0.004") + SUMMARY);
		ChowLiuOutput cl = new ChowLiuOutput(f);
		assertTable(new double[][] {{0.8, 0.6, 0.3}, {0.1, 0.2, 0.4}}, cl.getStationStatesProbabilities());
		assertTable(new double[][] {{5.5, 3, 1.5}, {0.5, 1, 2.5}}, cl.getRainfallAmount());
		// Index 1 is the second state; its edges keep the file's order and station order, as in 3
		// then 2.
		assertTable(new double[][] {{1, 3, 0.05}, {3, 2, 0.004}}, cl.getTreeEdges(1));

		File tree = new File(tmp.getRoot(), "tree.txt");
		cl.saveCLTreeData(tree.getPath());
		// The saved tree has a header and one line per edge, led by the state's number counted
		// from 1.
		assertEquals(Arrays.asList("State\tStation\tStation\tMutual Information", "1\t1\t2\t0.12", "1\t2\t3\t0.02",
				"2\t1\t3\t0.05", "2\t3\t2\t0.004"), Files.readAllLines(tree.toPath()));
	}

	@Test
	public void importantTextKeepsTheHeaderForHmmAndOnlyTheSummaryForNhmm() throws Exception {
		shape("delta-exponential", "3", 2);
		OutputData data = new OutputData(output(W3, "Exponential rates",
				new String[][] {{"0.5\n0.1", "1\n0.25"}, {"0.2\n0.2", "1\n0.5"}}));
		String[] text = data.getImportantText();
		assertEquals(12, text.length);
		assertEquals(" Initial state probabilities", text[1]);
		assertEquals(String.format(" %.3f,     %.3f", 0.6, 0.4), text[2]);
		assertEquals(" Transition probabilities (row: from state, column: to state)", text[3]);
		assertEquals(" Log-likelihood: -12.5", text[6]);
		assertEquals(" AIC: 43.0", text[11]);

		Dialogs.set("model_type", "NHMM");
		// The same reader gives the shorter text once model_type is NHMM, so the choice follows
		// the current parameters on each call.
		text = data.getImportantText();
		assertEquals(7, text.length);
		assertEquals(" Log-likelihood: -12.5", text[1]);
		assertEquals(" AIC: 43.0", text[6]);
		Dialogs.set("model_type", "HMM");
	}

	@Test
	public void coastlineKeepsThePiecesReachingTheStationsBoxWithItsMargin() throws Exception {
		// stations span lon -41..-38, lat -7..-3; with the 2 degree margin -43..-36, -9..-1
		StationInfo stations = new StationInfo(Dialogs.write(tmp.newFile(), "1\t-41\t-3", "2\t-38\t-7").getPath());
		// Pieces are split by > lines: the first and fourth lie in the box, the second is far off,
		// the third reaches in at (-42.5, -2) though it starts at -44, and the last stays west of
		// -43.
		File coast = Dialogs.write(tmp.newFile(), "# pieces", "-42 -5", "-40 -6", "-42 -7", ">", "10 10", "11 11", ">",
				"-44 0", "-42.5 -2", ">", "-42.5 -5", "-42.2 -5.5", ">", "-46 -5", "-44 -5.5");
		CoastlineInfo info = CoastlineInfo.getInstance(coast.getPath());
		assertTrue(info.isValid());
		List<Double> kept = new ArrayList<>();
		for (Object piece : (Vector<?>) info.getCoastlineShapesWithinRange(stations))
			kept.add(((Shape) piece).getBounds2D().getMinX());
		// Kept pieces come back in file order.
		assertEquals(Arrays.asList(-42.0, -44.0, -42.5), kept);
	}
}
