package com.lantanor.faces.bootstrap.composite;

import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;
import com.lantanor.faces.bootstrap.BootstrapWidget;
import com.lantanor.faces.bootstrap.interfaces.IBootstrapComposite;
import com.lantanor.faces.bootstrap.interfaces.IBootstrapWidget;
import com.lantanor.faces.core.IPeSkin;
import com.lantanor.faces.core.protocol.Response;
import com.lantanor.faces.structs.PeBackground;
import com.lantanor.faces.structs.PeHorizontalAlignment;
import com.lantanor.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Container raiz que agrupa os widgets bootstrap de uma janela.
 */
public class BootstrapRootContainer extends PeWidget<BootstrapRootContainer.Attributes> implements

		IBootstrapComposite {

	/**
	 * Event id for closing the window; kept far from low bit-mask ids.
	 */
	public static final Integer CLOSE_WINDOW = 10000;
	List<IBootstrapWidget> children;

	public static enum Overflow implements Serializable {
		NONE("none"), SCROLL("scroll"), SCROLL_X("scroll-x"), SCROLL_Y("scroll-y"), AUTO("auto");

		private String id;

		Overflow(String cssText) {
			id = cssText;
		}

		public String getCssText() {
			return id;
		}

		/**
		 * Unknown or null names fall back to NONE rather than failing.
		 */
		public static Overflow importFromString(String name) {
			if (SCROLL.id.equals(name)) {
				return SCROLL;
			} else if (AUTO.id.equals(name)) {
				return AUTO;
			} else if (SCROLL_X.id.equals(name)) {
				return SCROLL_X;
			} else if (SCROLL_Y.id.equals(name)) {
				return SCROLL_Y;
			}

			return NONE;
		}
	}

	public static abstract class Decoration implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;
		private PeHorizontalAlignment align;
		private int[] margin;
		// Preenchidos pelo container proprietario para enviar as alterações
		// ao servidor

		/**
		 * Id and response stay null until the owning container attaches them; until then setters
		 * only change local fields.
		 */
		Long id;
		Response response;

		/**
		 * Reading data goes through the setters, but no command is pushed because id is still
		 * null.
		 */
		Decoration(Map data) {
			readData(data);
		}

		Decoration(String title, PeHorizontalAlignment align, int... margin) {
			this.title = title;
			this.align = align;
			this.margin = margin;
		}

		/**
		 * Configura o titulo da decoração.
		 * 
		 * @param text Novo texto.
		 */
		public void setTitle(String text) {
			title = text;
			if (id != null) {
				response.push(id, "decorationTitle", text);
			}
		}

		public String getTitle() {
			return title;
		}

		public void setTitleAlign(PeHorizontalAlignment align) {
			this.align = align;
			if (id != null) {
				// A null alignment is sent as LEFT while the local field stays null.
				response.push(id, "decorationAlign", align != null ? align.toString() : PeHorizontalAlignment.LEFT.toString());
			}
		}

		public PeHorizontalAlignment getTitleAlign() {
			return align;
		}

		/**
		 * Configura a margem externa da decoração desejada.
		 * 
		 * @param margin Margem da decoração.
		 */
		public void setMargin(int... margin) {
			this.margin = margin;
			if (id != null) {
				response.push(id, "decorationMargin", margin);
			}
		}

		public int[] getMargin() {
			return margin;
		}

		protected void readData(Map<Object, Object> data) {
			Object v = data.get("title");
			if (v instanceof String) {
				setTitle((String) v);
			}

			v = data.get("align");
			if (v instanceof String) {
				setTitleAlign(PeHorizontalAlignment.from((String) v, align));
			}

			v = data.get("margin");
			if (v instanceof List) {
				setMargin(ArrayUtils.listToIntArray((List) v));
			}
		}

		protected void writeData(Map<Object, Object> data) {
			if (title != null) {
				data.put("title", title);
			}
			if (align != null) {
				data.put("align", align.toString());
			}
			if (margin != null) {
				data.put("margin", margin);
			}
		}

		/**
		 * Returns null for a missing or unrecognised "type", so callers must handle no decoration.
		 */
		public static Decoration adapt(Map<String, Object> data) {
			Object v = data.get("type");
			if (v != null) {
				if (v.equals("window")) {
					return new WindowDecoration(data);
				} else if (v.equals("group")) {
					return new GroupDecoration(data);
				}
			}

			return null;
		}
	}

	public static final class WindowDecoration extends Decoration {
		private static final long serialVersionUID = 1L;

		WindowDecoration(Map<String, Object> data) {
			super(data);
		}

		public WindowDecoration(String title) {
			super(title, null);
		}

		public WindowDecoration(String title, int... margin) {
			super(title, null, margin);
		}

		public WindowDecoration(String title, PeHorizontalAlignment align) {
			// Passes a null array for margin, so no margin is written.
			super(title, align, null);
		}

		public WindowDecoration(String title, PeHorizontalAlignment align, int... margin) {
			super(title, align, margin);
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			data.put("type", "window");
			super.writeData(data);
		}
	}

	public static final class GroupDecoration extends Decoration {
		private static final long serialVersionUID = 1L;

		GroupDecoration(Map<String, Object> data) {
			super(data);
		}

		public GroupDecoration(String title) {
			// The cast selects the varargs constructor with a null margin array.
			super(title, null, (int[]) null);
		}

		public GroupDecoration(String title, int... margin) {
			super(title, null, margin);
		}

		public GroupDecoration(String title, PeHorizontalAlignment align) {
			// This call passes an empty margin array, not null, so writeData emits an empty
			// "margin".
			super(title, align);
		}

		public GroupDecoration(String title, PeHorizontalAlignment align, int... margin) {
			super(title, align, margin);
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			data.put("type", "group");
			super.writeData(data);
		}
	}

	/**
	 * Atributos que podem ser associados no layout.
	 */
	public static class Attributes extends PeWidget.Attributes {
		private PeBackground background;
		private Overflow overflow;
		private Decoration decoration;
		private IPeSkin skin;
		private String cssSkin;

		public Attributes() {

		}

		public void setDecoration(Decoration border) {
			this.decoration = border;
		}

		public Decoration getDecoration() {
			return decoration;
		}

		public void setBackground(PeBackground value) {
			background = value;
		}

		public void setBackgroundColor(String color) {
			if (background == null) {
				background = new PeBackground();
			}

			background.setColor(color);
		}

		public void setBackgroundImage(String image) {
			if (background == null) {
				background = new PeBackground();
			}

			background.setImage(image);
		}

		public PeBackground getBackground() {
			return background;
		}

		public void setSkin(IPeSkin name) {
			this.skin = name;
		}

		/**
		 * Choosing a CSS skin clears any skin object, but setSkin does not clear cssSkin, so both
		 * can be written.
		 */
		public void setSkinFromCss(String cssSelector) {
			this.skin = null;
			this.cssSkin = cssSelector;
		}

		public IPeSkin getSkin() {
			return skin;
		}

		public String getSkinFromCss() {
			return cssSkin;
		}

		public void setOverflow(Overflow state) {
			overflow = state;
		}

		public Overflow getOverflow() {
			return overflow;
		}

		@Override
		public void readData(Map<String, Object> values) {
			super.readData(values);
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);

			if (decoration != null) {
				Map<Object, Object> decorationData = new LinkedHashMap<Object, Object>();
				decoration.writeData(decorationData);

				data.put("decoration", decorationData);
			}

			if (background != null) {
				data.put("background", background.getData());
			}

			if (overflow != null) {
				data.put("overflow", overflow.id);
			}

			if (skin != null) {
				data.put("skin", skin.getId());
			}

			if (cssSkin != null) {
				data.put("cssSkin", cssSkin);
			}
		}
	}

	public BootstrapRootContainer(Attributes attributes) {
		super(attributes);
		this.children = new ArrayList<IBootstrapWidget>();
	}

	/**
	 * Rebuilds a container over an existing id and children list, sharing that list rather than
	 * copying it.
	 */
	BootstrapRootContainer(PeFacesApplication app, Long id, Map<Integer, IPeEventListener> events, List<IBootstrapWidget> children) {
		super(app, id);
		this.children = children;

		CoreHelper.changeListeners(this, events); // Redefine os listeners deste objeto com os recebidos
	}

	public BootstrapRootContainer() {
		this((Attributes) null);
	}

	@Override
	protected void create(Attributes attrs) {
		// The creation command is pushed before the decoration is attached, so its later setters
		// target this container's id.
		response.pushNew(getId(), "BootstrapRootContainer", attrs);

		if (attrs != null) {
			Decoration decoration = attrs.getDecoration();
			if (decoration != null) {
				decoration.id = id;
				decoration.response = response;
			}
		}

		// Attach must happen before this so the decoration can push changes from then on.
		super.create(attrs);
	}

	@Override
	public void setAttributes(Attributes attrs) {
		super.setAttributes(attrs);

		if (attrs != null) {
			Decoration decoration = attrs.getDecoration();
			if (decoration != null) {
				decoration.id = id;
				decoration.response = response;
			}
		}
	}

	/**
	 * Configura a cor para o background do container bootstrap.
	 *
	 * @param color Cor do background, ou null para usar "transparent".
	 */
	public void setBackgroundColor(String color) {
		// null is mapped to "transparent" so the client always receives a colour.
		if (color == null)
			color = "transparent";
		response.push(getId(), "color", color);
	}

	/**
	 * Define uma imagem para atuar como background.
	 *
	 * @param image Imagem do background.
	 */
	public void setBackgroundImage(String image) {
		response.push(getId(), "image", image);
	}

	/**
	 * Define as configurações do background do bootstrap usando um
	 * PeBackground.
	 *
	 * @param background Configurações do background.
	 */
	public void setBackground(PeBackground background) {
		response.push(getId(), "background", background);
	}

	/**
	 * Configura a skin usada no componente.
	 *
	 * @param skin Skin do layout, ou null para nenhuma.
	 */
	public void setSkin(IPeSkin skin) {
		String id = skin == null ? null : skin.getId();
		response.push(getId(), "skin", id);
	}

	public void setSkinFromCss(String cssSelector) {
		response.push(getId(), "cssSkin", cssSelector);
	}

	/**
	 * Same move semantics as BootstrapComposite.add: detach from old parent, then add here.
	 */
	public void addWidget(BootstrapWidget widget) {
		widget.removeFromParent();
		children.add(widget);
		widget.forceParent(this);

		// Executa o comando para adicionar o widget no layout do servidor
		response.push(getId(), "addChild", widget.getId());
	}

	@Override
	public List<IBootstrapWidget> removeAll() {
		ArrayList<IBootstrapWidget> result = new ArrayList<IBootstrapWidget>();
		for (IBootstrapWidget child : children) {
			child.forceParent(null);
			result.add(child);
		}

		children.clear();

		// Informa ao servidor para remover todos os widgets do parent
		response.push(getId(), "removeAllChildren");

		return result;
	}

	@Override
	public boolean remove(IBootstrapWidget child) {
		if (children.contains(child)) {
			children.remove(child);

			// Reinicia a referencia weak para não existir mais a do parent
			// anterior, então o objeto fica isolado até ser adicionado
			// a um objeto novo.
			child.forceParent(null);

			// Informa ao servidor para remover o widget do parent
			response.push(getId(), "removeChild", child.getId());
			return true;
		}

		return false;
	}

	@Override
	public void deleteAll() {
		List<Long> ids = new ArrayList<Long>();
		for (IBootstrapWidget child : children) {
			ids.add(child.getId());
			child.forceParent(null);
			child.destroy();
		}

		children.clear();

		if (ids.size() > 0) {
			// Informa ao servidor para apagar os widgets do parent
			response.push(getId(), "deleteAllChildren", ids);
		}

	}

	/**
	 * The children are destroyed with the container, into the same ids.
	 */
	@Override
	protected void deleteAllChildren(PeFacesApplication app, List<Long> ids) {
		BootstrapComposite.destroyChildren(children, app, ids);
	}

	@Override
	public boolean delete(IBootstrapWidget child) {
		// The child's id is read before destroy clears it.
		if (child != null && children.contains(child)) {
			children.remove(child);

			// Reinicia a referencia weak do parent anterior e destroi o objeto.
			List<Long> ids = Arrays.asList(child.getId());
			child.forceParent(null);
			child.destroy();

			// Informa ao servidor para apagar o widget do parent
			response.push(id, "deleteChild", ids);
			return true;
		}

		return false;
	}
}
