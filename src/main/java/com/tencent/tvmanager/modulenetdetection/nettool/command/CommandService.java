/*
 * Runs shell commands for bound clients through an AIDL binder and watches them with a background
 * thread. runCommand starts a ShellProcess, records it under the caller's key in a shared map,
 * blocks until its output is ready, then removes the entry. setCommandArg removes the process for
 * a key and kills it. Every ten seconds a daemon watchdog scans the map under the same lock and
 * kills the whole app process if any entry reports a timeout. onDestroy calls release, which stops
 * the watchdog and sets the map to null.
 */
package com.tencent.tvmanager.modulenetdetection.nettool.command;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ICommandInterface;
import unnamed.ShellProcess;

public class CommandService extends Service {
    private CommandBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new CommandBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate normally creates the binder already; this covers a bind that arrives after
        // onDestroy has cleared it.
        if (binder == null) {
            binder = new CommandBinder();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        if (binder != null) {
            binder.release();
            binder = null;
        }
        super.onDestroy();
    }

    class CommandBinder extends ICommandInterface.Stub {
        private Map<String, ShellProcess> commands;
        private Lock lock;
        private Thread watchdogThread = new Thread(CommandBinder.class.getName()) {
            @Override
            public void run() {
                // An interrupt that lands during sleep is caught below and clears the interrupted
                // flag, so the loop then depends on release having set this field to null.
                while (watchdogThread == this && !isInterrupted()) {
                    // 因为Commands经常会变化，在遍历的时候对其加锁，可以在一定程度上防止出现java.util.ConcurrentModificationException
                    lock.lock();
                    if (commands != null && commands.size() > 0) {
                        for (ShellProcess shellProcess : commands.values()) {
                            if (shellProcess.isTimedOut()) {
                                // One timed-out command ends the entire process, including every
                                // other command still running.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            if (watchdogThread != this && this.isInterrupted())
                                break;
                        }
                    }
                    lock.unlock();

                    try {
                        // The scan period is 10 × 1000 = 10000 ms, so a command can stay timed out
                        // for up to about ten seconds before the scan sees it.
                        sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        };

        public CommandBinder() {
            commands = new HashMap<>();
            lock = new ReentrantLock();
            // As a daemon, the watchdog alone does not keep the VM running.
            watchdogThread.setDaemon(true);
            watchdogThread.start();
        }

        protected void release() {
            if (watchdogThread != null) {
                watchdogThread.interrupt();
                watchdogThread = null;
            }

            this.lock.lock();
            this.commands.clear();
            this.commands = null;
            this.lock.unlock();
        }

        @Override
        public String runCommand(String key, String command) throws RemoteException {
            ShellProcess shellProcess = ShellProcess.exec(command);
            this.lock.lock();
            // The process starts before it is registered. A second call with the same key replaces
            // the earlier entry, which is then no longer watched or reachable through
            // setCommandArg.
            this.commands.put(key, shellProcess);
            this.lock.unlock();

            // Blocks the calling binder thread until the output is ready. The null check below is
            // needed because release may have run during the wait.
            String results = shellProcess.waitForOutput();
            this.lock.lock();
            if (this.commands != null) {
                this.commands.remove(key);
            }
            this.lock.unlock();

            return results;
        }

        @Override
        public void setCommandArg(String key) throws RemoteException {
            this.lock.lock();
            ShellProcess shellProcess = this.commands.get(key);
            this.commands.remove(key);
            this.lock.unlock();
            if (shellProcess != null) {
                shellProcess.killProcess();
            }
        }

        @Override
        public void start() {
            CommandService.this.stopSelf();
        }

        @Override
        public int getStatus() throws RemoteException {
            // Counts the commands currently registered, or 0 once release has cleared the map.
            return this.commands == null ? 0 : this.commands.size();
        }
    }
}
