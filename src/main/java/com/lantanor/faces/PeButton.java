/*
 * A clickable widget whose caption text, icon class and color travel in an Attributes object at
 * creation, and as single pushes keyed by component id afterwards. create forces a pointer cursor
 * and pushes a new "Button". Incoming events reach dispatch, which checks the click bit and hands
 * the CLICK listener a PeEventObject carrying any "code" sent with the event.
 */
package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;

import java.util.List;
import java.util.Map;

/**
 * The button component issues a single event, <code>Click</code>, whenever it is
 * clicked. By default it only has a text caption.
 */
public class PeButton extends PeWidget<PeButton.Attributes> {

    public static final String THEME_COLOR_BLUE = "blue";
    public static final String THEME_COLOR_GREEN = "green";
    public static final String THEME_COLOR_GREY = "grey";

    public static class Attributes extends PeWidget.Attributes {

        static final long serialVersionUID = 1L;
        private String text;
        private String icon;
        private String color;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setIcon(String cssClassIdentifier) {
            icon = cssClassIdentifier;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Adds each caption property after the inherited event data, and only when it is non-null,
         * so an unset text, icon or color leaves its key out of the map.
         */
        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);

            if (text != null) {
                data.put("text", text);
            }

            if (icon != null) {
                data.put("icon", icon);
            }

            if (color != null) {
                data.put("color", color);
            }
        }
    }

    /**
     * A bit flag, not a plain index: dispatch tests it with a bitwise AND, so a selector of 3 (1 |
     * 2) counts as a click while 1 does not.
     */
    public static final Integer CLICK = 2;

    /**
     * Constructor.
     *
     * @param attributes The attributes.
     */
    public PeButton(PeButton.Attributes attributes) {
        super(attributes);
    }

    public PeButton(String text) {
        this(init(text));
    }

    public PeButton(String text, String icon) {
        this(init(text, icon));
    }

    private static PeButton.Attributes init(String text) {
        PeButton.Attributes cfg = new PeButton.Attributes();
        cfg.setText(text);
        return cfg;
    }

    private static PeButton.Attributes init(String text, String icon) {
        PeButton.Attributes cfg = new PeButton.Attributes();
        cfg.setText(text);
        cfg.setIcon(icon);
        return cfg;
    }

    @Override
    protected void create(PeButton.Attributes attrs) {
        // The cursor is set before createButton so that it goes out inside the attributes pushed
        // with the new Button; a null attrs skips this and is passed on as null.
        if (attrs != null) {
            // set the default cursor for buttons to the pointer.
            attrs.setCursor("pointer");
        }
        createButton(attrs);
        super.create(attrs);
    }

    void createButton(Attributes attributes) {
        response.pushNew(getId(), "Button", attributes);
    }

    @Override
    public void destroy(PeFacesApplication app, List<Long> ids) {
        super.destroy(app, ids);
    }

    @Override
    public void setAttributes(Attributes attrs) {
        super.setAttributes(attrs);
    }

    /**
     * Setter for the "text" property.
     *
     * @param text The text value.
     */
    public void setText(final String text) {
        // Pushes only a change message for this id; setText here changes no Attributes object.
        response.push(getId(), "text", text);
    }

    /**
     * Setter for the "icon" property.
     *
     * @param iconClass The icon. Pass <code>null</code> to remove the icon.
     */
    public void setIcon(final String iconClass) {
        response.push(getId(), "icon", iconClass);
    }

    public void setColor(final String color) {
        response.push(getId(), "color", color);
    }

    @Override
    public String getEventName(Integer eventID) {
        // Only the value of CLICK maps to a name here; every other id falls through to the
        // superclass.
        if (eventID.equals(CLICK)) {
            return "click";
        }

        return super.getEventName(eventID);
    }

    @Override
    protected void dispatch(Integer selector, Map<Object, Object> data) {
        if ((selector & CLICK) != 0) {
            // the selector contains the click event.
            IPeEventListener listener = getEventListener(CLICK);

            // With no CLICK listener registered, the click is dropped and no event object is
            // built.
            if (listener != null) {
                PeEventObject event = new PeEventObject(this);

                // A null data map, or one without a "code" key, still fires the event, just with
                // no code attached.
                if (data != null) {
                    // pass on the "code" sent with the event.
                    if (data.containsKey("code")) {
                        event.setObject("code", data.get("code"));
                    }
                }

                listener.handleEvent(event);
            }
        }
    }

}
