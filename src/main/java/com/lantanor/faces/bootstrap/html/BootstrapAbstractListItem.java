/*
 * Abstract base for Bootstrap list items. It is built on BootstrapComposite, so items can hold
 * children, and it adds a pull setting that is sent to the client for the item's id.
 */
package com.lantanor.faces.bootstrap.html;

import com.lantanor.faces.bootstrap.composite.BootstrapComposite;
import com.lantanor.faces.bootstrap.constants.Pull;

public abstract class BootstrapAbstractListItem<E extends BootstrapAbstractListItem.Attributes> extends BootstrapComposite<E> {

    public BootstrapAbstractListItem() {
    }

    public BootstrapAbstractListItem(E attrs) {
        super(attrs);
    }

    /**
     * Pushes the CSS name of the pull value under the key "pull"; a null pull throws
     * NullPointerException before anything is pushed.
     */
    public void setPull(Pull pull) {
        response.push(getId(), "pull", pull.getCssName());
    }

    public static class Attributes extends BootstrapComposite.Attributes {


    }
}
