/*
 * Contract for writing content of a declared MIME type straight into a servlet response, with the
 * request at hand.
 */
package com.lantanor.faces.download;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IPeOutputWriter {

    public String mimeType();

    public void write(HttpServletRequest req, HttpServletResponse resp)
            throws IOException;

}
