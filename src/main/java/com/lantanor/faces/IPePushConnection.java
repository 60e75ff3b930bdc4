/*
 * Writes text data to a push connection and may throw IOException.
 */
package com.lantanor.faces;

import java.io.IOException;

public interface IPePushConnection {

    public void writeText(String data) throws IOException;
}
