/*
 * Read view of the current request: locale, local and client addresses, ports and hosts, user
 * agent, parameters, server and context path details and a secure flag, plus access to session
 * attributes and session invalidation.
 */
package com.lantanor.faces.core;

import java.util.Locale;
import java.util.Map;

public interface IPeRequestContext {

    public Locale getLocale();

    public String getLocalAddr();

    public int getLocalPort();

    public String getLocalHost();

    public String getClientAddr();

    public int getClientPort();

    public String getClientHost();

    public String getClientUserAgent();

    public String getParameter(String name);

    public String[] getParameterValues(String name);

    public Map<String, String[]> getParameterMap();

    public Object getSessionAttribute(String name);

    public void setSessionAttribute(String name, Object value);

    public void sessionInvalidate();

    public String getScheme();

    public String getServerName();

    public int getServerPort();

    public String getContextPath();

    public boolean isSecure();

}
