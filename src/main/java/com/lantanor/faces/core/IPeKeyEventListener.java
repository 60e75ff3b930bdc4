/*
 * Event listener that declares its key codes through getKeys, while isAllKeys reports whether it
 * covers every key. KEYS holds the codes as int constants.
 */
package com.lantanor.faces.core;

import com.lantanor.core.IPeEventListener;

public interface IPeKeyEventListener extends IPeEventListener {

    public int[] getKeys();

    public boolean isAllKeys();

    static class KEYS {

        public static final int VK_ENTER = 13;

        public static final int VK_BACK_SPACE = 8;

        public static final int VK_TAB = 9;

        public static final int VK_ESCAPE = 27;

        /**
         * KC_ENTER has the same value, 13, as VK_ENTER.
         */
        public static final int KC_ENTER = 13;

        public static final int KC_LEFT = 37;

        public static final int KC_UP = 38;

        public static final int KC_RIGHT = 39;

        public static final int KC_DOWN = 40;
    }
}
