/*
 * Control visibility states; toString returns each one's lowercase text, such as "excluded".
 */
package com.lantanor.faces.structs;

/*  Visibilidade de um controle.
 */
public enum PeVisibility {

    VISIBLE("visible"), HIDDEN("hidden"), EXCLUDED("excluded");
    private String value;

    PeVisibility(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
