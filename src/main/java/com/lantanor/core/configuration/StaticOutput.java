package com.lantanor.core.configuration;

/**
 * An output served at a fixed pattern by an IPeOutputWriter class.
 */
public class StaticOutput {

	private final String className;
	/**
	 * False unless output.PATTERN.download is the text true, in any letter case.
	 */
	private final boolean download;

	StaticOutput(String className, boolean download) {
		this.className = className;
		this.download = download;
	}

	public String getClassName() {
		return className;
	}

	public boolean isDownload() {
		return download;
	}
}
