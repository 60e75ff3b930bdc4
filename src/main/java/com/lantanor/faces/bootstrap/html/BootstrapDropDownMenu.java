/*
 * Drop-down menu container that is created on the client as "BootstrapDropDownMenu" with plain
 * composite attributes, and that can also be pulled.
 */
package com.lantanor.faces.bootstrap.html;

import com.lantanor.faces.bootstrap.composite.BootstrapComposite;
import com.lantanor.faces.bootstrap.constants.Pull;

public class BootstrapDropDownMenu extends BootstrapComposite<BootstrapComposite.Attributes> {

    // create
    @Override
    public void create(BootstrapComposite.Attributes attrs) {
        response.pushNew(getId(), "BootstrapDropDownMenu", attrs);
    }

    // setPull
    public void setPull(Pull pull) {
        // Sends the same pull message as list items, with the CSS name under "pull"; a null pull
        // throws.
        response.push(getId(), "pull", pull.getCssName());
    }

}
