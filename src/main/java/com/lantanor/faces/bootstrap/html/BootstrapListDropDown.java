/*
 * List item that is created on the client as "BootstrapListDropDown" using the base list item
 * attributes; its constructor takes no attributes.
 */
package com.lantanor.faces.bootstrap.html;

public class BootstrapListDropDown extends BootstrapAbstractListItem<BootstrapAbstractListItem.Attributes> {

    public BootstrapListDropDown() {

    }

    @Override
    public void create(BootstrapAbstractListItem.Attributes attrs) {
        response.pushNew(getId(), "BootstrapListDropDown", attrs);
    }
}
