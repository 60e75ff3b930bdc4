/*
 * Lays out a main screen with three child slots, header at index 0, content at 1 and footer at 2,
 * and turns client clicks and searches into listener events. A child enters a slot through its
 * setter, which calls registerChild to reparent it and to watch for its DESTROYED event; every
 * removal path goes through unregisterChild, which stops the watch and clears the parent. If a
 * child is destroyed elsewhere, the matching inner listener clears its slot, so the slot fields
 * never point at a destroyed widget. Menu options and information text are pushed to the client
 * and are not kept on the server.
 */
package br.gov.bradebex.esus.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeEsusMainComposite extends PeWidget<PeEsusMainComposite.Attributes> implements IPeComposite {

	/**
	 * Bit flags are tested in dispatch in the order BACK, MENU, SEARCH, LOGO.
	 */
	public static final Integer BACK_CLICK = 0x0002;
	public static final Integer MENU_CLICK = 0x0004;
	public static final Integer SEARCH_ACTION = 0x0008;
	public static final Integer LOGO_CLICK = 0x0010;
	
	public static class Attributes extends PeWidget.Attributes {
		
		private String image64;

		public Attributes() {
		}

		public void setImage64(String image64) {
			this.image64 = image64;
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);

			if(this.image64 != null) {
				data.put("image64", this.image64);
			}
		}
	}

	public PeEsusMainComposite() {
		this(null);
	}

	public PeEsusMainComposite(Attributes attrs) {
		super(attrs);
	}

	@Override
	protected void create(Attributes attrs) {
		FacesHack.response(this).pushNew(getId(), "EsusMainComposite", attrs);
	}

	public void setImage64(String image64) {
		FacesHack.response(this).push(getId(), "image64", image64);
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		
		// The first matching bit wins and returns, so a selector carrying both BACK_CLICK and
		// MENU_CLICK (0x0006) fires only the back listener.
		if((selector & BACK_CLICK) != 0) {

			IPeEventListener listener = getEventListener(BACK_CLICK);
			
			if(listener != null) {

				PeEventObject event = new PeEventObject(this);
				
				listener.handleEvent(event);
			}
			return;
		}

		if((selector & MENU_CLICK) != 0) {

			IPeEventListener listener = getEventListener(MENU_CLICK);
			
			if(listener != null) {

				// A menu event needs a "code" from the client; without it no event fires.
				if(data != null && data.containsKey("code")) {
					
					PeEventObject event = new PeEventObject(this);
					event.setObject("code", data.get("code"));
					
					listener.handleEvent(event);
				}
			}
			return;
		}

		if((selector & SEARCH_ACTION) != 0) {

			IPeEventListener listener = getEventListener(SEARCH_ACTION);
			
			if(listener != null) {

				PeEventObject event = new PeEventObject(this);
				
				// A search fires even without "text", leaving the event with no text object.
				if(data != null && data.containsKey("text")) {
					
					event.setObject("text", data.get("text"));
				}
				listener.handleEvent(event);
			}
			return;
		}

		if((selector & LOGO_CLICK) != 0) {

			IPeEventListener listener = getEventListener(LOGO_CLICK);
			
			if(listener != null) {

				PeEventObject event = new PeEventObject(this);
				
				listener.handleEvent(event);
			}
			return;
		}
	}

	private PeWidget<?> headerWidget;
	private PeWidget<?> contentWidget;
	private PeWidget<?> footerWidget;

	/**
	 * One instance per slot, so removeEventListener gets the same object that addEventListener was
	 * given.
	 */
	private final OnHeaderDestroyed onHeaderDestroyed = new OnHeaderDestroyed();
	private final OnContentDestroyed onContentDestroyed = new OnContentDestroyed();
	private final OnFooterDestroyed onFooterDestroyed = new OnFooterDestroyed();

	/**
	 * An index outside 0 to 2 still reparents the widget but stores it in no slot and adds no
	 * listener.
	 */
	private void registerChild(PeWidget<?> widget, int index) {
		
		if(widget != null) {
			
			FacesHack.forceParent(widget, this, index);
			
			switch(index) {
			case 0: 
				this.headerWidget = widget;
				this.headerWidget.addEventListener(PeComponent.DESTROYED, onHeaderDestroyed);
				break;
			case 1:
				this.contentWidget = widget;
				this.contentWidget.addEventListener(PeComponent.DESTROYED, onContentDestroyed);
				break;
			case 2:
				this.footerWidget = widget;
				this.footerWidget.addEventListener(PeComponent.DESTROYED, onFooterDestroyed);
				break;
			}
		}
	}

	private void unregisterChild(PeWidget<?> widget) {
		
		if(widget != null) {

			// Each slot is checked separately, so a widget held in two slots is cleared from both.
			if(widget == this.headerWidget) {
				this.headerWidget.removeEventListener(PeComponent.DESTROYED, onHeaderDestroyed);
				this.headerWidget = null;
			}
			if(widget == this.contentWidget) {
				this.contentWidget.removeEventListener(PeComponent.DESTROYED, onContentDestroyed);
				this.contentWidget = null;
			}
			if(widget == this.footerWidget) {
				this.footerWidget.removeEventListener(PeComponent.DESTROYED, onFooterDestroyed);
				this.footerWidget = null;
			}
			// Index -1 is passed along with the null parent.
			FacesHack.forceParent(widget, null, -1);
		}
	}

	public void setOptions(String ... options) {
	
		// A null element becomes a separator entry in the List overload.
		setOptions(Arrays.asList(options));
	}

	/**
	 * Labels get codes 1, 2, 3 in order, while null or empty labels map to key 0 without using a
	 * code. All separators share key 0, and a LinkedHashMap keeps a key at its first insertion
	 * point, so ["A", "", "B", null, "C"] gives {1=A, 0=null, 2=B, 3=C}. A null list throws at
	 * options.size().
	 */
	public void setOptions(List<String> options) {
	
		LinkedHashMap<Integer, String> optionMap = new LinkedHashMap<Integer, String>(options.size());
		int code = 1;

		for(String label : options) {
			
			if(label == null || label.isEmpty())
				optionMap.put(0, null);
			else
				optionMap.put(code++, label);
		}
		setOptions(optionMap);
	}

	public void setOptions(LinkedHashMap<Integer, String> options) {

		Object[] array;
		
		// A null or empty map pushes an empty array.
		if(options != null && options.size() > 0) {
			
			array = new Object[options.size()];
			int index = 0;
			
			for(Map.Entry<Integer, String> entry : options.entrySet()) {
				
				// Each option goes out as a two-element pair of code and label, in the map's
				// order.
				array[index++] = new Object[] { entry.getKey(), entry.getValue() };
			}
		} else
			array = new Object[0];
		
		FacesHack.response(this).push(getId(), "options", array);
	}

	public void setInformation(String text) {
	
		FacesHack.response(this).push(getId(), "information", text);
	}

	/**
	 * The old header is detached before the new one is registered, and the method returns it.
	 * Passing null empties the slot and pushes a null id.
	 */
	public IPeWidget setHeaderWidget(PeWidget<?> widget) {
		
		IPeWidget oldWidget = this.headerWidget;
		
		if(this.headerWidget != null) {
			
			unregisterChild(this.headerWidget);
			this.headerWidget = null;
		}
		Long widgetId = null;
		
		if(widget != null) {
			
			this.headerWidget = widget;
			
			registerChild(this.headerWidget, 0);
			widgetId = this.headerWidget.getId();
		}
		// The client is told the child's id, or null for an empty slot.
		FacesHack.response(this).push(getId(), "header", widgetId);
		return oldWidget;
	}

	public IPeWidget setContentWidget(PeWidget<?> widget) {
		
		IPeWidget oldWidget = this.contentWidget;
		
		if(this.contentWidget != null) {
			
			unregisterChild(this.contentWidget);
			this.contentWidget = null;
		}
		Long widgetId = null;
		
		if(widget != null) {
			
			this.contentWidget = widget;
			
			registerChild(this.contentWidget, 1);
			widgetId = this.contentWidget.getId();
		}
		FacesHack.response(this).push(getId(), "content", widgetId);
		return oldWidget;
	}

	public PeWidget<?> getContentWidget() {
		
		return this.contentWidget;
	}

	public IPeWidget setFooterWidget(PeWidget<?> widget) {
		
		IPeWidget oldWidget = this.footerWidget;
		
		if(this.footerWidget != null) {
			
			unregisterChild(this.footerWidget);
			this.footerWidget = null;
		}
		Long widgetId = null;
		
		if(widget != null) {
			
			this.footerWidget = widget;
			
			registerChild(this.footerWidget, 2);
			widgetId = this.footerWidget.getId();
		}
		FacesHack.response(this).push(getId(), "footer", widgetId);
		return oldWidget;
	}

	@Override
	public IPeWidget getChildAt(int index) {

		// Slots can be empty, so getChildAt may return null for an index below getChildCount; with
		// only a footer set, the count is 1 and index 0 is null.
		switch(index) {
		case 0: return this.headerWidget;
		case 1: return this.contentWidget;
		case 2: return this.footerWidget;
		}
		return null;
	}

	@Override
	public int getChildCount() {
		
		int count = 0;
		
		if(this.headerWidget != null) ++count;
		if(this.contentWidget != null) ++count;
		if(this.footerWidget != null) ++count;
		return count;
	}

	@Override
	public List<IPeWidget> removeAllChildren() {

		// Children are detached and returned in slot order, header first, and none is destroyed.
		List<IPeWidget> widgets = new ArrayList<IPeWidget>(3);
		
		if(this.headerWidget != null) {
			
			unregisterChild(this.headerWidget);
			widgets.add(this.headerWidget);
			this.headerWidget = null;
		}
		if(this.contentWidget != null) {
				
			unregisterChild(this.contentWidget);
			widgets.add(this.contentWidget);
			this.contentWidget = null;
		}
		if(this.footerWidget != null) {
			
			unregisterChild(this.footerWidget);
			widgets.add(this.footerWidget);
			this.footerWidget = null;
		}
		return widgets;
	}

	@Override
	public boolean removeChild(IPeWidget child) {
		
		// Children are matched by identity, not by equals.
		if(this.headerWidget == child) {
			
			unregisterChild(this.headerWidget);
			this.headerWidget = null;
			return true;
		}
		if(this.contentWidget == child) {
				
			unregisterChild(this.contentWidget);
			this.contentWidget = null;
			return true;
		}
		if(this.footerWidget == child) {
			
			unregisterChild(this.footerWidget);
			this.footerWidget = null;
			return true;
		}
		return false;
	}

	@Override
	public IPeWidget removeChild(int index) {
		
		PeWidget<?> removed = null;

		// An empty slot or an index outside 0 to 2 returns null and changes nothing.
		switch(index) {
		case 0: 
			if(this.headerWidget != null) {
				
				unregisterChild(removed = this.headerWidget);
				this.headerWidget = null;
			}
			break;
		case 1:
			if(this.contentWidget != null) {
				
				unregisterChild(removed = this.contentWidget);
				this.contentWidget = null;
			}
			break;
		case 2:
			if(this.footerWidget != null) {
				
				unregisterChild(removed = this.footerWidget);
				this.footerWidget = null;
			}
			break;
		}
		return removed;
	}

	@Override
	public void deleteAllChildren() {
		
		if(this.headerWidget != null) {
				
			PeWidget<?> child;
			// Unregistering before destroy removes the DESTROYED listener first, so destroying the
			// child does not re-enter this composite's slot handling.
			unregisterChild(child = this.headerWidget);
			this.headerWidget = null;
			child.destroy();
		}
		if(this.contentWidget != null) {
				
			PeWidget<?> child;
			unregisterChild(child = this.contentWidget);
			this.contentWidget = null;
			child.destroy();
		}
		if(this.footerWidget != null) {
				
			PeWidget<?> child;
			unregisterChild(child = this.footerWidget);
			this.footerWidget = null;
			child.destroy();
		}
	}

	@Override
	public boolean deleteChild(int index) {
		
		// The child is destroyed only if a slot actually held it.
		IPeWidget widget = removeChild(index);
		
		if(widget != null) {
			
			widget.destroy();
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteChild(IPeWidget child) {
		
		if(removeChild(child)) {
				
			child.destroy();
			return true;
		}
		return false;
	}

	@Override
	public boolean swapCreationOrder(int first, int second) {
		
		// Slot positions are fixed, so this always returns false.
		return false;
	}

	private class OnHeaderDestroyed implements IPeEventListener {
		
		@Override
		public void handleEvent(PeEventObject event) {
			
			// The check lets the handler do nothing when the slot was already cleared.
			if(PeEsusMainComposite.this.headerWidget != null) {
				
				unregisterChild(PeEsusMainComposite.this.headerWidget);
				PeEsusMainComposite.this.headerWidget = null;
			}
		}
		
		OnHeaderDestroyed() {
			
		}
	}

	private class OnContentDestroyed implements IPeEventListener {
		
		@Override
		public void handleEvent(PeEventObject event) {
			
			if(PeEsusMainComposite.this.contentWidget != null) {
				
				unregisterChild(PeEsusMainComposite.this.contentWidget);
				PeEsusMainComposite.this.contentWidget = null;
			}
		}
		
		OnContentDestroyed() {
			
		}
	}

	private class OnFooterDestroyed implements IPeEventListener {
		
		@Override
		public void handleEvent(PeEventObject event) {
			
			if(PeEsusMainComposite.this.footerWidget != null) {
				
				unregisterChild(PeEsusMainComposite.this.footerWidget);
				PeEsusMainComposite.this.footerWidget = null;
			}
		}
		
		OnFooterDestroyed() {
			
		}
	}
}
