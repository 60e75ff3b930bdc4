/*
 * Checks the listener registry of PeObject and the Request and Response wire format without
 * starting an application.
 */
package com.lantanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on: the listener registry and the wire format.
 */
public class CoreRulesTest {

	@Test
	public void severalListenersForOneSelectorRunInOrderAndLeaveOneByOne() {
		List<String> seen = new ArrayList<String>();
		PeObject object = new PeObject();
		IPeEventListener first = event -> seen.add("first");
		IPeEventListener second = event -> seen.add("second");
		object.addEventListener(2, first);
		object.addEventListener(2, second);
		// A second listener for one selector turns the entry into a PeEventListenerList; the
		// listeners run in the order they were added.
		assertTrue(object.getEventListener(2) instanceof PeEventListenerList);
		object.fireEvent(2);
		assertTrue(object.removeEventListener(2, first));
		assertFalse(object.removeEventListener(2, first));
		object.fireEvent(2);
		assertEquals(List.of("first", "second", "second"), seen);
		// setEventListener puts in one listener and returns the one it replaced; passing null
		// removes the selector.
		assertEquals(second, object.setEventListener(2, first));
		assertEquals(first, object.setEventListener(2, null));
		assertFalse(object.hasEventListener(2));
	}

	@Test
	public void wireFormat() {
		Request request = new Request("{\"actions\":[{\"reference\":5,\"event\":6}],\"changes\":{\"5\":{\"n\":1,\"d\":1.5}}}");
		// Whole numbers parse as Long and fractions as Double.
		assertEquals(1L, request.getTargetChanges(5L).get("n"));
		assertEquals(1.5, request.getTargetChanges(5L).get("d"));
		// The event is a bit mask: 6 holds 2 and 4, but not 8.
		assertTrue(request.hasEvent(5L, 2));
		assertFalse(request.hasEvent(5L, 8));
		// An empty response serialises as an empty array.
		assertEquals("[]", new Response().toJSON());
	}
}
