/*
 * Font choices, each carrying a lowercase id that getId returns.
 */
package com.lantanor.faces.structs;

import com.lantanor.faces.core.IPeFont;

public enum PeFonts implements IPeFont {

    DEFAULT("default"),
    BOLD("bold"),
    MONOSPACE("monospace"),
    NORMAL("normal"),
    LABEL("label");
    private String id;

    private PeFonts(String id) {
        this.id = id;
    }

    /**
     * Returns the text set at construction, such as "monospace".
     */
    public String getId() {
        return id;
    }
}
