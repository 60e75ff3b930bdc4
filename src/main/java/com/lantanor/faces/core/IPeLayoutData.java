/*
 * Layout settings that can be loaded from, and read back as, a string-keyed map.
 */
package com.lantanor.faces.core;

import java.util.Map;

public interface IPeLayoutData {

    public void readData(Map<String, Object> data);

    public Map<String, Object> getData();
}
