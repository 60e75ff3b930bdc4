/*
 * A single shared Response that drops every push, new widget, postponed action, destroy and
 * exception. Because it stores nothing, its toJSON stays an empty array and commit runs nothing.
 */
package com.lantanor.faces.core.protocol;

import com.lantanor.faces.PeComponent;
import com.lantanor.faces.core.protocol.actions.PostponeAction;

import java.util.List;

/**
 * A response that discards everything pushed to it.
 */
public class FakeResponse extends Response {

	/**
	 * Sharing one instance works because none of the overrides keeps any state.
	 */
	private static final FakeResponse instance = new FakeResponse();

	public static FakeResponse getInstance() {
		return instance;
	}

	@Override
	public void push(Long id, String key) {
	}

	@Override
	public void push(Long id, String key, Object value) {
	}

	@Override
	public void pushNew(Long id, String clientType, PeComponent.Attributes attrs) {
	}

	@Override
	public void pushAction(PostponeAction action) {
	}

	@Override
	public void destroy(List<Long> ids) {
	}

	@Override
	public void exception(String message) {
	}

	@Override
	public void exception(String message, Throwable t) {
	}
}
