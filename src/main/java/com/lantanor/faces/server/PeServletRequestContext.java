/*
 * Answers the application's questions about the client, the server, the request parameters and the
 * session. Each call is passed to the current HttpServletRequest, which can be replaced between
 * requests.
 */
package com.lantanor.faces.server;

import com.lantanor.faces.core.IPeRequestContext;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The request context over the HTTP request the application is serving; the servlet sets it
 * before each request it hands on.
 */
public class PeServletRequestContext implements IPeRequestContext {

	/**
	 * Package-private so code in this package can swap in the next request. Volatile so a request
	 * set by one thread is seen by the thread that reads it next.
	 */
	volatile HttpServletRequest request;

	public PeServletRequestContext(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public Locale getLocale() {
		return request.getLocale();
	}

	@Override
	public String getLocalAddr() {
		return request.getLocalAddr();
	}

	@Override
	public int getLocalPort() {
		return request.getLocalPort();
	}

	@Override
	public String getLocalHost() {
		// Gives the local host name as getLocalName reports it, not an address.
		return request.getLocalName();
	}

	@Override
	public String getClientAddr() {
		return request.getRemoteAddr();
	}

	@Override
	public int getClientPort() {
		return request.getRemotePort();
	}

	@Override
	public String getClientHost() {
		return request.getRemoteHost();
	}

	@Override
	public String getClientUserAgent() {
		return request.getHeader("User-Agent");
	}

	@Override
	public String getParameter(String name) {
		return request.getParameter(name);
	}

	@Override
	public String[] getParameterValues(String name) {
		return request.getParameterValues(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return request.getParameterMap();
	}

	@Override
	public Object getSessionAttribute(String name) {
		// getSession() creates a session when the request has none, so even reading an attribute
		// can start one.
		return request.getSession().getAttribute(name);
	}

	@Override
	public void setSessionAttribute(String name, Object value) {
		request.getSession().setAttribute(name, value);
	}

	@Override
	public void sessionInvalidate() {
		// Once invalidated, a later getSession() on the same request opens a new session for the
		// attribute calls.
		request.getSession().invalidate();
	}

	@Override
	public String getScheme() {
		return request.getScheme();
	}

	@Override
	public String getServerName() {
		return request.getServerName();
	}

	@Override
	public int getServerPort() {
		return request.getServerPort();
	}

	@Override
	public String getContextPath() {
		return request.getContextPath();
	}

	@Override
	public boolean isSecure() {
		return request.isSecure();
	}
}
