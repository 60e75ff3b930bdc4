package com.lantanor.faces.bootstrap.composite;

import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.bootstrap.BootstrapWidget;
import com.lantanor.faces.bootstrap.interfaces.IBootstrapComposite;
import com.lantanor.faces.bootstrap.interfaces.IBootstrapWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Representa um componente do bootstrap que pode agrupar widgets em um
 * composto, podendo ter nodos internos onde parent pode operar como um grupo
 * entre seus filhos.
 */
public abstract class BootstrapComposite<E extends BootstrapComposite.Attributes> extends BootstrapWidget<E>
		implements

		IBootstrapComposite {

	List<IBootstrapWidget> children = new ArrayList<IBootstrapWidget>();

	public static class Attributes extends BootstrapWidget.Attributes {

	}

	public BootstrapComposite() {
		this(null);
	}

	public BootstrapComposite(E attrs) {
		super(attrs);
	}

	/**
	 * Adiciona o widget ao layout. Se o widget já for filho de outro container,
	 * ele é removido do parent anterior e movido para este BootstrapComposite.
	 *
	 * @param widget Widget para ser adicionado ao layout da janela
	 */
	public void add(IBootstrapWidget widget) {
		// Detaching first means a widget moved from another container gets removeChild there
		// before addChild here.
		widget.removeFromParent();
		children.add(widget);
		widget.forceParent(this);

		// Executa o comando para adicionar o widget no layout do servidor
		response.push(getId(), "addChild", widget.getId());
	}

	@Override
	public boolean remove(IBootstrapWidget child) {
		// Unknown children return false and push nothing to the server.
		if (children.contains(child)) {
			children.remove(child);

			// Reinicia a referencia weak para não existir mais a do parent
			// anterior, então o objeto fica isolado até ser adicionado a um
			// objeto novo.
			child.forceParent(null);

			// Informa ao servidor para remover o widget do parent
			response.push(getId(), "removeChild", child.getId());
			return true;
		}

		return false;
	}

	@Override
	public List<IBootstrapWidget> removeAll() {
		ArrayList<IBootstrapWidget> result = new ArrayList<IBootstrapWidget>();
		// Children are only detached, not destroyed, and are returned so the caller can reattach
		// them.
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
	public void deleteAll() {
		List<Long> ids = new ArrayList<Long>();
		for (IBootstrapWidget child : children) {
			ids.add(child.getId());
			child.forceParent(null);
			child.destroy();
		}

		children.clear();

		// No deleteAllChildren command is sent when there were no children.
		if (ids.size() > 0) {
			// Informa ao servidor para apagar os widgets do parent
			response.push(getId(), "deleteAllChildren", ids);
		}
	}

	/**
	 * The children are destroyed with the composite, into the same ids.
	 */
	@Override
	protected void destroy(PeFacesApplication app, List<Long> ids) {
		destroyChildren(children, app, ids);
		super.destroy(app, ids);
	}

	/**
	 * Destroys the children of a container that is being destroyed, into its ids.
	 */
	static void destroyChildren(List<IBootstrapWidget> children, PeFacesApplication app, List<Long> ids) {
		for (IBootstrapWidget child : children) {
			child.forceParent(null);
			FacesHack.destroy((PeComponent) child, app, ids);
		}
		children.clear();
	}

	@Override
	public boolean delete(IBootstrapWidget child) {
		// Unlike remove, null is tolerated here and the child is destroyed before the server is
		// told; its id is read before destroy clears it.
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
