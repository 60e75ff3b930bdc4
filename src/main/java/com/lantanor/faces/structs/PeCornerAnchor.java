package com.lantanor.faces.structs;

/**  Identifica as 4 âncoras de um quadrilátero */
public enum PeCornerAnchor {

    /**
     * Constant names are lower camel case and are used as they stand by name.
     */
    topLeft, topRight, bottomLeft, bottomRight
}
