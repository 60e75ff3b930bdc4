/*
 * Clock widget with no settings of its own; create goes through FacesHack.response to push a
 * "Clock" creation message with the attributes for this widget id.
 */
package com.lantanor.faces.clocks;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeWidget;

public class PeClock extends PeWidget<PeClock.Attributes> {

    public PeClock() {
        super(new Attributes());
    }

    public PeClock(PeClock.Attributes attrs) {
        super(attrs);
    }

    // create
    @Override
    protected void create(PeClock.Attributes data) {
        FacesHack.response(this).pushNew(getId(), "Clock", data);
    }

    public static class Attributes extends PeWidget.Attributes {

    }
}
