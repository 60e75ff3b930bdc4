/*
 * An abstract key listener that either names the key codes it handles or takes every key. A null
 * or explicitly empty array throws. A call with no arguments picks the no-argument constructor,
 * which sets allKeys and leaves keys null.
 */
package com.lantanor.faces.listeners;

import com.lantanor.faces.core.IPeKeyEventListener;

public abstract class PeKeyEventListener implements IPeKeyEventListener
{
	protected int[] keys;

	protected boolean allKeys;

	public PeKeyEventListener(int ... keys)
    {
	    super();
	    if(keys == null) {
	    	throw new RuntimeException("The parameters keys can not be null.");
	    }
	    else if(keys.length == 0) {
	    	throw new RuntimeException("The parameters keys can not be empty.");
	    }
	    this.keys = keys;
	    this.allKeys = false;
    }

	public PeKeyEventListener()
    {
	    super();
	    this.allKeys = true;
    }

	@Override
    public final int[] getKeys() {
	    return this.keys;
    }

	@Override
    public boolean isAllKeys() {
	    return this.allKeys;
    }

}
