package com.lantanor.faces;

/**
 * Indicates that a PeForm can be closed, if the canClose method returns
 * <code>true</code>.
 */
public interface IPeCloseableForm {

    /**
     * 
     * @return <code>true</code> if the form may be closed.
     */
    public boolean canClose();
}
