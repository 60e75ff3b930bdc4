/*
 * Static pass-through methods that let code outside the Faces classes reach their internal
 * members. Each method forwards its arguments to one member of PeWidget, PeFacesApplication or
 * PeComponent and returns that member's result unchanged. The one exception is forceParent, which
 * makes two calls in a fixed order.
 */
package com.lantanor.faces;

import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.util.PeTimerTask;

import java.util.List;
import java.util.Map;

/**
 * Gives code outside of the Faces classes access to their internal members.
 */
public class FacesHack {

    public static final Response response(PeWidget<?> widget) {
        return widget.response;
    }

    public static final Response response(PeFacesApplication app) {
        return app.response;
    }

    public static void dispatch(PeFacesApplication app, Request request) {
        app.dispatch(request);
    }

    public static PeComponent getWidgetById(PeFacesApplication app, Long id) {
        return app.getWidgetById(id);
    }

    public static void destroy(PeFacesApplication app) {
        app.destroy();
    }

    /**
     * Destroys the component into the ids of the container that is destroyed with it.
     */
    public static void destroy(PeComponent component, PeFacesApplication app, List<Long> ids) {
        // The no-argument destroy collects ids the same way and then sends them in one
        // response.destroy call. This overload only hands the list to the component.
        component.destroy(app, ids);
    }

    public static Integer createTimerId(PeFacesApplication app) {
        return app.createTimerId();
    }

    public static Map<Integer, PeTimerTask> getTimers(PeFacesApplication app) {
        return app.getTimers();
    }

    public static void forceParent(PeWidget<?> widget, IPeComposite parent,
            int index) {
        widget.forceParent(parent);
        widget.setIndex(index);
    }
}
