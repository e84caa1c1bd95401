/*
 * Lists running app processes with their memory use and a killable flag, and stops packages
 * through shell commands, with ActivityManager.killBackgroundProcesses as the fallback.
 * buildProcessList reads the running processes, or the running services when only this app's
 * process is visible. It sums each process's PSS and makes one ProcessEntry per package, marking
 * home, input method, system, updated system and this app's own packages as not killable.
 * getKillableProcesses and killAllExcept filter that list. killPackage runs a service call, then
 * an am force-stop script on a ScriptRunner thread with a timeout.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.tencent.tvmanager.TvApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class BackgroundAppKiller {

	/**
	 * Checked between processes and between packages in buildProcessList; setting it true makes
	 * that call return an empty list. buildProcessList resets it at the start, so a cancel made
	 * before the call begins is lost.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built object; reset
	 * sets it to null so the next getInstance builds a new one.
	 */
	private volatile static BackgroundAppKiller instance;
	/**
	 * Taken when the singleton is built; markKillable compares each package to this context's own
	 * package name so this app is never marked killable.
	 */
	private Context context = TvApp.getAppContext();
	private ActivityManager activityManager = (ActivityManager) this.context
			.getSystemService(Context.ACTIVITY_SERVICE);

	/**
	 * Cleared and refilled by every buildProcessList call and returned as is, so a list returned
	 * earlier changes on the next call.
	 */
	private ArrayList<ProcessEntry> processes = new ArrayList<ProcessEntry>();

	/**
	 * Refilled on each buildProcessList call; stays empty on API 19 because the home query is
	 * skipped there.
	 */
	private List<String> homePackages = new ArrayList<String>();

	/**
	 * Set by loadInputMethods before markKillable reads it through isInputMethodPackage.
	 */
	private List<InputMethodInfo> inputMethods;

	private List<ProcessEntry> killableList;

	private BackgroundAppKiller() {
	}

	/**
	 * The outer check skips the lock once the object exists; the inner check stops two threads
	 * that both saw null from each building one.
	 */
	public static BackgroundAppKiller getInstance() {
		if (instance == null) {
			synchronized (BackgroundAppKiller.class) {
				if (instance == null)
					instance = new BackgroundAppKiller();
			}
		}
		return instance;
	}

	public void setCancelled(boolean enable) {
		this.cancelled = enable;
	}

	public static void killPackages(Context context, List<String> packageList) {
		for (String pkg : packageList) {
			killPackage(context, pkg);
		}
	}

	/**
	 * Only each entry's package name is used, so a package listed under two processes is stopped
	 * once per entry.
	 */
	public static void killProcesses(Context context,
			List<ProcessEntry> processList) {
		for (ProcessEntry e : processList) {
			killPackage(context, e.packageName);
		}
	}

	/**
	 * When forceStop reports failure or throws, killBackgroundProcesses is called instead, so each
	 * package gets at least one stop attempt.
	 */
	public static void killPackage(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			if (!forceStop(context, packageName)) {
				am.killBackgroundProcesses(packageName);
			}
		} catch (Exception e) {
			am.killBackgroundProcesses(packageName);
		}
	}

	/**
	 * Try to force stop a package via a service call and via the am shell command.
	 *
	 * @param packageName
	 *            the package to be stopped
	 * @return true only if our logic gives us the belief that it has been
	 *         stopped
	 */
	private static boolean forceStop(Context mContext, String packageName) {
		// killViaServiceCall returns true whenever exec did not throw, which does not show that
		// the package stopped, so the am force-stop result decides in either case.
		try {
			boolean fail = killViaServiceCall(packageName);

			if (!fail) {
				return killViaAmForceStop(packageName, mContext);
			} else {
				return killViaAmForceStop(packageName, mContext);
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reports only whether exec threw: true means the command was sent, not that the package
	 * stopped.
	 */
	private static boolean killViaServiceCall(String packgeName) {
		try {
			Shell.getInstance(true).exec(
					"service call activity 79 s16 " + packgeName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True only when the script's parsed exit code is 0; the runner keeps -1 on a 2000 ms timeout,
	 * an exception or no output, so those count as failure.
	 */
	private static boolean killViaAmForceStop(String packageName,
											  Context mContext) {
		try {
			final StringBuilder res = new StringBuilder();
			final int code = runScript(mContext,
					"am force-stop " + packageName, res, 2000);

			return code == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Passes true as the flag that ScriptRunner hands to Shell.getInstance.
	 */
	private static int runScript(Context mContext, String script,
								 StringBuilder res, long timeout) {
		return runScript(mContext, script, res, timeout, true);
	}

	/**
	 * Writes the script to droidwall.sh in the private bin directory, starts the runner and waits
	 * up to timeout ms, or without limit when timeout is 0 or less. The result is whatever exit
	 * code the thread has stored when the wait ends, -1 if none was parsed yet.
	 */
	private static int runScript(Context mContext, String script,
								 StringBuilder res, long timeout, boolean sendToBottom) {
		final File file = new File(mContext.getDir("bin", 0),
				"droidwall.sh");
		final ScriptRunner runner = new ScriptRunner(file, script, res,
				sendToBottom);
		runner.start();
		try {
			if (timeout > 0) {
				runner.join(timeout);
			} else {
				runner.join();
			}
			// After a timeout the thread is interrupted and given 150 ms, then destroy is called
			// and 50 more ms allowed; the exit code is read whether or not the thread ended.
			if (runner.isAlive()) {
				// Timed-out
				runner.interrupt();
				runner.join(150);
				runner.destroy();
				runner.join(50);
			}
		} catch (InterruptedException ex) {
		}
		return runner.exitCode;
	}

	/**
	 * Wraps the command in a shell function inside scriptFile, runs the file through Shell and
	 * parses the function's return code from the last output line into exitCode; output only
	 * receives error text.
	 */
	static final class ScriptRunner extends Thread {

		private final File scriptFile;
		private final StringBuilder output;
		private final String command;
		private final boolean rootMode;
		/**
		 * Public so runScript can read it after join; stays -1 until a last line is parsed.
		 */
		public int exitCode = -1;

		public ScriptRunner(File scriptFile, String command,
							StringBuilder output, boolean rootMode) {
			this.scriptFile = scriptFile;
			this.command = command;
			this.output = output;
			this.rootMode = rootMode;
		}

		/**
		 * Writes the command into a script file, runs it through the shell
		 * and stores the exit code of the script.
		 */
		@Override
		public void run() {
			try {
				// Makes sure the file exists before the permission check; an existing file is kept
				// here and truncated by the writer below.
				scriptFile.createNewFile();
				final String abspath = scriptFile.getAbsolutePath();
				// create a script file WARNING do not append, recreate it
				if (android.os.Build.VERSION.SDK_INT >= 9 && !scriptFile.canExecute()
						|| !scriptFile.canRead() || !scriptFile.canWrite())
					Runtime.getRuntime().exec("chmod 777 " + abspath).waitFor();

				final OutputStreamWriter out = new OutputStreamWriter(
						new FileOutputStream(scriptFile));
				// The shebang is added only when /system/bin/sh exists; the file is run as "sh
				// path" either way.
				if (new File("/system/bin/sh").exists()) {
					out.write("#!/system/bin/sh\n");
				}
				// The command becomes the body of myfunction so its status is in $? after the
				// call; a successful am force-stop ends the output with "myfunction return=0",
				// giving exitCode 0.
				out.write("myfunction(){\n");
				out.write(command);
				// A trailing newline keeps the closing brace off the command's last line.
				if (!command.endsWith("\n")) {
					out.write("\n");
				}
				out.write("}\n");
				out.write("myfunction\n");
				out.write("echo myfunction return=$?");
				out.flush();
				out.close();
				final String result = Shell.getInstance(this.rootMode).exec(
						"sh " + abspath);
				// Shell ends each output line with a newline and split drops the trailing empty
				// string, so the last element is the echo line. An empty result gives [""], which
				// parseInt rejects, so the exception text goes to output and exitCode stays -1.
				if (result != null) {
					final String[] lastLine = result.split("\n");
					if (lastLine != null) {
						final String last = lastLine[lastLine.length - 1];
						exitCode = Integer
								.parseInt(last
										.startsWith("myfunction return=") ? last
										.substring("myfunction return="
												.length(), last.length())
										: last);
					}
				}
			} catch (InterruptedException ex) {
				// Reached when runScript's interrupt lands in a blocking call such as the chmod
				// waitFor.
				if (output != null) {
					output.append("\nOperation timed-out");
				}
			} catch (Exception ex) {
				// Any other failure, including a non-numeric last line, leaves exitCode at -1 and
				// appends the exception text.
				if (output != null) {
					output.append("\n" + ex);
				}
			} finally {
				destroy();
			}

		}

		/**
		 * Overridden with an empty body, so the calls here and in runScript do nothing instead of
		 * reaching Thread.destroy, which throws by default.
		 */
		public synchronized void destroy() {
		}
	}


    /**
     * Drops the singleton and its lists so the next getInstance builds a new object; this object
     * must not be used afterwards, since its context and process list are null.
     */
    public void reset() {
        instance = null;
        this.context = null;
        this.processes = null;
        this.homePackages = null;
        this.inputMethods = null;
        this.killableList = null;
    }


	/**
	 * The same list object is cleared and refilled on every call, so a list returned earlier
	 * changes too. The packages on the clean white list are left out: they keep running.
	 */
	public List<ProcessEntry> getKillableProcesses() {
		if (killableList == null)
			killableList = new ArrayList<ProcessEntry>();

		killableList.clear();

		List<String> whiteList = CleanWhiteListStore.getInstance().getPackages();
		// buildProcessList gives one entry per package per process, so a package running in two
		// processes appears twice.
		for (ProcessEntry e : buildProcessList()) {
			if (e.killable && !whiteList.contains(e.packageName)) {
				killableList.add(e);
			}
		}

		return killableList;
	}

	/**
	 * Unlike getKillableProcesses, the clean white list is not consulted here. A null packageName
	 * spares nothing, since equals then fails for every entry.
	 */
	public void killAllExcept(String packageName) {
		for (ProcessEntry e : buildProcessList()) {
			if (!e.packageName.equals(packageName)) {
				if (e.killable) {
					killPackage(context, e.packageName);
				}
			}
		}
	}


	public List<ProcessEntry> buildProcessList() {
		cancelled = false;
		processes.clear();

		// Home packages and input methods are reloaded first because markKillable reads both.
		loadHomePackages();
		loadInputMethods(context);

		for (RunningProcess r : listRunningProcesses(context)) {
			if (cancelled) {
				processes.clear();
				cancelled = false;
				return processes;
			}
			// Processes named exactly system or com.android.phone are never listed.
			if (r.processName.equals("system")) {
				continue;
			} else if (r.processName.equals("com.android.phone")) {
				continue;
			}

			int[] pids = new int[1];
			pids[0] = r.pid;
			// Memory is queried one pid at a time; the dalvik, other and native PSS figures are in
			// kilobytes, e.g. 12000 + 5000 + 3000 gives memory 20000.
			Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
			int memSize = memoryInfo[0].dalvikPss + memoryInfo[0].otherPss + memoryInfo[0].nativePss;

			// All packages sharing a process get the whole-process figure, so summing memory over
			// entries counts a shared process more than once.
			if (r.packageNames != null && r.packageNames.size() > 0) {
				for (String pkgName : r.packageNames) {
					if (cancelled) {
						processes.clear();
						cancelled = false;
						return processes;
					}
					ProcessEntry entry = new ProcessEntry(pkgName, r.processName);
					entry.memory = memSize;
					// getPackageInfo returns null for an uninstalled package, and both flag checks
					// then give false, so such a package can still be marked killable.
					markKillable(entry, getPackageInfo(context, pkgName));
					processes.add(entry);
				}
			}
		}
		cancelled = false;
		return processes;
	}

	private static PackageInfo getPackageInfo(Context context,
											   String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo apkInfo = null;

		try {
			apkInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// application has been uninstalled
			e.printStackTrace();
		}
		return apkInfo;
	}

	/**
	 * The checks run in order and the first match decides.
	 */
	private void markKillable(ProcessEntry entry, PackageInfo pkgInfo) {
		String packageName = entry.packageName;

		if (isHomePackage(packageName)) {
			entry.killable = false;

		} else if (isInputMethodPackage(packageName)) {
			entry.killable = false;

		} else if (isSystemApp(pkgInfo) || isPersistentApp(pkgInfo)) {
			entry.killable = false;

		} else if (context.getPackageName().equals(packageName)) {
			entry.killable = false;

		} else {
			entry.killable = true;
		}
	}

	private boolean isSystemApp(PackageInfo pkgInfo) {
		return pkgInfo != null && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	private boolean isPersistentApp(PackageInfo pkgInfo) {
		// Tests FLAG_UPDATED_SYSTEM_APP, set for a system app with an installed update, so such
		// apps are never marked killable.
		return pkgInfo != null && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	/*
	 * 获取home相关的app,防止被误杀
	 *
	 */
	private void loadHomePackages() {
		homePackages.clear();
		try {
			// On API 19 the query is skipped, leaving only the contacts check in isHomePackage.
			if (Build.VERSION.SDK_INT != 19) {
				PackageManager pm = context.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// MATCH_DEFAULT_ONLY limits the result to activities that also declare
				// CATEGORY_DEFAULT.
				List<ResolveInfo> resolveInfo = pm.queryIntentActivities(
						intent, PackageManager.MATCH_DEFAULT_ONLY);

				for (ResolveInfo app : resolveInfo) {
					String pkgName = app.activityInfo.packageName;
					homePackages.add(pkgName);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isHomePackage(String packageName) {
		for (int i = 0; i < homePackages.size(); i++) {
			if (homePackages.get(i).equals(packageName)) {
				return true;
			}
		}

		// com.android.contacts is treated as a home package on every API level.
		if ("com.android.contacts".equals(packageName)) {
			return true;
		}
		return false;
	}

	/*
	 * 获取输入法列表，防止输入法被干掉
	 */
	private void loadInputMethods(Context context) {
		InputMethodManager imManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getInputMethodList returns every installed input method, enabled or not.
		inputMethods = imManager.getInputMethodList();
	}

	private boolean isInputMethodPackage(String packageName) {
		// Needs loadInputMethods to have run first; the list is null before that.
		for (InputMethodInfo info : inputMethods) {
			if (info.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a list of the running processes with their packages. When only
	 * our own process is visible, the processes are collected from the
	 * running services instead.
	 *
	 * @param context
	 *            The caller's environment.
	 * @return Returns a list of RunningProcess records, empty if none could
	 *         be read.
	 */
	private static List<RunningProcess> listRunningProcesses(Context context) {
		ArrayList<RunningProcess> processName = new ArrayList<RunningProcess>();
		if (context != null) {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				// On API 21 and later getRunningAppProcesses may show only this app, so the
				// running services are grouped into processes instead.
				if (isOwnProcessOnly(context)) {
					// Integer.MAX_VALUE asks for every running service.
					final List<ActivityManager.RunningServiceInfo> procList = activityManager.getRunningServices(Integer.MAX_VALUE);
					if (procList != null) {
						for (int i = 0; i < procList.size(); i++) {
							boolean exist = false;
							final ActivityManager.RunningServiceInfo info = procList.get(i);
							// Records are matched by process name, so several services in one
							// process add their packages to one record, each package once.
							for (int j = 0; j < processName.size(); j++) {
								if (processName.get(j).processName.equals(info.process)) {
									if (!processName.get(j).packageNames.contains(info.service.getPackageName())) {
										processName.get(j).packageNames.add(info.service.getPackageName());
									}
									exist = true;
									break;
								}
							}
							// The pid and uid come from the first service seen in that process.
							if (!exist) {
								RunningProcess subInfo = new RunningProcess();
								subInfo.processName = info.process;
								subInfo.pid = info.pid;
								subInfo.uid = info.uid;
								subInfo.packageNames.add(info.service.getPackageName());
								processName.add(subInfo);
							}
						}
					}
				} else {
					final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
					if (procList != null) {
						for (int i = 0; i < procList.size(); i++) {
							final RunningProcess subInfo = new RunningProcess();
							final ActivityManager.RunningAppProcessInfo info = procList.get(i);
							subInfo.processName = info.processName;
							for (int j = 0; j < info.pkgList.length; j++) {
								subInfo.packageNames.add(info.pkgList[j]);
							}
							subInfo.pid = info.pid;
							subInfo.uid = info.uid;
							processName.add(subInfo);
						}
					}
				}
			}
		}
		return processName;
	}

	/**
	 * True on API 21 and later when every process with a package list shows this app's package
	 * first, including when the list is null or empty; always false below API 21.
	 */
	private static boolean isOwnProcessOnly(Context context) {
		boolean result = false;
		if (context != null) {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					result = true;
					final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
					if (procList != null && procList.size() > 0) {
						for (int i = 0; i < procList.size(); i++) {
							ActivityManager.RunningAppProcessInfo info = procList.get(i);
							if (info != null && info.pkgList != null && info.pkgList.length > 0) {
								if (!info.pkgList[0].equals(context.getPackageName())) {
									result = false;
									break;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

}
