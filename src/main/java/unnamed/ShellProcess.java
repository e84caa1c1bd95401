/*
 * Starts an external command and collects its combined stdout and stderr on a background thread.
 * exec() builds the process from a shared ProcessBuilder under a static lock. The private
 * constructor starts a daemon thread running monitorProcess, which reads lines through drainLines
 * until the process has exited, then discards leftovers, closes the streams, kills the process and
 * sets finished. waitForOutput() polls finished, so callers get the text only after that thread is
 * done.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ShellProcess {
    private static final String threadName = ShellProcess.class.getSimpleName();
    /**
     * Serializes use of the shared builder, whose command list is replaced on every exec.
     */
    private static final Lock lock = new ReentrantLock();

    private static final String lineSeparator = "\n";

    private static final int bufferSize = 128;
    /**
     * Scratch space for discarding leftover output. It is static, so all instances share it.
     */
    private static final byte[] buffer = new byte[bufferSize];

    private static ProcessBuilder builder;

    static {
        ShellProcess.lock.lock();
        ShellProcess.builder = new ProcessBuilder();
        ShellProcess.lock.unlock();
    }

    private final Process process;
    private final OutputStream stdin;
    private final InputStream stdout;
    private final InputStream stderr;
    private final StringBuilder output;
    /**
     * Only the monitor thread sets this, and volatile lets the polling in waitForOutput see it.
     */
    private volatile boolean finished;

    private BufferedReader reader = null;
    private InputStreamReader inputReader = null;

    private long startTime = System.currentTimeMillis();

    private ShellProcess(Process process) {
        this.process = process;
        this.stdin = process.getOutputStream();
        this.stdout = process.getInputStream();
        this.stderr = process.getErrorStream();
        if (stdout != null) {
            inputReader = new InputStreamReader(stdout);
            reader = new BufferedReader(inputReader, bufferSize);
        }
        this.output = new StringBuilder();
        Thread thread = new Thread(threadName) {
            @Override
            public void run() {
                monitorProcess();
            }
        };
        // As a daemon thread, a read that never ends does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void drainLines() {
        try {
            String line;
            // readLine blocks until a line or the end of the stream, so this returns only when the
            // process closes its output or reading fails.
            while ((line = reader.readLine()) != null) {
                output.append(line);
                output.append(lineSeparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void monitorProcess() {
        while (true) {
            try {
                // exitValue throws IllegalThreadStateException while the process runs. The catch
                // then drains output and retries every 50 ms, while the normal path drains once
                // more and leaves the loop.
                process.exitValue();
                drainLines();
                break;
            } catch (IllegalThreadStateException ignore) {
                drainLines();
                ThreadUtils.sleepQuietly(50);
            }
        }

        // Discard whatever is still left in the output stream
        if (stdout != null) {
            try {
                while (stdout.read(buffer) > 0) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        closeStreams();
        // Runs after the exit was seen, ending any remainder by pid.
        killProcess();
        finished = true;
    }

    private void closeStreams() {
        if (stdin != null) {
            try {
                stdin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (stderr != null) {
            try {
                stderr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (stdout != null) {
            try {
                stdout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputReader != null) {
            try {
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static ShellProcess exec(String cmd) {
        Process process = null;
        // The command is split on each single space, so quotes are not honored and no argument can
        // contain a space.
        String[] cmdArray = cmd.split(" ");
        try {
            lock.lock();
            // redirectErrorStream merges stderr into stdout, which is why only stdout is read.
            process = builder.command(cmdArray).redirectErrorStream(true).start();
            return new ShellProcess(process);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The 100 ms pause runs while the lock is held, so consecutive exec calls start at
            // least 100 ms apart. On an IOException, null is returned.
            ThreadUtils.sleepQuietly(100);
            lock.unlock();
        }
        return null;
    }

    public boolean isTimedOut() {
        // Measured as 90 seconds from construction.
        return (System.currentTimeMillis() - startTime) >= 90000L;
    }

    public String waitForOutput() {
        while (!finished) {
            ThreadUtils.sleepQuietly(200);
        }
        // Empty output yields null rather than an empty string.
        return output.length() == 0 ? null : output.toString();
    }

    public void killProcess() {
        String mProcessDump = process.toString();
        int pid;
        try {
            // The pid is read from the text between the first '=' and the first ']' of
            // Process.toString(). If that is not an integer, nothing is killed.
            pid = Integer.parseInt(mProcessDump.substring(mProcessDump.indexOf("=") + 1, mProcessDump.indexOf("]")));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // If the platform kill throws, destroy() is used instead.
            android.os.Process.killProcess(pid);
        } catch (Exception e) {
            try {
                process.destroy();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
