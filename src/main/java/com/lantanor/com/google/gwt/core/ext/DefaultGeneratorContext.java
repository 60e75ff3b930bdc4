/*
 * Maps resource names to files in one fixed directory. tryCreateResource opens a stream over the
 * named file, and commitResource closes that stream.
 */
package com.lantanor.com.google.gwt.core.ext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes resources as files in one directory.
 */
public class DefaultGeneratorContext implements GeneratorContext {

	private final File dir;

	public DefaultGeneratorContext(File dir) {
		this.dir = dir;
	}

	@Override
	public File getResource(String name) {
		return new File(dir, name);
	}

	@Override
	public OutputStream tryCreateResource(String name) throws Exception {
		// The directory is created on first write. If it can't be made, the open fails with
		// FileNotFoundException.
		dir.mkdirs();
		return new FileOutputStream(getResource(name));
	}

	@Override
	public void commitResource(OutputStream os) throws Exception {
		os.close();
	}
}
