package guibasic;

import java.io.IOException;

import javax.swing.JOptionPane;

/** Opens a URL in the system browser.
 * 
 */
public class BrowserControl {

	private BrowserControl() {
	}

	/** Opens url in the system browser: rundll32 on Windows (url is a plain
	 * path there), open on Mac, xdg-open elsewhere.
	 * 
	 * @param url the URL or file to show
	 */
	public static void displayURL(String url) {
		String os = System.getProperty("os.name", "");
		String[] cmd;
		if (os.startsWith("Windows"))
			cmd = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		else if (os.startsWith("Mac"))
			cmd = new String[] { "open", url };
		else
			cmd = new String[] { "xdg-open", url };
		try {
			// The array form passes url as one argument, so spaces in it do not split it. Only a
			// failure to start the command reaches the dialog.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Could not open " + url + ": "
					+ e.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
}
