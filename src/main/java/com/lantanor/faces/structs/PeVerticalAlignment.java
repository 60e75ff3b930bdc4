/*
 * Vertical alignment values, each tied to a lowercase token; toString returns that token, and from
 * turns text back into a value through a static lookup table.
 */
package com.lantanor.faces.structs;

import java.util.HashMap;
import java.util.Map;

/**  Tipo enumerador do alinhamento vertical de um controle */
public enum PeVerticalAlignment {

    BOTTOM("bottom"), MIDDLE("middle"), TOP("top"), FILL("fill");

    private String token;
    private static Map<String, PeVerticalAlignment> mapping;

    static {
        mapping = new HashMap<String, PeVerticalAlignment>();
        mapping.put(TOP.token, TOP);
        mapping.put(BOTTOM.token, BOTTOM);
        mapping.put(MIDDLE.token, MIDDLE);
        mapping.put(FILL.token, FILL);
    }

    PeVerticalAlignment(String token) {
        this.token = token;
    }

    public String toString() {
        return this.token;
    }

    public static PeVerticalAlignment from(String token, PeVerticalAlignment def) {
        // A null, empty or whitespace-only token returns def; otherwise the token is trimmed and
        // lowercased, so "TOP " finds TOP.
        if (token == null || (token = token.trim().toLowerCase()).length() <= 0) {
            return def;
        } else {
            PeVerticalAlignment result = mapping.get(token);
            // An unknown token such as "center" also gives def, which may be null.
            return result == null ? def : result;
        }
    }
}
