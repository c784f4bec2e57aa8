package guibasic;

import java.util.StringTokenizer;
import java.util.Vector;

/** String helpers.
 * 
 */
public class StringUtil {

	private StringUtil() {
	}

	/** Splits s at any of the delimiter characters.
	 * 
	 * @param s the line to split
	 * @param delim the delimiter characters
	 * @return a Vector of the non-empty tokens (never null); a line without
	 *         the delimiter gives one token, the whole line
	 */
	public static Vector<String> getStrings(String s, String delim) {
		Vector<String> v = new Vector<String>();
		// Each character of delim separates tokens, and runs of them yield no empty tokens. An
		// empty or all-delimiter line gives an empty Vector.
		StringTokenizer st = new StringTokenizer(s, delim);
		while (st.hasMoreTokens())
			v.add(st.nextToken());
		return v;
	}
}
