package com.lantanor.faces.core.protocol.actions;

import java.io.Serializable;

/**
 * Work a widget leaves for the end of the request: the response keeps one action per key and runs
 * it at commit.
 */
public abstract class PostponeAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Actions with equal keys replace each other, so equals and hashCode must agree.
	 */
	public abstract Object getKey();

	public abstract Long getId();

	public abstract void execute();
}
