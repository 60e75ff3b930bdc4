package com.lantanor.faces.inputs;

/**
 * Anything that is usually avoided on a regular basis
 *
 */
public class InputsHack {
    
    /**
     * Forces the raw value of the given input.
     * 
     * @param target
     * @param forcedValue
     * @param displayValue
     * @param intermediateValue 
     */
    public static void forceRawValue(PeInput<?> target, Object forcedValue, Object displayValue, Object intermediateValue) {
        
        // Passes straight through to the input, letting callers from outside the package reach
        // forceRawValue.
        target.forceRawValue(forcedValue, displayValue, intermediateValue);
        
    }
    
}
