package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.util.CastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A popup holding at most one child, its content, at index 0; it closes itself when that content
 * is destroyed.
 */
public class PePopup extends PeComponent implements IPeComposite
{

	public static class Attributes extends PeComponent.Attributes
	{

		private String cssClass;
		private String title;

		/**
		 * Sets the style class
		 * 
		 * @param cssClass
		 *            the css class to set.
		 */
		public void setCssClass(String cssClass)
		{
			this.cssClass = cssClass;
		}


		/**
		 * Sets the text of the window title bar.
		 * 
		 * @param text
		 *            the header text.
		 */
		public void setTitle(String text)
		{
			title = text;
		}


		/**
		 * Gets the text of the window title bar.
		 */
		public String getTitle()
		{
			return title;
		}


		@Override
		protected void writeData(Map<Object, Object> data)
		{
			super.writeData(data);
			if (cssClass != null)
				data.put("addCssClass", cssClass);
			if (title != null)
				data.put("title", title);
		}
	}

	/**
	 * Event selectors are bit flags so one dispatched selector can carry several events; dispatch
	 * tests them with a bitwise AND.
	 */
	public final static Integer TOOLCLICK = 1 << 1;
	public final static Integer CLOSE = 1 << 2;
	public final static Integer SHOW = 1 << 3;
	public final static Integer HIDE = 1 << 4;


	/**
	 * Walks up the parent chain and closes the first popup found. If none is found, the starting
	 * widget itself is destroyed instead.
	 */
	public static void closeFrom(IPeComposite widget)
	{
		IPeComposite parent = widget;
		while (parent != null)
		{
			if (parent instanceof PePopup)
			{
				((PePopup) parent).close();
				return;
			}

			// Assumes every composite on the chain is a PeWidget; any other implementation throws
			// ClassCastException here.
			parent = ((PeWidget<?>) parent).getParent();
		}
		/* popup not found */
		if (widget instanceof PeWidget)
		{
			((PeWidget<?>) widget).destroy();
		}
	}

	/* the content of the popup */

	private PeWidget<?> content;

	private OnContentDestroyed contentDestroyedHandler;

	private boolean visible;


	/**
	 * The id must be registered before pushNew, since the create message is addressed by getId().
	 */
	public PePopup(PePopup.Attributes attributes)
	{
		super(attributes.listeners());

		PeFacesApplication app = PeFacesApplication.getInstance();
		this.id = app.registerWidget(this);
		this.response = app.response;

		contentDestroyedHandler = new OnContentDestroyed();

		response.pushNew(getId(), "Popup", attributes);
	}


	/**
	 * Closes the popup.
	 */
	public void close()
	{
		// CLOSE listeners are notified before destroy so they still see a live popup.
		fireEvent(CLOSE);
		destroy();
	}


	/**
	 * Sets the content of the popup. This will replace the existing content.
	 * 
	 * @param container
	 *            the container to set as content. If this is not null than the
	 *            container must be valid.
	 */
	public void setContent(PeWidget<?> container)
	{
		__setContent(container, true);
	}


	/**
	 * With sendResponse false only the server state changes and nothing is pushed to the client.
	 */
	private void __setContent(PeWidget<?> container, boolean sendResponse)
	{
		PeWidget<?> old = content;

		// Setting the same container again does nothing; it is neither destroyed nor re-sent.
		if (old != container)
		{
			if (old != null)
			{
				// The destroyed listener is detached before destroying the old content; otherwise
				// its DESTROYED event would close this popup.
				old.removeEventListener(PeComponent.DESTROYED, contentDestroyedHandler);
				old.forceParent(null);
				old.destroy();
			}

			content = null;

			// An invalid container is treated like null: the popup ends up empty, and "nocontent"
			// is sent only if there was content before.
			if (container != null && container.isValid())
			{
				content = container;
				container.forceParent(this);
				container.setIndex(0);
				container.addEventListener(PeComponent.DESTROYED, contentDestroyedHandler);

				if (sendResponse)
					response.push(getId(), "content", container.getId());
			}
			else if (sendResponse && old != null)
			{
				response.push(getId(), "nocontent");
			}
		}

		return;
	}


	/**
	 * Gets the current container.
	 */
	public PeWidget<?> getContent()
	{
		return content;
	}


	@Override
	public void deleteAllChildren()
	{
		int index = getChildCount();

		// Counts down so index 0 is deleted last; with at most one child this is a single call.
		while (index > 0)
			this.deleteChild(--index);
	}


	@Override
	public boolean deleteChild(int index)
	{
		// Only index 0 exists; any other index, or an empty popup, returns false.
		return index == 0 && content != null ? deleteChild(content) : false;
	}


	@Override
	public boolean deleteChild(IPeWidget child)
	{
		if (child != null)
		{
			PeWidget<?> old = this.content;

			if (old == child)
			{
				// Unlike setContent, the DESTROYED listener stays attached, so destroying the
				// content here also fires close() on this popup.
				response.push(getId(), "nocontent");

				content = null;
				old.forceParent(null);
				old.destroy();
				return true;
			}
		}

		return false;
	}


	@Override
	public IPeWidget getChildAt(int index)
	{
		PeWidget<?> container = content;
		// Invalid content is reported as no child even though getChildCount still counts it.
		return container == null || index != 0 || !container.isValid() ? null : container;
	}


	@Override
	public int getChildCount()
	{
		return content == null ? 0 : 1;
	}


	@Override
	public List<IPeWidget> removeAllChildren()
	{
		int index = getChildCount();
		List<IPeWidget> list = new ArrayList<IPeWidget>(index);

		while (index > 0)
		{
			IPeWidget child = this.removeChild(--index);
			// Invalid children are dropped from the result but are still detached.
			if (child.isValid())
				list.add(child);
		}

		return list;
	}


	/**
	 * Detaches the content without destroying it, so the caller owns it afterwards; the popup
	 * stays open.
	 */
	@Override
	public IPeWidget removeChild(int index)
	{
		if (index == 0)
		{
			PeWidget<?> container = content;
			if (container != null)
			{
				content = null;
				container.forceParent(null);
				container.setIndex(-1);
				container.removeEventListener(PeComponent.DESTROYED, contentDestroyedHandler);
				response.push(getId(), "nocontent");

				return container;
			}
		}

		return null;
	}


	@Override
	public boolean removeChild(IPeWidget child)
	{
		if (content == child)
			return null != removeChild(0);

		return false;
	}


	@Override
	public boolean swapCreationOrder(int index1, int index2)
	{
		// Order cannot be swapped with a single child.
		return false;
	}


	/**
	 * Shows the popup window relative to another component, for instance a
	 * button's position.
	 * 
	 * @param relativeComponent
	 *            the position will be calculated from the component's absolute
	 *            position.
	 */
	public void showRelativeTo(PeComponent relativeComponent)
	{
		response.push(id, "showRelativeTo", relativeComponent.getId());
		// The visible flag is set locally without waiting for the client; synchronizeData later
		// corrects it from client data.
		visible = true;
	}


	/**
	 * Hides the popup window.
	 */
	public void hide()
	{
		response.push(id, "hide");
		visible = false;
	}


	/**
	 * Gets true if the popup is visible.
	 */
	public boolean isVisible()
	{
		return visible;
	}


	/**
	 * Adds a CSS class to the popup.
	 */
	public void addCssClass(String klass)
	{
		response.push(id, "addCssClass", klass);
	}


	/**
	 * Removes a previously define CSS class. This may even be a default CSS
	 * class.
	 */
	public void removeCssClass(String klass)
	{
		response.push(id, "removeCssClass", klass);
	}


	// ==============================================================================================
	// Private inner classes
	// ==============================================================================================

	private class OnContentDestroyed implements IPeEventListener
	{

		/**
		 * Content destruction closes the popup, firing CLOSE and destroying it.
		 */
		public void handleEvent(PeEventObject evt)
		{
			close();
		}
	}


	@Override
	public void destroy(PeFacesApplication application, List<Long> destroyed)
	{
		// Guarded by isValid so a second destroy call is a no-op.
		if (isValid())
		{
			if (content != null)
			{
				if (content.isValid())
				{
					/* remove listener first to avoid endless loop */
					content.removeEventListener(PeComponent.DESTROYED, contentDestroyedHandler);
					content.destroy(application, destroyed);
				}

				content = null;
			}

			contentDestroyedHandler = null;

			super.destroy(application, destroyed);
		}
	}


	@Override
	protected void synchronizeData(Map<PeComponent, Integer> events, Map<Object, Object> data)
	{
		super.synchronizeData(events, data);

		// SHOW or HIDE is queued only when the client value actually changes the flag; a missing
		// or unchanged key queues nothing.
		if (data.containsKey("visible"))
		{
			boolean old = visible;
			visible = CastUtils.castToBoolean(data.get("visible"), visible);

			if (old != visible)
				events.put(this, visible ? SHOW : HIDE);
		}

		return;
	}


	protected void dispatch(Integer selector, Map<Object, Object> data)
	{

		/* handle in superclass */
		super.dispatch(selector, data);

		/* handle the dialog logic based on the close event */
		if ((selector & CLOSE) != 0)
		{
			// A CLOSE listener may veto by setting "allow" to false; without a listener the popup
			// always closes.
			boolean close = true;
			IPeEventListener listener;

			if ((listener = this.getEventListener(CLOSE)) != null)
			{
				PeEventObject evt = new PeEventObject(this);
				evt.setBoolean("allow", true);

				listener.handleEvent(evt);

				close = evt.getBoolean("allow");
			}

			// The null id check skips destroying a popup whose id is already gone.
			if (close && this.getId() != null)
				this.destroy();
		}
		else
		{
			IPeEventListener h;
			// HIDE takes precedence if both bits are set, and only one of HIDE or SHOW is
			// dispatched.
			if ((selector & HIDE) != 0 && (h = this.getEventListener(HIDE)) != null)
				h.handleEvent(new PeEventObject(this));
			else if ((selector & SHOW) != 0 && (h = this.getEventListener(SHOW)) != null)
				h.handleEvent(new PeEventObject(this));
		}
	}


	public String getEventName(Integer eventID)
	{
		if (eventID.equals(TOOLCLICK))
			return "toolClick";

		if (eventID.equals(CLOSE))
			return "close";

		if (eventID.equals(HIDE))
			return "hide";

		if (eventID.equals(SHOW))
			return "show";

		return super.getEventName(eventID);
	}
}
