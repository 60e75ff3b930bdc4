/*
 * Runs a task for an application on a pool thread. It then builds the application's pending
 * response and writes it as JSON to that application's reverse channel.
 */
package com.lantanor.faces.app.sync;

import com.lantanor.core.CoreHelper;
import com.lantanor.faces.IPePushConnection;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RunAsyncTaskAction implements Runnable {
    private static Logger logger = Logger.getLogger(RunAsyncTaskAction.class.getName());
    private final Runnable task;
    private PeFacesApplication callingApp;

    public RunAsyncTaskAction(PeFacesApplication callingApp, Runnable task) {
	this.callingApp = callingApp;
	this.task = task;
    }

    @Override
    public void run() {
	CoreHelper.attachApplication(callingApp);

	// Locking on the application keeps the task and the flush from interleaving with other code
	// that locks the same application.
	synchronized (callingApp) {
	    IPePushConnection pushConn = callingApp.getReverseChannel();

	    try {
		task.run();

		Response response = callingApp.service(new Request());
		if (response != null) {
		    String jsonResponse = response.toJSON();
		    // An empty JSON array means nothing changed, so nothing is written; the response is
		    // cleared either way.
		    if (jsonResponse != null && !jsonResponse.equals("[]")) {
			pushConn.writeText(jsonResponse);
		    }

		    response.clear();
		}
	    } catch (Exception e) {
		logger.log(Level.SEVERE, "Erro ao executar AsyncFlush", e);
	    }
	}
    }
}
