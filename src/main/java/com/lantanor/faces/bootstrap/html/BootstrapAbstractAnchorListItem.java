/*
 * Abstract base for anchor-style list items. It adds nothing of its own and passes the attributes
 * object up to BootstrapAbstractListItem unchanged.
 */
package com.lantanor.faces.bootstrap.html;

public abstract class BootstrapAbstractAnchorListItem<E extends BootstrapAbstractAnchorListItem.Attributes> extends BootstrapAbstractListItem<E> {

    public BootstrapAbstractAnchorListItem() {
    }

    public BootstrapAbstractAnchorListItem(E attrs) {
        super(attrs);
    }

    public static class Attributes extends BootstrapAbstractListItem.Attributes {

    }
}
