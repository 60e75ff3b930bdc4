/*
 * Models a client-side window on the server that holds at most one content widget, and mirrors
 * every change to the client by pushing commands through the application's response. Attributes
 * gather optional settings and write only the ones that are set when the window is first created.
 * After that, individual setters push single properties. The content carries a destroy listener,
 * so destroying the content closes the window. Client data updates the visibility and queues SHOW
 * or HIDE events, and dispatch runs CLOSE through a listener that can veto it before the window is
 * destroyed.
 */
package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.util.CastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeWindow extends PeComponent implements IPeComposite {
	
	/**
	 * Each event value is a distinct bit so dispatch can test a selector as a mask. For example,
	 * selector 12 carries both CLOSE (4) and SHOW (8); the CLOSE branch wins there and the SHOW
	 * listener is not called.
	 */
	public static final Integer TOOLCLICK = Integer.valueOf(2);
	public static final Integer CLOSE = Integer.valueOf(4);
	public static final Integer SHOW = Integer.valueOf(8);
	public static final Integer HIDE = Integer.valueOf(16);
	
	/**
	 * One handler per window, registered on whichever widget is the current content. It is removed
	 * before the content is detached or destroyed by the window itself, and it is cleared in
	 * destroy.
	 */
	private OnContentDestroyed contentDestroyedHandler;
	private PeWidget<?> content;
	
	/**
	 * Starts false. It changes locally in show and hide, and through client data in
	 * synchronizeData.
	 */
	private boolean visible;
	
	/**
	 * Every field is boxed so that null means "not set"; writeData leaves unset fields out
	 * entirely.
	 */
	public static class Attributes extends PeComponent.Attributes {
		
		private Boolean modal;
		private PeWidget<?> animateTarget;
		private Boolean resizable;
		private Boolean constrain;
		private Boolean draggable;
		private Boolean closable;
		private Boolean plain;
		private Boolean initHidden;
		private Boolean minimizable;
		private Boolean maximizable;
		private String title;
		private Boolean border;
		private Boolean bodyBorder;
		private Boolean shadow;
		private Boolean frame;
		private Boolean transparent;
		private String[] tools;
		private PeWidget<?> content;
		private Integer x;
		private Integer y;
		private Integer minWidth;
		private Integer minHeight;
		private Integer width;
		private Integer height;
		private Boolean autoWidth;
		private Boolean autoHeight;
		
		public Attributes() {
		}
		
		public void setModal(Boolean enable) {
			modal = enable;
		}
		
		public void setAnimateTarget(PeWidget<?> component) {
			animateTarget = component;
		}
		
		public void setResizable(Boolean enable) {
			resizable = enable;
		}
		
		public void setConstrain(Boolean enable) {
			constrain = enable;
		}
		
		public void setDraggable(Boolean enable) {
			draggable = enable;
		}
		
		public void setClosable(Boolean enable) {
			closable = enable;
		}
		
		public void setPlain(Boolean enable) {
			plain = enable;
		}
		
		public void setInitializeHidden(Boolean enable) {
			initHidden = enable;
		}
		
		public void setMinimizable(Boolean enable) {
			minimizable = enable;
		}
		
		public void setMaximizable(Boolean enable) {
			maximizable = enable;
		}
		
		public void setMinHeight(Integer height) {
			this.minHeight = height;
		}
		
		public void setMinWidth(Integer width) {
			this.minWidth = width;
		}
		
		public void setAutoWidth(Boolean value) {
			this.autoWidth = value;
		}
		
		/**
		 * An unset value reads as false, so a getter cannot tell unset apart from an explicit
		 * false.
		 */
		public boolean getAutoWidth() {
			return autoWidth == null ? false : autoWidth.booleanValue();
		}
		
		public void setAutoHeight(Boolean value) {
			this.autoHeight = value;
		}
		
		public boolean getAutoHeight() {
			return autoHeight == null ? false : autoHeight.booleanValue();
		}
		
		public void setX(Integer x) {
			this.x = x;
		}
		
		/**
		 * An unset coordinate reads as 0 here, although writeData omits it rather than sending 0.
		 */
		public int getX() {
			return x == null ? 0 : x.intValue();
		}
		
		public void setY(Integer y) {
			this.y = y;
		}
		
		public int getY() {
			return y == null ? 0 : y.intValue();
		}
		
		public void setWidth(Integer width) {
			this.width = width;
		}
		
		public void setHeight(Integer height) {
			this.height = height;
		}
		
		public void setTitle(String text) {
			this.title = text;
		}
		
		public String getTitle() {
			return this.title;
		}
		
		public void setBorder(Boolean hasBorder) {
			this.border = hasBorder;
		}
		
		public Boolean getBorder() {
			return this.border;
		}
		
		public void setBodyBorder(Boolean hasBodyBorder) {
			this.bodyBorder = hasBodyBorder;
		}
		
		public Boolean getBodyBorder() {
			return this.bodyBorder;
		}
		
		public void setShadow(Boolean mode) {
			this.shadow = mode;
		}
		
		public Boolean getShadow() {
			return this.shadow;
		}
		
		public void setFrame(Boolean mode) {
			this.frame = mode;
		}
		
		public Boolean getFrame() {
			return this.frame;
		}
		
		public void setTools(String[] ids) {
			this.tools = ids;
		}
		
		public String[] getTools() {
			return this.tools;
		}
		
		public void setContent(PeWidget<?> content) {
			this.content = content;
		}
		
		public PeWidget<?> getContent() {
			return this.content;
		}
		
		public void setTransparent(Boolean value) {
			this.transparent = value;
		}
		
		/**
		 * Widgets are written by their id, not as objects, and each other field is written only
		 * when non-null.
		 */
		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);
			
			if (this.title != null) data.put("title", this.title);
			if (this.border != null) data.put("border", this.border);
			if (this.bodyBorder != null) data.put("bodyBorder", this.bodyBorder);
			if (this.shadow != null) data.put("shadow", this.shadow);
			if (this.frame != null) data.put("frame", this.frame);
			if (this.transparent != null) data.put("transparent", this.transparent);
			if (this.tools != null) data.put("tools", this.tools);
			
			if (this.content != null) data.put("content", this.content.getId());
			if (this.animateTarget != null) data.put("animateTarget", this.animateTarget.getId());
			
			if (this.resizable != null) data.put("resizable", this.resizable);
			if (this.constrain != null) data.put("constrain", this.constrain);
			if (this.draggable != null) data.put("draggable", this.draggable);
			if (this.closable != null) data.put("closable", this.closable);
			if (this.plain != null) data.put("plain", this.plain);
			if (this.initHidden != null) data.put("initHidden", this.initHidden);
			if (this.minimizable != null) data.put("minimizable", this.minimizable);
			if (this.maximizable != null) data.put("maximizable", this.maximizable);
			if (this.modal != null) data.put("modal", this.modal);
			
			if (this.x != null) data.put("x", this.x);
			if (this.y != null) data.put("y", this.y);
			
			if (this.minWidth != null) data.put("minWidth", this.minWidth);
			if (this.minHeight != null) data.put("minHeight", this.minHeight);
			
			// An auto size overrides the fixed one. With autoWidth TRUE and width 300 only
			// "autoWidth" is written; with autoWidth FALSE or null and width 300, "width" is 300.
			if (Boolean.TRUE.equals(this.autoWidth)) data.put("autoWidth", Boolean.TRUE);
			else if (this.width != null) data.put("width", this.width);
			if (Boolean.TRUE.equals(this.autoHeight)) data.put("autoHeight", Boolean.TRUE);
			else if (this.height != null) data.put("height", this.height);
		}
	}
	
	/**
	 * Closes the window that has the given widget (as child), or destroys the widget 
	 * if no window is yet found.
	 * 
	 * @param start_widget the window child
	 */
	public static void closeFrom(IPeComposite start_widget) {
		// Closes the nearest window in the chain, which is the start widget itself if it is a
		// window. Every composite in the parent chain must be a PeWidget, because each step casts
		// to reach getParent.
		for (IPeComposite p = start_widget; p != null; p = ((PeWidget<?>) p).getParent()) {
			if (p instanceof PeWindow) {	
				((PeWindow) p).close();
				return;
			}
		}
		// Reached only when no ancestor is a window, and then only the start widget is destroyed.
		if (start_widget instanceof PeWidget<?>) {
			((PeWidget<?>) start_widget).destroy();
		}
	}
	
	/**
	 * The id must be registered before content is attached and before pushNew, since both use
	 * getId.
	 */
	public PeWindow(Attributes attr) {
		super(attr.listeners());
		
		PeFacesApplication app = PeFacesApplication.getInstance();
		id = app.registerWidget(this);
		this.response = app.response;
		
		this.contentDestroyedHandler = new OnContentDestroyed();
		// The content is passed with scripting off because pushNew sends it inside the attributes,
		// so it must not also be pushed as a separate command before the window exists on the
		// client.
		if (attr.content != null) this.__setContent(attr.content, false);
		
		response.pushNew(getId(), "Window", attr);
	}
	
	/**
	 * Fires CLOSE to listeners and then destroys the window. Unlike a close requested by the
	 * client in dispatch, there is no "allow" check here, so a listener cannot stop it.
	 */
	public void close() {
		this.fireEvent(CLOSE);
		this.destroy();
	}
	
	/**
	 * The position and size setters only push a command. Nothing is kept on the server, and the
	 * Attributes object is left unchanged.
	 */
	public void setX(int x) {
		response.push(getId(), "x", Integer.valueOf(x));
	}
	
	public void setY(int y) {
		response.push(getId(), "y", Integer.valueOf(y));
	}
	
	public void setMinWidth(int width) {
		response.push(getId(), "minWidth", Integer.valueOf(width));
	}
	
	public void setMinHeight(int height) {
		response.push(getId(), "minHeight", Integer.valueOf(height));
	}
	
	public void setWidth(int width) {
		response.push(getId(), "width", Integer.valueOf(width));
	}
	
	public void setHeight(int height) {
		response.push(getId(), "height", Integer.valueOf(height));
	}
	
	public void setContent(PeWidget<?> content) {
		this.__setContent(content, true);
	}
	
	/**
	 * Passing the current content again does nothing.
	 */
	private void __setContent(PeWidget<?> content, boolean scriptable) {
		PeWidget<?> old = this.content;
		if (old == content) return;
		
		if (old != null) {
			// The listener is removed first so that destroying the old content does not close this
			// window.
			old.removeEventListener(DESTROYED, this.contentDestroyedHandler);
			old.forceParent(null);
			old.destroy();
		}
		
		this.content = null;
		if ((content == null) || !content.isValid()) {
			// "nocontent" is pushed only when there was previous content and the caller wants
			// scripting.
			if (scriptable && (old != null)) response.push(this.getId(), "nocontent");
			return;
		}
		
		this.content = content;
		content.forceParent(this);
		// The content is always child index 0, matching getChildCount, which reports 0 or 1.
		content.setIndex(0);
		content.addEventListener(DESTROYED, this.contentDestroyedHandler);
		
		if (scriptable) response.push(this.getId(), "content", content.getId());
	}
	
	public PeWidget<?> getContent() {
		return this.content;
	}
	
	//////////////////////////// IPeComposite ///////////////////////////////////////
	
	@Override
	public void deleteAllChildren() {
		// Runs at most once, because the count is 0 or 1.
		int ix = this.getChildCount();
		while (ix > 0) this.deleteChild(--ix);
	}
	
	@Override
	public boolean deleteChild(int child_ix) {
		// Any index other than 0, or index 0 with no content, returns false.
		if (child_ix == 0) {
			if (this.content != null) return this.deleteChild(this.content);
		}
		
		return false;
	}
	
	@Override
	public boolean deleteChild(IPeWidget widget) {
		if ((widget != null) && (this.content == widget)) {
			PeWidget<?> old = this.content;
			response.push(this.getId(), "nocontent");
			this.content = null;
			old.forceParent(null);
			old.destroy();
			return true;
		}
		
		return false;
	}
	
	@Override
	public IPeWidget getChildAt(int ix) {
		PeWidget<?> cont = this.content;
		// Can return null even when getChildCount is 1, if the content is no longer valid.
		if ((ix == 0) && (cont != null) && cont.isValid()) return cont;
		return null;
	}
	
	@Override
	public int getChildCount() {
		return (this.content == null) ? 0 : 1;
	}
	
	@Override
	public List<IPeWidget> removeAllChildren() {
		int ix = this.getChildCount();
		List<IPeWidget> list = new ArrayList<>(ix);
		
		while (ix > 0) {
			IPeWidget widget = this.removeChild(--ix);
			if (widget.isValid()) list.add(widget);
		}
		
		return list;
	}
	
	/**
	 * Removes the content
	 */
	@Override
	public IPeWidget removeChild(int ix) {
		// Detaches the content without destroying it. Its index becomes -1, and the destroy
		// listener is removed so that destroying it later does not close this window. The caller
		// then owns the returned widget.
		PeWidget<?> old = this.content;
		
		if ((ix == 0) && (old != null)) {
			this.content = null;
			
			old.forceParent(null);
			old.setIndex(-1);
			old.removeEventListener(DESTROYED, this.contentDestroyedHandler);
			response.push(this.getId(), "nocontent");
			
			return old;
		}
		
		return null;
	}
	
	@Override
	public boolean removeChild(IPeWidget widget) {
		// Compares by identity. With no content, even a null argument gives false, because
		// removeChild(0) returns null.
		if (this.content == widget) return (this.removeChild(0) != null);
		return false;
	}
	
	@Override
	public boolean swapCreationOrder(int one, int other) {
		// There is only one child, so there is never anything to swap.
		return false;
	}
	
	public void show() {
		response.push(this.id, "show");
		// Set without waiting for the client. A later synchronizeData carrying the same value then
		// queues no SHOW or HIDE event.
		this.visible = true;
	}
	
	public void hide() {
		response.push(this.id, "hide");
		this.visible = false;
	}
	
	public void center() {
		response.push(this.id, "center");
	}
	
	public void centerX() {
		response.push(this.id, "centerX");
	}
	
	public void centerY() {
		response.push(this.id, "centerY");
	}
	
	public void setActive(boolean active) {
		response.push(this.id, "setActive", Boolean.valueOf(active));
	}
	
	public void toFront(boolean preventFocus) {
		response.push(this.id, "toFront", Boolean.valueOf(preventFocus));
	}
	
	public void toBack() {
		response.push(this.id, "toBack");
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void destroy(PeFacesApplication app, List<Long> list) {
		// Runs only while the window is valid, so a second destroy has no effect. The content
		// listener is removed before the content is destroyed, so the content's DESTROYED event
		// cannot call close on a window that is already being torn down.
		if (this.isValid()) {
			if (this.content != null) {
				if (this.content.isValid()) {
					this.content.removeEventListener(DESTROYED, this.contentDestroyedHandler);
					this.content.destroy(app, list);
				}
				this.content = null;
			}
			
			this.contentDestroyedHandler = null;
			
			super.destroy(app, list);
		}
	}
	
	@Override
	protected void synchronizeData(Map<PeComponent, Integer> eventlist, Map<Object, Object> map) {
		super.synchronizeData(eventlist, map);
		
		// An event is queued only when the value actually changes, and the current value is passed
		// as the fallback for the cast. For example, if visible is false and the map holds true,
		// the field becomes true and SHOW is queued for this window.
		if (map.containsKey("visible")) {
			boolean old = this.visible;
			this.visible = CastUtils.castToBoolean(map.get("visible"), this.visible);
			if (old != this.visible) eventlist.put(this, this.visible ? SHOW : HIDE);
		}
	}
	
	@Override
	protected void dispatch(Integer sel, Map<Object, Object> map) {
		super.dispatch(sel, map);
		
		// A CLOSE listener receives "allow" set to true and may set it to false to veto. Without a
		// listener the window always closes.
		if ((sel.intValue() & CLOSE.intValue()) != 0) {
			IPeEventListener listener;
			boolean doclose = true;
			
			if ((listener = this.getEventListener(CLOSE)) != null) {
				PeEventObject eventobj = new PeEventObject(this);
				eventobj.setBoolean("allow", true);
				listener.handleEvent(eventobj);
				doclose = eventobj.getBoolean("allow");
			}
			
			// A null id is checked before destroying, so nothing is destroyed when the window has
			// no id.
			if (doclose && (getId() != null)) {
				this.destroy();
			}
		} else {
			IPeEventListener listener;
			// Only one of the two is dispatched. If a selector has both bits set, HIDE is checked
			// first, and SHOW runs only when there is no HIDE listener.
			if (((sel.intValue() & HIDE.intValue()) != 0) && ((listener = this.getEventListener(HIDE)) != null)) {
				listener.handleEvent(new PeEventObject(this));
			} else if (((sel.intValue() & SHOW.intValue()) != 0) && ((listener = this.getEventListener(SHOW)) != null)) {
				listener.handleEvent(new PeEventObject(this));
			}
		}
	}
	
	@Override
	public String getEventName(Integer sel) {
		// Matching uses equality, not bits, so a combined mask such as 12 falls through to the
		// superclass.
		if (sel.equals(TOOLCLICK)) return "toolClick";
		if (sel.equals(CLOSE)) return "close";
		if (sel.equals(HIDE)) return "hide";
		if (sel.equals(SHOW)) return "show";
		return super.getEventName(sel);
	}
	
	private class OnContentDestroyed implements IPeEventListener {
		
		OnContentDestroyed() {
		}
		
		//////////////////////////// EVENTLISTENER //////////////////////////////////
		
		@Override
		public void handleEvent(PeEventObject eventobj) {
			// Destroying the content closes the whole window: close fires CLOSE and then destroys
			// the window.
			PeWindow.this.close();
		}
		
	}
}
