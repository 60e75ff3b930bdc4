/*
 * Services that the hosting environment provides: resolving real paths and resources, reading
 * configuration and init parameters, and handling downloads, temporary files and PDF opening, with
 * queries for native download and PDF viewer support.
 */
package com.lantanor.faces.core;

import com.lantanor.core.configuration.Configuration;
import com.lantanor.faces.download.IPeFileDownloader;
import com.lantanor.faces.download.IPeOutputWriter;
import com.lantanor.faces.structs.PeNativeWindowFeatures;

import java.io.File;
import java.net.URL;

public interface IPeHostAPI {

    public File getRealPath(String path);

    public URL getResource(String path);

    public Configuration getConfiguration();

    public String getInitParameter(String path);

    // downloads
    public boolean hasNativeDownload();

    public boolean hasNativePdfViewer();

    public void downloadFile(IPeFileDownloader encoder);

    /**
     * Overload that takes a file name instead of an IPeFileDownloader.
     */
    public void downloadFile(String fileName);

    public String createTempFile(IPeOutputWriter writer);

    public void openPDF(String fileName, PeNativeWindowFeatures windowFeatures);
}
