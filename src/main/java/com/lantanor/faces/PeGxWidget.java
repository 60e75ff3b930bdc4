package com.lantanor.faces;

import java.util.Map;

/**
 * Esta classe é a base para componentes que possuem estilos CSS associados.
 */
public class PeGxWidget <E extends PeGxWidget.Attributes> extends PeWidget<E> {
	
	/**
	 * Atributos de PeGxWidget.
	 */
	public static class Attributes extends PeWidget.Attributes {
		/**
		 * Fixed serial version for the serialized attribute data.
		 */
		static final long serialVersionUID = 0x01;
		private String cssClass;

		/**
		 * Define o nome da classe associada, definida conforme um dos estilos do arquivo CSS vinculado.
		 * @param cssClass - Nome da classe associada conforme seu respectivo nome no arquivo CSS da aplicação.
		 */
		public void setCssClass(String cssClass){ this.cssClass = cssClass;}

		/**
		 * The base attributes are written first; cssClass is added only when it was set.
		 */
		protected void writeData(Map<Object,Object> data){
			super.writeData(data);
			if( this.cssClass != null ) data.put("cssClass", this.cssClass);
		}
	}
	
	/**
	 * Construtor da classe PeGxWidget
	 */
	public PeGxWidget(E attrs){
		super(attrs);
	}

	/**
	 * Configura o estilo CSS associado ao componente ao qual este método foi chamado.
	 * @param cssClass - Nome do estilo CSS para o componente.
	 */
    public void setCssClass( final String cssClass ) {
		response.push( id, "cssClass", cssClass );
	}
	
	/**
	 * Adiciona o estilo informado na composição dos estilos já associados ao componente atual.
	 * @param cssClass - Nome do estilo CSS associado ao componente.
	 */
    public void addCssClass( final String cssClass ) {
		response.push( id, "addCssClass", cssClass );
	}
	
	/**
	 * Remove o nome do estilo CSS correspondente a classe associada ao componente em questão.
	 * @param cssClass - Nome do estilo CSS a ser removido do componente corrente.
	 */
    public void removeCssClass( final String cssClass ){
		response.push( id, "removeCssClass", cssClass );
	}
	
	
}
