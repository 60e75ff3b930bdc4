/*
 * Horizontal alignment values, each tied to a lowercase token; toString returns that token, and
 * from turns text back into a value through a static lookup table.
 */
package com.lantanor.faces.structs;

import java.util.HashMap;
import java.util.Map;

/**  Tipo enumerador do alinhamento horizontal de um controle */
public enum PeHorizontalAlignment {

    CENTER("center"), LEFT("left"), RIGHT("right"), FILL("fill");

    private String token;
    private static Map<String, PeHorizontalAlignment> mapping;

    static {
        mapping = new HashMap<String, PeHorizontalAlignment>();
        mapping.put(LEFT.token, LEFT);
        mapping.put(RIGHT.token, RIGHT);
        mapping.put(CENTER.token, CENTER);
        mapping.put(FILL.token, FILL);
    }

    PeHorizontalAlignment(String token) {
        this.token = token;
    }

    public String toString() {
        return this.token;
    }

    public static PeHorizontalAlignment from(String token, PeHorizontalAlignment def) {
        // A null, empty or whitespace-only token returns def; otherwise the token is trimmed and
        // lowercased, so " Left " finds LEFT.
        if (token == null || (token = token.trim().toLowerCase()).length() <= 0) {
            return def;
        } else {
            PeHorizontalAlignment result = mapping.get(token);
            // An unknown token such as "justify" also gives def, which may be null.
            return result == null ? def : result;
        }
    }
}
