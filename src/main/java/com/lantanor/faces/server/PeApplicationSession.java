package com.lantanor.faces.server;

import com.lantanor.core.CoreHelper;
import com.lantanor.faces.IPePushConnection;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.IApplicationSession;
import com.lantanor.faces.core.IPeHostAPI;
import com.lantanor.faces.core.IPeRequestContext;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Holds the application of one HTTP session, attached to the thread while it serves, and destroys
 * it when the session ends. The texts the application pushes wait here for the browser's push
 * channel.
 */
public class PeApplicationSession implements IApplicationSession, IPePushConnection, HttpSessionBindingListener {

	private final HttpSession session;
	private final BlockingQueue<String> pushed = new LinkedBlockingQueue<String>();
	/**
	 * Volatile because remove may run on the container thread that unbinds the session, apart from
	 * the request threads.
	 */
	private volatile PeFacesApplication app;

	public PeApplicationSession(HttpSession session) {
		this.session = session;
	}

	/**
	 * Creates the application class that the setting application.class names, a subclass of
	 * PeServletApplication with its constructor (PeServletApplication when unset).
	 */
	@Override
	public void boot(String sessionId, IPeHostAPI hostAPI, IPeRequestContext requestContext) {
		String className = hostAPI.getInitParameter("application.class");
		try {
			// Loaded and initialised with this class's loader. When the class is not a
			// PeServletApplication, asSubclass throws ClassCastException, which the catch below
			// does not take.
			Class<? extends PeServletApplication> clazz = className == null ? PeServletApplication.class
					: Class.forName(className, true, PeApplicationSession.class.getClassLoader()).asSubclass(PeServletApplication.class);
			app = clazz.getConstructor(String.class, IPeHostAPI.class, IPeRequestContext.class, HttpSession.class)
					.newInstance(sessionId, hostAPI, requestContext, session);
		} catch (ReflectiveOperationException exn) {
			throw new IllegalStateException("application.class " + className, exn);
		}
		// The push channel is set only once construction has finished.
		app.setPushConnection(this);
	}

	@Override
	public void remove() {
		PeFacesApplication app = this.app;
		if (app != null) {
			// Locks the application as service does, so it is not destroyed in the middle of a
			// request.
			synchronized (app) {
				CoreHelper.attachApplication(app);
				try {
					app.destroy();
				} finally {
					CoreHelper.dettachApplication();
					// Cleared even if destroy throws, so a second remove does nothing.
					this.app = null;
				}
			}
		}
	}

	@Override
	public PeFacesApplication getInstance() {
		return app;
	}

	@Override
	public Response service(Request request) {
		// Requests of one session run one at a time. boot must have run first, because
		// synchronizing on null throws.
		synchronized (app) {
			CoreHelper.attachApplication(app);
			try {
				return app.service(request);
			} catch (Exception exn) {
				// Checked exceptions from the application are wrapped, since this method declares
				// none.
				throw new RuntimeException(exn);
			} finally {
				CoreHelper.dettachApplication();
			}
		}
	}

	@Override
	public void writeText(String data) {
		// The queue is unbounded: add never blocks the application, and texts pile up while no one
		// polls.
		pushed.add(data);
	}

	/**
	 * The next text pushed, or null when none came within the timeout.
	 */
	String nextPushed(long timeoutMillis) throws InterruptedException {
		return pushed.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void valueBound(HttpSessionBindingEvent event) {
	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		// Runs when the container removes the attribute or the session ends.
		remove();
	}
}
