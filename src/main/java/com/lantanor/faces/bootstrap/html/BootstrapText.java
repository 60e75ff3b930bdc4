/*
 * Plain text widget. The constructor's text goes into the attributes, writeData adds it under
 * "text" to the "BootstrapText" creation message, and setText pushes later changes for the same
 * widget id.
 */
package com.lantanor.faces.bootstrap.html;

import com.lantanor.faces.bootstrap.BootstrapWidget;

import java.util.Map;

public class BootstrapText extends BootstrapWidget<BootstrapText.Attributes> {

    /**
     * Wraps the text in a new Attributes object; a null text is stored and written as it is.
     */
    public BootstrapText(String text) {
        this(new Attributes(text));
    }

    public BootstrapText(BootstrapText.Attributes attrs) {
        super(attrs);
    }

    // create
    @Override
    public void create(BootstrapText.Attributes attrs) {
        response.pushNew(getId(), "BootstrapText", attrs);
    }

    // setText
    public void setText(String text) {
        response.push(getId(), "text", text);
    }

    public static class Attributes extends BootstrapWidget.Attributes {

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

            // Written after the parent fields, so this value wins over any "text" key the
            // superclass wrote.
            data.put("text", this.text);
        }
    }

}
