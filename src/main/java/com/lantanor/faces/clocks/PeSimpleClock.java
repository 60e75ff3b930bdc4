/*
 * Works like the clock widget but is created on the client as "SimpleClock". The no-argument
 * constructor delegates to the attributes constructor with an empty Attributes object.
 */
package com.lantanor.faces.clocks;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeWidget;

public class PeSimpleClock extends PeWidget<PeSimpleClock.Attributes> {


    public PeSimpleClock() {
        this(new Attributes());
    }

    public PeSimpleClock(PeSimpleClock.Attributes attrs) {
        super(attrs);
    }

    // create
    @Override
    protected void create(PeSimpleClock.Attributes data) {
        FacesHack.response(this).pushNew(getId(), "SimpleClock", data);
    }

    public static class Attributes extends PeWidget.Attributes {

    }
}
