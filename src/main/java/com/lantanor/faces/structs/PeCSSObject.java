package com.lantanor.faces.structs;

import com.lantanor.util.StringUtils;

import java.util.LinkedHashMap;

/**  Modelo de um objeto de estilo no corpo de um controle */
public class PeCSSObject extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    /** Construtor base */
    public PeCSSObject() {
    }

    /** 
     * Cria o estilo a partir do CSS padrão
     * 
     * @param cssText - O texto do CSS ex: "color:red; margin-top: 0px"
     */
    public PeCSSObject(String cssText) {
        this();
        setCss(cssText);
    }

    /** 
     * Estabelece as propriedades e valores através do texto de acordo com o padrão CSS
     */
    public void setCss(String cssText) { 
        if (cssText != null) {
            // Each declaration must split into exactly one name and one value; text holding a
            // second colon, as in a URL, is skipped without error.
            String[] p = cssText.split(";");
            for (String ss : p) {
                String[] n = ss.split(":");
                if (n.length == 2) {
                    String property = n[0].trim();
                    String value = n[1].trim();
                    if (!StringUtils.isBlank(property)) {
                        // An empty value removes the property, so setCss can both add and clear
                        // entries.
                        if (StringUtils.isBlank(value)) {
                            remove(property);
                        } else {
                            put(property, value);
                        }
                    }
                }
            }
        }
    }
}
