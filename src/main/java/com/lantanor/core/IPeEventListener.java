package com.lantanor.core;

/**
 * Receives the events fired by a PeObject.
 */
public interface IPeEventListener {

    /**
     * An exception thrown here reaches the code that fired the event.
     */
    public void handleEvent(PeEventObject event);
}
