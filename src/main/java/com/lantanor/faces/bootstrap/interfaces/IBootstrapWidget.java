/*
 * Contract for Bootstrap widgets: an id and user data, access to the parent with removal or
 * deletion from it, and visibility and enabled-state controls, plus destroy inherited from
 * IPeDisposable.
 */
package com.lantanor.faces.bootstrap.interfaces;

import com.lantanor.faces.core.IPeDisposable;

public interface IBootstrapWidget extends IPeDisposable {

    public Long getId();

    public Object getUserData();

    public IBootstrapComposite getParent();

    public void forceParent(IBootstrapComposite parent);

    public boolean removeFromParent();

    public boolean deleteFromParent();

    public void setVisible(boolean visible);

    public void exclude();

    public void hide();

    public void show();

    public void setEnable(boolean enable);

    public void enable();

    public void disable();


}
