/*
 * Turns one browser request into the response sent back to it.
 */
package com.lantanor.faces.core.protocol;

public interface Service {

	public Response service(Request request) throws Exception;
}
