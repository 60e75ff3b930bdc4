package com.lantanor.faces;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventListenerList;
import com.lantanor.core.PeObject;
import com.lantanor.faces.core.IPeDisposable;
import com.lantanor.faces.core.protocol.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for Faces components.
 *
 * <p>
 * <strong>Registering Events</strong>
 * </p>
 * <div>
 * An event can be registered either by using <code>addEventListener</code> or
 * <code>setEventListener</code> (<code>setEventListener</code> replaces any previous
 * listeners).&nbsp;The <code>EventType</code> passed when registering tells the
 * browser whether the event is sent normally, deferred, or waited for.
 * </div>
 *
 * @see PeFacesApplication
 */
public class PeComponent extends PeObject implements IPeDisposable {

    /**
     * Holds listeners and event bits for a component that is not yet created; writeData sends the
     * bits in the creation data.
     */
    public static class Attributes extends PeObject implements JSONSerializable {

        /**
         * Bit masks of remote selectors: eventBits holds all sunk selectors, the other two those
         * sent deferred or waited for.
         */
        private int eventBits;
        private int eventDeferredBits;
        private int eventWaitBits;

        /**
         * Add an event listener for a particular event. The listener can be
         * removed by calling
         * <code>removeEventListener(selector, listener)</code>.
         *
         * @param selector The event for which the listener is registered.
         * @param listener The listener
         */
        @Override
        public void addEventListener(Integer selector, IPeEventListener listener) {
            addEventListener(selector, listener, EventType.DEFAULT);
        }

        /**
         * Add an event listener for the <code>selector</code> event issued
         * by the component, and indicate how the browser sends the event.
         *
         * @param selector The event for which the listener is registered.
         * @param listener The listener.
         * @param type The event type.
         */
        public void addEventListener(
                Integer selector, IPeEventListener listener,
                EventType type) {
            if (listener != null) {
                if (isRemoteEvent(selector)) {
                    super.addEventListener(selector, new ListenerWrapper(listener, type));
                    eventBits |= selector;
                    // computeEventType returns WAIT or DEFAULT unchanged; only DEFERRED is checked
                    // against existing wrappers, and a WAIT or DEFAULT one already registered
                    // wins.
                    type = computeEventType(selector, listeners(), type);
                    if (type == EventType.DEFERRED) {
                        eventDeferredBits |= selector;
                    } else if (type == EventType.WAIT) {
                        eventWaitBits |= selector;
                    }
                } else {
                    // local event, no event bits are kept.
                    super.addEventListener(selector, listener);
                }
            }
        }

        /**
         * Set an event listener for a particular event. The listener can be
         * removed by calling
         * <code>removeEventListener(selector, listener)</code>.
         *
         * @param selector The event for which the listener is registered.
         * @param listener The listener
         */
        @Override
        public IPeEventListener setEventListener(
                Integer selector,
                IPeEventListener listener) {
            return setEventListener(selector, listener, EventType.DEFAULT);
        }

        /**
         * Set the event listener for a particular event. The listener can be
         * removed by calling
         * <code>removeEventListener(selector, listener)</code>.
         *
         * @param selector The event for which the listener is registered.
         * @param listener The listener
         * @param type The event type.
         */
        public IPeEventListener setEventListener(
                Integer selector,
                IPeEventListener listener,
                EventType type) {
            IPeEventListener result = listener;

            if (isRemoteEvent(selector)) {
                if (listener != null) {
                    result = super.setEventListener(
                        selector,
                        new ListenerWrapper(listener, type));
                    eventBits |= selector;

                    if (type == EventType.DEFERRED) {
                        eventDeferredBits |= selector;
                    } else if ((eventDeferredBits | selector) != 0) {
                        eventDeferredBits &= ~selector;
                    }

                    if (type == EventType.WAIT) {
                        eventWaitBits |= selector;
                    } else if ((eventWaitBits | selector) != 0) {
                        eventWaitBits &= ~selector;
                    }
                } else {
                    result = removeEventListeners(selector);
                }
            } else {
                result = super.setEventListener(selector, listener);
            }

            return result;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean removeEventListener(
                Integer selector,
                IPeEventListener listener) {
            boolean result = super.removeEventListener(selector, listener);

            if (result && isRemoteEvent(selector)) {
                // find out what the listener state currently is.
                EventType type = computeEventType(selector, listeners(), EventType.DEFAULT);
                // the selector stays sunk while other listeners remain for it.
                if (getEventListener(selector) == null) {
                    eventBits &= ~selector;
                }

                if (type != EventType.DEFERRED) {
                    eventDeferredBits &= ~selector;
                }

                if (type != EventType.WAIT) {
                    eventWaitBits &= ~selector;
                }
            }

            return result;
        }

        @Override
        public IPeEventListener removeEventListeners(Integer selector) {
            IPeEventListener result = super.removeEventListeners(selector);
            eventBits &= ~selector;
            eventDeferredBits &= ~selector;
            eventWaitBits &= ~selector;
            return result;
        }

        @Override
        public final Map<Object, Object> getData() {
            // Insertion order is kept, so subclass keys follow the "events" entry written by the
            // base.
            Map<Object, Object> data = new LinkedHashMap<>();
            writeData(data);

            return data;
        }

        /**
         * Overriden by subclasses to write data associated with the component.
         *
         * @param data The map the data is written to.
         */
        protected void writeData(Map<Object, Object> data) {
            // Example: a listener for 2 only gives "events"=2; adding a deferred listener for 4
            // gives "events"={code 6, deferred 4}.
            if (eventBits != 0) {
                if (eventDeferredBits == 0 && eventWaitBits == 0) {
                    data.put("events", eventBits);
                } else {
                    Map<String, Object> events = new HashMap<>();

                    events.put("code", eventBits);

                    if (eventDeferredBits != 0) {
                        events.put("deferred", eventDeferredBits);
                    }

                    if (eventWaitBits != 0) {
                        events.put("wait", eventWaitBits);
                    }

                    data.put("events", events);
                }
            }
        }
    }

	/*=============================================================
     * Constants
     *=============================================================*/
    /**
     * This event is fired by components deriving from PeComponent when
     * they are destroyed.
     */
    public static final Integer DESTROYED = -1;

    /**
     * Enumeration for the event models supported by Faces.
     */
    public enum EventType {

        /**
         * Run the event normally.
         */
        DEFAULT(0),
        /**
         * Run the event as a deferred event.
         */
        DEFERRED(1),
        /**
         * Wait until events resume after this event before running another
         * event.
         */
        WAIT(2);
        private int code;

        private EventType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The identifier of the component.
     */
    protected Long id;

    /**
     * The response object.
     */
    protected Response response;

    /**
     * Constructor.
     */
    public PeComponent() {
    }

    /**
     * Constructor with an initial map of event listeners.
     *
     * @param listeners The listeners.
     */
    protected PeComponent(Map<Integer, IPeEventListener> listeners) {
        super(listeners);
    }

    /**
     * @return The identifier of the component.
     */
    public final Long getId() {
        return id;
    }

    /**
     *
     * @return <code>true</code> if the component is valid.
     */
    public boolean isValid() {
        return id != null;
    }

    /**
     * Destroy the component and any remote references. The component is
     * unregistered, the DESTROYED event is fired, all listeners are removed
     * and the destroy request is sent to the browser.
     */
    @Override
    public void destroy() {
        // Runs only once: id and response are both cleared, so a second call does nothing.
        if (id != null && response != null) {
            List<Long> ids = new ArrayList<>();
            // Collects ids into a list so that a single destroy request carries every id gathered.
            destroy(PeFacesApplication.getInstance(), ids);

            if (ids.size() > 0) {
                response.destroy(ids);
            }

            response = null;
        }
    }

    /**
     * Subclasses may add further ids to the list; the id is cleared so the component stops
     * counting as valid.
     */
    protected void destroy(PeFacesApplication app, List<Long> ids) {
        if (id != null) {
            ids.add(id);

            if (app != null) {
                app.unregisterWidget(this);
            }

            id = null;
        }

        // Listeners are removed even when onDestroyed or a DESTROYED listener throws.
        try {
            onDestroyed();
            // DESTROYED is -1, a local selector, so this fires on the server only.
            fireEvent(DESTROYED);
        } finally {
            removeAllListeners();
        }
    }

    @Override
    public boolean removeEventListener(Integer selector, IPeEventListener listener) {
        boolean result = super.removeEventListener(selector, listener);

        // when no listener remains, unsink the selector with the browser.
        if (result && isRemoteEvent(selector) && super.getEventListener(selector) == null && id != null) {
            response.push(id, "event", -1 * selector);
        }
        return result;
    }

    @Override
    public IPeEventListener removeEventListeners(Integer selector) {
        IPeEventListener result = super.removeEventListeners(selector);

        // Unsinks the selector whether or not listeners were actually removed.
        if (id != null && isRemoteEvent(selector)) {
            response.push(id, "event", -1 * selector);
        }

        return result;
    }

    /**
     * Add an event listener for a particular event. The listener can be removed
     * by calling <code>removeEventListener(selector, listener)</code>.
     *
     * @param selector The event for which the listener is registered.
     * @param listener The listener
     */
    @Override
    public void addEventListener(
            Integer selector,
            IPeEventListener listener) {
        addEventListener(selector, listener, EventType.DEFAULT);
    }

    /**
     * Add an event listener for the <code>selector</code> event issued by
     * the component, and indicate how the browser sends the event.
     *
     * @param selector The event for which the listener is registered.
     * @param listener The listener.
     * @param type The event type.
     */
    public void addEventListener(
            Integer selector,
            IPeEventListener listener,
            EventType type) {
        if (listener != null) {
            // Before creation, or for a local selector, the listener is stored unwrapped, so it
            // carries no EventType.
            if (id != null && isRemoteEvent(selector)) {
                super.addEventListener(selector, new ListenerWrapper(listener, type));
                type = computeEventType(selector, listeners(), type);
                // Sends the type found by computeEventType, which may differ from the type passed
                // in.
                sinkListener(selector, listener, type);
            } else {
                // we have not been created yet, add locally
                super.addEventListener(selector, listener);
            }
        }
    }

    /**
     * Set an event listener for a particular event. The listener can be removed
     * by calling <code>removeEventListener(selector, listener)</code>.
     *
     * @param selector The event for which the listener is registered.
     * @param listener The listener
     */
    @Override
    public IPeEventListener setEventListener(Integer selector,
            IPeEventListener listener) {
        return setEventListener(selector, listener, EventType.DEFAULT);
    }

    /**
     * Set the event listener for a particular event. The listener can be
     * removed by calling <code>removeEventListener(selector, listener)</code>.
     *
     * @param selector The event for which the listener is registered.
     * @param listener The listener
     * @param type The event type.
     */
    public IPeEventListener setEventListener(Integer selector,
            IPeEventListener listener,
            EventType type) {
        // A null listener for a remote selector of a created component removes the stored
        // listeners and unsinks the browser.
        IPeEventListener result = null;

        // id != null once the component has been created.
        if (id != null && isRemoteEvent(selector)) {
            if (listener != null) {
                result = super.setEventListener(selector, new ListenerWrapper(listener, type));
                sinkListener(selector, listener, type);
            } else {
                result = removeEventListeners(selector);
            }
        } else {
            // we have not been created yet, add locally
            result = super.setEventListener(selector, listener);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllListeners() {
        super.removeAllListeners();

        if (id != null) {
            // Pushed only while the component still has an id; destroy clears the id before this
            // runs.
            response.push(id, "noevents");
        }
    }

    /**
     * Register the event with the browser.
     *
     * @param listener
     */
    protected void sinkListener(Integer selector, IPeEventListener listener, EventType type) {
        // A DEFAULT registration sends only the bare selector; other types send a map with the
        // selector and the type code.
        if (type != EventType.DEFAULT) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", selector);
            data.put("type", type.getCode());
            response.push(getId(), "event", data);
        } else {
            response.push(getId(), "event", selector);
        }
    }

    /**
     * Called when the component is destroyed.
     */
    protected void onDestroyed() {
    }

    /**
     * Empty by default; subclasses override it to apply data received from the browser.
     */
    protected void synchronizeData(Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data) {
    }

    /**
     * Empty by default; subclasses override it to fire the listeners matching the selector bits.
     */
    protected void dispatch(Integer selector, Map<Object, Object> data) {
    }

    /**
     * Return <code>true</code> if the event represented by
     * <code>selector</code> is an event fired by the browser.
     *
     * @param selector The event.
     *
     * @return <code>true</code> - event is remote. <code>false</code> - event
     * is local.
     */
    protected static boolean isRemoteEvent(Integer selector) {
        // Selectors 0 to 999 count as remote and are synced with the browser; negative or larger
        // values stay local.
        return selector >= 0 && selector < 1000;
    }

    /**
     * For DEFERRED, the first WAIT or DEFAULT wrapper already stored for the selector wins, so a
     * deferred listener cannot weaken it.
     */
    private static EventType computeEventType(Integer selector, Map<Integer, IPeEventListener> listeners, EventType defaultType) {
        switch (defaultType) {
            case WAIT:
            case DEFAULT:
                return defaultType;
            default:
                IPeEventListener listener = listeners.get(selector);

                // Several listeners for one selector are held as a PeEventListenerList, so each
                // item is checked.
                if (listener instanceof PeEventListenerList) {
                    for (IPeEventListener item : (PeEventListenerList) listener) {
                        if (item instanceof ListenerWrapper) {
                            ListenerWrapper wrapper = (ListenerWrapper) item;

                            switch (wrapper.getType()) {
                                case WAIT:
                                case DEFAULT:
                                    return wrapper.getType();
                            }
                        }
                    }
                } else if (listener instanceof ListenerWrapper) {
                    ListenerWrapper wrapper = (ListenerWrapper) listener;

                    switch (wrapper.getType()) {
                        case WAIT:
                        case DEFAULT:
                            return wrapper.getType();
                    }
                }
        }
        return defaultType;
    }

}
