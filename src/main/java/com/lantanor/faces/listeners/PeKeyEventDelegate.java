/*
 * Adds a key filter to a delegate that is built from a target and a handler method name. Passing
 * keys filters on those codes, while leaving them out sets allKeys. The no-argument constructor
 * leaves keys null and allKeys false.
 */
package com.lantanor.faces.listeners;

import com.lantanor.core.PeDelegate;
import com.lantanor.faces.core.IPeKeyEventListener;

public class PeKeyEventDelegate extends PeDelegate implements IPeKeyEventListener
{
	protected int[] keys;

	protected boolean allKeys;

	public PeKeyEventDelegate(Object target, String handlerMethodName, int ... keys)
    {
	    super(target, handlerMethodName);

	    // A call with only target and name picks the two-argument constructor, so an empty array
	    // here comes only from passing one explicitly.
	    if(keys == null) {
	    	throw new RuntimeException("The keys can not be null.");
	    }
	    else if(keys.length == 0) {
	    	throw new RuntimeException("The keys can not be empty.");
	    }

	    this.keys = keys;
	    this.allKeys = false;
    }

	public PeKeyEventDelegate(Object target, String handlerMethodName)
	{
		super(target, handlerMethodName);
		this.allKeys = true;
	}

	public PeKeyEventDelegate()
    {
	    super();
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
