import guibasic.StringUtil;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The coastline read from a file of "lon lat" lines, its pieces separated by a line ">"; lines
 * starting with # are comments. One instance per file.
 */
public class CoastlineInfo {
	/** degrees added around the stations' lon/lat box */
	static final float MARGIN = 2f;
	/**
	 * Cached by file name. A file that failed to read stays cached with no pieces, so isValid
	 * remains false for that name.
	 */
	private static HashMap instances = new HashMap();
	private Vector shapes = new Vector(); // GeneralPath in lon/lat

	public static CoastlineInfo getInstance(String fileName) {
		CoastlineInfo coast = (CoastlineInfo) instances.get(fileName);
		if (coast == null) {
			coast = new CoastlineInfo(fileName);
			instances.put(fileName, coast);
		}
		return coast;
	}

	private CoastlineInfo(String fileName) {
		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			GeneralPath piece = null;
			String s;
			while ((s = in.readLine()) != null) {
				Vector v = StringUtil.getStrings(s.trim(), " ");
				// Any line that is not exactly two tokens ends the current piece. This covers ">",
				// blank lines and comments. The # test is made on the untrimmed line.
				if (s.startsWith("#") || v.size() != 2) {
					piece = null;
					continue;
				}
				// A non-numeric token throws NumberFormatException, which the IOException handler
				// does not catch.
				float lon = Float.parseFloat((String) v.elementAt(0));
				float lat = Float.parseFloat((String) v.elementAt(1));
				// The first point of a piece is a moveTo, so a one-point piece draws nothing.
				if (piece == null) {
					piece = new GeneralPath();
					piece.moveTo(lon, lat);
					shapes.add(piece);
				} else {
					piece.lineTo(lon, lat);
				}
			}
			in.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}

	public boolean isValid() {
		return shapes.size() > 0;
	}

	/**
	 * The pieces that reach into the stations' lon/lat box widened by MARGIN on each side.
	 */
	public Vector getCoastlineShapesWithinRange(StationInfo info) {
		// For example, stations at longitudes 10 to 20 give a box starting at 8 that is 14 degrees
		// wide.
		Rectangle2D box = new Rectangle2D.Float(info.getMinLongitude() - MARGIN, info.getMinLatitude() - MARGIN,
				info.getMaxLongitude() - info.getMinLongitude() + 2 * MARGIN,
				info.getMaxLatitude() - info.getMinLatitude() + 2 * MARGIN);
		Vector inRange = new Vector();
		for (int i = 0; i < shapes.size(); i++) {
			GeneralPath piece = (GeneralPath) shapes.elementAt(i);
			if (piece.intersects(box))
				inRange.add(piece);
		}
		return inRange;
	}
}
