package com.lantanor.com.google.gwt.core.ext;

import java.io.File;
import java.io.OutputStream;

/**
 * Where a generator writes the resources it makes.
 */
public interface GeneratorContext {

	public File getResource(String name);

	public OutputStream tryCreateResource(String name) throws Exception;

	/**
	 * Receives a stream from tryCreateResource once everything has been written to it.
	 */
	public void commitResource(OutputStream os) throws Exception;
}
