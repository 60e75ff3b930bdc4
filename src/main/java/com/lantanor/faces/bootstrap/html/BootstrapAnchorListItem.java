/*
 * Anchor list item that shows text. Its attributes carry the initial text into the client-side
 * "BootstrapAnchorListItem" creation message, and setText pushes later changes for the same widget
 * id. dispatch passes click events through checkEvent with a handler that may copy a "code" value
 * from the event data into the event object.
 */
package com.lantanor.faces.bootstrap.html;

import br.gov.bradebex.esus.client.bootstrap.remote.event.BootstrapEvent;

import com.lantanor.core.PeEventObject;
import com.lantanor.faces.bootstrap.BootstrapEventHandler;

import java.util.Map;

public class BootstrapAnchorListItem extends BootstrapAbstractAnchorListItem<BootstrapAnchorListItem.Attributes> {

    public BootstrapAnchorListItem() {
    }

    public BootstrapAnchorListItem(BootstrapAnchorListItem.Attributes attrs) {
        super(attrs);
    }

    /**
     * Convenience constructor that wraps the text in a new Attributes object.
     */
    public BootstrapAnchorListItem(String text) {
        this(new BootstrapAnchorListItem.Attributes(text));
    }

    // create
    @Override
    public void create(BootstrapAnchorListItem.Attributes attrs) {
        response.pushNew(getId(), "BootstrapAnchorListItem", attrs);
    }

    // setText
    public void setText(String text) {
        response.push(getId(), "text", text);
    }

    @Override
    protected void dispatch(Integer selector, Map<Object, Object> data) {
        // click events carry the optional "code" value into the event object
        this.checkEvent(BootstrapEvent.CLICK, selector, data, new BootstrapEventHandler() {
            @Override
            public void handle(Map<Object, Object> data, PeEventObject eventObject) {
                // Both checks are needed: data can be null, and when the key is absent the event
                // object gets no "code" entry at all instead of a null one.
                if (data != null && data.containsKey("code")) {
                    eventObject.setObject("code", data.get("code"));
                }
            }
        });
    }

    public static class Attributes extends BootstrapAbstractAnchorListItem.Attributes {

        /**
         * Initial text, written into the creation data; the widget's setText sends later changes
         * as a separate message.
         */
        private String text;

        public Attributes(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);

            // Runs after the parent fields are written, so this value replaces any "text" key a
            // superclass put in the map.
            data.put("text", this.text);
        }

    }
}
