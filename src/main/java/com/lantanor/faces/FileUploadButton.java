/*
 * Exposes a file size limit, as an int, for an upload button.
 */
package com.lantanor.faces;

public interface FileUploadButton {

    public int getFileSizeLimit();
}
