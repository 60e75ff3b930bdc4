/*
 * Contract for Bootstrap containers that can detach their children, one at a time or all at once,
 * through remove, or discard them through delete.
 */
package com.lantanor.faces.bootstrap.interfaces;

import java.util.List;

public interface IBootstrapComposite {

    public List<IBootstrapWidget> removeAll();

    public boolean remove(IBootstrapWidget child);

    public void deleteAll();

    public boolean delete(IBootstrapWidget child);

}
