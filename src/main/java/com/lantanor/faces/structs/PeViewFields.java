package com.lantanor.faces.structs;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**  Descrição dos campos de um modelo.
 *
 * Esta classe basicamente mantém uma Lista de Mapas para permitir a declaração dos campos,
 * previnindo que estes pares sejam escritos de forma incorreta. Cada item da lista
 * é um Mapa contendo a declaração de um campo.
 *
 * <p>a propriedade name é obrigatório e define uma string contendo o nome do campo. A
 * coluna deve ser válida e aprovada pelo Template utilizado. Exemplo</p>
 *
 * <pre>
 * ...
 * PeViewFields fields = new PeViewFields();
 * fields.addField("codigo",int.class);
 * fields.addField("nome");
 * fields.addField("descricao");
 * fields.addField("categoria");
 * fields.addField("lancadoEm",Timestamp.class);
 * fields.addField("quantidade",BigDecimal.class);
 * fields.addField("preco",BigDecimal.class);
 *
 * UiGrid listagem = new UiGrid("listagem");
 * listagem.setFields(fields);
 * ...
 * </pre>
 *
 */
public class PeViewFields {

    /** A classe que estabelece o tipo dos dados de um campo para apresentação */
    public static class Type {

        private final String name;
        private final int ordinal;

        protected Type(String name, int ordinal) {
            this.name = name;
            this.ordinal = ordinal;
        }

        public String getName() {
            return name;
        }

        /** Valor ordinal do tipo */
        public int ordinal() {
            return ordinal;
        }
        /** Tipo detectado automaticamente */
        public static final Type AUTO = new Type("auto", 0);
        /** Tipo string */
        public static final Type STRING = new Type("string", 1);
        /** Tipo DateTime */
        public static final Type TIMESTAMP = new Type("timestamp", 2);
        /** Tipo horário */
        public static final Type TIME = new Type("time", 3);
        /**  Tipo real */
        public static final Type FLOAT = new Type("float", 4);
        /**  Tipo inteiro */
        public static final Type INT = new Type("int", 5);
        /** Tipo lógico */
        public static final Type BOOL = new Type("bool", 6);
    };
    protected List<Map<String, String>> data;

    /** Construtor padrão */
    public PeViewFields() {
        data = new ArrayList<Map<String, String>>();

    }

    /**  Getter */
    public List<Map<String, String>> getData() {
        return data;
    }

    /** Permite a declaração de um campo
     * @param name - O nome/código do campo
     */
    public void addField(String name) {
        addField(name, Type.AUTO);
    }

    /** Permite a declaração de um campo
     * @param name - O nome/código do campo
     * @param type - O tipo do campo
     */
    public void addField(String name, Class<?> type) {
        if (type == null) {
            addField(name, Type.AUTO);
        } else if (String.class == type) {
            addField(name, Type.STRING);
        } else if (Timestamp.class == type) {
            addField(name, Type.TIMESTAMP);
        } else if (Date.class == type || Time.class == type) {
            // java.util.Date and java.sql.Time both map to TIME, while Timestamp, a Date subclass,
            // is tested first and maps to TIMESTAMP.
            addField(name, Type.TIME);
        } else if (int.class == type || long.class == type || Integer.class == type || Long.class == type) {
            addField(name, Type.INT);
        } else if (double.class == type || float.class == type || Double.class == type || Float.class == type) {
            addField(name, Type.FLOAT);
        } else if (Boolean.class == type) {
            // Primitive boolean, short, byte and BigDecimal are not listed here and fall through
            // to AUTO.
            addField(name, Type.BOOL);
        } else {
            addField(name, Type.AUTO);
        }

    }

    /** Permite a declaração de um campo
     * @param name - O nome/código do campo
     * @param type - O tipo do campo
     */
    public void addField(String name, Type type) {

        Map<String, String> field = new LinkedHashMap<String, String>();
        field.put("name", name);
        if (type == null) {
            type = Type.AUTO;
        }
        // Dates and times go out as type "date" with a dateFormat key telling them apart.
        if (type == Type.TIMESTAMP) {
            field.put("type", "date");
            field.put("dateFormat", "timestamp");
        } else if (type == Type.TIME) {
            field.put("type", "date");
            field.put("dateFormat", "time");
        } else if (type == Type.INT) {
            field.put("type", "int");
        } else if (type == Type.FLOAT) {
            field.put("type", "float");
        } else if (type == Type.BOOL) {
            field.put("type", "bool");
        } else {
            // Covers AUTO, STRING and any Type made in a subclass, using its own name.
            field.put("type", type.getName());
        }
        // Duplicate names are not checked; use has() first to avoid adding a field twice.
        data.add(field);
    }

    /** Verifica se o campo existe
     *
     * @param fieldName - o nome do campo
     * @return Sim <i>verdadeiro</i> caso exista
     */
    public boolean has(String fieldName) {
        for (Map<String, String> field : data) {
            // A null fieldName never matches, even a field declared with a null name.
            if (fieldName != null && fieldName.equals(field.get("name"))) {
                return true;
            }
        }
        return false;
    }
}
