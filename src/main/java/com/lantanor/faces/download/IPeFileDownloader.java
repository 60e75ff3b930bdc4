/*
 * An output writer that also reports the name and size of the file it sends.
 */
package com.lantanor.faces.download;

public interface IPeFileDownloader extends IPeOutputWriter
{
    public String fileName();
    public long fileSize();

}
