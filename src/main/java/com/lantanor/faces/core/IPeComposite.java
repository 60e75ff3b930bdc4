package com.lantanor.faces.core;

import java.util.List;

public interface IPeComposite {

    /**
     * Returns the element at the specified position in this Composite.
     *
     * @param index index of element to return.
     * @return the element at the specified position in this Composite.
     */
    public IPeWidget getChildAt(int index);

    /**
     * The valid indexes for getChildAt and the index-based remove and delete methods run from 0 to
     * getChildCount() minus 1.
     */
    public int getChildCount();

    /**
     * Returns the removed children, so a caller can reattach them.
     */
    public List<IPeWidget> removeAllChildren();

    public IPeWidget removeChild(int index);

    public boolean removeChild(IPeWidget widget);

    public void deleteAllChildren();

    /**
     * Removes the child at the index and destroys it, unlike removeChild, which only detaches it.
     */
    public boolean deleteChild(int index);


    public boolean deleteChild(IPeWidget widget);

    /**
     * Returns a boolean that reports whether the two children were swapped.
     */
    public boolean swapCreationOrder(int index1, int index2);

}
