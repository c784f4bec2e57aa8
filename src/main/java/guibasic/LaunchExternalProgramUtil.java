package guibasic;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Runs an external program and waits for it.
 * 
 */
public class LaunchExternalProgramUtil {

	private LaunchExternalProgramUtil() {
	}

	/** Runs dir + file.separator + cmd as one command line and waits for it.
	 * Its output goes to System.out and System.err. Errors are shown in a
	 * dialog; an interrupt of the calling thread kills the program quietly.
	 * 
	 * @param dir the directory of the program
	 * @param cmd the program name and its arguments
	 * @return true only when the program exits with code 0
	 */
	public static boolean launchProgram(String dir, String cmd) {
		// exec splits this single line at whitespace into the program and its arguments.
		String line = dir + System.getProperty("file.separator") + cmd;
		Process p;
		try {
			p = Runtime.getRuntime().exec(line);
		} catch (IOException e) {
			showError(e.getMessage());
			return false;
		}
		StringBuffer err = new StringBuffer();
		// Both streams are drained at the same time, so the program cannot stall on a full pipe
		// while waitFor waits.
		Thread outT = copy(p.getInputStream(), System.out, null);
		Thread errT = copy(p.getErrorStream(), System.err, err);
		int code;
		try {
			code = p.waitFor();
			// The joins come after waitFor so that all output and the kept error text are read
			// before code is checked.
			outT.join();
			errT.join();
		} catch (InterruptedException e) {
			// cancelled by the user
			p.destroy();
			return false;
		}
		// A non-zero exit shows the program's own error output, or a generic message when it wrote
		// none to stderr.
		if (code != 0) {
			String msg = err.toString().trim();
			if (msg.length() == 0)
				msg = cmd.trim() + " failed with exit code " + code;
			showError(msg);
			return false;
		}
		return true;
	}

	/** Copies in to out in a new daemon thread, keeping the text in keep when not null. */
	private static Thread copy(final InputStream in, final PrintStream out,
			final StringBuffer keep) {
		Thread t = new Thread() {
			@Override
			public void run() {
				byte[] buf = new byte[4096];
				int n;
				try {
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						out.flush();
						if (keep != null)
							keep.append(new String(buf, 0, n));
					}
				} catch (IOException e) {
					// the stream closes when the process is destroyed
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		};
		// Daemon threads do not keep the JVM alive while a copy is still blocked reading.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Shows msg in an error dialog on the event thread and waits for it (called from the worker). */
	private static void showError(final String msg) {
		try {
			// This must run off the event thread. There invokeAndWait throws an Error, which the
			// catch below does not take.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(null, msg, "Error",
							JOptionPane.INFORMATION_MESSAGE, null);
				}
			});
		} catch (Exception e) {
			// interrupted or failed: nothing more to report
		}
	}
}
