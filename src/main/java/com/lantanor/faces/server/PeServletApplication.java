/*
 * Binds an application to one HTTP session. The application's attributes are read and written as
 * attributes of that session. Its environment attributes go to the session's servlet context, so
 * every session of the same web application shares them.
 */
package com.lantanor.faces.server;

import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.IPeHostAPI;
import com.lantanor.faces.core.IPeRequestContext;
import com.lantanor.faces.core.protocol.Response;

import javax.servlet.http.HttpSession;

import org.slf4j.LoggerFactory;

/**
 * The application of one HTTP session: its attributes live in the session, and its environment
 * attributes in the servlet context.
 */
public class PeServletApplication extends PeFacesApplication {

	/**
	 * Transient, so Java serialization of the application leaves the session out.
	 */
	private final transient HttpSession session;

	public PeServletApplication(String identifier, IPeHostAPI host, IPeRequestContext requestContext, HttpSession session) {
		// Logs under the PeFacesApplication logger and starts with an empty Response.
		super(identifier, LoggerFactory.getLogger(PeFacesApplication.class), host, requestContext, new Response(),
				PeServletApplication.class.getClassLoader());
		this.session = session;
	}

	@Override
	public Object putAttribute(String name, Object value) {
		Object old = session.getAttribute(name);
		session.setAttribute(name, value);
		return old;
	}

	@Override
	public Object getAttribute(String name) {
		return session.getAttribute(name);
	}

	@Override
	public void putEnvAttribute(String name, Object value) {
		session.getServletContext().setAttribute(name, value);
	}

	@Override
	public Object getEnvAttribute(String name) {
		return session.getServletContext().getAttribute(name);
	}
}
