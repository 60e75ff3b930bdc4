/*
 * Contract for an application session: boot receives the session id, host API and request context,
 * service turns a Request into a Response, and getInstance returns the application.
 */
package com.lantanor.faces.core;

import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;

public interface IApplicationSession {

    public void boot(String sessionId,IPeHostAPI hostAPI,IPeRequestContext requestContext);

    public void remove();

    public PeFacesApplication getInstance();

    public Response service(Request request);

}
