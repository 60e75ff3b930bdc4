/*
 * Keeps one shared instance that hands RunAsyncTaskAction jobs to a ThreadPoolExecutor;
 * setExecutor must run before any pushAction call.
 */
package com.lantanor.faces.app.sync;

import java.util.concurrent.ThreadPoolExecutor;

public class AppSyncMonitor {
	private ThreadPoolExecutor executor;
	private static final AppSyncMonitor syncMonitor = new AppSyncMonitor();

	public static AppSyncMonitor getInstance() {
	    return syncMonitor;
	}
	
	public void pushAction(RunAsyncTaskAction action) {
	    this.executor.execute(action);
	}
	
	public void setExecutor(ThreadPoolExecutor executor) {
	    this.executor = executor;
	}
}
