package com.lantanor.faces.structs;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.util.JSONUtils;

import java.io.Serializable;

/**  Posicionamento em relação a origem, em percentual ou pixels */
public final class PePosition implements JSONSerializable, Serializable {

    private static final long serialVersionUID = 1L;
    public static final int PERCENTAGE_UNIT = 0;
    public static final int PIXEL_UNIT = 1;
    private int _value;
    private int _unit;

    /** Construtor padrão a partir da notação textual
     *
     * @param value - Texto ex.: "30px"
     */
    public PePosition(String value) {
        // A "%" anywhere makes the unit a percentage and a bad number becomes 0, for example "50%"
        // gives 50 and "x%" gives 0.
        int percentagePos = value.indexOf('%');
        if (percentagePos != -1) {
            _unit = PERCENTAGE_UNIT;
            try {
                _value = Integer.parseInt(value.substring(0, percentagePos));
            } catch (NumberFormatException exn) {
                _value = 0;
            }
        } else {
            int pxPos = value.indexOf("px");
            if (pxPos != -1) {
                _unit = PIXEL_UNIT;
                // Unlike the percentage case, a bad number here throws NumberFormatException, as
                // does a null value at the start.
                _value = Integer.parseInt(value.substring(0, pxPos));
            } else {
                _unit = PIXEL_UNIT;
                // Text with no unit is taken as pixels, so "30" equals "30px".
                _value = Integer.parseInt(value);
            }
        }

    }

    /** Construtor padrão a partir do valor e a unidade de medida conforme
     *definido: #PERCENTAGE_UNIT e #PIXEL_UNIT
     * @param value valor
     * @param unit Um dos indicados por  #PERCENTAGE_UNIT  or  #PIXEL_UNIT  
     */
    public PePosition(int value, int unit) {
        _value = value;
        _unit = unit;
    }

    /** Retorna o valor */
    public int getValue() {
        return _value;
    }

    /** Retorna a unidade(#PERCENTAGE_UNIT | #PIXEL_UNIT ) */
    public int getUnit() {
        return _unit;
    }

    /** Exibe o Posicionamento */
    public String toString() {
        if (_unit == PERCENTAGE_UNIT) {
            return _value + "%";
        } else {
            return _value + "px";
        }
    }

    /** Exibe o Posicionamento  */
    public Object getData() {
        if (_unit == PERCENTAGE_UNIT) {
            return _value + "%";
        } else {
            // Pixels go out as a plain number and percentages as text, so fromObject reads both
            // back to the same unit.
            return new Integer(_value);
        }
    }

    public String toJSON() {
        return JSONUtils.serialize(this.getData());
    }

    /** 
     * Verifica se duas posições são iguais em relação ao valor e unidade.
     *
     * @param pp - O Objeto para comparação
     * @return Sim <i>verdadeiro</i> caso o objeto seja equivalente neste. */
    public boolean equals(Object pp) {
        if (pp instanceof PePosition) {
            PePosition p = (PePosition) pp;
            return p._unit == _unit && p._value == _value;
        } else {
            return false;
        }
    }

    /** Equal positions hash alike, as equals compares value and unit. */
    public int hashCode() {
        return 31 * _unit + _value;
    }

    public static PePosition fromObject(Object value) {
        PePosition result;
        if (value instanceof PePosition) {
            // The same instance is returned, not a copy; any other type, null included, gives
            // null.
            result = (PePosition) value;
        } else if (value instanceof Number) {
            result = new PePosition(((Number) value).intValue(), PIXEL_UNIT);
        } else if (value instanceof String) {
            result = new PePosition((String) value);
        } else {
            result = null;
        }
        return result;
    }
}
