package com.lantanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.faces.core.protocol.Request;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.core.protocol.actions.PostponeAction;
import com.lantanor.util.JSONUtils;
import com.lantanor.util.StringUtils;
import com.lantanor.util.T10NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules the jobs rest on: the listener registry, the casts, and the wire format.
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
		assertTrue(object.getEventListener(2) instanceof PeEventListenerList);
		object.fireEvent(2);
		assertTrue(object.removeEventListener(2, first));
		assertFalse(object.removeEventListener(2, first));
		object.fireEvent(2);
		assertEquals(List.of("first", "second", "second"), seen);
		assertEquals(second, object.setEventListener(2, first));
		assertEquals(first, object.setEventListener(2, null));
		assertFalse(object.hasEventListener(2));
	}

	@Test
	public void castsFallBackToTheirDefault() {
		assertEquals(Integer.valueOf(2), T10NumberUtils.castToInteger("2", null));
		assertNull(T10NumberUtils.castToInteger("x", null));
		assertNull(T10NumberUtils.castToInteger(2.5, null));
		assertEquals(Long.valueOf(-1), T10NumberUtils.castToLong("key", -1L));
		assertEquals(Byte.valueOf((byte) 9), T10NumberUtils.castToByte(300, (byte) 9));
		assertEquals(2.5, T10NumberUtils.castToDouble("2.5", null), 0);
		assertTrue(T10NumberUtils.castToDouble(Double.NaN, null).isNaN());
		assertNull(T10NumberUtils.castToInteger(Double.POSITIVE_INFINITY, null));
		assertEquals(7, T10NumberUtils.pickInteger(List.of(1), 3, 7));
		PeEventObject event = new PeEventObject(this);
		event.setObject("newValue", 3L);
		assertEquals(Integer.valueOf(3), event.getInteger("newValue"));
		assertNull(event.getInteger("missing"));
		assertEquals("one two...", StringUtils.truncateWords("one two three", 12, "..."));
		assertNull(StringUtils.truncateWords(null, 5, "..."));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void wireFormat() {
		Request request = new Request("{\"actions\":[{\"reference\":5,\"event\":6}],\"changes\":{\"5\":{\"n\":1,\"d\":1.5}}}");
		assertEquals(1L, request.getTargetChanges(5L).get("n"));
		assertEquals(1.5, request.getTargetChanges(5L).get("d"));
		assertTrue(request.hasEvent(5L, 2));
		assertFalse(request.hasEvent(5L, 8));
		assertEquals("red", ((Map<String, Object>) JSONUtils.parse("{color:'red'}")).get("color"));

		Response response = new Response();
		assertEquals("[]", response.toJSON());
		List<String> ran = new ArrayList<String>();
		PostponeAction action = new PostponeAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getKey() {
				return "k";
			}

			@Override
			public Long getId() {
				return 5L;
			}

			@Override
			public void execute() {
				ran.add("run");
				response.push(5L, "late");
			}
		};
		response.pushAction(action);
		response.pushAction(action);
		response.push(5L, "data", (JSONSerializable) () -> Map.of("a", 1));
		response.commit();
		assertEquals(List.of("run"), ran);
		assertEquals("[{\"id\":5,\"cmd\":\"data\",\"value\":{\"a\":1}},{\"id\":5,\"cmd\":\"late\",\"value\":null}]", response.toJSON());
	}
}
