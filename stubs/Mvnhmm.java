// Mvnhmm.java - plain stand-in for the external mvnhmm model program, which is not available.
// It reads the parameter file the GUI writes and the data files, gives each day a hidden state by
// a simple rule (share of wet stations) and makes simple real estimates from that assignment.
// There is no EM here: it is not the real model. Learning, viterbi and simulation write their
// results in the layouts the GUI reads. Usage: mvnhmm <parameter file> [seed]

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class Mvnhmm {

	static class Fail extends Exception {
		Fail(String msg) { super(msg); }
	}

	static final double EPS = 1e-6;

	Map<String, String> par = new HashMap<>();
	String action, model, dist, dep, dataFile, outFile, inFile;
	boolean v2, markov, preds, amounts, chowLiu;
	int K, N, L, S, C, M, P;
	double[][] data, x;          // [day][station], [day][predictor]; day = n*L + t
	int[] state;                 // 0-based state of each day
	double[] init;               // initial (HMM) or state (MIX) probabilities
	double[][] trans, pwet, meanAmt, predMean;
	double[][][] w, shape, rate; // [state][station][wet component]
	int[][][] edges;             // [state][edge] = {a, b}, 0-based
	double[][] edgeMi;
	double[][][][] joint;        // [state][edge][xa][xb] wet/dry pair probabilities

	public static void main(String[] args) {
		try {
			new Mvnhmm().run(args);
		} catch (Fail e) {
			System.err.println("mvnhmm: " + e.getMessage());
			System.exit(1);
		} catch (IOException e) {
			System.err.println("mvnhmm: cannot write output file " + e.getMessage());
			System.exit(1);
		}
	}

	void run(String[] args) throws Fail, IOException {
		if (args.length < 1 || args.length > 2)
			throw new Fail("usage: mvnhmm <parameter file> [seed]");
		long seed = System.nanoTime();
		if (args.length == 2) {
			try {
				seed = Long.parseLong(args[1].trim());
			} catch (NumberFormatException e) {
				throw new Fail("seed is not a whole number: " + args[1]);
			}
		}
		readParams(args[0]);
		data = readTable(dataFile, "data file", S);
		if (preds) x = readTable(inFile, "predictor file", P);
		System.out.println("mvnhmm stand-in: " + action + ", " + model + " with " + K + " states, " + dist + ", " + dep);
		System.out.println("read " + N + " sequences of " + L + " days, " + S + " stations");
		estimate();
		if (action.equals("learning")) {
			write(outFile, learningOutput());
		} else if (action.equals("viterbi")) {
			write(outFile, viterbi());
		} else {
			simulate(new Random(seed));
		}
		System.out.println("wrote " + outFile);
	}

	// ---- parameter file ----

	void readParams(String file) throws Fail {
		for (String line : readLines(file, "parameter file")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] kv = line.split("\\s+", 2);
			String v = kv.length > 1 ? kv[1].trim() : "";
			if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
				v = v.substring(1, v.length() - 1);
			par.put(kv[0], v);
		}
		v2 = par.getOrDefault("param_version", "1.0").equals("2.0");
		action = get("action");
		model = get("model_type");
		K = num("num_states", 1);
		dataFile = get("data_filename");
		N = num("num_data_sequences", 1);
		L = num("data_sequence_length", 1);
		S = num("data_dimensionality", 1);
		dist = get("distribution_type");
		dep = get("dependence_type");
		C = num("num_components", 2);
		// em_precision and num_restarts are read into par but not used: there is no EM here
		M = num("num_simulations", action.equals("simulation") ? 1 : 0);
		outFile = get("output_filename");
		markov = model.equals("HMM") || model.equals("NHMM");
		preds = model.startsWith("N");
		amounts = !dist.equals("bernoulli");
		chowLiu = dep.equals("chow-liu");
		if (dist.equals("delta-gamma") && !v2 && C != 2)
			throw new Fail("delta-gamma in a 1.0 parameter file needs num_components 2, not " + C);
		if (preds) {
			P = num("input_dimensionality", 1);
			inFile = get("input_filename");
		}
	}

	String get(String key) throws Fail {
		String v = par.get(key);
		if (v == null || v.isEmpty()) throw new Fail("parameter file has no value for " + key);
		return v;
	}

	int num(String key, int min) throws Fail {
		String v = get(key);
		try {
			int n = Integer.parseInt(v);
			if (n >= min) return n;
		} catch (NumberFormatException e) {
			// reported below
		}
		throw new Fail(key + " must be a whole number of at least " + min + ", not " + v);
	}

	// ---- data files ----

	List<String> readLines(String file, String what) throws Fail {
		try {
			return Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1);
		} catch (NoSuchFileException e) {
			throw new Fail(what + " " + file + " does not exist");
		} catch (IOException | InvalidPathException e) {
			throw new Fail("cannot read " + what + " " + file + ": " + e.getMessage());
		}
	}

	// N*L non-blank lines of cols numbers each
	double[][] readTable(String file, String what, int cols) throws Fail {
		List<String> lines = readLines(file, what);
		int rows = 0;
		for (String line : lines)
			if (!line.trim().isEmpty()) rows++;
		if (rows != N * L)
			throw new Fail(what + " " + file + " has " + rows + " rows, expected " + N * L + " (" + N + " sequences of " + L + " days)");
		double[][] t = new double[rows][cols];
		int r = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty()) continue;
			String[] tok = line.split("\\s+");
			if (tok.length != cols)
				throw new Fail(what + " " + file + " line " + (i + 1) + " has " + tok.length + " columns, expected " + cols);
			for (int j = 0; j < cols; j++) {
				try {
					t[r][j] = Double.parseDouble(tok[j]);
				} catch (NumberFormatException e) {
					throw new Fail(what + " " + file + " line " + (i + 1) + ": not a number: " + tok[j]);
				}
			}
			r++;
		}
		return t;
	}

	// ---- estimation ----

	void estimate() {
		int D = N * L, G = C - 1;
		state = new int[D];
		for (int d = 0; d < D; d++) {
			int wet = 0;
			for (int j = 0; j < S; j++)
				if (data[d][j] > 0) wet++;
			state[d] = Math.min(K - 1, wet * K / S); // floor(share*K), state 0 is driest
		}
		init = new double[K];
		trans = new double[K][K];
		for (int n = 0; n < N; n++)
			for (int t = 0; t < L; t++) {
				int d = n * L + t;
				if (!markov) init[state[d]] += 1.0 / D;
				else if (t == 0) init[state[d]] += 1.0 / N;
				else trans[state[d - 1]][state[d]]++;
			}
		for (double[] row : trans) {
			double sum = 0;
			for (double v : row) sum += v;
			for (int k = 0; k < K; k++) row[k] = sum > 0 ? row[k] / sum : 1.0 / K;
		}
		pwet = new double[K][S];
		meanAmt = new double[K][S];
		w = new double[K][S][G];
		shape = new double[K][S][G];
		rate = new double[K][S][G];
		for (int k = 0; k < K; k++)
			for (int j = 0; j < S; j++) {
				List<Double> a = new ArrayList<>();
				int days = 0;
				for (int d = 0; d < D; d++)
					if (state[d] == k) {
						days++;
						if (data[d][j] > 0) a.add(data[d][j]);
					}
				Collections.sort(a);
				int nw = a.size();
				pwet[k][j] = days > 0 ? (double) nw / days : 0;
				if (amounts && nw > 0) meanAmt[k][j] = stats(a, 0, nw)[0];
				for (int g = 0; g < G; g++) {
					int lo = g * nw / G, hi = (g + 1) * nw / G;
					shape[k][j][g] = 1;
					rate[k][j][g] = 1;
					if (hi == lo) continue;
					double[] mv = stats(a, lo, hi);
					w[k][j][g] = (double) (hi - lo) / nw;
					if (dist.equals("delta-gamma") && hi - lo > 1 && mv[1] > 0) {
						shape[k][j][g] = mv[0] * mv[0] / mv[1];
						rate[k][j][g] = mv[0] / mv[1];
					} else {
						rate[k][j][g] = 1 / mv[0];
					}
				}
			}
		if (preds) {
			predMean = new double[K][P];
			int[] cnt = new int[K];
			for (int d = 0; d < D; d++) {
				cnt[state[d]]++;
				for (int p = 0; p < P; p++) predMean[state[d]][p] += x[d][p];
			}
			for (int k = 0; k < K; k++)
				for (int p = 0; p < P; p++)
					if (cnt[k] > 0) predMean[k][p] /= cnt[k];
		}
		if (chowLiu) chowLiuTrees();
	}

	// mean and (population) variance of a[lo..hi)
	static double[] stats(List<Double> a, int lo, int hi) {
		double m = 0, v = 0;
		for (int i = lo; i < hi; i++) m += a.get(i);
		m /= hi - lo;
		for (int i = lo; i < hi; i++) v += (a.get(i) - m) * (a.get(i) - m);
		return new double[] { m, v / (hi - lo) };
	}

	// per state: mutual information of the wet/dry indicators, then a maximum spanning tree (Prim)
	void chowLiuTrees() {
		edges = new int[K][Math.max(0, S - 1)][];
		edgeMi = new double[K][Math.max(0, S - 1)];
		joint = new double[K][Math.max(0, S - 1)][][];
		for (int k = 0; k < K; k++) {
			double[][][][] pj = new double[S][S][2][2];
			int days = 0;
			for (int d = 0; d < N * L; d++)
				if (state[d] == k) {
					days++;
					for (int a = 0; a < S; a++)
						for (int b = 0; b < S; b++)
							pj[a][b][data[d][a] > 0 ? 1 : 0][data[d][b] > 0 ? 1 : 0]++;
				}
			double[][] mi = new double[S][S];
			for (int a = 0; a < S; a++)
				for (int b = 0; b < S; b++) {
					if (days == 0) continue;
					for (int u = 0; u < 2; u++)
						for (int v = 0; v < 2; v++) pj[a][b][u][v] /= days;
					for (int u = 0; u < 2; u++)
						for (int v = 0; v < 2; v++) {
							double p = pj[a][b][u][v];
							double pa = u == 1 ? pwet[k][a] : 1 - pwet[k][a];
							double pb = v == 1 ? pwet[k][b] : 1 - pwet[k][b];
							if (p > 0) mi[a][b] += p * Math.log(p / (pa * pb));
						}
					mi[a][b] = Math.max(0, mi[a][b]);
				}
			boolean[] in = new boolean[S];
			double[] best = new double[S];
			int[] from = new int[S];
			in[0] = true;
			for (int b = 1; b < S; b++) best[b] = mi[0][b];
			for (int e = 0; e < S - 1; e++) {
				int c = -1;
				for (int b = 0; b < S; b++)
					if (!in[b] && (c < 0 || best[b] > best[c])) c = b;
				in[c] = true;
				edges[k][e] = new int[] { from[c], c };
				edgeMi[k][e] = best[c];
				joint[k][e] = pj[from[c]][c];
				for (int b = 0; b < S; b++)
					if (!in[b] && mi[c][b] > best[b]) {
						best[b] = mi[c][b];
						from[b] = c;
					}
			}
		}
	}

	static double clamp(double p) {
		return Math.min(1 - EPS, Math.max(EPS, p));
	}

	// log density of a wet amount under the fitted mixture of state k, station j
	double logAmount(int k, int j, double a) {
		double max = Double.NEGATIVE_INFINITY;
		double[] l = new double[C - 1];
		for (int g = 0; g < C - 1; g++) {
			double s = shape[k][j][g], r = rate[k][j][g];
			l[g] = w[k][j][g] > 0 ? Math.log(w[k][j][g]) + s * Math.log(r) + (s - 1) * Math.log(a) - r * a - lgamma(s) : Double.NEGATIVE_INFINITY;
			max = Math.max(max, l[g]);
		}
		if (max == Double.NEGATIVE_INFINITY) return Math.log(EPS); // no wet days seen in this state
		double sum = 0;
		for (double v : l) sum += Math.exp(v - max);
		return max + Math.log(sum);
	}

	// Lanczos approximation of ln Gamma(x), x > 0
	static double lgamma(double x) {
		double[] c = { 0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313,
			-176.61502916214059, 12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7 };
		if (x < 0.5) return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - lgamma(1 - x);
		x -= 1;
		double a = c[0], t = x + 7.5;
		for (int i = 1; i < 9; i++) a += c[i] / (x + i);
		return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(a);
	}

	// complete-data log-likelihood given the state assignment
	double logLikelihood() {
		double ll = 0;
		for (int n = 0; n < N; n++)
			for (int t = 0; t < L; t++) {
				int d = n * L + t, k = state[d];
				ll += Math.log(clamp(!markov || t == 0 ? init[k] : trans[state[d - 1]][k]));
				for (int j = 0; j < S; j++) {
					boolean wet = data[d][j] > 0;
					ll += Math.log(wet ? clamp(pwet[k][j]) : 1 - clamp(pwet[k][j]));
					if (wet && amounts) ll += logAmount(k, j, data[d][j]);
				}
				// chow-liu: tree term log p(xa,xb) - log p(xa) - log p(xb) for each edge
				for (int e = 0; chowLiu && e < S - 1; e++) {
					int a = edges[k][e][0], b = edges[k][e][1];
					int u = data[d][a] > 0 ? 1 : 0, v = data[d][b] > 0 ? 1 : 0;
					double pa = clamp(pwet[k][a]), pb = clamp(pwet[k][b]);
					ll += Math.log(clamp(joint[k][e][u][v])) - Math.log(u == 1 ? pa : 1 - pa) - Math.log(v == 1 ? pb : 1 - pb);
				}
			}
		return ll;
	}

	int freeParameters() {
		int p = markov ? (K - 1) + K * (K - 1) : K - 1;
		if (preds) p += K * P;
		int perStation = 1; // rain probability
		if (dist.equals("delta-exponential")) perStation += (C - 2) + (C - 1);
		if (dist.equals("delta-gamma")) perStation += (C - 2) + 2 * (C - 1);
		p += K * S * perStation;
		if (chowLiu) p += K * (S - 1);
		return p;
	}

	// ---- output ----

	static String num(double v) {
		return Double.toString(v == 0 ? 0.0 : v); // no "-0.0"
	}

	static String row(double[] v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < v.length; i++) b.append(i > 0 ? "\t" : "").append(num(v[i]));
		return b.toString();
	}

	String learningOutput() {
		StringBuilder o = new StringBuilder();
		o.append("# " + model + " learning, " + N + " sequences of " + L + " days, " + S + " stations, " + K + " states (mvnhmm stand-in)\n");
		// not "# State probabilities": no header line may begin with "# State"
		o.append(markov ? "# Initial state probabilities\n" : "# Probabilities of the states (mixture)\n");
		o.append(row(init) + "\n");
		if (markov) {
			o.append("# Transition probabilities (row: from state, column: to state)\n");
			for (double[] r : trans) o.append(row(r) + "\n");
		}
		if (preds) {
			o.append("# Mean predictor values per state (row: state)\n");
			for (double[] r : predMean) o.append(row(r) + "\n");
		}
		o.append("#\n# Parameters\n");
		for (int k = 0; k < K; k++) {
			o.append("# State #" + (k + 1) + "\n");
			if (chowLiu) {
				o.append("# Station rain probability and mean amount\n");
				for (int j = 0; j < S; j++) o.append(num(pwet[k][j]) + "\t" + num(meanAmt[k][j]) + "\n");
				o.append("# Chow-Liu tree edges (station, station, mutual information)\n");
				for (int e = 0; e < S - 1; e++)
					o.append((edges[k][e][0] + 1) + "\t" + (edges[k][e][1] + 1) + "\t" + num(edgeMi[k][e]) + "\n");
				continue;
			}
			for (int j = 0; j < S; j++) {
				double p = pwet[k][j];
				if (!amounts) {
					o.append(num(1 - p) + "\t" + num(p) + "\n");
					continue;
				}
				o.append("# Station " + (j + 1) + "\n");
				double[] m = new double[C];
				m[0] = 1 - p;
				for (int g = 0; g < C - 1; g++) m[g + 1] = p * w[k][j][g];
				o.append(row(m) + "\n");
				if (dist.equals("delta-exponential")) {
					o.append("# Exponential rates\n");
					for (int g = 0; g < C - 1; g++) o.append(num(rate[k][j][g]) + "\n");
				} else if (!v2) {
					o.append("# Gamma parameters (inverse mean, shape)\n");
					o.append(num(rate[k][j][0] / shape[k][j][0]) + "\t" + num(shape[k][j][0]) + "\n");
				} else {
					o.append("# Gamma shape and rate\n");
					for (int g = 0; g < C - 1; g++) o.append(num(shape[k][j][g]) + "\t" + num(rate[k][j][g]) + "\n");
				}
			}
		}
		double ll = logLikelihood();
		int p = freeParameters(), days = N * L;
		System.out.println("log-likelihood " + ll + ", " + p + " free parameters");
		o.append("# Log-likelihood: " + num(ll) + "\n");
		o.append("# Log-likelihood per day: " + num(ll / days) + "\n");
		o.append("# Number of days: " + days + "\n");
		o.append("# Number of free parameters: " + p + "\n");
		o.append("# BIC: " + num(-2 * ll + p * Math.log(days)) + "\n");
		o.append("# AIC: " + num(-2 * ll + 2 * p) + "\n");
		return o.toString();
	}

	// most likely state sequences under independent wet/dry emissions
	String viterbi() {
		StringBuilder o = new StringBuilder();
		for (int n = 0; n < N; n++) {
			double[][] v = new double[L][K];
			int[][] back = new int[L][K];
			for (int t = 0; t < L; t++)
				for (int k = 0; k < K; k++) {
					double e = 0;
					for (int j = 0; j < S; j++)
						e += Math.log(data[n * L + t][j] > 0 ? clamp(pwet[k][j]) : 1 - clamp(pwet[k][j]));
					if (!markov || t == 0) {
						v[t][k] = Math.log(clamp(init[k])) + e;
						continue;
					}
					int bi = 0;
					for (int i = 1; i < K; i++)
						if (v[t - 1][i] + Math.log(clamp(trans[i][k])) > v[t - 1][bi] + Math.log(clamp(trans[bi][k]))) bi = i;
					back[t][k] = bi;
					v[t][k] = v[t - 1][bi] + Math.log(clamp(trans[bi][k])) + e;
				}
			int[] path = new int[L];
			for (int t = L - 1; t >= 0; t--) {
				if (t == L - 1 || !markov) {
					path[t] = 0;
					for (int k = 1; k < K; k++)
						if (v[t][k] > v[t][path[t]]) path[t] = k;
				} else {
					path[t] = back[t + 1][path[t + 1]];
				}
			}
			for (int t = 0; t < L; t++) o.append(t > 0 ? " " : "").append(path[t] + 1);
			o.append("\n");
		}
		return o.toString();
	}

	static int draw(double[] p, Random rng) {
		double u = rng.nextDouble(), c = 0;
		int last = 0;
		for (int i = 0; i < p.length; i++) {
			if (p[i] <= 0) continue;
			c += p[i];
			last = i;
			if (u < c) return i;
		}
		return last;
	}

	// Marsaglia-Tsang; shape < 1 via Gamma(shape+1) * U^(1/shape)
	static double gamma(double a, Random rng) {
		if (a < 1) return gamma(a + 1, rng) * Math.pow(1 - rng.nextDouble(), 1 / a);
		double d = a - 1.0 / 3, c = 1 / Math.sqrt(9 * d);
		while (true) {
			double z = rng.nextGaussian(), v = 1 + c * z;
			if (v <= 0) continue;
			v = v * v * v;
			double u = 1 - rng.nextDouble();
			if (Math.log(u) < 0.5 * z * z + d - d * v + d * Math.log(v)) return d * v;
		}
	}

	void simulate(Random rng) throws IOException {
		try (BufferedWriter out = Files.newBufferedWriter(Paths.get(outFile), StandardCharsets.UTF_8)) {
			for (int m = 0; m < M; m++)
				for (int n = 0; n < N; n++) {
					int k = 0;
					for (int t = 0; t < L; t++) {
						k = draw(!markov || t == 0 ? init : trans[k], rng);
						StringBuilder b = new StringBuilder();
						for (int j = 0; j < S; j++) {
							if (j > 0) b.append(' ');
							if (rng.nextDouble() >= pwet[k][j]) {
								b.append('0');
							} else if (!amounts) {
								b.append('1');
							} else {
								int g = draw(w[k][j], rng);
								double a = dist.equals("delta-gamma") ? gamma(shape[k][j][g], rng) / rate[k][j][g]
									: -Math.log(1 - rng.nextDouble()) / rate[k][j][g];
								b.append(String.format(Locale.ROOT, "%.3f", Math.max(a, 0.001))); // stays wet
							}
						}
						out.write(b.append('\n').toString());
					}
				}
		}
	}

	static void write(String file, String text) throws IOException {
		Files.write(Paths.get(file), text.getBytes(StandardCharsets.UTF_8));
	}
}
