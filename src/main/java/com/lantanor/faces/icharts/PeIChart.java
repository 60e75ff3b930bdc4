/*
 * Defines a chart widget for the faces layer and the tree of option objects that configure it.
 * Options, charts, series and styling parts each turn their set fields into a map through getData.
 * Most null fields are left out, and nested option objects go into the map as objects rather than
 * being converted here. The widget sends this tree to its client counterpart through pushes on
 * FacesHack.response, addressed by getId(): create sends the attributes, draw sends a whole
 * Options, and addPoint, addOrReplaceSerie and removeSerie send smaller changes. Client events
 * come back through dispatch, which handles only the draw selector and passes image data on to a
 * listener.
 */
package com.lantanor.faces.icharts;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.icharts.config.IChartGenderType;
import com.lantanor.faces.icharts.config.IChartType;
import com.lantanor.faces.structs.PeCSSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The widget itself. Its setup lives in the nested Attributes type, and each public instance
 * method below turns one Java call into one push message addressed by getId().
 */
public class PeIChart extends PeWidget<PeIChart.Attributes> {

    static final long serialVersionUID = 1;

    /**
     * Fixed id that setDefaultOptions pushes under in place of any widget's getId(). Default
     * options therefore always go to the same id, however many charts exist.
     */
    private static final Long STATIC_ID = -4L;

    /**
     * Selector number that dispatch matches against the incoming selector. It is also the key used
     * to look up the listener, so registering a listener under any other number never receives
     * draw events.
     */
    public static final int ON_DRAW = 2;

    /**
     * Pushes the given options under STATIC_ID with the name "options". It is static and needs no
     * widget instance. When getInstance returns null the method does nothing, so calling it
     * outside a running faces application does not fail.
     */
    public static void setDefaultOptions(Options options) {
        PeFacesApplication app = PeFacesApplication.getInstance();

        // Check if application is running under FacesApplication envoriment
        if (app != null)
            FacesHack.response(app).push(STATIC_ID, "options", options);
    }

    /**
     * Events are accepted only while the widget is enabled. A disabled chart reports false, and
     * the base widget can use that to skip delivery.
     */
    @Override
    public boolean canReceiveEvents() {
        return isEnabled();
    }

    /**
     * Turns a client message into a PeEventObject for the ON_DRAW listener. All other selectors,
     * and draw events with no registered listener, are dropped without any effect.
     */
    @Override
    protected void dispatch(Integer selector, Map<Object, Object> data) {
        // The listener is fetched before the selector test, and both conditions must hold. For
        // example, selector 2 with no listener registered under ON_DRAW does nothing.
        IPeEventListener listener = getEventListener(ON_DRAW);
        // selector is an Integer and ON_DRAW is an int, so equals compares against the autoboxed
        // Integer 2. A selector of 2 matches and 3 does not.
        if (selector.equals(ON_DRAW) && listener != null) {
            PeEventObject event = new PeEventObject(this);

            // Check if data has some params
            if (data != null && data.containsKey("img")) {
                // The image value is copied under the same key without change. "scale" is copied
                // only inside this branch, so data holding only {"scale": 1.5} produces an event
                // with neither value set.
                event.setObject("img", data.get("img"));

                if (data.containsKey("scale"))
                    event.setObject("scale", data.get("scale"));
            }

            // Called synchronously once the event holds whatever image and scale values were
            // present.
            listener.handleEvent(event);
        }
    }

    /**
     * Widget attributes plus an optional Options tree, which travels with the widget's creation
     * data when it is set.
     */
    public static class Attributes extends PeWidget.Attributes {

        static final long serialVersionUID = 1;

        private Options chartData;

        public void setChartData(Options value) {
            chartData = value;
        }

        public Options getChartData() {
            return chartData;
        }

        /**
         * Lazy accessor. With create true, an empty Options is made and kept on first use, so
         * later calls return the same instance. With create false it acts like getChartData() and
         * may return null.
         */
        public Options getChartData(boolean create) {
            if (create && chartData == null)
                chartData = new Options();

            return chartData;
        }

        /**
         * Lets the base class write its own attributes first, then adds the chart options. Key
         * order in the map does not matter, but dropping the super call would lose every base
         * widget attribute.
         */
        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);

            // "data" is added only when options exist, so a widget created without chart options
            // sends no "data" entry at all. This is the same name that draw uses for its later
            // push.
            if (chartData != null)
                data.put("data", chartData);
        }
    }

    /**
     * Serialized as the lower-case strings "2d" and "3d", not as the constant names. The leading
     * underscores are needed only because Java identifiers cannot start with a digit.
     */
    public enum StyleMode implements JSONSerializable {
        _2D("2d"), _3D("3d");

        private String style;

        private StyleMode(String style) {
            this.style = style;
        }

        @Override
        public String getData() {
            return style;
        }
    }

    /**
     * getData returns the constant name verbatim, e.g. "RadialGradientOutIn". Renaming a constant
     * therefore changes the value sent.
     */
    public enum GradientMode implements JSONSerializable {
        LinearGradientUpDown,
        LinearGradientDownUp,
        LinearGradientLeftRight,
        LinearGradientRightLeft,
        RadialGradientOutIn,
        RadialGradientInOut;

        @Override
        public String getData() {
            return name();
        }
    }

    /**
     * Sent as the bare constant name, "follow" or "fixed". Tip uses it for its showType field.
     */
    public enum TipMode implements JSONSerializable {
        follow, fixed;

        @Override
        public String getData() {
            return name();
        }
    }

    /**
     * Java names cannot hold hyphens, so each constant carries its hyphenated form separately. For
     * example, ease_in_out serializes as "ease-in-out" and ease as "ease".
     */
    public enum TimingFunctionMode implements JSONSerializable {
        ease("ease"), linear("linear"), ease_in("ease-in"), ease_out("ease-out"), ease_in_out("ease-in-out");

        private String timing_function;

        private TimingFunctionMode(String timing_function) {
            this.timing_function = timing_function;
        }

        @Override
        public String getData() {
            return timing_function;
        }
    }

    /**
     * Same pattern as TimingFunctionMode: round_bar serializes as "round-bar" and none as "none".
     * Legend, Label, LineSegment and Scale use it for sign and join styles.
     */
    public enum SignMode implements JSONSerializable {
        none("none"), round("round"), square("square"), bar("bar"), round_bar("round-bar"), square_bar("square-bar");

        private String signbar;

        private SignMode(String signbar) {
            this.signbar = signbar;
        }

        @Override
        public String getData() {
            return signbar;
        }
    }

    /**
     * A single enum covers both horizontal alignment and text baseline values and sends the name
     * verbatim. Nothing stops a baseline value such as hanging from being passed where an
     * alignment is expected.
     */
    public enum AlignMode implements JSONSerializable {
        // Align
        start, end, left, right, center,
        // BaseLine
        top, middle, bottom, hanging, alphabetic, ideographic;

        @Override
        public String getData() {
            return name();
        }
    }

    /**
     * Sends camelCase names such as "easeInOut", unlike the hyphenated strings of
     * TimingFunctionMode. Chart uses this enum for animation_timing_function.
     */
    public enum AnimadeTimingMode implements JSONSerializable {
        easeIn, easeOut, easeInOut, linear;

        @Override
        public String getData() {
            return name();
        }
    }

    /**
     * Serialized as the one-letter codes "h" and "v". Scale.which and
     * Coordinate2D.striped_direction use it.
     */
    public enum WhichMode implements JSONSerializable {
        horizontal("h"), vertical("v");

        private String which;

        private WhichMode(String which) {
            this.which = which;
        }

        @Override
        public String getData() {
            return which;
        }
    }

    /**
     * Sends the constant name with its underscore kept, e.g. "share_alike". GridLine uses it.
     */
    public enum WayMode implements JSONSerializable {
        share_alike, given_value;

        @Override
        public String getData() {
            return name();
        }
    }

    /**
     * Style for one direction of grid lines. Coordinate2D holds one for horizontal lines and one
     * for vertical lines.
     */
    public static class GridStyle implements JSONSerializable {
        private Boolean solid;
        private Integer size;
        private Integer fator;
        private Integer width;
        private String color;

        public void setSolid(Boolean solid) {
            this.solid = solid;
        }

        public Boolean getSolid() {
            return solid;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public Integer getSize() {
            return size;
        }

        public void setFator(Integer fator) {
            this.fator = fator;
        }

        public Integer getFator() {
            return fator;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getWidth() {
            return width;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        /**
         * Each field is written only when set, so a fresh GridStyle serializes as an empty map
         * rather than a map of nulls. Keys mirror the field names exactly, including "fator".
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (solid != null)
                data.put("solid", solid);
            if (size != null)
                data.put("size", size);
            if (fator != null)
                data.put("fator", fator);
            if (width != null)
                data.put("width", width);
            if (color != null)
                data.put("color", color);

            return data;
        }
    }

    /**
     * How one direction of the coordinate grid is divided: a WayMode plus an integer value.
     */
    public static class GridLine implements JSONSerializable {
        private WayMode way;
        private Integer value;

        public void setWay(WayMode way) {
            this.way = way;
        }

        public WayMode getWay() {
            return way;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }

        /**
         * way goes in as the WayMode object itself, not as its string. Any conversion happens
         * where the map is serialized.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (way != null)
                data.put("way", way);
            if (value != null)
                data.put("value", value);

            return data;
        }
    }

    /**
     * Pairs the horizontal and vertical GridLine settings that Coordinate2D emits under "grids".
     */
    public static class Grid implements JSONSerializable {
        private GridLine horizontal;
        private GridLine vertical;

        public void setHorizontal(GridLine horizontal) {
            this.horizontal = horizontal;
        }

        public GridLine getHorizontal() {
            return horizontal;
        }

        /**
         * Lazily creates and keeps a GridLine when create is true. There is no creating variant
         * for the vertical line, so it has to be given through setVertical.
         */
        public GridLine getHorizontal(boolean create) {
            if (create && horizontal == null)
                horizontal = new GridLine();

            return horizontal;
        }

        public void setVertical(GridLine vertical) {
            this.vertical = vertical;
        }

        public GridLine getVertical() {
            return vertical;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (horizontal != null)
                data.put("horizontal", horizontal);
            if (vertical != null)
                data.put("vertical", vertical);

            return data;
        }
    }

    /**
     * Axis line settings for a 2D coordinate. Coordinate2D can create one lazily through
     * getAxis(true).
     */
    public static class Axis implements JSONSerializable {
        private Boolean enable;
        private String color;
        private int[] width;

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public Boolean getEnable() {
            return enable;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        /**
         * Varargs: setWidth() with no arguments stores an empty array, which is non-null and is
         * still emitted. Passing an existing int[] stores that same array, so later changes to it
         * show up in the next getData.
         */
        public void setWidth(int... width) {
            this.width = width;
        }

        public int[] getWidth() {
            return width;
        }

        /**
         * Emits the int array as is under "width". enable and color appear only when set.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (enable != null)
                data.put("enable", enable);
            if (color != null)
                data.put("color", color);
            if (width != null)
                data.put("width", width);

            return data;
        }
    }

    /**
     * Border settings shared by Element and its subclasses, and kept separately by Tip.
     */
    public static class Border implements JSONSerializable {
        private Boolean enable;
        private String color;
        private String style;
        private Integer width;
        private Integer radius;

        /**
         * The accessor pair is named "Enabled", but the value is emitted under the key "enable".
         */
        public void setEnabled(Boolean enable) {
            this.enable = enable;
        }

        public Boolean getEnabled() {
            return enable;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * Returns the style set by setStyle. The getter's name is spelled differently from the
         * setter's, so bean-style lookups will not pair them.
         */
        public String getStye() {
            return style;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getWidth() {
            return width;
        }

        public void setRadius(Integer radius) {
            this.radius = radius;
        }

        public Integer getRadius() {
            return radius;
        }

        /**
         * Writes only the fields that are set. A Border built with nothing set serializes as an
         * empty map.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (enable != null)
                data.put("enable", enable);
            if (color != null)
                data.put("color", color);
            if (style != null)
                data.put("style", style);
            if (width != null)
                data.put("width", width);
            if (radius != null)
                data.put("radius", radius);

            return data;
        }
    }

    /**
     * Tooltip options. Through Html and Element it inherits size, animation, CSS style and shadow
     * settings, and it adds its own text, timing and border fields.
     */
    public static class Tip extends Html {
        private Boolean enable;
        private String name;
        private Integer index;
        private String text;
        private TipMode showType;
        private Integer fade_duration;
        private Integer move_duration;
        private TimingFunctionMode timing_function;
        private Border border;
        private Integer delay;

        public Tip() {
            super();
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public Boolean getEnable() {
            return enable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public Integer getIndex() {
            return index;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setShowType(TipMode showType) {
            this.showType = showType;
        }

        public TipMode getShowType() {
            return showType;
        }

        public void setFadeDuration(Integer fade_duration) {
            this.fade_duration = fade_duration;
        }

        public Integer getFadeDuration() {
            return fade_duration;
        }

        public void setMoveDuration(Integer move_duration) {
            this.move_duration = move_duration;
        }

        public Integer getMoveDuration() {
            return move_duration;
        }

        public void setTimingFunction(TimingFunctionMode timing_function) {
            this.timing_function = timing_function;
        }

        public TimingFunctionMode getTimingFunction() {
            return timing_function;
        }

        /**
         * Tip keeps its own border field, which hides Element's. A border set here leaves
         * Element's field null, so Element.getData writes no "border" and Tip.getData writes it
         * instead.
         */
        @Override
        public void setBorder(Border border) {
            this.border = border;
        }

        @Override
        public Border getBorder() {
            return border;
        }

        public void setDelay(Integer delay) {
            this.delay = delay;
        }

        public Integer getDelay() {
            return delay;
        }

        /**
         * Starts from the Element and Html entries, then adds tooltip keys. Any key written here
         * replaces a same-named entry from an ancestor. showType and timing_function go in as enum
         * objects.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (enable != null)
                data.put("enable", enable);
            if (name != null)
                data.put("name", name);
            if (index != null)
                data.put("index", index);
            if (text != null)
                data.put("text", text);
            if (showType != null)
                data.put("showType", showType);
            if (fade_duration != null)
                data.put("fade_duration", fade_duration);
            if (move_duration != null)
                data.put("move_duration", move_duration);
            if (timing_function != null)
                data.put("timing_function", timing_function);
            if (border != null)
                data.put("border", border);
            if (delay != null)
                data.put("delay", delay);

            return data;
        }
    }

    /**
     * Crosshair options: line width, color and delay on top of Html's shared settings.
     */
    public static class CrossHair extends Html {
        private Float line_width;
        private String line_color;
        private Integer delay;
        private Boolean enable;

        public CrossHair() {
            super();
        }

        public void setLineWidth(Float line_width) {
            this.line_width = line_width;
        }

        public Float getLineWidth() {
            return line_width;
        }

        public void setLineColor(String line_color) {
            this.line_color = line_color;
        }

        public String getLineColor() {
            return line_color;
        }

        /**
         * Takes a primitive boolean, so after any call the field is non-null and "enable" is
         * always emitted. Before any call the key is absent. There is no getter.
         */
        public void setEnable(boolean enabled) {
            enable = enabled;
        }

        public void setDelay(Integer delay) {
            this.delay = delay;
        }

        public Integer getDelay() {
            return delay;
        }

        /**
         * Keys follow the underscore field names, e.g. "line_width" and "line_color". Entries from
         * Html and Element are written first.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (enable != null)
                data.put("enable", enable);
            if (line_width != null)
                data.put("line_width", line_width);
            if (line_color != null)
                data.put("line_color", line_color);
            if (delay != null)
                data.put("delay", delay);

            return data;
        }
    }

    /**
     * Legend layout and sign options. Painting and font settings are inherited from Component.
     */
    public static class Legend extends Component {
        private Integer line_height;
        private SignMode sign;
        private Integer sign_size;
        private Integer sign_space;
        private Integer legend_space;
        private Boolean text_with_sign_color;
        private AlignMode align;
        private AlignMode valign;
        private Boolean enable;
        private Integer row;
        private Integer column;

        public Legend() {
            super();
        }

        public void setLineHeight(Integer line_height) {
            this.line_height = line_height;
        }

        public Integer getLineHeight() {
            return line_height;
        }

        public void setSign(SignMode sign) {
            this.sign = sign;
        }

        public SignMode getSign() {
            return sign;
        }

        public void setSignSize(Integer sign_size) {
            this.sign_size = sign_size;
        }

        public Integer getSignSize() {
            return sign_size;
        }

        public void setSignSpace(Integer sign_space) {
            this.sign_space = sign_space;
        }

        public Integer getSignSpace() {
            return sign_space;
        }

        public void setLegendSpace(Integer legend_space) {
            this.legend_space = legend_space;
        }

        public Integer getLegendSpace() {
            return legend_space;
        }

        public void setTextWithSignColor(Boolean text_with_sign_color) {
            this.text_with_sign_color = text_with_sign_color;
        }

        public Boolean getTextWithSignColor() {
            return text_with_sign_color;
        }

        public void setAlign(AlignMode align) {
            this.align = align;
        }

        public AlignMode getAlign() {
            return align;
        }

        public void setValign(AlignMode valign) {
            this.valign = valign;
        }

        public AlignMode getValign() {
            return valign;
        }

        /**
         * Primitive parameter: once called, the Boolean field is never null, so "enable" is always
         * written from then on.
         */
        public void setEnable(boolean enabled) {
            enable = enabled;
        }

        /**
         * The int argument is autoboxed into the Integer field. Neither row nor column has a
         * getter, and both are emitted only after their setter has been called.
         */
        public void setRow(int row) {
            this.row = row;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        /**
         * Appends legend keys after the Component, Painter and Element entries. align and valign
         * go in as AlignMode objects.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (enable != null)
                data.put("enable", enable);
            if (line_height != null)
                data.put("line_height", line_height);
            if (sign != null)
                data.put("sign", sign);
            if (sign_size != null)
                data.put("sign_size", sign_size);
            if (sign_space != null)
                data.put("sign_space", sign_space);
            if (legend_space != null)
                data.put("legend_space", legend_space);
            if (text_with_sign_color != null)
                data.put("text_with_sign_color", text_with_sign_color);
            if (align != null)
                data.put("align", align);
            if (valign != null)
                data.put("valign", valign);
            if (row != null)
                data.put("row", row);
            if (column != null)
                data.put("column", column);

            return data;
        }
    }

    /**
     * Text label with an optional sign marker. It shares the Component font and painting settings.
     */
    public static class Label extends Component {
        private String text;
        private Integer line_height;
        private Integer line_thickness;
        private SignMode sign;
        private Integer sign_size;
        private Integer sign_space;
        private Boolean text_with_sign_color;

        public Label() {
            super();
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setLineHeight(Integer line_height) {
            this.line_height = line_height;
        }

        public Integer getLineHeight() {
            return line_height;
        }

        public void setLineThickness(Integer line_thickness) {
            this.line_thickness = line_thickness;
        }

        public Integer getLineThickness() {
            return line_thickness;
        }

        public void setSign(SignMode sign) {
            this.sign = sign;
        }

        public SignMode getSign() {
            return sign;
        }

        public void setSignSize(Integer sign_size) {
            this.sign_size = sign_size;
        }

        public Integer getSignSize() {
            return sign_size;
        }

        public void setTextWithSignColor(Boolean text_with_sign_color) {
            this.text_with_sign_color = text_with_sign_color;
        }

        public Boolean getTextWithSignColor() {
            return text_with_sign_color;
        }

        /**
         * Each label field is added only when set. Component and painter keys are written first,
         * so a same-named key here would win.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (text != null)
                data.put("text", text);
            if (line_height != null)
                data.put("line_height", line_height);
            if (line_thickness != null)
                data.put("line_thickness", line_thickness);
            if (sign != null)
                data.put("sign", sign);
            if (sign_size != null)
                data.put("sign_size", sign_size);
            if (sign_space != null)
                data.put("sign_space", sign_space);
            if (text_with_sign_color != null)
                data.put("text_with_sign_color", text_with_sign_color);

            return data;
        }
    }

    /**
     * Positioned text block. Chart uses it for title, subtitle and footnote, and Scale, Line and
     * LineSegment use it as label.
     */
    public static class Text extends Component {
        private String text;
        private AlignMode textAlign;
        private AlignMode align;
        private AlignMode textBaseline;
        private Integer width;
        private Integer height;
        private Integer line_height;

        public Text() {
            super();
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTextAlign(AlignMode textAlign) {
            this.textAlign = textAlign;
        }

        public AlignMode getTextAlign() {
            return textAlign;
        }

        public void setAlign(AlignMode align) {
            this.align = align;
        }

        public AlignMode getAlign() {
            return align;
        }

        public void setTextBaseline(AlignMode textBaseline) {
            this.textBaseline = textBaseline;
        }

        public AlignMode getTextBaseline() {
            return textBaseline;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public Integer getHeight() {
            return height;
        }

        public void setLineHeight(Integer line_height) {
            this.line_height = line_height;
        }

        public Integer getLineHeight() {
            return line_height;
        }

        /**
         * textAlign, align and textBaseline all take AlignMode values but are sent under three
         * separate keys.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (text != null)
                data.put("text", text);
            if (textAlign != null)
                data.put("textAlign", textAlign);
            if (align != null)
                data.put("align", align);
            if (textBaseline != null)
                data.put("textBaseline", textBaseline);
            if (width != null)
                data.put("width", width);
            if (height != null)
                data.put("height", height);
            if (line_height != null)
                data.put("line_height", line_height);

            return data;
        }
    }

    /**
     * One data series. Its id is fixed at construction and addPoint and removeSerie refer to it;
     * its values may be a 1D or 2D int or double array.
     */
    public static class Serie implements JSONSerializable {
        /**
         * Final and set from the constructor's int, so every Serie carries an id and getData
         * always writes it.
         */
        private final Integer id;
        private String name;
        private String label;
        private Object value;
        private String color;
        private Integer lineWidth;

        public Serie(int id) {
            this.id = id;
        }

        public void setName(String value) {
            name = value;
        }

        public String getName() {
            return name;
        }

        public void setLabel(String value) {
            label = value;
        }

        public String getLabel() {
            return label;
        }

        /**
         * The four setData overloads all write the same value field, so the last call wins. For
         * example, setData(new double[][]{{1,2},{3,4}}) after setData(new int[]{5}) leaves only
         * the pairs.
         */
        public void setData(int[] value) {
            this.value = value;
        }

        public void setData(int[][] value) {
            this.value = value;
        }

        public void setData(double[] value) {
            this.value = value;
        }

        public void setData(double[][] value) {
            this.value = value;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setLineWidth(Integer value) {
            lineWidth = value;
        }

        public Integer getLineWidth() {
            return lineWidth;
        }

        /**
         * Unlike most types here, "id" is written without a null check. The label field is sent
         * under the key "initials", and lineWidth under "line_width".
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<>();

            data.put("id", id);
            if (name != null)
                data.put("name", name);
            if (label != null)
                data.put("initials", label);
            if (value != null)
                data.put("value", value);
            if (color != null)
                data.put("color", color);
            if (lineWidth != null)
                data.put("line_width", lineWidth);

            return data;
        }
    }

    /**
     * Ordered list of series that Chart emits under "data". The serialVersionUID is there because
     * ArrayList is Serializable.
     */
    public static class Series extends ArrayList<Serie> {
        private static final long serialVersionUID = 1;
    }

    /**
     * One axis scale for a 2D coordinate: range, spacing, tick styling and labels. Coordinate2D
     * holds several in a Scales list.
     */
    public static class Scale extends Component {
        private AlignMode position;
        private WhichMode which;
        private Integer basic_value;
        private Boolean scale2grid;
        private Integer distance;
        private Integer start_scale;
        private Integer end_scale;
        private Integer min_scale;
        private Integer max_scale;
        private Integer scale_space;
        private Integer scale_share;
        private Integer scale_enable;
        private Integer scale_size;
        private Integer scale_width;
        private String scale_color;
        private AlignMode scaleAlign;
        private String[] labels;
        private Text label;
        private String text_space;
        private AlignMode textAlign;
        private Integer decimalsnum;
        private SignMode join_style;
        private Integer join_size;

        public Scale() {
            super();
        }

        public void setPosition(AlignMode position) {
            this.position = position;
        }

        public AlignMode getPosition() {
            return position;
        }

        public void setWhich(WhichMode which) {
            this.which = which;
        }

        public WhichMode getWhich() {
            return which;
        }

        public void setBasicValue(Integer basic_value) {
            this.basic_value = basic_value;
        }

        public Integer getBasicValue() {
            return basic_value;
        }

        public void setScale2grid(Boolean scale2grid) {
            this.scale2grid = scale2grid;
        }

        public Boolean getScale2grid() {
            return scale2grid;
        }

        public void setDistance(Integer distance) {
            this.distance = distance;
        }

        public Integer getDistance() {
            return distance;
        }

        public void setStartScale(Integer start_scale) {
            this.start_scale = start_scale;
        }

        public Integer getStartScale() {
            return start_scale;
        }

        public void setEndScale(Integer end_scale) {
            this.end_scale = end_scale;
        }

        public Integer getEndScale() {
            return end_scale;
        }

        public void setMinScale(Integer min_scale) {
            this.min_scale = min_scale;
        }

        public Integer getMinScale() {
            return min_scale;
        }

        public void setMaxScale(Integer max_scale) {
            this.max_scale = max_scale;
        }

        public Integer getMaxScale() {
            return max_scale;
        }

        public void setScaleSpace(Integer scale_space) {
            this.scale_space = scale_space;
        }

        public Integer getScaleSpace() {
            return scale_space;
        }

        public void setScaleShare(Integer scale_share) {
            this.scale_share = scale_share;
        }

        public Integer getScaleShare() {
            return scale_share;
        }

        public void setScaleEnable(Integer scale_enable) {
            this.scale_enable = scale_enable;
        }

        public Integer getScaleEnable() {
            return scale_enable;
        }

        public void setScaleSize(Integer scale_size) {
            this.scale_size = scale_size;
        }

        public Integer getScaleSize() {
            return scale_size;
        }

        public void setScaleWidth(Integer scale_width) {
            this.scale_width = scale_width;
        }

        public Integer getScaleWidth() {
            return scale_width;
        }

        public void setScaleColor(String scale_color) {
            this.scale_color = scale_color;
        }

        public String getScaleColor() {
            return scale_color;
        }

        public void setScaleAlign(AlignMode scaleAlign) {
            this.scaleAlign = scaleAlign;
        }

        public AlignMode getScaleAlign() {
            return scaleAlign;
        }

        public void setLabels(String[] labels) {
            this.labels = labels;
        }

        public String[] getLabels() {
            return labels;
        }

        /**
         * A Text object emitted as "label", separate from the plain string array emitted as
         * "labels".
         */
        public void setLabel(Text label) {
            this.label = label;
        }

        public Text getLabel() {
            return label;
        }

        public void setTextSpace(String text_space) {
            this.text_space = text_space;
        }

        public String getTextSpace() {
            return text_space;
        }

        public void setTextAlign(AlignMode textAlign) {
            this.textAlign = textAlign;
        }

        public AlignMode getTextAlign() {
            return textAlign;
        }

        public void setDecimalsnum(Integer decimalsnum) {
            this.decimalsnum = decimalsnum;
        }

        public Integer getDecimalsnum() {
            return decimalsnum;
        }

        public void setJoinStyle(SignMode join_style) {
            this.join_style = join_style;
        }

        public SignMode getJoinStyle() {
            return join_style;
        }

        public void setJoinSize(Integer join_size) {
            this.join_size = join_size;
        }

        public Integer getJoinSize() {
            return join_size;
        }

        /**
         * Adds every scale field that is set on top of the Component entries. Key spelling is
         * mixed and must be kept exactly: most keys are underscored field names, but "scaleAlign"
         * and "textAlign" are camelCase.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (position != null)
                data.put("position", position);
            if (which != null)
                data.put("which", which);
            if (basic_value != null)
                data.put("basic_value", basic_value);
            if (scale2grid != null)
                data.put("scale2grid", scale2grid);
            if (distance != null)
                data.put("distance", distance);
            if (start_scale != null)
                data.put("start_scale", start_scale);
            if (end_scale != null)
                data.put("end_scale", end_scale);
            if (min_scale != null)
                data.put("min_scale", min_scale);
            if (max_scale != null)
                data.put("max_scale", max_scale);
            if (scale_space != null)
                data.put("scale_space", scale_space);
            if (scale_share != null)
                data.put("scale_share", scale_share);
            if (scale_enable != null)
                data.put("scale_enable", scale_enable);
            if (scale_size != null)
                data.put("scale_size", scale_size);
            if (scale_width != null)
                data.put("scale_width", scale_width);
            if (scale_color != null)
                data.put("scale_color", scale_color);
            if (scaleAlign != null)
                data.put("scaleAlign", scaleAlign);
            if (labels != null)
                data.put("labels", labels);
            if (label != null)
                data.put("label", label);
            if (text_space != null)
                data.put("text_space", text_space);
            if (textAlign != null)
                data.put("textAlign", textAlign);
            if (decimalsnum != null)
                data.put("decimalsnum", decimalsnum);
            if (join_style != null)
                data.put("join_style", join_style);
            if (join_size != null)
                data.put("join_size", join_size);

            return data;
        }
    }

    /**
     * List of Scale objects that Coordinate2D emits under the key "scale".
     */
    public static class Scales extends ArrayList<Scale> {
        private static final long serialVersionUID = 1;
    }

    /**
     * The 2D coordinate system of a line chart: scales, grid, stripes, crosshair and axis. Line
     * emits it as "coordinate".
     */
    public static class Coordinate2D extends Component {
        private Integer sign_size;
        private Integer sign_space;
        /**
         * Named scale but holds the whole Scales list, and is written under the singular key
         * "scale".
         */
        private Scales scale;
        /**
         * Sizes here are strings, unlike the Integer sizes on Chart and Text, so values can be
         * passed in whatever string form is wanted.
         */
        private String width;
        private String height;
        private String valid_width;
        private String valid_height;
        private String grid_line_width;
        private String grid_color;
        private GridStyle gridHStyle;
        private GridStyle gridVStyle;
        private Boolean gridlinesVisible;
        private Boolean scale2grid;
        private Grid grids;
        private Boolean ignoreOverlap;
        private Boolean ignoreEdge;
        private String xlabel;
        private String ylabel;
        private Boolean striped;
        private WhichMode striped_direction;
        private Float striped_factor;
        private CrossHair crosshair;
        private Axis axis;

        public Coordinate2D() {
            super();
        }

        public void setSignSize(Integer sign_size) {
            this.sign_size = sign_size;
        }

        public Integer getSignSize() {
            return sign_size;
        }

        public void setSignSpace(Integer sign_space) {
            this.sign_space = sign_space;
        }

        public Integer getSignSpace() {
            return sign_space;
        }

        public void setScales(Scales scale) {
            this.scale = scale;
        }

        public Scales getScales() {
            return scale;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHeight() {
            return height;
        }

        public void setValidWidth(String valid_width) {
            this.valid_width = valid_width;
        }

        public String getValidWidth() {
            return valid_width;
        }

        public void setValidHeight(String valid_height) {
            this.valid_height = valid_height;
        }

        public String getValidHeight() {
            return valid_height;
        }

        public void setGridLineWidth(String grid_line_width) {
            this.grid_line_width = grid_line_width;
        }

        public String getGridLineWidth() {
            return grid_line_width;
        }

        public void setGridColor(String grid_color) {
            this.grid_color = grid_color;
        }

        public String getGridColor() {
            return grid_color;
        }

        public void setGridHStyle(GridStyle gridHStyle) {
            this.gridHStyle = gridHStyle;
        }

        public GridStyle getGridHStyle() {
            return gridHStyle;
        }

        public void setGridVStyle(GridStyle gridVStyle) {
            this.gridVStyle = gridVStyle;
        }

        public GridStyle getGridVStyle() {
            return gridVStyle;
        }

        public void setGridlinesVisible(Boolean gridlinesVisible) {
            this.gridlinesVisible = gridlinesVisible;
        }

        public Boolean getGridlinesVisible() {
            return gridlinesVisible;
        }

        public void setScale2grid(Boolean scale2grid) {
            this.scale2grid = scale2grid;
        }

        public Boolean getScale2grid() {
            return scale2grid;
        }

        public void setGrids(Grid grids) {
            this.grids = grids;
        }

        public Grid getGrids() {
            return grids;
        }

        /**
         * Creates and keeps an empty Grid when create is true and none is set. Later calls return
         * that same instance, so callers can chain getGrids(true).getHorizontal(true).
         */
        public Grid getGrids(boolean create) {
            if (create && grids == null)
                grids = new Grid();

            return grids;
        }

        public void setIgnoreOverlap(Boolean ignoreOverlap) {
            this.ignoreOverlap = ignoreOverlap;
        }

        public Boolean getIgnoreOverlap() {
            return ignoreOverlap;
        }

        public void setIgnoreEdge(Boolean ignoreEdge) {
            this.ignoreEdge = ignoreEdge;
        }

        public Boolean getIgnoreEdge() {
            return ignoreEdge;
        }

        public void setXlabel(String xlabel) {
            this.xlabel = xlabel;
        }

        public String getXlabel() {
            return xlabel;
        }

        public void setYlabel(String ylabel) {
            this.ylabel = ylabel;
        }

        public String getYlabel() {
            return ylabel;
        }

        public void setStriped(Boolean striped) {
            this.striped = striped;
        }

        public Boolean getStriped() {
            return striped;
        }

        public void setStripedDirection(WhichMode striped_direction) {
            this.striped_direction = striped_direction;
        }

        public WhichMode getStripedDirection() {
            return striped_direction;
        }

        public void setStripedFactor(Float striped_factor) {
            this.striped_factor = striped_factor;
        }

        public Float getStripedFactor() {
            return striped_factor;
        }

        public void setCrosshair(CrossHair crosshair) {
            this.crosshair = crosshair;
        }

        public CrossHair getCrosshair() {
            return crosshair;
        }

        public void setAxis(Axis axis) {
            this.axis = axis;
        }

        public Axis getAxis() {
            return axis;
        }

        /**
         * Same lazy pattern as getGrids: with create true an Axis is created once and reused.
         */
        public Axis getAxis(boolean create) {
            if (create && axis == null)
                axis = new Axis();

            return axis;
        }

        /**
         * Writes the coordinate settings after the Component entries. gridHStyle, gridVStyle,
         * grids, crosshair and axis go in as nested objects with their own getData.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (sign_size != null)
                data.put("sign_size", sign_size);
            if (sign_space != null)
                data.put("sign_space", sign_space);
            if (scale != null)
                data.put("scale", scale);
            if (width != null)
                data.put("width", width);
            if (height != null)
                data.put("height", height);
            if (valid_width != null)
                data.put("valid_width", valid_width);
            if (valid_height != null)
                data.put("valid_height", valid_height);
            if (grid_line_width != null)
                data.put("grid_line_width", grid_line_width);
            if (grid_color != null)
                data.put("grid_color", grid_color);
            if (gridHStyle != null)
                data.put("gridHStyle", gridHStyle);
            if (gridVStyle != null)
                data.put("gridVStyle", gridVStyle);
            if (gridlinesVisible != null)
                data.put("gridlinesVisible", gridlinesVisible);
            if (scale2grid != null)
                data.put("scale2grid", scale2grid);
            if (grids != null)
                data.put("grids", grids);
            if (ignoreOverlap != null)
                data.put("ignoreOverlap", ignoreOverlap);
            if (ignoreEdge != null)
                data.put("ignoreEdge", ignoreEdge);
            if (xlabel != null)
                data.put("xlabel", xlabel);
            if (ylabel != null)
                data.put("ylabel", ylabel);
            if (striped != null)
                data.put("striped", striped);
            if (striped_direction != null)
                data.put("striped_direction", striped_direction);
            if (striped_factor != null)
                data.put("striped_factor", striped_factor);
            if (crosshair != null)
                data.put("crosshair", crosshair);
            if (axis != null)
                data.put("axis", axis);

            return data;
        }
    }

    /**
     * Root of the private styling hierarchy; everything that can paint or render HTML gets border
     * and shadow fields from here. Being a private nested class, it can only be extended inside
     * PeIChart.
     */
    private static abstract class Element implements JSONSerializable {
        private Border border;
        private Boolean shadow;
        private String shadow_color;
        private Integer shadow_blur;
        private Integer shadow_offsetx;
        private Integer shadow_offsety;

        public void setBorder(Border border) {
            this.border = border;
        }

        public Border getBorder() {
            return border;
        }

        public void setShadow(Boolean shadow) {
            this.shadow = shadow;
        }

        public Boolean getShadow() {
            return shadow;
        }

        public void setShadowColor(String shadow_color) {
            this.shadow_color = shadow_color;
        }

        public String getShadowColor() {
            return shadow_color;
        }

        public void setShadowBlur(Integer shadow_blur) {
            this.shadow_blur = shadow_blur;
        }

        public Integer getShadowBlur() {
            return shadow_blur;
        }

        public void setShadowOffsetx(Integer shadow_offsetx) {
            this.shadow_offsetx = shadow_offsetx;
        }

        public Integer getShadowOffsetx() {
            return shadow_offsetx;
        }

        public void setShadowOffsety(Integer shadow_offsety) {
            this.shadow_offsety = shadow_offsety;
        }

        public Integer getShadowOffsety() {
            return shadow_offsety;
        }

        /**
         * Creates the map that every getData in this hierarchy builds on. Each subclass calls
         * super first and then adds its own keys, so the most derived class wins on a shared key.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (border != null)
                data.put("border", border);
            if (shadow != null)
                data.put("shadow", shadow);
            if (shadow_color != null)
                data.put("shadow_color", shadow_color);
            if (shadow_blur != null)
                data.put("shadow_blur", shadow_blur);
            if (shadow_offsetx != null)
                data.put("shadow_offsetx", shadow_offsetx);
            if (shadow_offsety != null)
                data.put("shadow_offsety", shadow_offsety);

            return data;
        }
    }

    /**
     * Canvas painting settings: colors, offsets, background, gradient and 2D/3D style. Component
     * and Chart both build on it.
     */
    private static abstract class Painter extends Element {
        private String strokeStyle;
        private Integer padding;
        private String color;
        private Integer offsetx;
        private Integer offsety;
        private String background_color;
        /**
         * Marks that background_color must be sent even while it is null, so an explicit null can
         * reach the client instead of a missing key.
         */
        private boolean null_background = false;
        private Float color_factor;
        private StyleMode style;
        private Boolean gradient;
        private GradientMode gradient_mode;

        private Painter() {
            super();
        }

        public void setStrokeStyle(String strokeStyle) {
            this.strokeStyle = strokeStyle;
        }

        public String getStrokeStyle() {
            return strokeStyle;
        }

        public void setPadding(Integer padding) {
            this.padding = padding;
        }

        public Integer getPadding() {
            return padding;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setOffsetx(Integer offsetx) {
            this.offsetx = offsetx;
        }

        public Integer getOffsetx() {
            return offsetx;
        }

        public void setOffsety(Integer offsety) {
            this.offsety = offsety;
        }

        public Integer getOffsety() {
            return offsety;
        }

        public void setBackgroundColor(String background_color) {
            this.background_color = background_color;
        }

        public String getBackgroundColor() {
            return background_color;
        }

        /**
         * Combines with setBackgroundColor in getData: setNullBackground(true) with no color sends
         * "background_color" as null.
         */
        public void setNullBackground(boolean nullBackground) {
            null_background = nullBackground;
        }

        public boolean isNullBackground() {
            return null_background;
        }

        public void setColorFactor(Float color_factor) {
            this.color_factor = color_factor;
        }

        public Float getColorFactor() {
            return color_factor;
        }

        public void setStyle(StyleMode style) {
            this.style = style;
        }

        public StyleMode getStyle() {
            return style;
        }

        public void setGradient(Boolean gradient) {
            this.gradient = gradient;
        }

        public Boolean getGradient() {
            return gradient;
        }

        public void setGradientMode(GradientMode gradient_mode) {
            this.gradient_mode = gradient_mode;
        }

        public GradientMode getGradientMode() {
            return gradient_mode;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (strokeStyle != null)
                data.put("strokeStyle", strokeStyle);
            if (padding != null)
                data.put("padding", padding);
            if (color != null)
                data.put("color", color);
            if (offsetx != null)
                data.put("offsetx", offsetx);
            if (offsety != null)
                data.put("offsety", offsety);
            // Emits the background when either flag or color is set. For example, null_background
            // true with no color writes "background_color": null; null_background false with color
            // "#fff" writes "#fff"; both unset writes nothing.
            if (null_background || background_color != null)
                data.put("background_color", background_color);
            if (color_factor != null)
                data.put("color_factor", color_factor);
            // Painter's style is a StyleMode. Html has an unrelated style of type PeCSSObject, so
            // the two never meet in one map.
            if (style != null)
                data.put("style", style);
            if (gradient != null)
                data.put("gradient", gradient);
            if (gradient_mode != null)
                data.put("gradient_mode", gradient_mode);

            return data;
        }
    }

    /**
     * Settings for parts rendered as HTML rather than painted, such as Tip and CrossHair:
     * animation, size and a CSS style object.
     */
    private static abstract class Html extends Element {
        private Boolean animation;
        private Boolean default_action;
        private Integer width;
        private Integer height;
        private PeCSSObject style;

        private Html() {
            super();
        }

        public void setAnimation(Boolean animation) {
            this.animation = animation;
        }

        public Boolean getAnimation() {
            return animation;
        }

        public void setDefaultAction(Boolean default_action) {
            this.default_action = default_action;
        }

        public Boolean getDefaultAction() {
            return default_action;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public Integer getHeight() {
            return height;
        }

        public void setStyle(PeCSSObject style) {
            this.style = style;
        }

        public PeCSSObject getStyle() {
            return style;
        }

        /**
         * Adds the HTML keys after Element's border and shadow entries. style goes in as the
         * PeCSSObject itself.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (animation != null)
                data.put("animation", animation);
            if (default_action != null)
                data.put("default_action", default_action);
            if (width != null)
                data.put("width", width);
            if (height != null)
                data.put("height", height);
            if (style != null)
                data.put("style", style);

            return data;
        }
    }

    /**
     * Font settings plus an optional Tip for every painted part that shows text. It is the common
     * base of Legend, Label, Text, Scale, Coordinate2D and LineSegment.
     */
    private static abstract class Component extends Painter {
        private String fontsize;
        private String font;
        private String fontweight;
        private String fontunit;
        private Tip tip;

        private Component() {
            super();
        }

        public void setFontsize(String fontsize) {
            this.fontsize = fontsize;
        }

        public String getFontsize() {
            return fontsize;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public String getFont() {
            return font;
        }

        public void setFontWeight(String fontweight) {
            this.fontweight = fontweight;
        }

        public String getFontWeight() {
            return fontweight;
        }

        public void setFontunit(String fontunit) {
            this.fontunit = fontunit;
        }

        public String getFontunit() {
            return fontunit;
        }

        public void setTip(Tip tip) {
            this.tip = tip;
        }

        public Tip getTip() {
            return tip;
        }

        /**
         * Font fields are strings and are sent as given. tip is nested, so its own getData runs
         * when the map is serialized.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (fontsize != null)
                data.put("fontsize", fontsize);
            if (font != null)
                data.put("font", font);
            if (fontweight != null)
                data.put("fontweight", fontweight);
            if (fontunit != null)
                data.put("fontunit", fontunit);
            if (tip != null)
                data.put("tip", tip);

            return data;
        }
    }

    /**
     * Per-segment drawing options for a line chart, such as brush size, smoothing, hollow points
     * and event ranges. Line emits it as "sub_option".
     */
    public static class LineSegment extends Component {
        private Integer brushsize;
        private Boolean intersection;
        private Text label;
        private SignMode sign;
        private String area_color;
        private Boolean hollow;
        private Boolean hollow_inside;
        private String hollow_color;
        private Boolean smooth;
        private Float smoothing;
        private Integer point_size;
        private Integer shadow_blur;
        private Integer shadow_offsety;
        private Boolean limit_y;
        private Integer tip_offset;
        private Integer event_range_x;
        private Integer event_range_y;

        public LineSegment() {
            super();
        }

        public void setBrushsize(Integer brushsize) {
            this.brushsize = brushsize;
        }

        public Integer getBrushsize() {
            return brushsize;
        }

        public void setIntersection(Boolean intersection) {
            this.intersection = intersection;
        }

        public Boolean getIntersection() {
            return intersection;
        }

        public void setLabel(Text label) {
            this.label = label;
        }

        public Text getLabel() {
            return label;
        }

        public void setSign(SignMode sign) {
            this.sign = sign;
        }

        public SignMode getSign() {
            return sign;
        }

        public void setAreaColor(String area_color) {
            this.area_color = area_color;
        }

        public String getAreaColor() {
            return area_color;
        }

        public void setHollow(Boolean hollow) {
            this.hollow = hollow;
        }

        public Boolean getHollow() {
            return hollow;
        }

        public void setHollowInside(Boolean hollow_inside) {
            this.hollow_inside = hollow_inside;
        }

        public Boolean getHollowInside() {
            return hollow_inside;
        }

        public void setHollowColor(String hollow_color) {
            this.hollow_color = hollow_color;
        }

        public String getHollowColor() {
            return hollow_color;
        }

        public void setSmooth(Boolean smooth) {
            this.smooth = smooth;
        }

        public Boolean getSmooth() {
            return smooth;
        }

        public void setSmoothing(Float smoothing) {
            this.smoothing = smoothing;
        }

        public Float getSmoothing() {
            return smoothing;
        }

        public void setPointSize(Integer point_size) {
            this.point_size = point_size;
        }

        public Integer getPointSize() {
            return point_size;
        }

        /**
         * LineSegment keeps its own shadow_blur and shadow_offsety fields, which hide Element's.
         * After Element.getData writes nothing for these keys, getData here adds them from the
         * subclass fields.
         */
        @Override
        public void setShadowBlur(Integer shadow_blur) {
            this.shadow_blur = shadow_blur;
        }

        @Override
        public Integer getShadowBlur() {
            return shadow_blur;
        }

        @Override
        public void setShadowOffsety(Integer shadow_offsety) {
            this.shadow_offsety = shadow_offsety;
        }

        @Override
        public Integer getShadowOffsety() {
            return shadow_offsety;
        }

        public void setLimitY(Boolean limit_y) {
            this.limit_y = limit_y;
        }

        public Boolean getLimitY() {
            return limit_y;
        }

        public void setTipOffset(Integer tip_offset) {
            this.tip_offset = tip_offset;
        }

        public Integer getTipOffset() {
            return tip_offset;
        }

        public void setEventRangeX(Integer event_range_x) {
            this.event_range_x = event_range_x;
        }

        public Integer getEventRangeX() {
            return event_range_x;
        }

        public void setEventRangeY(Integer event_range_y) {
            this.event_range_y = event_range_y;
        }

        public Integer getEventRangeY() {
            return event_range_y;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (brushsize != null)
                data.put("brushsize", brushsize);
            if (intersection != null)
                data.put("intersection", intersection);
            // Unlike the other fields, label always produces a key: a missing Text is sent as the
            // boolean false, not left out.
            if (label != null)
                data.put("label", label);
            else
                data.put("label", false);
            if (sign != null)
                data.put("sign", sign);
            if (area_color != null)
                data.put("area_color", area_color);
            if (hollow != null)
                data.put("hollow", hollow);
            if (hollow_inside != null)
                data.put("hollow_inside", hollow_inside);
            if (hollow_color != null)
                data.put("hollow_color", hollow_color);
            if (smooth != null)
                data.put("smooth", smooth);
            if (smoothing != null)
                data.put("smoothing", smoothing);
            if (point_size != null)
                data.put("point_size", point_size);
            if (shadow_blur != null)
                data.put("shadow_blur", shadow_blur);
            if (shadow_offsety != null)
                data.put("shadow_offsety", shadow_offsety);
            if (limit_y != null)
                data.put("limit_y", limit_y);
            if (tip_offset != null)
                data.put("tip_offset", tip_offset);
            if (event_range_x != null)
                data.put("event_range_x", event_range_x);
            if (event_range_y != null)
                data.put("event_range_y", event_range_y);

            return data;
        }
    }

    /**
     * Base of every chart type: series data, size, titles, animation, legend and tooltip. Options
     * accepts any Chart as main or extra chart.
     */
    private static abstract class Chart extends Painter {
        private Series series;
        private Integer width;
        private Integer height;
        private AlignMode align;
        private Boolean default_mouseover_css;
        private Boolean turn_off_touchmove;
        private Boolean showpercent;
        private Integer decimalsnum;
        private Text title;
        private Text subtitle;
        private Text footnote;
        private Boolean animation;
        private AnimadeTimingMode animation_timing_function;
        private Integer animation_duration;
        private Legend legend;
        private Tip tip;

        private Chart() {
            super();
        }

        public void setSeries(Series series) {
            this.series = series;
        }

        public Series getSeries() {
            return series;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public Integer getHeight() {
            return height;
        }

        public void setAlign(AlignMode align) {
            this.align = align;
        }

        public AlignMode getAlign() {
            return align;
        }

        public void setDefault_mouseover_css(Boolean default_mouseover_css) {
            this.default_mouseover_css = default_mouseover_css;
        }

        public Boolean getDefault_mouseover_css() {
            return default_mouseover_css;
        }

        public void setTurn_off_touchmove(Boolean turn_off_touchmove) {
            this.turn_off_touchmove = turn_off_touchmove;
        }

        public Boolean getTurn_off_touchmove() {
            return turn_off_touchmove;
        }

        public void setShowpercent(Boolean showpercent) {
            this.showpercent = showpercent;
        }

        public Boolean getShowpercent() {
            return showpercent;
        }

        public void setDecimalsnum(Integer decimalsnum) {
            this.decimalsnum = decimalsnum;
        }

        public Integer getDecimalsnum() {
            return decimalsnum;
        }

        public void setTitle(Text title) {
            this.title = title;
        }

        public Text getTitle() {
            return title;
        }

        /**
         * Lazy title accessor: with create true a Text is made once and reused. getSubtitle and
         * getFootnote follow the same pattern.
         */
        public Text getTitle(boolean create) {
            if (create && title == null)
                title = new Text();

            return title;
        }

        public void setSubtitle(Text subtitle) {
            this.subtitle = subtitle;
        }

        public Text getSubtitle() {
            return subtitle;
        }

        public Text getSubtitle(boolean create) {
            if (create && subtitle == null)
                subtitle = new Text();

            return subtitle;
        }

        public void setFootnote(Text footnote) {
            this.footnote = footnote;
        }

        public Text getFootnote() {
            return footnote;
        }

        public Text getFootnote(boolean create) {
            if (create && footnote == null)
                footnote = new Text();

            return footnote;
        }

        public void setAnimation(Boolean animation) {
            this.animation = animation;
        }

        public Boolean getAnimation() {
            return animation;
        }

        public void setAnimationTiming(AnimadeTimingMode animation_timing) {
            animation_timing_function = animation_timing;
        }

        public AnimadeTimingMode getAnimationTiming() {
            return animation_timing_function;
        }

        public void setAnimationDuration(Integer animation_duration) {
            this.animation_duration = animation_duration;
        }

        public Integer getAnimationDuration() {
            return animation_duration;
        }

        public void setLegend(Legend legend) {
            this.legend = legend;
        }

        public Legend getLegend() {
            return legend;
        }

        public void setTip(Tip tip) {
            this.tip = tip;
        }

        public Tip getTip() {
            return tip;
        }

        /**
         * Creates and keeps a Tip on first request with create true; with create false it may
         * return null.
         */
        public Tip getTip(boolean create) {
            if (create && tip == null)
                tip = new Tip();

            return tip;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            // Always written, and it names the concrete runtime class. An Area2D instance sends
            // "Area2D" and a LineBasic2D sends "LineBasic2D", so renaming a chart class changes
            // what is sent.
            data.put("clazz", getClass().getSimpleName());

            // The series list goes under "data", not "series". A subclass that writes "data" again
            // after this call would replace it.
            if (series != null)
                data.put("data", series);
            if (width != null)
                data.put("width", width);
            if (height != null)
                data.put("height", height);
            if (align != null)
                data.put("align", align);
            if (default_mouseover_css != null)
                data.put("default_mouseover_css", default_mouseover_css);
            if (turn_off_touchmove != null)
                data.put("turn_off_touchmove", turn_off_touchmove);
            if (showpercent != null)
                data.put("showpercent", showpercent);
            if (decimalsnum != null)
                data.put("decimalsnum", decimalsnum);
            if (title != null)
                data.put("title", title);
            if (subtitle != null)
                data.put("subtitle", subtitle);
            if (footnote != null)
                data.put("footnote", footnote);
            if (animation != null)
                data.put("animation", animation);
            if (animation_timing_function != null)
                data.put("animation_timing_function", animation_timing_function);
            if (animation_duration != null)
                data.put("animation_duration", animation_duration);
            if (legend != null)
                data.put("legend", legend);
            if (tip != null)
                data.put("tip", tip);

            return data;
        }
    }

    /**
     * Shared line-chart settings: coordinate system, crosshair, labels and per-segment sub
     * options.
     */
    private static abstract class Line extends Chart {
        private Integer brushsize;
        private Coordinate2D coordinate;
        private CrossHair crosshair;
        private Float tipMockerOffset;
        private AlignMode scaleAlign;
        private AlignMode labelAlign;
        private String[] labels;
        private Integer label_space;
        private Boolean proportional_spacing;
        private LineSegment sub_option;
        /**
         * Line keeps its own legend, hiding Chart's. setLegend and getLegend are overridden to use
         * it, so Chart.getData sees a null legend and Line.getData writes the key instead.
         */
        private Legend legend;
        private Text label;

        private Line() {
            super();
        }

        public void setBrushsize(Integer brushsize) {
            this.brushsize = brushsize;
        }

        public Integer getBrushsize() {
            return brushsize;
        }

        public void setCoordinate(Coordinate2D coordinate) {
            this.coordinate = coordinate;
        }

        public Coordinate2D getCoordinate() {
            return coordinate;
        }

        /**
         * Lazily creates a Coordinate2D when create is true, so callers can configure axes without
         * building one first.
         */
        public Coordinate2D getCoordinate(boolean create) {
            if (create && coordinate == null)
                coordinate = new Coordinate2D();

            return coordinate;
        }

        public void setCrosshair(CrossHair crosshair) {
            this.crosshair = crosshair;
        }

        public CrossHair getCrosshair() {
            return crosshair;
        }

        /**
         * Same lazy pattern for the crosshair. Line's field is separate from
         * Coordinate2D.crosshair, and each is emitted under its own parent.
         */
        public CrossHair getCrosshair(boolean create) {
            if (create && crosshair == null)
                crosshair = new CrossHair();

            return crosshair;
        }

        public void setTipMockerOffset(Float tipMockerOffset) {
            this.tipMockerOffset = tipMockerOffset;
        }

        public Float getTipMockerOffset() {
            return tipMockerOffset;
        }

        public void setScaleAlign(AlignMode scaleAlign) {
            this.scaleAlign = scaleAlign;
        }

        public AlignMode getScaleAlign() {
            return scaleAlign;
        }

        public void setLabelAlign(AlignMode labelAlign) {
            this.labelAlign = labelAlign;
        }

        public AlignMode getLabelAlign() {
            return labelAlign;
        }

        public void setLabels(String[] labels) {
            this.labels = labels;
        }

        public String[] getLabels() {
            return labels;
        }

        public void setLabelSpace(Integer label_space) {
            this.label_space = label_space;
        }

        public Integer getLabelSpace() {
            return label_space;
        }

        public void setProportionalSpacing(Boolean proportional_spacing) {
            this.proportional_spacing = proportional_spacing;
        }

        public Boolean getProportionalSpacing() {
            return proportional_spacing;
        }

        @Override
        public void setLegend(Legend legend) {
            this.legend = legend;
        }

        @Override
        public Legend getLegend() {
            return legend;
        }

        /**
         * Lazily creates the Line-level legend. Because setLegend is overridden, this is the
         * legend that getData sends.
         */
        public Legend getLegend(boolean create) {
            if (create && legend == null)
                legend = new Legend();

            return legend;
        }

        public void setSubOption(LineSegment sub_option) {
            this.sub_option = sub_option;
        }

        public LineSegment getSubOption() {
            return sub_option;
        }

        /**
         * Creates and keeps a LineSegment on first request with create true, letting callers tune
         * segment drawing in place.
         */
        public LineSegment getSubOption(boolean create) {
            if (create && sub_option == null)
                sub_option = new LineSegment();

            return sub_option;
        }

        public void setLabel(Text label) {
            this.label = label;
        }

        public Text getLabel() {
            return label;
        }

        /**
         * Adds line keys after Chart's entries, including "clazz" and "data". "label" is always
         * present, as the Text or as false.
         */
        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (brushsize != null)
                data.put("brushsize", brushsize);
            if (coordinate != null)
                data.put("coordinate", coordinate);
            if (crosshair != null)
                data.put("crosshair", crosshair);
            if (tipMockerOffset != null)
                data.put("tipMockerOffset", tipMockerOffset);
            if (scaleAlign != null)
                data.put("scaleAlign", scaleAlign);
            if (labelAlign != null)
                data.put("labelAlign", labelAlign);
            if (labels != null)
                data.put("labels", labels);
            if (label_space != null)
                data.put("label_space", label_space);
            if (proportional_spacing != null)
                data.put("proportional_spacing", proportional_spacing);
            if (sub_option != null)
                data.put("sub_option", sub_option);
            if (legend != null)
                data.put("legend", legend);
            if (label != null)
                data.put("label", label);
            else
                data.put("label", false);

            return data;
        }
    }

    /**
     * First concrete chart type. It adds no fields, and its getData returns Line's map unchanged.
     */
    public static class LineBasic2D extends Line {

        public LineBasic2D() {
            super();
        }

        @Override
        public Map<String, Object> getData() {
            return super.getData();
        }
    }

    /**
     * Line chart that also sends area_opacity when it is set.
     */
    public static class Area2D extends LineBasic2D {

        private Float area_opacity;

        public void setAreaOpacity(Float area_opacity) {
            this.area_opacity = area_opacity;
        }

        public Float getAreaOpacity() {
            return area_opacity;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            if (area_opacity != null)
                data.put("area_opacity", area_opacity);

            return data;
        }
    }

    /**
     * Line chart carrying its own list of points, a name, a gender and a chart type.
     */
    public static class ConfigurablePediatric2D extends LineBasic2D {

        public static int ID_SERIE = 0;

        private List<List<Float>> points = new ArrayList<List<Float>>();
        private String name;
        /**
         * Starts as MALE, so unless setGender is given null, getData can call name() on it.
         */
        private IChartGenderType gender = IChartGenderType.MALE;
        private IChartType chartType;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setGender(IChartGenderType type) {
            gender = type;
        }

        public IChartGenderType getGender() {
            return gender;
        }

        public void setChartType(IChartType type) {
            chartType = type;
        }

        public IChartType getChartType() {
            return chartType;
        }

        /**
         * Each call appends a new two-element [x, y] list. addPoints(1f, 2.5f) then addPoints(2f,
         * 3f) gives [[1.0, 2.5], [2.0, 3.0]].
         */
        public void addPoints(float x, float y) {
            List<Float> point = new ArrayList<Float>();
            point.add(x);
            point.add(y);

            points.add(point);
        }

        /**
         * Returns the list held by this object, so additions through it show up in the next
         * getData.
         */
        public List<List<Float>> getPoints() {
            return points;
        }

        @Override
        public Map<String, Object> getData() {
            // Name and points are added after the full Line map. points is created at
            // construction, so it is always written, even when empty.
            Map<String, Object> data = super.getData();

            if (name != null)
                data.put("name", name);
            if (points != null)
                data.put("points", points);

            // gender and chart type go in as their enum names. chartType has no default, so
            // setChartType must be called before getData, or name() is called on null; its value
            // is sent under the key "scale".
            data.put("gender", gender.name());
            data.put("scale", chartType.name());

            return data;
        }
    }

    /**
     * Line chart that also sends the series under "points", plus optional coordinate labels for
     * the X and Y axes.
     */
    public static class CustomizableXLineBasic2D extends LineBasic2D {

        public static int ID_SERIE = 0;

        private CoordinateLabel xLabel;
        private CoordinateLabel yLabel;
        private Boolean coordinateLabelsEnable;

        public void setCoordinateLabelsEnable(boolean enabled) {
            coordinateLabelsEnable = enabled;
        }

        public Boolean getCoordinateLabelsEnable() {
            return coordinateLabelsEnable;
        }

        public void setXLabel(CoordinateLabel xLabel) {
            this.xLabel = xLabel;
        }

        public CoordinateLabel getXLabel() {
            return xLabel;
        }

        public void setYLabel(CoordinateLabel yLabel) {
            this.yLabel = yLabel;
        }

        public CoordinateLabel getYLabel() {
            return yLabel;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            // The series list reaches the client twice when set: under "data" from Chart.getData
            // and under "points" here.
            if (getSeries() != null)
                data.put("points", getSeries());
            if (xLabel != null)
                data.put("xLabel", xLabel);
            if (yLabel != null)
                data.put("yLabel", yLabel);
            if (coordinateLabelsEnable != null)
                data.put("coordinateLabelsEnable", coordinateLabelsEnable);

            return data;
        }
    }

    /**
     * Text with extra integer offsets for placing an axis caption.
     */
    public static class CoordinateLabel extends Text {

        private Integer offsetX;
        private Integer offsetY;

        public void setOffsetX(int x) {
            offsetX = x;
        }

        public Integer getOffsetX() {
            return offsetX;
        }

        public void setOffsetY(int y) {
            offsetY = y;
        }

        public Integer getOffsetY() {
            return offsetY;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = super.getData();

            // The key "offsetx" is the same one Painter uses for its offsetx field. Because it is
            // written after super, setOffsetx(5) followed by setOffsetX(10) sends 10.
            if (offsetX != null)
                data.put("offsetx", offsetX);
            if (offsetY != null)
                data.put("offsety", offsetY);

            return data;
        }
    }

    /**
     * Root object handed to draw and setDefaultOptions: one main chart plus any number of extra
     * charts.
     */
    public static class Options implements JSONSerializable {
        private Chart mainChart;
        /**
         * Created at construction, so addChart never needs a null check. Charts keep the order in
         * which they were added.
         */
        private List<Chart> charts = new ArrayList<Chart>();

        public void setMainChart(Chart mainChart) {
            this.mainChart = mainChart;
        }

        /**
         * Same effect as setMainChart: both replace the single main chart.
         */
        public void setChart(Chart mainChart) {
            this.mainChart = mainChart;
        }

        public void addChart(Chart chart) {
            charts.add(chart);
        }

        public Chart getMainChart() {
            return mainChart;
        }

        @Override
        public Map<String, Object> getData() {
            Map<String, Object> data = new HashMap<String, Object>();

            if (mainChart != null)
                data.put("mainChart", mainChart);
            // The extra charts are sent only when at least one was added. An empty list produces
            // no "charts" key.
            if (!charts.isEmpty())
                data.put("charts", charts);

            return data;
        }
    }

    public PeIChart(PeIChart.Attributes attrs) {
        super(attrs);
    }

    @Override
    protected void create(PeIChart.Attributes attrs) {
        // Registers the client counterpart under this widget's id with the type name "ICharts" and
        // the attributes, including any chart options written by Attributes.writeData.
        FacesHack.response(this).pushNew(getId(), "ICharts", attrs);
    }

    public void draw(Options value) {
        // Sends a complete Options tree to the client under the name "data", for the widget with
        // this id.
        FacesHack.response(this).push(getId(), "data", value);
    }

    /**
     * Add a single point to an already existing serie.
     * 
     * @param serieId
     *            Id of the serie to add the new point.
     * @param value
     *            the numeric value of the point
     */
    public void addPoint(int serieId, double value) {
        // The message is a small map of serie id and value. The double is autoboxed, so the value
        // goes in as a Double.
        Map<String, Object> args = new HashMap<>();

        args.put("id", serieId);
        args.put("value", value);

        FacesHack.response(this).push(getId(), "addPoint", args);
    }

    /**
     * Add a single point to an already existing serie.
     * 
     * @param serieId
     *            Id of the serie to add the new point.
     * @param x
     *            the coordinate value on the X axis
     * @param y
     *            the coordinate value on the Y axis
     */
    public void addPoint(int serieId, double x, double y) {
        Map<String, Object> args = new HashMap<>();

        args.put("id", serieId);
        // The coordinates travel as a two-element double array, [x, y], under the same "value" key
        // that the single-value overload uses.
        args.put("value", new double[] { x, y });

        FacesHack.response(this).push(getId(), "addPoint", args);
    }

    public void addOrReplaceSerie(Serie serie) {
        // Sends the whole Serie under "addSerie". The Serie's own id, always written by its
        // getData, identifies which series to add or replace.
        FacesHack.response(this).push(getId(), "addSerie", serie);
    }

    public void removeSerie(int serieId) {
        // Only the integer id is sent, under "removeSerie". It must match the id given to the
        // Serie's constructor.
        FacesHack.response(this).push(getId(), "removeSerie", serieId);
    }
}
