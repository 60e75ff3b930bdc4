/*
 * Holds child widgets in an ordered list on the server and mirrors changes to the client by
 * pushing named messages on the widget's response, keyed by the widget id. Construction goes
 * through create, which pushes a "Composite" message with the attributes and links any decoration
 * to this widget's id and response, so later decoration setters push live updates. Adding,
 * removing, deleting and swapping children keep each child's stored index equal to its list
 * position and its parent link set or cleared, and register or unregister it as a dependent
 * widget. Click events arrive through dispatch as a bit mask and go to the listener registered
 * under CLICK.
 */
package com.lantanor.faces;

import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.faces.core.IPeSkin;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.structs.PeBackground;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The composite widget is a container that holds child widgets in creation order.
 * <p>
 * This widget allows background customization (background, image, skin), overflow management for the client-side,
 * decorations, and event handling for click events.
 * </p>
 */
public class PeComposite extends PeWidget<PeComposite.Attributes> implements IPeComposite {

    //--------------------------------------------------------------------------
    // CLASS `Overflow`
    //--------------------------------------------------------------------------

    /**
     * Overflow modes
     */
    public static enum Overflow
            implements Serializable {

        /**
         * Each constant carries the text sent to the client; writeData sends that text and
         * importFromString maps it back.
         */
        NONE("none"),
        SCROLL("scroll"),
        SCROLL_X("scroll-x"),
        SCROLL_Y("scroll-y"),
        AUTO("auto");
        /**
         * String Identifier
         */
        private String id;

        private Overflow(String cssText) {
            this.id = cssText;
        }

        public String getCssText() {
            return id;
        }

        /**
         * Matches client text exactly and case-sensitively; null, "none" and any unknown text all
         * give NONE, so the result is never null.
         */
        public static Overflow importFromString(String name) {
            if (SCROLL.id.equals(name)) {
                return SCROLL;
            } else if (AUTO.id.equals(name)) {
                return AUTO;
            } else if (SCROLL_X.id.equals(name)) {
                return SCROLL_X;
            } else if (SCROLL_Y.id.equals(name)) {
                return SCROLL_Y;
            } else {
                return NONE;
            }
        }
    }

    public static final Integer CLOSE_WINDOW = 10000;
    /**
     * Bit tested in the selector mask by dispatch, and also the key the click listener is looked
     * up under.
     */
    public static final Integer CLICK = 2;

    //--------------------------------------------------------------------------
    // CLASS `Decoration`
    //--------------------------------------------------------------------------

    /**
     * Title, alignment and margin of a composite's decoration.
     */
    public static abstract class Decoration
            implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private PeHorizontalAlignment align;
        private int[] margin;
        /**
         * Set by create or setAttributes of the owning composite; while null, the setters only
         * store values, and once set they also push each change to the client under this id
         * through response.
         */
        Long id;
        Response response;

        /**
         * readData runs the setters while id is still null, so building from a client map pushes
         * nothing.
         */
        Decoration(Map data) {
            // read data...
            this.readData(data);
        }

        /**
         * A caller passing no margins gets an empty array rather than null, and writeData still
         * sends that empty array.
         */
        Decoration(String title, PeHorizontalAlignment align, int... margin) {
            this.title = title;
            this.align = align;
            this.margin = margin;
        }

        public void setTitle(String text) {
            this.title = text;
            if (this.id != null) {
                this.response.push(this.id, "decorationTitle", text);
            }
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * A null alignment is stored as null but sent to the client as LEFT.
         */
        public void setTitleAlign(PeHorizontalAlignment align) {
            this.align = align;
            if (this.id != null) {
                this.response.push(this.id, "decorationAlign", align != null
                        ? align.toString() : PeHorizontalAlignment.LEFT.toString());
            }
        }

        public PeHorizontalAlignment getTitleAlign() {
            return this.align;
        }

        public void setMargin(int... margin) {
            this.margin = margin;
            if (this.id != null) {
                this.response.push(this.id, "decorationMargin", margin);
            }
        }

        public int[] getMargin() {
            return this.margin;
        }

        /**
         * Only keys of the expected type are read: title and align must be Strings and margin a
         * List; missing keys or other types leave the field unchanged. The align text is converted
         * by PeHorizontalAlignment.from, which is also given the current alignment.
         */
        protected void readData(Map<Object, Object> data) {
            Object v = data.get("title");
            if (v instanceof String) {
                this.setTitle((String) v);
            }
            v = data.get("align");
            if (v instanceof String) {
                this.setTitleAlign(PeHorizontalAlignment.from((String) v, this.align));
            }
            v = data.get("margin");
            if (v instanceof List) {
                this.setMargin(ArrayUtils.listToIntArray((List) v));
            }
        }

        /**
         * Writes only non-null fields, so an absent key means unset; the subclasses add the type
         * key first so adapt can choose the class when reading back.
         */
        protected void writeData(Map<Object, Object> data) {
            if (this.title != null) {
                data.put("title", this.title);
            }
            if (this.align != null) {
                data.put("align", this.align.toString());
            }
            if (this.margin != null) {
                data.put("margin", this.margin);
            }
        }

        /**
         * Creates a new `Decoration` instance.
         *
         * @param data
         * @return
         */
        public static Decoration adapt(Map<String, Object> data) {
            // Chooses the subclass by the type key: "window" gives WindowDecoration, "group" gives
            // GroupDecoration; a missing or other type returns null, so callers must handle null.
            Object v = data.get("type");
            if (v != null) {
                if (v.equals("window")) {
                    return new WindowDecoration(data);
                } else if (v.equals("group")) {
                    return new GroupDecoration(data);
                }
            }
            return null;
        }

    }

    public static final class WindowDecoration
            extends Decoration {

        private static final long serialVersionUID = 1L;

        WindowDecoration(Map<String, Object> data) {
            super(data);
        }

        public WindowDecoration(String title) {
            // Passes a null alignment and no margins, which reach the base as an empty margin
            // array.
            super(title, null);
        }

        public WindowDecoration(String title, int... margin) {
            super(title, null, margin);
        }

        public WindowDecoration(String title, PeHorizontalAlignment align) {
            // Passing null for the varargs leaves margin null, so writeData omits the margin key.
            super(title, align, null);
        }

        public WindowDecoration(String title, PeHorizontalAlignment align, int... margin) {
            super(title, align, margin);
        }

        @Override
        protected void writeData(Map<Object, Object> data) {
            // The type key lets adapt rebuild a WindowDecoration from the written map.
            data.put("type", "window");
            super.writeData(data);
        }
    }

    public static final class GroupDecoration
            extends Decoration {

        private static final long serialVersionUID = 1L;

        GroupDecoration(Map<String, Object> data) {
            super(data);
        }

        public GroupDecoration(String title) {
            // The explicit null margin stays null, unlike the two-argument constructor below,
            // which yields an empty array.
            super(title, null, null);
        }

        public GroupDecoration(String title, int... margin) {
            super(title, null, margin);
        }

        public GroupDecoration(String title, PeHorizontalAlignment align) {
            super(title, align);
        }

        public GroupDecoration(String title, PeHorizontalAlignment align, int... margin) {
            super(title, align, margin);
        }

        @Override
        protected void writeData(Map<Object, Object> data) {
            // The type key lets adapt rebuild a GroupDecoration from the written map.
            data.put("type", "group");
            super.writeData(data);
        }
    }

    //--------------------------------------------------------------------------
    // CLASS `Attributes`
    //--------------------------------------------------------------------------

    /**
     * Stores possible initialization properties for composite widgets.
     */
    public static class Attributes
            extends PeWidget.Attributes {

        private PeBackground background;
        private Overflow overflow;
        private Decoration decoration;
        private IPeSkin skin;
        /**
         * CSS selector sent under its own key; setSkinFromCss clears skin, but setSkin leaves
         * cssSkin as it is, so both keys can be written.
         */
        private String cssSkin;

        public void setDecoration(Decoration border) {
            this.decoration = border;
        }

        public Decoration getDecoration() {
            return this.decoration;
        }

        public void setBackground(PeBackground value) {
            this.background = value;
        }

        /**
         * Creates the background on first use, so a color and an image set through these two
         * methods end up in one PeBackground.
         */
        public void setBackgroundColor(String color) {
            if (this.background == null) {
                this.background = new PeBackground();
            }
            this.background.setColor(color);
        }

        public void setBackgroundImage(String image) {
            if (this.background == null) {
                this.background = new PeBackground();
            }
            this.background.setImage(image);
        }

        public PeBackground getBackground() {
            return this.background;
        }

        public void setSkin(IPeSkin name) {
            this.skin = name;
        }

        public void setSkinFromCss(String cssSelector) {
            this.skin = null;
            this.cssSkin = cssSelector;
        }

        public IPeSkin getSkin() {
            return this.skin;
        }

        public String getSkinFromCss() {
            return this.cssSkin;
        }

        public void setOverflow(Overflow state) {
            this.overflow = state;
        }

        public Overflow getOverflow() {
            return this.overflow;
        }

        @Override
        public void readData(Map<String, Object> values) {
            super.readData(values);
        }

        /**
         * Nested values are flattened for the client: the decoration as its own map with a type
         * key, the background through getData, the overflow as its client text and the skin as its
         * id.
         */
        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);

            if (this.decoration != null) {
                Map<Object, Object> decorationData = new LinkedHashMap<>();
                this.decoration.writeData(decorationData);
                data.put("decoration", decorationData);
            }
            if (this.background != null) {
                data.put("background", this.background.getData());
            }
            if (this.overflow != null) {
                data.put("overflow", this.overflow.id);
            }
            if (this.skin != null) {
                data.put("skin", this.skin.getId());
            }
            if (this.cssSkin != null) {
                data.put("cssSkin", this.cssSkin);
            }
        }
    }

    /**
     * Creation order of the children; each child's stored index equals its position here, kept so
     * by the add, remove, delete and swap methods.
     */
    List<PeWidget<?>> children;

    public PeComposite(Attributes attributes) {
        super(attributes);
        this.children = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller and this widget share it;
     * listeners come from the map through CoreHelper.
     */
    PeComposite(PeFacesApplication app, Long id, Map<Integer, IPeEventListener> events, List<PeWidget<?>> children) {
        super(app, id);
        this.children = children;
        CoreHelper.changeListeners(this, events);
    }

    /**
     * Constructor.
     */
    public PeComposite() {
        // Null attributes are allowed; create and setAttributes skip decoration linking when attrs
        // is null.
        this((Attributes) null);
    }

    @Override
    protected void create(Attributes attrs) {
        // The creation message is pushed before the decoration is linked, so decoration setters
        // push to this id only from here on.
        this.response.pushNew(this.getId(), "Composite", attrs);
        if (attrs != null) {
            Decoration decoration = attrs.getDecoration();
            if (decoration != null) {
                decoration.id = this.id;
                decoration.response = this.response;
            }
        }
        super.create(attrs);
    }

    @Override
    public void setAttributes(Attributes attrs) {
        // Linking again means a decoration supplied after creation also pushes its later changes.
        super.setAttributes(attrs);
        if (attrs != null) {
            Decoration decoration = attrs.getDecoration();
            if (decoration != null) {
                decoration.id = this.id;
                decoration.response = this.response;
            }
        }
    }

    /**
     * Sends the `layout` configuration of the widget to the client.
     * @param config
     */
    void setLayout(Map<String, Object> config) {
        this.response.push(this.id, "layout", config);
    }

    public void setBackgroundColor(String color) {
        // These widget setters store nothing on the server and only push a message, so values read
        // from the Attributes do not follow them; a null color goes out as "transparent".
        if (color == null) {
            color = "transparent";
        }
        this.response.push(this.getId(), "color", color);
    }

    public void setBackgroundImage(String image) {
        this.response.push(this.getId(), "image", image);
    }

    public void setBackground(PeBackground background) {
        this.response.push(this.getId(), "background", background);
    }

    public void setSkin(IPeSkin skin) {
        // A null skin is sent as a null id.
        String id = skin == null ? null : skin.getId();
        this.response.push(this.getId(), "skin", id);
    }

    public void setSkinFromCss(String cssSelector) {
        this.response.push(this.getId(), "cssSkin", cssSelector);
    }

    /**
     * A negative index appends. An index past the end is clamped, so with 3 children an index of 7
     * becomes 3. The widget is detached from any previous parent first, and that can change the
     * size of this list. Later children are shifted up, as removal shifts them down.
     */
    void addWidgetAt(int index, PeWidget<?> widget, IPeLayoutData layoutData) {
        widget.removeFromParent();
        if (index >= 0) {
            if (index > this.children.size()) {
                index = this.children.size();
            }
            this.children.add(index, widget);
            // Renumbers only the children after the insertion point. Example: inserting w at 1
            // into [a,b,c] gives [a,w,b,c], sets b to 2 and c to 3, and w gets 1 below.
            for (int i = index + 1; i < this.children.size(); i++) {
                this.children.get(i).setIndex(i);
            }
        } else {
            // The append position is the size before adding, for example 3 with three children.
            index = this.children.size();
            this.children.add(widget);
        }
        widget.forceParent(this);
        widget.setIndex(index);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", widget.getId());

        // After the insert the index is always below the list size, so the position is always
        // sent, for appends as well.
        if (index >= 0 && index < this.children.size()) {
            data.put("at", index);
        }

        if (layoutData != null) {
            data.put("layoutData", layoutData.getData());
        }

        // Registering as dependent is undone by removeDependentWidget or removeAllDependentWidgets
        // in the remove and delete methods.
        this.addDependentWidget(widget);

        this.response.push(this.getId(), "addChild", data);
    }

    @Override
    public PeWidget<?> getChildAt(int index) {
        // Out-of-range indices, negatives included, give null rather than an exception.
        if (index >= 0 && index < this.children.size()) {
            return this.children.get(index);
        }
        return null;
    }

    @Override
    public int getChildCount() {
        return this.children.size();
    }

    @Override
    public List<IPeWidget> removeAllChildren() {
        // Children are detached but not destroyed and are handed back, so the caller may add them
        // elsewhere; the client gets one removeAllChildren message rather than one per child.
        ArrayList<IPeWidget> result = new ArrayList<>();
        this.removeAllDependentWidgets();
        for (PeWidget<?> child : this.children) {
            child.forceParent(null);
            child.setIndex(-1);
            result.add(child);
        }
        this.children.clear();
        this.response.push(this.getId(), "removeAllChildren");
        return result;
    }

    @Override
    public PeWidget<?> removeChild(int index) {
        PeWidget<?> removedChild = null;

        // Shifts each later child down one place and renumbers it, then drops the duplicated last
        // entry. Example: removing index 1 from [a,b,c] copies c to position 1 with index 1, then
        // removes position 2, giving [a,c]. An invalid index changes nothing and returns null.
        if (index >= 0 && index < this.children.size()) {
            removedChild = this.children.get(index);
            int iSize = this.children.size() - 1;
            for (int i = index; i < iSize; i++) {
                PeWidget<?> child = this.children.get(i + 1);
                child.setIndex(i);
                this.children.set(i, child);
            }
            this.children.remove(this.children.size() - 1);
            if (removedChild != null) {
                // The removed widget is unregistered, detached and given index -1 before the
                // client is told its id.
                this.removeDependentWidget(removedChild);
                removedChild.forceParent(null);
                removedChild.setIndex(-1);
                this.response.push(this.getId(), "removeChild", removedChild.getId());
            }
        }
        return removedChild;
    }

    @Override
    public boolean removeChild(IPeWidget child) {
        // indexOf compares with equals; a widget not held here returns false and sends nothing.
        int index = this.children.indexOf(child);
        if (index != -1) {
            return this.removeChild(index) != null;
        }
        return false;
    }

    @Override
    public void deleteAllChildren() {
        // The overload collects the ids of all destroyed widgets, which go out in one message that
        // is skipped when there were no children.
        List<Long> ids = new ArrayList<>();
        this.deleteAllChildren(PeFacesApplication.getInstance(), ids);
        if (ids.size() > 0) {
            this.response.push(this.getId(), "deleteAllChildren", ids);
        }
    }

    @Override
    protected void deleteAllChildren(PeFacesApplication app, List<Long> ids) {
        // Pushes nothing itself, leaving the collected ids to the caller; each child's destroy
        // adds its ids to the list.
        this.removeAllDependentWidgets();
        for (PeWidget<?> child : this.children) {
            child.forceParent(null);
            child.setIndex(-1);
            child.destroy(app, ids);
        }
        this.children.clear();
    }

    @Override
    public boolean deleteChild(int index) {
        // An index out of range returns false without any change.
        if (index >= 0 && index < this.children.size()) {
            this.doDeleteChild(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteChild(IPeWidget child) {
        if (child != null) {
            int index = this.children.indexOf(child);
            if (index != -1) {
                this.doDeleteChild(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Same shift as removeChild, then the child is unregistered and destroyed, and the ids its
     * destroy collected are sent under deleteChild.
     */
    private void doDeleteChild(int index) {
        PeWidget<?> childToDestroy = this.children.get(index);
        int iSize = this.children.size() - 1;
        for (int i = index; i < iSize; i++) {
            PeWidget<?> child = this.children.get(i + 1);
            child.setIndex(i);
            this.children.set(i, child);
        }
        this.children.remove(this.children.size() - 1);
        childToDestroy.forceParent(null);
        List<Long> ids = new ArrayList<>();
        this.removeDependentWidget(childToDestroy);
        childToDestroy.destroy(PeFacesApplication.getInstance(), ids);
        this.response.push(this.id, "deleteChild", ids);
    }

    @Override
    public boolean swapCreationOrder(int indexA, int indexB) {
        // Equal or out-of-range indices return false and send nothing.
        if (indexA != indexB && indexA >= 0 && indexA < this.children.size() && indexB >= 0 && indexB < this.children.size()) {
            PeWidget<?> wa = this.children.get(indexA);
            PeWidget<?> wb = this.children.get(indexB);
            // setIndex runs first, so getIndex then gives each widget its new slot. Example: with
            // [a,b,c], swapping 0 and 2 gives [c,b,a].
            wa.setIndex(indexB);
            wb.setIndex(indexA);
            this.children.set(wa.getIndex(), wa);
            this.children.set(wb.getIndex(), wb);

            List<Long> data = new ArrayList<>();
            data.add(wa.getId());
            data.add(wb.getId());
            // The client receives the two widget ids, not the indices.
            this.response.push(this.getId(), "swapCreationOrder", data);
            return true;
        }
        return false;
    }

    @Override
    protected void dispatch(Integer selector, Map<Object, Object> data) {
        // Only the CLICK bit of the mask is handled; other bits are ignored here. The listener
        // gets an event whose source is this composite, and the data map is not passed on.
        if ((selector & CLICK) != 0) {
            IPeEventListener listener = this.getEventListener(CLICK);
            if (listener != null) {
                listener.handleEvent(new PeEventObject(this));
            }
        }
    }
}
