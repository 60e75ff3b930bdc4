/*
 * Heading widget whose level, H1 to H6, is stored in its attributes and written as the enum name
 * into the "BootstrapHeading" creation message. After creation, the widget itself only pushes text
 * changes through setText, keyed by its id.
 */
package com.lantanor.faces.bootstrap.html;

import com.lantanor.faces.bootstrap.BootstrapWidget;

import java.util.Map;

public class BootstrapHeading extends BootstrapWidget<BootstrapHeading.Attributes> {

    /**
     * Wraps the size in a new Attributes object; the text is not part of the attributes and is set
     * later through setText.
     */
    public BootstrapHeading(HeadingSize size) {
        this(new Attributes(size));
    }

    public BootstrapHeading(BootstrapHeading.Attributes attrs) {
        super(attrs);
    }

    // create
    @Override
    public void create(BootstrapHeading.Attributes attrs) {
        response.pushNew(getId(), "BootstrapHeading", attrs);
    }

    // setText
    public void setText(String text) {
        response.push(getId(), "text", text);
    }

    public static class Attributes extends BootstrapWidget.Attributes {

        private HeadingSize size;

        public Attributes(HeadingSize size) {
            this.size = size;
        }

        public HeadingSize getSize() {
            return size;
        }

        public void setSize(HeadingSize size) {
            this.size = size;
        }

        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);

            // Sends the constant's name, so HeadingSize.H3 is sent as "H3"; a null size throws
            // NullPointerException here.
            data.put("size", this.size.name());
        }

    }

    /**
     * Heading levels; the client receives the constant name, so renaming a constant changes the
     * value sent.
     */
    public enum HeadingSize {
        H1,
        H2,
        H3,
        H4,
        H5,
        H6;
    }
}
