package com.lantanor.faces.server;

import com.lantanor.core.configuration.Configuration;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.core.IPeHostAPI;
import com.lantanor.faces.download.IPeFileDownloader;
import com.lantanor.faces.download.IPeOutputWriter;
import com.lantanor.faces.structs.PeNativeWindowFeatures;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * The servlet container as the applications' host: resources come from the classpath, and those
 * under cache/ from the applications' cache path. The settings file gives both the configuration
 * and the init parameters. A browser host has no native download nor native PDF viewer.
 */
public class PeHostAPI implements IPeHostAPI {

	private final Properties settings;
	private final Configuration configuration;

	public PeHostAPI(Properties settings) {
		this.settings = settings;
		this.configuration = new Configuration(settings);
	}

	@Override
	public File getRealPath(String path) {
		// Every real path, cache path included, lies under the JVM temporary directory. For
		// example, "cache/a.png" becomes tmpdir/cache/a.png.
		return new File(System.getProperty("java.io.tmpdir"), path);
	}

	@Override
	public URL getResource(String path) {
		// A missing cache file gives null and is never looked up on the classpath.
		if (path.startsWith(PeFacesApplication.cacheRelativePath)) {
			try {
				File file = getRealPath(path);
				return file.isFile() ? file.toURI().toURL() : null;
			} catch (MalformedURLException exn) {
				return null;
			}
		}
		// Class loader names take no leading slash, so "/x/y.css" is looked up as "x/y.css".
		return PeHostAPI.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
	}

	@Override
	public Configuration getConfiguration() {
		return configuration;
	}

	@Override
	public String getInitParameter(String name) {
		return settings.getProperty(name);
	}

	@Override
	public boolean hasNativeDownload() {
		// With both answers false, the download and PDF methods below always throw
		// UnsupportedOperationException.
		return false;
	}

	@Override
	public boolean hasNativePdfViewer() {
		return false;
	}

	@Override
	public void downloadFile(IPeFileDownloader encoder) {
		throw new UnsupportedOperationException("no native download");
	}

	@Override
	public void downloadFile(String fileName) {
		throw new UnsupportedOperationException("no native download");
	}

	@Override
	public String createTempFile(IPeOutputWriter writer) {
		throw new UnsupportedOperationException("no native download");
	}

	@Override
	public void openPDF(String fileName, PeNativeWindowFeatures windowFeatures) {
		throw new UnsupportedOperationException("no native PDF viewer");
	}
}
