package com.lantanor.faces;

import com.lantanor.core.PeEventObject;
import com.lantanor.core.PeObject;
import com.lantanor.faces.core.protocol.Response;

import java.io.Serializable;

/**
 * Esta classe providencia a manipulação do histórico de momentos que serão armazenados
 * em função da navegação do usuário pela aplicação.
 *
 */
public class PeHistory extends PeObject implements Serializable {
	
	private static final long serialVersionUID = 0x01;

	/**
	 * Define o seletor do evento de modificação de histórico da aplicação.
	 */
	public static final Integer CHANGE = 0x01;

	/**
	 * Instância de Response.
	 */
	Response response;
	
	/**
	 * Obtém a instância padronizada da classe PeHistory conforme a instância em execução
	 * e associada à configuração do componente PeFacesApplication.
	 * @return Retorna a instância em uso da classe PeHistory.
	 */
	public static PeHistory getInstance(){
		final PeFacesApplication app = PeFacesApplication.getInstance();
		return app == null ? null : PeHistory.getInstance(app);
	}
	
	/**
	 * Obtém uma instância de PeHistory para o objeto PeFacesApplication informado.
	 * @param app - Objeto PeFacesApplication associado às mensagens do History.
	 * @return Retorna a instância do componente History para o objeto PeFacesApplication informado.
	 */
	public static PeHistory getInstance(final PeFacesApplication app){
		if( app.history == null )
			app.history = new PeHistory(app);
		return app.history;
	}
	
	/**
	 * Construtor para definição da instância de History. É associado o objeto Response
	 * ao componente PeFacesApplication.
	 * @param app - Objeto PeFacesApplication que dá suporte ao histórico da aplicação.
	 */
	private PeHistory(PeFacesApplication app){
		response = FacesHack.response(app);
	}
	
	/**
	 * Volta para a página anterior do History.
	 */
	public void back(){
		response.push( PeFacesApplication.ID, "historyBack");
	}
	
	/**
	 * Avança para a próxima página do History.
	 */
	public void forward(){
		response.push( PeFacesApplication.ID, "historyForward");
	}

	/**
	 * Adiciona um novo History Token.
	 * @param historyToken - Token de histórico associado ao novo estado do componente.
	 */
	public void push( final String historyToken ){
		response.push( PeFacesApplication.ID, "historyPush", historyToken);
	}
	
	/**
	 * Método invocado sempre que o usuário navegar pelo History. Ele irá disparar o
	 * evento change informando o token de destino.
	 * @param token - Token associado ao evento imediato de mudança de estado da referência atual.
	 */
	@SuppressWarnings("deprecation")
	void emitChangeEvent( Object token ){
		if( token == null ) return;
		final PeEventObject event = new PeEventObject(this);
		event.setString("token",String.valueOf(token));
		this.fireEvent(CHANGE, event);
	}
}
