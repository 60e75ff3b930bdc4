package com.lantanor.faces.bootstrap;

import br.gov.bradebex.esus.client.bootstrap.remote.event.BootstrapEvent;

import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.bootstrap.interfaces.IBootstrapComposite;
import com.lantanor.faces.bootstrap.interfaces.IBootstrapWidget;
import com.lantanor.reference.WeakObject;

import java.util.Map;

/**
 * Representa um componente bootstrap.
 */
public abstract class BootstrapWidget<E extends BootstrapWidget.Attributes> extends PeComponent implements
		IBootstrapWidget {
	private Object userData;
	private WeakObject<IBootstrapComposite> parent = null;

	public static class Attributes extends PeComponent.Attributes {

	}

	public BootstrapWidget() {
		this(null);
	}

	/**
	 * Registration assigns the id and response before create runs, so subclasses can push their
	 * creation command using getId(). The listeners of the attributes are taken after create.
	 */
	public BootstrapWidget(E attrs) {
		PeFacesApplication app = PeFacesApplication.getInstance();

		// Cria e registra o componente no servidor
		this.id = app.registerWidget(this);
		this.response = app.getResponse();

		create(attrs);
		if (attrs != null) {
			CoreHelper.changeListeners(this, attrs.listeners());
		}
	}

	public abstract void create(E attrs);

	/**
	 * A implementação do User Data para permitir a associação de dados aos
	 * widgets.
	 *
	 * @return O dado associado ao widget.
	 */
	@Override
	public Object getUserData() {
		return userData;
	}

	/**
	 * Permite armazenar qualquer dado ou objeto em um widget e recuperá-lo em
	 * outro momento.
	 *
	 * @param userData Objeto dado para associar ao widget.
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * Remove o widget do seu container.
	 *
	 * @return true se conseguiu remover o componente do parent, false caso
	 *         contrario.
	 */
	@Override
	public boolean removeFromParent() {
		// The parent is held weakly; if it was collected, the reference is cleared and false is
		// returned.
		if (this.parent != null) {
			IBootstrapComposite _parent = this.parent.get();
			if (_parent != null) {
				return _parent.remove(this);
			}
		}

		this.parent = null; // Reinicia a referencia weak do objeto
		return false;
	}

	/**
	 * Esta operação é perigosa e deve ser usada com muito cuidado, a qual força o
	 * parent a mudar. Esta chamada não move o widget no servidor do objeto
	 * BootstrapComposite. Prefira a chamada de 'remove' melhor que esta se não
	 * entender muito bem o seu funcionamento.
	 *
	 * @param parent Novo objeto parent para associar com o widget, sem notificar ao
	 *               servidor e ou verificar se está consistente.
	 */
	@Override
	public void forceParent(IBootstrapComposite parent) {
		this.parent = parent == null ? null : new WeakObject<IBootstrapComposite>(parent);
	}

	/**
	 * Retorna o container pai deste componente.
	 *
	 * @return O container pai, ou null se não houver parent ou se a referencia weak
	 *         não estiver mais disponivel.
	 */
	@Override
	public IBootstrapComposite getParent() {
		return parent == null ? null : parent.get();
	}

	/**
	 * Apaga o componente do parent. Sem parent disponivel, destroi este objeto
	 * executando o 'destroy' se ele ainda for valido.
	 *
	 * @return o resultado da exclusão no parent, ou true se não havia parent.
	 */
	@Override
	public boolean deleteFromParent() {
		// With a live parent, deletion is delegated to it; otherwise the widget destroys itself
		// only if still valid and reports true.
		if (parent != null) {
			IBootstrapComposite _parent = parent.get();
			if (_parent != null) {
				return _parent.delete(this);
			}
		}

		parent = null; // Reinicia a referencia weak do objeto

		if (isValid()) {// Se for valido destroi se não deixa como está
			destroy();
		}

		return true;
	}

	/**
	 * Configura a visibilidade do widget bootstrap.
	 *
	 * @param visible false ou true a propriedade visible.
	 */
	@Override
	public void setVisible(boolean visible) {
		response.push(getId(), "visible", visible);
	}

	/**
	 * Não faz nada para widgets bootstrap.
	 */
	@Override
	public void exclude() {

	}

	/**
	 * Esconde o componente. Equivalente a chamada 'setVisible(false)'
	 */
	@Override
	public void hide() {
		setVisible(false);
	}

	/**
	 * Exibe o componente. Equivalente a chamada 'setVisible(true)'.
	 */
	@Override
	public void show() {
		setVisible(true);
	}

	/**
	 * Não suportado por widgets bootstrap: sempre lança
	 * IllegalArgumentException.
	 * 
	 * @param enable
	 */
	@Override
	public void setEnable(boolean enable) {
		// Every enable/disable call on a bootstrap widget ends up here and throws.
		throw new IllegalArgumentException("Funcionalidade não disponível para componente do tipo: " + getClass());
	}

	/**
	 * Equivalente a chamada 'setEnable(true)'.
	 */
	@Override
	public void enable() {
		setEnable(true);
	}

	/**
	 * Equivalente a chamada 'setEnable(false)'.
	 */
	@Override
	public void disable() {
		setEnable(false);
	}

	/**
	 * Define o hint deste componente.
	 *
	 * @param text Novo texto para substituir no hint.
	 */
	public void setHint(String text) {
		response.push(getId(), "hint", text);
	}

	/**
	 * Adiciona um listener para monitorar eventos de widgets Bootstrap-GWT.
	 *
	 * @param event    Evento a ser monitorado.
	 * @param listener Callback a ser chamada quando o evento acontecer.
	 */
	public void addEventListener(BootstrapEvent event, IPeEventListener listener) {
		super.addEventListener(event.getEventId(), listener);
	}

	/**
	 * Este metodo é responsavel por conferir se o evento pode invocar a chamada
	 * preparando o objeto de evento com o objeto PeEventObject fornecendo as
	 * informações necessarias.
	 * 
	 * @param event   Evento a ser testado.
	 * @param selector Máscara de bits dos eventos ocorridos.
	 * @param data    Dado recebido junto com o evento, se existir.
	 * @param handler Formatador a ser chamado para configurar o objeto de evento
	 *                antes de passar a chamada para o listener.
	 */
	protected void checkEvent(BootstrapEvent event, Integer selector, Map<Object, Object> data,
			BootstrapEventHandler handler) {
		// The selector is a bit mask, so the event fires only when its id bit is set, e.g. id 4
		// with selector 6 passes, id 1 with 6 does not.
		if ((event.getEventId() & selector) == 0) {
			return;
		}

		IPeEventListener listener = getEventListener(event.getEventId());
		// Without a registered listener, the handler is never invoked and the data is ignored.
		if (listener != null) {
			PeEventObject eventDto = new PeEventObject(this);
			handler.handle(data, eventDto);
			listener.handleEvent(eventDto);
		}
	}
}
