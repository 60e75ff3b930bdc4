/*
 * Base class for server-side widgets whose state changes are pushed, keyed by the widget id, to a
 * response object. The nested Attributes holds initial settings and writes only the fields that
 * were set into a data map. The constructor registers the widget, picks a fake or real response,
 * copies the enabled and visibility flags, calls the create hook, and then installs listeners. A
 * widget counts as enabled or visible only when both its own flag and a parent flag allow it;
 * parent flags are pushed down a list of dependent widget ids, which are looked up through the
 * application. Destruction clears children, then destroys owned disposables such as an attached
 * window, then resets the widget's links in a finally block.
 */
package com.lantanor.faces;

import com.adobe.serialization.json.JSON;
import com.adobe.serialization.json.JSONSerializable;
import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.core.configuration.Form;
import com.lantanor.faces.core.IPeComposite;
import com.lantanor.faces.core.IPeDisposable;
import com.lantanor.faces.core.IPeWidget;
import com.lantanor.faces.core.protocol.FakeResponse;
import com.lantanor.faces.structs.PeCornerAnchor;
import com.lantanor.faces.structs.PeInlineStyle;
import com.lantanor.faces.structs.PeVisibility;
import com.lantanor.reference.WeakObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PeWidget<E extends PeWidget.Attributes> extends PeComponent implements IPeWidget {
	/**
	 * The constant names, taken through name(), are the keys of the Attributes theme map.
	 */
	public enum ThemeType {
		NORMAL,
		SELECTED,
		PRESSED
	}

	public static class Attributes extends PeComponent.Attributes {
		/**
		 * When true, the widget constructor uses FakeResponse.getInstance() instead of the
		 * application's response.
		 */
		boolean fake;
		String alias;
		/**
		 * Created on the first setTheme call; null means no theme at all, and then writeData sends
		 * neither "theme" nor "theme1".
		 */
		Map<String, String> theme;
		Integer width, minWidth, maxWidth;
		Integer height, minHeight, maxHeight;
		Integer zIndex;
		Boolean enabled;
		PeVisibility visibility;
		PeInlineStyle inlineStyle;
		private String cursor;
		/**
		 * Only a true value is written; false is sent as an absent key.
		 */
		boolean fixTopWhenScroll = false;

		public Attributes() {
		}

		public void setFakeMode(boolean mode) {
			fake = mode;
		}

		public boolean isFakeMode() {
			return fake;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public String getAlias() {
			return alias;
		}

		public void setTheme(String theme) {
			setTheme(ThemeType.NORMAL, theme);
		}

		public String getTheme() {
			return getTheme(ThemeType.NORMAL);
		}

		/**
		 * Setting the same type again replaces the earlier value in the map.
		 */
		public void setTheme(ThemeType type, String theme) {
			if (this.theme == null) {
				this.theme = new HashMap<String, String>();
			}

			this.theme.put(type.name(), theme);
		}

		/**
		 * Returns null both when no theme was ever set and when none was set for this type.
		 */
		public String getTheme(ThemeType type) {
			if (theme != null) {
				return theme.get(type.name());
			}
			return null;
		}

		public void setCursor(String value) {
			this.cursor = value;
		}

		public String getCursor() {
			return this.cursor;
		}

		public void setWidth(Integer width) {
			this.width = width;
		}

		public void setMinimumWidth(Integer width) {
			this.minWidth = width;
		}

		public void setMaximumWidth(Integer width) {
			this.maxWidth = width;
		}

		public void setHeight(Integer height) {
			this.height = height;
		}

		public void setMinimumHeight(Integer height) {
			this.minHeight = height;
		}

		public void setMaximumHeight(Integer height) {
			this.maxHeight = height;
		}

		public void setSize(Integer width, Integer height) {
			setWidth(width);
			setHeight(height);
		}

		public void setMinimumSize(Integer width, Integer height) {
			setMinimumWidth(width);
			setMinimumHeight(height);
		}

		public void setMaximumSize(Integer width, Integer height) {
			setMaximumWidth(width);
			setMaximumHeight(height);
		}

		public void setZIndex(Integer index) {
			this.zIndex = index;
		}

		public Integer getZIndex() {
			return zIndex;
		}

		public PeInlineStyle getInlineStyle() {
			return inlineStyle;
		}

		public void setInlineStyle(PeInlineStyle inlineStyle) {
			this.inlineStyle = inlineStyle;
		}

		public void setInlineStyle(String inlineStyle) {
			this.inlineStyle = new PeInlineStyle(inlineStyle);
		}

		public Integer getWidth() {
			return width;
		}

		public Integer getHeight() {
			return height;
		}

		public void setEnable(Boolean enable) {
			this.enabled = enable;
		}

		/**
		 * A null flag reads as enabled, but writeData sends "enabled" only when the flag was set
		 * explicitly.
		 */
		public boolean isEnabled() {
			return enabled == null ? true : enabled;
		}

		public void setVisibility(PeVisibility value) {
			this.visibility = value;
		}

		public PeVisibility getVisibility() {
			return visibility == null ? PeVisibility.VISIBLE : visibility;
		}

		/**
		 * Null clears the field, so getVisibility falls back to VISIBLE and writeData sends no
		 * "visibility".
		 */
		public void setVisible(Boolean value) {
			if (value != null) {
				setVisibility(value ? PeVisibility.VISIBLE : PeVisibility.HIDDEN);
			} else {
				this.visibility = null;
			}
		}

		/**
		 * Both HIDDEN and EXCLUDED read as not visible here.
		 */
		public boolean isVisible() {
			return visibility == null ? true : (visibility == PeVisibility.VISIBLE);
		}

		public boolean isFixTopWhenScroll() {
			return fixTopWhenScroll;
		}

		public void setFixTopWhenScroll(boolean fixTopWhenScroll) {
			this.fixTopWhenScroll = fixTopWhenScroll;
		}

		public void readData(Map<String, Object> attrs) {

		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);

			if (alias != null) {
				data.put("alias", alias);
			}

			// A single NORMAL theme is sent as a plain "theme" value; any other themes send the
			// whole map as "theme1".
			if (theme != null && theme.size() == 1 && theme.containsKey(ThemeType.NORMAL.name())) {
				data.put("theme", theme.get(ThemeType.NORMAL.name()));
			} else if (theme != null) {
				data.put("theme1", theme);
			}

			if (cursor != null) {
				data.put("cursor", cursor);
			}

			// Paired values are merged: width 100 with height 50 gives "size" [100, 50], while
			// width 100 alone gives "width" 100 and no "size". The min and max pairs below follow
			// the same rule.
			if (width != null && height != null) {
				data.put("size", new int[]{width.intValue(), height.intValue()});
			} else {
				if (width != null) {
					data.put("width", width);
				}
				if (height != null) {
					data.put("height", height);
				}
			}

			if (minWidth != null && minHeight != null) {
				data.put("minSize", new int[]{minWidth.intValue(), minHeight.intValue()});
			} else {
				if (minWidth != null) {
					data.put("minWidth", minWidth);
				}
				if (minHeight != null) {
					data.put("minHeight", minHeight);
				}
			}

			if (maxWidth != null && maxHeight != null) {
				data.put("maxSize", new int[]{maxWidth.intValue(), maxHeight.intValue()});
			} else {
				if (maxWidth != null) {
					data.put("maxWidth", maxWidth);
				}
				if (maxHeight != null) {
					data.put("maxHeight", maxHeight);
				}
			}

			if (zIndex != null) {
				data.put("zIndex", zIndex);
			}

			if (enabled != null) {
				data.put("enabled", enabled);
			}

			if (visibility != null) {
				data.put("visibility", visibility.toString());
			}

			if (inlineStyle != null) {
				data.put("style", inlineStyle);
			}

			if (fixTopWhenScroll) {
				data.put("fixTopWhenScroll", fixTopWhenScroll);
			}
		}
	}

	/**
	 * getParent returns null when this is null or when its get() yields null; removeFromParent and
	 * deleteFromParent then reset the field.
	 */
	private WeakObject<IPeComposite> parent;
	/**
	 * -1 means the widget is in no parent; the constructors and destroy set this value, and
	 * setIndex changes it.
	 */
	private int index;
	private Object userData;
    public Form form;
    /**
     * Holds ids, not references; each propagation resolves them through the application and drops
     * ids that no longer resolve.
     */
    private List<Long> widgetDependency;
	private List<IPeDisposable> owneds;
	/**
	 * One listener, created lazily, is shared by every owned component and removes the destroyed
	 * source from owneds.
	 */
	private IPeEventListener onOwnedDestroyed;
	private PeWindow window;
	private PePopup popup;
	private Boolean enabled;
	private PeVisibility visibility;
	/**
	 * Set by the widget this one depends on; isEnabled needs both this flag and enabled to be
	 * true.
	 */
	private boolean parentEnabled;
	private PeVisibility parentVisibility;


	/**
	 * registerWidget runs before create, so the id exists by then. parentEnabled and
	 * parentVisibility are still false and null during create, so isEnabled and isVisible return
	 * false inside create.
	 */
	protected PeWidget(E attrs) {
		super();
		index = -1;
		parent = null;
		PeFacesApplication app = PeFacesApplication.getInstance();
		this.id = app.registerWidget(this);

		// With null attrs the widget starts enabled and visible, and it uses the application's
		// response.
		if (attrs != null) {
			if (attrs.isFakeMode()) {
				response = FakeResponse.getInstance();
			} else {
				response = app.response;
			}
			enabled = attrs.isEnabled();
			visibility = attrs.getVisibility();
		} else {
			response = app.response;
			enabled = true;
			visibility = PeVisibility.VISIBLE;
		}

		create(attrs);
		parentEnabled = true;
		parentVisibility = PeVisibility.VISIBLE;

		// Listeners are installed only after create has run.
		if (attrs != null)  {
			CoreHelper.changeListeners(this, attrs.listeners());
		}
	}

	/**
	 * This constructor skips registration, create and listener setup. The widget starts enabled
	 * and visible, as one built with null attrs, so it can receive events.
	 */
	protected PeWidget(PeFacesApplication app, Long id) {
		this.id = id;
		index = -1;
		parent = null;
		response = app.response;
		enabled = parentEnabled = true;
		visibility = parentVisibility = PeVisibility.VISIBLE;
	}

	/**
	 * Hook for subclasses, called from the attrs constructor only; attrs may be null here.
	 */
	protected void create(E attrs) {
	}

    public String getFormAttributes(String id){
        if (form != null)
            return form.getAttributeValue(id);
        return null;
    }

    /**
     * Only pushes the value; no stored alias on the widget changes.
     */
    public void setAlias(String value) {
        response.push(getId(), "alias", value);
    }

	/**
	 * The serialized attributes go out as one "attributes" push. The fields are read directly, so
	 * a null enabled or visibility leaves the widget's own flag unchanged and sends nothing to
	 * dependents. Null attrs are ignored.
	 */
	public void setAttributes(E attrs) {
		if (attrs != null) {
			response.push(getId(), "attributes", attrs.getData());
			// The state the attributes set is the widget's own too, and reaches its dependents.
			if (attrs.enabled != null) {
				enabled = attrs.enabled;
				setDependencyEnable();
			}
			if (attrs.visibility != null) {
				visibility = attrs.visibility;
				setDependencyVisibility();
			}
			if (attrs.listeners() != null) {
				CoreHelper.changeListeners(this, attrs.listeners());
			}
		}
	}

	@Override
	public final void destroy() {
		IPeComposite parent = getParent();
		if (parent != null) {
			parent.deleteChild(index);
		} else {
			super.destroy();
		}
	}

	@Override
	public void destroy(PeFacesApplication app, List<Long> ids) {
		try {
			deleteAllChildren(app, ids);
			if (owneds != null) {
				List<IPeDisposable> list = new ArrayList<IPeDisposable>(owneds);
				for (IPeDisposable owned : list) {
					owned.destroy();
				}
				owneds.clear();
			}
			super.destroy(app, ids);
		} finally {
			index = -1;
			parent = null;
			userData = null;
            form = null;
			owneds = null;
		}
	}

	protected void deleteAllChildren(PeFacesApplication app, List<Long> ids) {
		// Este método será sobrecargado por los widgets que tengan hijos.
	}

	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}

	/**
	 * Duplicates, judged by equals, are ignored. Only PeComponent instances get the DESTROYED
	 * listener; other disposables leave the list only through revokeOwnership or destroy.
	 */
	public void takeOwnership(IPeDisposable owned) {
		if (owneds == null) {
			owneds = new ArrayList<IPeDisposable>();
		}
		if (owneds.indexOf(owned) == -1) {
			owneds.add(owned);
			if (owned instanceof PeComponent) {
				if (onOwnedDestroyed == null) {
					onOwnedDestroyed = new IPeEventListener() {
						@Override
						public void handleEvent(PeEventObject event) {
							owneds.remove(event.getSource());
						}
					};
				}
				((PeComponent) owned).addEventListener(DESTROYED, onOwnedDestroyed);
			}
		}
	}

	/**
	 * Detaches the shared listener and drops the entry; does nothing when nothing was ever owned.
	 */
	public void revokeOwnership(IPeDisposable owned) {
		if (owneds != null) {
			if (onOwnedDestroyed != null) {
				if (owned instanceof PeComponent) {
					((PeComponent) owned).removeEventListener(DESTROYED, onOwnedDestroyed);
				}
			}
			owneds.remove(owned);
		}
	}

	public void setUserData(Object value) {
		this.userData = value;
	}

	@Override
	public Object getUserData() {
		return this.userData;
	}

	/**
	 * Sets the parent link without telling the parent; null clears it.
	 */
	public void forceParent(IPeComposite parent) {
        this.parent = parent == null ? null : new WeakObject<IPeComposite>(parent);
    }

	@Override
	public IPeComposite getParent() {
		return parent == null ? null : parent.get();
	}

	public PeWindow getWindow() {
		return window;
	}

	/**
	 * Defaults: the widget's bottom-left corner, the window's top-left corner, and centering on.
	 */
	public PeWindow setWindow(PeWindow window) {
		return setWindow(window, PeCornerAnchor.bottomLeft, PeCornerAnchor.topLeft, true);
	}

	public void setPopup(PePopup popup) {
		this.popup = popup;
	}

	public PePopup getPopup() {
		return popup;
	}

	public void showPopup() {
		if (popup != null) {
			popup.showRelativeTo(this);
		}
	}

	public void hidePopup() {
		if (popup != null) {
			popup.hide();
		}
	}

	/**
	 * Releases the old window, then takes the new one, and pushes a single update. The default
	 * arguments give the anchor "tl-bl?": the window anchor "tl", then the widget anchor "bl",
	 * then "?" for center. Nothing is pushed when both the old and the new window are null.
	 * Returns the previous window.
	 */
	public PeWindow setWindow(PeWindow window, PeCornerAnchor thisAnchor, PeCornerAnchor popupAnchor, boolean center) {
		PeWindow old = this.window;
		boolean changed = false;

		if (old != null) {
			revokeOwnership(old);
			this.window = null;
			changed = true;
		}

		this.window = window;
		if (window != null) {
			takeOwnership(window);
			changed = true;
		}

		if (changed) {
			if (this.window != null) {
				StringBuilder anchor = new StringBuilder();
				anchor.append(popupAnchorToString(popupAnchor));
				anchor.append('-');
				anchor.append(popupAnchorToString(thisAnchor));
				if (center) {
					anchor.append('?');
				}
				response.push(getId(), "popup", new Object[] {this.window.getId(), anchor.toString()});
			} else {
				response.push(getId(), "nopopup");
			}
		}

		return old;
	}

	/**
	 * A null anchor, or any unlisted constant, maps to "tl".
	 */
	private static String popupAnchorToString(PeCornerAnchor anchor) {
		if (anchor != null) {
			switch (anchor) {
				case topLeft :
					return "tl";
				case topRight :
					return "tr";
				case bottomLeft :
					return "bl";
				case bottomRight :
					return "br";
			}
		}
		return "tl";
	}

	public int getIndex() {
		return index;
	}

    /**
     * Asks the parent to swap the widget's current index with value; does nothing without a live
     * parent.
     */
    public void setCreationOrder(int value) {
        final IPeComposite parent = getParent();
        if (parent != null) {
            parent.swapCreationOrder(getIndex(), value);
        }
    }

	public void setIndex(int value) {
		this.index = value;
	}

	@Override
	public boolean removeFromParent() {
		IPeComposite parent;
		if (this.parent != null && (parent = this.parent.get()) != null) {
			return parent.removeChild(this);
		}
		this.parent = null;
		return false;
	}

	@Override
	public boolean deleteFromParent() {
		IPeComposite parent;
		if (this.parent != null && (parent = this.parent.get()) != null) {
			return parent.deleteChild(getIndex());
		}
		this.parent = null;
		if (isValid()) {
			destroy();
		}
		return true;
	}

    /**
     * Null pushes a null value; any other object that is not JSONSerializable throws before
     * anything is pushed.
     */
    void setLayoutData(Object layoutData){
        String value = null;

        if (layoutData instanceof JSONSerializable)
            value = JSON.encode( ((JSONSerializable)layoutData).getData() );
        else if (layoutData != null)
            throw new RuntimeException("LayoutData must implements JSONSerializable");

        response.push(getId(), "layoutData", value);
    }

	@Override
	public void setVisible(boolean value) {
		if (value) {
			show();
		} else {
			hide();
		}
	}

	@Override
	public void exclude() {
		setVisibility(PeVisibility.EXCLUDED);
	}

	@Override
	public void hide() {
		setVisibility(PeVisibility.HIDDEN);
	}

	@Override
	public void show() {
		setVisibility(PeVisibility.VISIBLE);
	}

	/**
	 * The widget's own flag is pushed, while dependents receive only the combined state through
	 * setDependencyVisibility.
	 */
	public void setVisibility(PeVisibility value) {
		if (value == null) {
			value = PeVisibility.VISIBLE;
		}
		visibility = value;
		response.push(getId(), "visibility", value.toString());
		setDependencyVisibility();
	}

	/**
	 * Pushes nothing; it only changes isVisible and passes the result on to this widget's own
	 * dependents.
	 */
	public void setParentVisibility(PeVisibility value) {
		parentVisibility = value;
		setDependencyVisibility();
	}

	/**
	 * Dependents receive VISIBLE or EXCLUDED, never HIDDEN, based on this widget's combined
	 * visibility, so a hidden widget excludes its whole chain of dependents.
	 */
	private void setDependencyVisibility() {
		if (widgetDependency != null) {
			WidgetDependencyAction action = new WidgetDependencyAction() {
				@Override
				void doAction(PeComponent widget) {
					if (widget instanceof PeWidget) {
						((PeWidget<?>) widget).setParentVisibility(isVisible() ? PeVisibility.VISIBLE : PeVisibility.EXCLUDED);
					}
				}
			};
			action.execute(widgetDependency);
		}
	}

	@Override
	public void setEnable(boolean enabled) {
		this.enabled = enabled;
		response.push(getId(), "enabled", enabled);
		setDependencyEnable();
	}

	/**
	 * Like setParentVisibility, this pushes nothing and only cascades the combined state.
	 */
	public void setParentEnable(boolean enabled) {
		this.parentEnabled = enabled;
		setDependencyEnable();
	}

	private void setDependencyEnable() {
		if (widgetDependency != null) {
			WidgetDependencyAction action = new WidgetDependencyAction() {
				@Override
				void doAction(PeComponent widget) {
					if (widget instanceof PeWidget) {
						((PeWidget<?>) widget).setParentEnable(isEnabled());
					}
				}
			};
			action.execute(widgetDependency);
		}
	}

	@Override
	public void enable() {
		setEnable(true);
	}

	@Override
	public void disable() {
		setEnable(false);
	}

	public void setWidth(int value) {
		response.push(getId(), "width", value);
	}

	public void setMinWidth(int value) {
		response.push(getId(), "minWidth", value);
	}

	public void setMaxWidth(int value) {
		response.push(getId(), "maxWidth", value);
	}

	public void setHeight(int value) {
		response.push(getId(), "height", value);
	}

	public void setMinHeight(int value) {
		response.push(getId(), "minHeight", value);
	}

	public void setMaxHeight(int value) {
		response.push(getId(), "maxHeight", value);
	}

	public void setSize(int width, int height) {
		response.push(getId(), "size", new int[]{width, height});
	}

	public void setMinSize(int width, int height) {
		response.push(getId(), "minSize", new int[]{width, height});
	}

	public void setMaxSize(int width, int height) {
		response.push(getId(), "maxSize", new int[]{width, height});
	}

	public void setZIndex(int index) {
		response.push(getId(), "zIndex", index);
	}

	public void setHint(String value) {
		response.push(id, "hint", value);
	}

	public void setCursor(String value) {
		response.push(id, "cursor", value);
	}

	public void setInlineStyle(PeInlineStyle inlineStyle) {
		response.push(getId(), "style", inlineStyle);
	}

	public void setInlineStyle(String inlineStyle) {
		setInlineStyle(new PeInlineStyle(inlineStyle));
	}

	public void setFixTopWhenScroll(boolean fixTopWhenScroll) {
        response.push(getId(), "fixTopWhenScroll", fixTopWhenScroll);
    }

	/**
	 * No duplicate check is made. The dependent gets this widget's current state at once, so a
	 * disabled widget disables a newly added dependent right away.
	 */
	public void addDependentWidget(PeWidget<?> widget) {
		if (widget != null) {
			if (widgetDependency == null) {
				widgetDependency = new ArrayList<Long>();
			}
			widgetDependency.add(widget.getId());
			widget.setParentEnable(this.isEnabled());
			widget.setParentVisibility(this.isVisible() ? PeVisibility.VISIBLE : PeVisibility.EXCLUDED);
		}
	}

	public void removeDependentWidget(PeWidget<?> widget) {
		if (widgetDependency != null && widget != null) {
			widgetDependency.remove(widget.getId());
			// The list is set back to null when empty, so propagation skips it entirely.
			if (widgetDependency.isEmpty()) {
				widgetDependency = null;
			}
		}
	}

	public void removeAllDependentWidgets() {
		if (widgetDependency != null) {
			widgetDependency.clear();
			widgetDependency = null;
		}
	}

	@Override
	public String getEventName(Integer selector) {
		// Gives the DESTROYED selector the name "destroyed"; other selectors go to the superclass.
		if (DESTROYED.equals(selector)) {
			return "destroyed";
		}
		return super.getEventName(selector);
	}

	public boolean isEnabled() {
		// True only when both the widget's own flag and the parent flag are true.
		return Boolean.TRUE.equals(enabled) && Boolean.TRUE.equals(parentEnabled);
	}

	public boolean isVisible() {
		// True only when both the own and the parent visibility are VISIBLE.
		return PeVisibility.VISIBLE.equals(visibility) && PeVisibility.VISIBLE.equals(parentVisibility);
	}

	public boolean canReceiveEvents() {
		return isEnabled() && isVisible();
	}

	/**
	 * Resolves each id through the application and removes ids with no widget, through the
	 * iterator, from the list it was given, which is the caller's own dependency list.
	 */
	private static abstract class WidgetDependencyAction {
		void execute(List<Long> widgetDependency) {
			PeFacesApplication app = PeFacesApplication.getInstance();
			Iterator<Long> it = widgetDependency.iterator();
			PeComponent widget;
			while (it.hasNext()) {
				widget = app.getWidgetById(it.next());
				if (widget != null) {
					doAction(widget);
				} else {
					it.remove();
				}
			}
		}
		abstract void doAction(PeComponent widget);
	}
}
