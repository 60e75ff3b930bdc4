/*
 * Pairs an event listener with the EventType it was registered with, which computeEventType reads
 * back through getType. Events are forwarded to the inner listener, and equals and hashCode come
 * from it, so a wrapper compares equal to the listener it holds.
 */
package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;

class ListenerWrapper implements IPeEventListener {

    private final IPeEventListener listener;
    private final PeComponent.EventType type;

    ListenerWrapper(IPeEventListener listener, PeComponent.EventType type) {
        this.listener = listener;
        this.type = type;
    }

    public PeComponent.EventType getType() {
        return type;
    }

    @Override
    public void handleEvent(final PeEventObject event) {
        listener.handleEvent(event);
    }

    @Override
    public boolean equals(Object obj) {
        return listener.equals(obj);
    }

    @Override
    public int hashCode() {
        return listener.hashCode();
    }

}
