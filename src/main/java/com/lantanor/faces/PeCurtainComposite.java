/*
 * Holds at most three children in fixed slots, header, body and footer, instead of a list, and
 * tells the client about each slot change with its own message. The slot setters do the work: they
 * detach the old occupant, attach the new one, renumber the present parts in header, body, footer
 * order, update childCount and push a message, and most remove and delete methods go through them.
 * Indices and childCount depend only on which slots are filled, and getChildAt maps an index onto
 * the slots the same way. Creation order cannot be swapped.
 */
package com.lantanor.faces;

import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeSkin;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.faces.structs.PeBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Composite variant with up to three visual parts: header, body and footer.
 */
public class PeCurtainComposite extends PeWidget<PeCurtainComposite.Attributes> implements IPeComposite {

    /**
     * Stores possible initialization properties.
     */
    public static class Attributes extends PeWidget.Attributes {

        private PeComposite.Overflow overflow;
        private PeBackground background;
        private IPeSkin skin;

        public void setBackground(PeBackground background) {
            this.background = background;
        }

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

        public PeBackground getBackground(){
            return this.background;
        }

        public void setSkin(IPeSkin name) {
            this.skin = name;
        }

        public IPeSkin getSkin() {
            return this.skin;
        }

        public void setOverflow(PeComposite.Overflow overflow) {
            this.overflow = overflow;
        }

        public PeComposite.Overflow getOverflow() {
            return this.overflow;
        }

        /**
         * Overflow is sent by its CSS text; unlike PeComposite.Attributes there is no decoration
         * or CSS skin key.
         */
        @Override
        protected void writeData(Map<Object, Object> data) {
            super.writeData(data);

            if (this.background != null){
                data.put("background", this.background.getData());
            }
            if (this.skin != null) {
                data.put("skin", this.skin.getId());
            }
            if (this.overflow != null) {
                data.put("overflow", this.overflow.getCssText());
            }
        }
    }

    /**
     * A slot is null when that part is absent.
     */
    private PeWidget<?> header, body, footer;
    /**
     * Number of filled slots, 0 to 3, kept by the slot setters and reset by deleteAllChildren(app,
     * ids).
     */
    private int childCount;

    /**
     * Constructor.
     */
    public PeCurtainComposite() {
        this(new Attributes());
    }

    /**
     * Constructor.
     *
     * @param attrs
     */
    public PeCurtainComposite(Attributes attrs) {
        super(attrs);
    }

    @Override
    protected void create(PeCurtainComposite.Attributes attrs) {
        // Only pushes the creation message; background, skin and overflow travel inside attrs.
        this.response.pushNew(this.getId(), "CurtainComposite", attrs);
    }

    public void setBackgroundColor(String color) {
        // Like the other setters here it only pushes and stores nothing; a null color goes out as
        // "transparent".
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
        String id = skin == null ? null : skin.getId();
        this.response.push(this.getId(), "skin", id);
    }

    public void setOverflow(PeComposite.Overflow overflow) {
        // A null overflow is sent as the text of NONE.
        overflow = overflow != null ? overflow: PeComposite.Overflow.NONE;
        this.response.push(this.getId(), "overflow", overflow.getCssText());
    }

    /**
     * Adds or removes the header part of the layout.
     * @param widget
     * @return the previous header, or null if unchanged
     */
    public IPeWidget setHeader(PeWidget<?> widget) {
        // Setting the current header again does nothing and returns null, which also covers
        // passing null when there is no header.
        if (this.header != widget) {
            PeWidget<?> old = this.header;
            if (old != null) {
                this.header = null;
                old.forceParent(null);
                old.setIndex(-1);
                this.childCount--;
            }
            // Indices restart at 0 and count only filled slots: with body and footer present, a
            // new header gets 0, body 1 and footer 2; removing the header instead gives body 0 and
            // footer 1.
            int index = 0;
            if (widget != null) {
                // The new widget leaves its old parent before it takes the slot.
                widget.removeFromParent();
                this.header = widget;
                this.header.forceParent(this);
                this.header.setIndex(index++);
                if (this.body != null) {
                    this.body.setIndex(index++);
                }
                if (this.footer != null) {
                    this.footer.setIndex(index++);
                }
                this.response.push(this.getId(), "header", this.header.getId());
                this.childCount++;
            }
            else {
                if (this.body != null) {
                    this.body.setIndex(index++);
                }
                if (this.footer != null) {
                    this.footer.setIndex(index++);
                }
                // noheader is sent only when a header was actually removed.
                if (old != null) {
                    this.response.push(this.getId(), "noheader");
                }
            }
            return old;
        }
        return null;
    }

    public IPeWidget getHeader() {
        return this.header;
    }

    /**
     * Adds or removes the body part of the layout.
     * @param widget
     * @return the previous body, or null if unchanged
     */
    public IPeWidget setBody(PeWidget<?> widget) {
        // Same steps as setHeader; the body's index is 0 or 1, depending on whether a header is
        // present.
        if (this.body != widget) {
            PeWidget<?> old = this.body;
            if (old != null) {
                this.body = null;
                old.forceParent(null);
                old.setIndex(-1);
                this.childCount--;
            }
            int index = 0;
            if (widget != null) {
                widget.removeFromParent();
                this.body = widget;
                this.body.forceParent(this);
                if (this.header != null) {
                    this.header.setIndex(index++);
                }
                this.body.setIndex(index++);
                if (this.footer != null) {
                    this.footer.setIndex(index++);
                }
                this.response.push(this.getId(), "body", this.body.getId());
                this.childCount++;
            }
            else {
                if (this.header != null) {
                    this.header.setIndex(index++);
                }
                if (this.footer != null) {
                    this.footer.setIndex(index++);
                }
                if (old != null) {
                    this.response.push(this.getId(), "nobody");
                }
            }
            return old;
        }
        return null;
    }

    public IPeWidget getBody() {
        return this.body;
    }

    /**
     * Adds or removes the footer part of the layout.
     * @param widget
     * @return the previous footer, or null if unchanged
     */
    public IPeWidget setFooter(PeWidget<?> widget) {
        if (this.footer != widget) {
            PeWidget<?> old = this.footer;
            if (old != null) {
                this.footer = null;
                old.forceParent(null);
                old.setIndex(-1);
                this.childCount--;
            }
            int index = 0;
            // Same steps as setHeader; the footer's index equals the number of parts before it, 0
            // to 2.
            if (widget != null) {
                widget.removeFromParent();
                this.footer = widget;
                this.footer.forceParent(this);
                if (this.header != null) {
                    this.header.setIndex(index++);
                }
                if (this.body != null) {
                    this.body.setIndex(index++);
                }
                this.footer.setIndex(index++);
                this.response.push(this.getId(), "footer", this.footer.getId());
                this.childCount++;
            }
            else {
                if (this.header != null) {
                    this.header.setIndex(index++);
                }
                if (this.body != null) {
                    this.body.setIndex(index++);
                }
                if (old != null) {
                    this.response.push(this.getId(), "nofooter");
                }
            }
            return old;
        }
        return null;
    }

    public IPeWidget getFooter() {
        return this.footer;
    }

    // Indices count only the parts that are present, in header, body, footer order.
    @Override
    public IPeWidget getChildAt(int index) {
        if (index == 0) {
            if (this.header != null) {
                return this.header;
            }
            else if (this.body != null) {
                return this.body;
            }
            else if (this.footer != null) {
                return this.footer;
            }
            return null;
        }
        else if (index == 1) {
            // With header and footer but no body, index 1 gives the footer; with only body and
            // footer, index 0 gives the body and index 1 the footer.
            if (this.header != null) {
                if (this.body != null) {
                    return this.body;
                }
                else if (this.footer != null) {
                    return this.footer;
                }
            }
            else if(this.body!=null){
                return this.footer;
            }
            return null;
        }
        else if (index == 2 && this.header != null && this.body != null && this.footer != null) {
            return this.footer;
        }
        return null;
    }

    @Override
    public int getChildCount() {
        return this.childCount;
    }

    @Override
    public List<IPeWidget> removeAllChildren() {
        // Each setter returns the widget it removed, so the list holds the removed parts in
        // header, body, footer order; each removal pushes its own no-part message.
        List<IPeWidget> result = new ArrayList<>(3);
        if (this.header != null) {
            result.add(this.setHeader(null));
        }
        if (this.body != null) {
            result.add(this.setBody(null));
        }
        if (this.footer != null) {
            result.add(this.setFooter(null));
        }
        return result;
    }

    @Override
    public IPeWidget removeChild(int index) {
        // An index with no part gives a null child; the branch that matches then points at an
        // empty slot, so the setter changes nothing, and null is returned.
        IPeWidget child = this.getChildAt(index);

        if (child == this.header) {
            this.setHeader(null);
        }
        else if (child == this.body) {
            this.setBody(null);
        }
        else if (child == this.footer) {
            this.setFooter(null);
        }
        return child;
    }

    @Override
    public boolean removeChild(IPeWidget child) {
        // Matching is by identity, not equals.
        if (child == this.header) {
            this.setHeader(null);
            return true;
        }
        else if (child == this.body) {
            this.setBody(null);
            return true;
        }
        else if (child == this.footer) {
            this.setFooter(null);
            return true;
        }
        return false;
    }

    @Override
    public void deleteAllChildren() {
        // Each part is detached through its setter, which pushes the no-part message, and then
        // destroyed separately.
        if (this.header != null) {
            IPeWidget child = this.setHeader(null);
            if (child != null)
                child.destroy();
        }
        if (this.body != null) {
            IPeWidget child = this.setBody(null);
            if (child != null)
                child.destroy();
        }
        if (this.footer != null) {
            IPeWidget child = this.setFooter(null);
            if (child != null)
                child.destroy();
        }
    }

    @Override
    protected void deleteAllChildren(PeFacesApplication app, List<Long> ids) {
        // Pushes nothing itself; the parts go into the ids of the curtain's own destroy.
        for (PeWidget<?> child : new PeWidget<?>[] { this.header, this.body, this.footer }) {
            if (child != null) {
                child.forceParent(null);
                child.setIndex(-1);
                child.destroy(app, ids);
            }
        }
        // The slots and count are reset directly rather than through the setters, so no header,
        // body or footer message is pushed.
        this.header = this.body = this.footer = null;
        this.childCount = 0;
    }

    @Override
    public boolean deleteChild(IPeWidget child) {
        if (child != null) {
            // Compared by identity; the part is detached through its setter before destroy, so the
            // client gets the no-part message first.
            if (this.header == child) {
                this.setHeader(null);
                child.destroy();
                return true;
            }
            else if (this.body == child) {
                this.setBody(null);
                child.destroy();
                return true;
            }
            else if (this.footer == child) {
                this.setFooter(null);
                child.destroy();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean deleteChild(int index) {
        // Reuses removeChild, so an index with no part returns false and destroys nothing.
        IPeWidget child = this.removeChild(index);
        if (child != null) {
            child.destroy();
        }
        return child != null;
    }

    @Override
    public boolean swapCreationOrder(int indexA, int indexB) {
        // Parts are ordered by slot, so swapping is not supported and always reports false.
        return false;
    }

}
