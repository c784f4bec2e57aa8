/*
 * Reuses the probability maps of RainfallProbWindow to show mean wet-day amounts, with the colours
 * scaled to the largest amount.
 */
import java.util.Vector;

/**
 * The maps of RainfallProbWindow for each station's mean rainfall amount on a wet day.
 */
public class RainfallAmountWindow extends RainfallProbWindow {
	private static final long serialVersionUID = 1L;

	public RainfallAmountWindow(StationInfo info, OutputData data, Vector shapes, Object source) {
		this(info, data, shapes, source, data.getRainfallAmount());
	}

	/**
	 * The extra constructor lets getRainfallAmount be called once, so the same array gives both
	 * the values and their maximum.
	 */
	private RainfallAmountWindow(StationInfo info, OutputData data, Vector shapes, Object source, double[][] amount) {
		super(info, data, shapes, source, "Mean Rainfall Amount", amount, max(amount));
	}

	private static double max(double[][] d) {
		double m = 0;
		for (int k = 0; k < d.length; k++)
			for (int j = 0; j < d[k].length; j++)
				if (d[k][j] > m)
					m = d[k][j];
		// Only positive values can raise m, so all-zero or negative data gives 1 and the colour
		// scale never divides by zero.
		return m > 0 ? m : 1;
	}
}
