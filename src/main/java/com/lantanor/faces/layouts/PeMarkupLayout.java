package com.lantanor.faces.layouts;

import com.lantanor.faces.PeComposite;
import com.lantanor.faces.PeLayout;
import com.lantanor.faces.PeWidget;

import java.util.Map;

/**
 * Layout whose content is loaded from a URL; children are added without layout data.
 */
public class PeMarkupLayout extends PeLayout<PeMarkupData, PeMarkupLayout.Configuration> {
	public static class Configuration extends PeLayout.Configuration {
		private String url;
		private boolean cacheable;

		public Configuration(String url) {
			this.url = url;
		}

		/**
		 * set URL
		 *
		 * @param url target address for markup
		 */
		public void setURL(String url) {
			this.url = url;
		}

		/**
		 * get current url
		 *
		 * @return URL string
		 */
		public String getURL() {
			return url;
		}

		public void setCacheable(Boolean value) {
			// Null counts as false, so only an explicit true enables caching.
			if (value != null && value == true) {
				cacheable = true;
			} else {
				cacheable = false;
			}
		}

		public boolean isCacheable() {
			return cacheable;
		}

		/**
		 * read configuration data
		 *
		 * @param data hash map config
		 */
		@Override
		public void readData(Map<String, Object> data) {
			super.readData(data);

			Object value = data.get("url");
			if (value instanceof String) {
				setURL((String) value);
			}
			value = data.get("cacheable");
			if (value instanceof Boolean) {
				setCacheable((Boolean) value);
			} else if (value instanceof String) {
				setCacheable(Boolean.parseBoolean((String) value));
			}
		}

		/**
		 * Get hash map configuration
		 *
		 * @return hash map configuration
		 */
		@Override
		public Map<String, Object> getData() {
			Map<String, Object> data = super.getData();
			data.put("type", LayoutTypes.markup.toString());
			// The url is written even when it is null.
			data.put("url", url);
			if (cacheable) {
				data.put("cacheable", true);
			}
			return data;
		}
	}

	public PeMarkupLayout(PeComposite owner, Configuration config) {
		super(owner, config);
	}

	public PeMarkupLayout(PeComposite owner, String url) {
		super(owner, new Configuration(url));
	}

	/**
	 * Adjust URL target
	 *
	 * @param url target address
	 */
	public void setURL(String url) {
		// Like setCacheable, this pushes to the client only and leaves the stored Configuration
		// unchanged.
		push("url", url);
	}

	/**
	 * Adjust Cacheable state by setting enabled
	 *
	 * @param enabled true to make the markup cacheable
	 */
	public void setCacheable(boolean enabled) {
		push("cacheable", enabled);
	}


	public final void add(PeWidget<?> widget) {
		super.add(widget, null);
	}

}
