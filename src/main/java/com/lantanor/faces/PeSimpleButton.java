/*
 * Server-side button widget that mirrors its state to the client through the shared response.
 * create pushes a new SimpleButton with the attributes, whose writeData adds text only when it was
 * set. setText pushes a text update straight away. dispatch turns a CLICK bit in the event
 * selector into one call of the CLICK listener.
 */
package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.gwt.PeGwtWidget;

import java.util.List;
import java.util.Map;

public class PeSimpleButton extends PeGwtWidget<PeSimpleButton.Attributes>
{
	public static class Attributes extends PeGwtWidget.Attributes
	{
		static final long serialVersionUID = 1L;

		protected String text;


		public void setText(String text)
		{
			this.text = text;
		}


		@Override
		protected void writeData(Map<Object, Object> data)
		{
			super.writeData(data);
			if (this.text != null)
				data.put("text", this.text);

			return;
		}
	}

	public final static Integer CLICK = 1 << 1;


	public PeSimpleButton(Attributes attrs)
	{
		super(attrs);
	}


	protected void create(Attributes attrs)
	{
		createButton(attrs);
		super.create(attrs);
	}


	void createButton(Attributes attrs)
	{
		response.pushNew(getId(), "SimpleButton", attrs);
	}


	public void destroy(PeFacesApplication application, List<Long> destroyed)
	{
		super.destroy(application, destroyed);
	}


	public void setAttributes(Attributes attrs)
	{
		super.setAttributes(attrs);
	}


	public void setText(String text)
	{
		response.push(getId(), "text", text);
	}


	public String getEventName(Integer eventId)
	{
		if (eventId.equals(CLICK))
			return "click";

		return super.getEventName(eventId);
	}


	protected void dispatch(Integer eventId, Map<Object, Object> data)
	{
		IPeEventListener listener;

		// CLICK is a bit mask with value 2, so a selector such as 6 still counts as a click;
		// dispatch does not call super, so no other selector is handled here.
		if ((eventId & CLICK) != 0)
		{
			if ((listener = getEventListener(CLICK)) != null)
			{
				PeEventObject evt = new PeEventObject(this);

				// The "code" entry is copied only when present, so a listener gets no code when
				// data is null or lacks it.
				if (data != null && data.containsKey("code"))
					evt.setObject("code", data.get("code"));

				listener.handleEvent(evt);
			}
		}
	}

}
