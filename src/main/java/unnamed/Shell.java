package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Wraps one long-lived "sh" process. Commands go to its stdin, and output is read up to an "EOF:"
 * marker line. A non-null exitCode means the shell is dead; it is Integer.MIN_VALUE after destroy.
 */
public class Shell {

	private static Shell instance = null;
	private Process process = null;
	private BufferedReader reader = null;
	private OutputStream writer = null;
	private Integer exitCode = null;
	/**
	 * Blocks on waitFor so exitCode is set as soon as sh exits, then tears the shell down. If
	 * waitFor throws, the loop waits again as long as the shell is alive.
	 */
	private Thread waiterThread = new Thread() {
		public void run() {
			while (exitCode == null && process != null
					&& waiterThread != null) {
				try {
					exitCode = process.waitFor();
				} catch (Exception e) {
				}
			}
			// destroy nulls waiterThread, so a shell already destroyed is not torn down twice.
			if (waiterThread != null)
				Shell.this.destroy();
		}
	};

	/**
	 * Start a shell
	 * 
	 * @param noshell
	 *            true to skip starting the shell process
	 */
	private Shell(boolean noshell) {
		if (!noshell) {
			try {
				process = Runtime.getRuntime().exec("sh");
				// To check if the process has already been terminated
				try {
					// The pause lets a sh that dies at once report an exit code before it is ever
					// used.
					Thread.sleep(200L); // Just enough...
				} catch (InterruptedException e) {
				}
				try {
					exitCode = process.exitValue();
				} catch (IllegalThreadStateException e) {
					// It is still running...
				}
				// Streams and the watcher are set up only while sh is still running.
				if (exitCode == null) {
					final InputStream err = process.getErrorStream();
					Thread errDrainer = new Thread() {
						public void run() {
							byte[] buf = new byte[1024];
							try {
								while (err.read(buf) != -1) {
								}
							} catch (IOException e) {
							}
						}
					};
					errDrainer.setDaemon(true);
					errDrainer.start();
					waiterThread.start();
					reader = newReader(process.getInputStream());
					writer = process.getOutputStream();
				}
			} catch (Exception e) {
				destroy();
			}
		}
	}

	public static Shell getInstance(boolean noshell) {
		// A missing or exited shell is replaced, as is a process-less instance when a shell is
		// requested.
		if ((instance == null) || (instance.getExitCode() != null)
				|| (!noshell && instance.process == null)) {
			instance = new Shell(noshell);
		}
		return instance;
	}

	/**
	 * Check the exit code of the shell
	 * 
	 * @return the exit code, null if the shell is not yet closed
	 */
	public Integer getExitCode() {
		return exitCode;
	}

	/**
	 * End shell
	 */
	public synchronized void destroy() {
		if (process != null) {
			process.destroy();
			process = null;
		}
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
			}
			reader = null;
		}
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
			}
			writer = null;
		}
		// A non-null code makes exec refuse this shell and getInstance replace it.
		exitCode = Integer.MIN_VALUE;
		if (waiterThread != null) {
			waiterThread.interrupt();
			waiterThread = null;
		}
	}

	/**
	 * Execute one (or many) commands in the shell. If the shell has already
	 * been terminated, it is destroyed and an exception is thrown
	 * 
	 * @param command
	 *            the command(s) to send to the shell
	 * @return the output from the shell, null if an error occured
	 * @throws ShellException
	 */
	public String exec(String command) {
		if (exitCode != null) {
			// We're dead, destroy everything and throw a Shell.ShellException
			destroy();
			throw new ShellException();
		}
		String o = null;
		try {
			writeCommand(writer, command);
			o = readOutput(reader);
		} catch (IOException e) {
			destroy();
		}
		return o;
	}

	private static BufferedReader newReader(InputStream inputStream) {
		return new BufferedReader(new InputStreamReader(inputStream));
	}

	private static void writeCommand(OutputStream os, String command)
			throws IOException {
		os.write(command.getBytes());
		os.write("\n".getBytes());
		// The echo prints the marker line readOutput stops at, so one call's output never runs
		// into the next.
		os.write(("echo EOF:" + "\n").getBytes());
		os.flush();
	}

	private static String readOutput(BufferedReader outReader)
			throws IOException {
		StringBuffer o = new StringBuffer();
		while (true) {
			String s = outReader.readLine();
			// Stops at the marker or at end of stream. The marker itself is dropped, and every
			// kept line ends with a newline.
			if ("EOF:".equals(s) || s == null) {
				break;
			}
			o.append(s);
			o.append('\n');
		}
		return o.toString();
	}

	/**
	 * Thrown when a command is sent to a shell that has already exited.
	 */
	public class ShellException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
