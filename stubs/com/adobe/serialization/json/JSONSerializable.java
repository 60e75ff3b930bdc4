/*
 * Stand-in for outside code that no registry serves: the JSON serialization interface that the
 * framework's widgets and structures implement. Written from its callers; only getData is called.
 */
package com.adobe.serialization.json;

/**
 * An object that is written to JSON through the value getData returns.
 */
public interface JSONSerializable {

    Object getData();
}
