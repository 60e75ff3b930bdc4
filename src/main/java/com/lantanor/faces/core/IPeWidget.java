package com.lantanor.faces.core;

public interface IPeWidget extends IPeDisposable {

    /**
     * Returns a unique {@code Long} code for the Widget.
     *
     * @return the widget id
     */
    public Long getId();

    @Override
    public void destroy();

    /**
     * Returns application/client defined user data, such as bean name.
     *
     * @return the client defined user data
     */
    public Object getUserData();

    /**
     * Reports whether the widget is still usable after a destroy.
     */
    public boolean isValid();

    public IPeComposite getParent();

    public boolean removeFromParent();

    /**
     * Where delete differs from remove, delete also destroys the widget rather than only detaching
     * it.
     */
    public boolean deleteFromParent();

    /**
     * Shown in the same way as show and hide.
     */
    public void setVisible(boolean visible);

    public void exclude();

    public void hide();

    public void show();

    public void setEnable(boolean enable);

    public void enable();

    public void disable();


}
