package com.lantanor.faces.structs;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.util.JSONUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**  Modelo que identifica o estilo de preenchimento do fundo de um corpo. A sintaxe 
 * textual será similar ao "background" do CSS+ */

public class PeBackground implements JSONSerializable, Serializable {

    private static final long serialVersionUID = 1L;

    public static enum Repeat {
        REPEAT, NO_REPEAT, REPEAT_X, REPEAT_Y
    }
    ;
    public static final Repeat REPEAT = Repeat.REPEAT;
    public static final Repeat NO_REPEAT = Repeat.NO_REPEAT;
    public static final Repeat REPEAT_X = Repeat.REPEAT_X;
    public static final Repeat REPEAT_Y = Repeat.REPEAT_Y;
    private String _color;
    private String _image;
    private Repeat _repeat = REPEAT;
    private PePosition _xPosition = new PePosition(0, 0);
    private PePosition _yPosition = new PePosition(0, 0);

    /**  Construtor base */
    public PeBackground() {
        this(null);
    }

    public PeBackground(Map<String, Object> m) {
        if (m != null) {

            // A value under "color" or "image" that is not a String makes these casts throw
            // ClassCastException.
            this._color = (String) m.get("color");
            this._image = (String) m.get("image");
            // Only one repeat mode is kept: an explicit false for "repeat" wins over repeatX, and
            // repeatX wins over repeatY, matching the keys getData writes.
            if (Boolean.FALSE.equals(m.get("repeat"))) {
                this._repeat = NO_REPEAT;
            } else if (Boolean.TRUE.equals(m.get("repeatX"))) {
                this._repeat = REPEAT_X;
            } else if (Boolean.TRUE.equals(m.get("repeatY"))) {
                this._repeat = REPEAT_Y;
            }
            // A text position keeps its own unit, such as "30%" or "30px", while a bare number is
            // always taken as pixels; any other type leaves the 0 default.
            Object coord = m.get("x");
            if (coord instanceof String) {
                this._xPosition = new PePosition((String) coord);
            } else if (coord instanceof Number) {
                this._xPosition = new PePosition(((Number) coord).intValue(), PePosition.PIXEL_UNIT);
            }
            coord = m.get("y");
            if (coord instanceof String) {
                this._yPosition = new PePosition((String) coord);
            } else if (coord instanceof Number) {
                this._yPosition = new PePosition(((Number) coord).intValue(), PePosition.PIXEL_UNIT);
            }
        }
    }

    /** Estabelece a cor de fundo */
    public void setColor(String value) {
        _color = value;
    }

    /** Retorna a cor de fundo */
    public String getColor() {
        return _color;
    }

    /** Estabelece a imagem de fundo */
    public void setImage(String value) {
        _image = value;
    }

    /** Retorna a imagem de fundo */
    public String getImage() {
        return _image;
    }

    /**
     * Estabelece a regra a propagação da imagem
     *
     * @param value - Um dos valores REPEAT, NO_REPEAT, REPEAT_X ou REPEAT_Y
     */
    public void setRepeat(Repeat value) {
        // Null falls back to REPEAT, so _repeat is never null and the switch in getData cannot
        // fail.
        if (value != null) {
            _repeat = value;
        } else {
            _repeat = REPEAT;
        }
    }

    /** Retorno a regra de propagação da imagem */
    public Repeat getRepeat() {
        return _repeat;
    }

    /** Estabelece a posição horizontal inicial da imagem */
    public void setXPosition(int value) {
        // A plain int is read as a percentage here; use setXPixelPosition for pixels.
        _xPosition = new PePosition(value, PePosition.PERCENTAGE_UNIT);
    }

    /** Estabelece a posição horizontal inicial da imagem em pixels */
    public void setXPixelPosition(int value) {
        _xPosition = new PePosition(value, PePosition.PIXEL_UNIT);
    }

    /** Retorna a posicionamento horizontal inicial da imagem */
    public PePosition getXPosition() {
        return _xPosition;
    }

    /** Estabelece a posição vertical inicial da imagem */
    public void setYPosition(int value) {
        _yPosition = new PePosition(value, PePosition.PERCENTAGE_UNIT);
    }

    /** Estabelece a posição vertical inicial da imagem em pixels */
    public void setYPixelPosition(int value) {
        _yPosition = new PePosition(value, PePosition.PIXEL_UNIT);
    }

    /** Retorna o posicionamento vertical inicial da imagem */
    public PePosition getYPosition() {
        return _yPosition;
    }

    /** 
     * Estabelece o posicionamento (em relação ao corpo) da imagem
     * @param x - Posicionamento horizontal
     * @param y - Posicionamento vertical
     */
    public void setPosition(int x, int y) {
        setXPosition(x);
        setYPosition(y);
    }

    /** 
     * Estabelece o posicionamento (em relação ao corpo) da imagem
     * 
     * @param x - Posicionamento horizontal em pixels
     * @param y - Posicionamento vertical em pixels
     */
    public void setPixelPosition(int x, int y) {
        setXPixelPosition(x);
        setYPixelPosition(y);
    }

    public String toJSON() {
        return JSONUtils.serialize(getData());
    }

    public Map<Object, Object> getData() {
        Map<Object, Object> result = new LinkedHashMap<Object, Object>();
        if (_color != null) {
            result.put("color", _color);
        }
        if (_image != null) {
            result.put("image", _image);
        }
        // REPEAT writes no key, since the constructor already treats missing repeat keys as
        // REPEAT.
        switch (_repeat) {
            case REPEAT_X:
                result.put("repeatX", Boolean.TRUE);
                break;
            case REPEAT_Y:
                result.put("repeatY", Boolean.TRUE);
                break;
            case NO_REPEAT:
                result.put("repeat", Boolean.FALSE);
                break;
            default:
                break;
        }
        // Zero positions are left out, so after a round trip through parseJSON they come back as
        // 0 pixels, whatever their unit was.
        if (_xPosition.getValue() != 0) {
            result.put("x", _xPosition.toString());
        }
        if (_yPosition.getValue() != 0) {
            result.put("y", _yPosition.toString());
        }
        return result;
    }

    public String toString() {
        return toJSON();
    }

    public static PeBackground parseJSON(String json) {
        // Accepts the body of an object without braces, for example "color:'red'" becomes
        // "{color:'red'}".
        if (!json.startsWith("{")) {
            json = '{' + json + '}';
        }
        return new PeBackground((Map) JSONUtils.parse(json));
    }
}
