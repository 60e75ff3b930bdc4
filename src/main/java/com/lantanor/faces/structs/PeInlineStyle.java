package com.lantanor.faces.structs;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.util.JSONUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**  Classe Estilo CSS - Cria uma instancia do Estilo CSS a partir de uma string inline ex. : "display: inline-block; background-color: #BDE5F8 ;position: relative; margin-top:100px; margin-bottom: 0px; margin-right: auto; margin-left: auto; border-radius: 5px; color: white; padding: 3px; width:600px; height:33px;"*/
public class PeInlineStyle implements JSONSerializable, Serializable {

    private static final long serialVersionUID = 1L;
    private final Map<String, String> properties = new HashMap<String, String>();

    /** Construtor base */
    public PeInlineStyle() {
    }

    /** 
     * Construtor processador do estilo inline
     * 
     * @param style - The CSS text to be processed and transformed in properties
     */
    public PeInlineStyle(String style) {
        this.parserCSSToProperties(style);
    }

    /** 
     * Processa o estilo fornecido e transforma o mesmo em propriedades 
     * 
     * @param style - The CSS text to be processed and transformed in properties
     */
    protected void parserCSSToProperties(String style) {
        // A trailing ";" is trimmed by split, but an empty piece between two semicolons, or a
        // value holding a colon, throws.
        String[] lines = style.trim().split(";");
        for (int i = 0; i < lines.length; i++) {
            String[] pro = lines[i].split(":");
            if (pro.length != 2) {
                throw new RuntimeException("Erro ao processar propriedade do estilo. Propriedade e/ou valor não declarado(s): \"" + lines[i] + "\"");
            } else if (pro[0] == null || pro[0].trim().isEmpty() || pro[1] == null || pro[1].trim().isEmpty()) {
                throw new RuntimeException("Erro ao processar propriedade do estilo. Propriedade e/ou valor não declarado(s): \"" + lines[i] + "\"");
            } else {
                this.properties.put(pro[0].trim(), pro[1].trim());
            }
        }
    }

    /** 
     * Estabelece a propriedade e valor
     * 
     * @param property - Nome da propriedade ex.: "font-size", "background-color"
     * @param value - Valor da propriedade ex.: "#020202", "red", "10px"
     */
    public void setProperty(String property, String value) {
        if (property != null && !property.isEmpty()) {
            // A null value is stored as is and will print as "null" in toString.
            properties.put(property, value);
        } else {
            throw new IllegalArgumentException("Parâmetro inválido!");
        }
    }

    /** Estabelece a propriedade (em px) e valor
     * 
     * @param property - Nome da propriedade ex.: "font-size", "width"
     * @param value - Valor da propriedade em pixels ex.: 10
     */
    public void setPropertyPx(String property, int value) {
        // For example property "width" with 600 stores "600px".
        setProperty(property, value + "px");
    }

    /** Retorna o conjunto de propriedades via chave */
    public Set<String> getPropertiesKey() {
        return properties.keySet();
    }

    /**
     *  Retorna o valor da propriedade, a partir da chave
     */
    public String getProperty(String key) {
        return properties.get(key);
    }

    /** Limpa as propriedades do estilo */
    public void clear() {
        properties.clear();
    }

    public String toJSON() {
        return JSONUtils.serialize(this.getData());
    }

    public String toString() {
        // Keys come from a HashMap, so the order of the printed properties is not fixed.
        StringBuffer b = new StringBuffer();
        Iterator<String> i = properties.keySet().iterator();
        boolean first = true;
        while (i.hasNext()) {
            String key = i.next();
            if (!first) {
                b.append(";\n");
            } else {
                first = false;
            }
            b.append("\t" + key + ": " + properties.get(key));
        }
        return "{\n" + b.toString() + "\n}";
    }

    public Map<Object, Object> getData() {
        Map<Object, Object> result = new HashMap<Object, Object>();
        HashMap<String, String> styleForDHTML = new HashMap<String, String>();
        Iterator<String> i = properties.keySet().iterator();
        while (i.hasNext()) {
            String key = i.next();
            // Turns CSS names into script style names, for example "background-color" into
            // "backgroundColor".
            styleForDHTML.put(padronizeToDHTML(key), properties.get(key));
        }
        result.put("properties", styleForDHTML);
        return result;
    }

    private static String padronizeToDHTML(String atributo) {
        StringBuffer result = new StringBuffer();
        String[] parts = atributo.split("-");
        if (parts.length > 0) {
            result.append(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                // Two hyphens in a row give an empty part, and charAt(0) then throws
                // StringIndexOutOfBoundsException.
                result.append(Character.toUpperCase(parts[i].charAt(0)));
                result.append(parts[i].substring(1));
            }
        }
        return result.toString();
    }
}
