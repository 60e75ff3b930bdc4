package com.lantanor.faces;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.providers.PeDataProvider;
import com.lantanor.faces.structs.PeViewFields;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Esta classe implementa o componente DataView. Utilizado para a criação
 * de listas de objetos conforme um conjunto de campos pré-definidos. Por exemplo, um conjunto
 * de dados que deve ser apresentado de forma tabular ou na forma de um álbum de fotografias ou figuras. 
 *
 */
public class PeDataView extends PeWidget<PeDataView.Attributes>{
	
	/**
	 * Single bits, so they can be combined in the dispatch selector.
	 */
	public static final Integer SELECTED = 0x02;
	public static final Integer DATA_PROVIDER = 0x04;
	
	/**
	 * Coleção de atributos associados ao componente DataView.
	 */
	public static class Attributes extends PeWidget.Attributes {
		private String title;
		private String itemSelector;
		private String overClass;
		private String selectedClass;
		private Boolean multiSelect;
		private Boolean singleSelect;
		private String loadingText;
		private String emptyText;
		private String template;
		private PeViewFields fields;
		private List<Map<String,Object>> data;
		private Integer pageSize;
		
		
		/**
		 * Define o título do componente DataView.
		 * @param htmlText - Código HTML contendo o título do componente.
		 */
		public void setTitle(String htmlText) {
			this.title = htmlText;
		}
		
		public String getTitle() {
			return this.title;
		}

		/**
		 * <p>Define o seletor utilizado para identificar os itens da coleção carregada pelo DataView.</p>
		 * @param selector - Seletor associado a lista de itens do DataView.
		 */
		public void setItemSelector(String selector) {
			this.itemSelector = selector;
		}

		/**
		 * Define a classe associada ao estilo de CSS do item apontado pelo mouse. Permite estilizar
		 * o cursor do mouse atribuindo efeitos como mudanças de cor de fundo ou borda. 
		 * @param selector - Nome da classe associada ao estilo que define a aparência do cursor do mouse.
		 */
		public void setOverClass(String selector) {
			this.overClass = selector;
		}

		/**
		 * Define a classe associada ao estilo dos elementos selecionados. 
		 * Este efeito pode ser aplicado nos formatos de elementos selecionados individualmente ou em conjunto 
		 * (múltiplos itens selecionados).
		 * @param selector - Classe associada ao estilo do elemento selecionado, nos casos de seleção individual ou múltipla.
		 */
		public void setSelectedClass(String selector) {
			this.selectedClass = selector;
		}

		/**
		 * Configura o DataView para múltiplas seleções.
		 * @param enable - True para seleção múltipla. False para desabilitar seleção múltipla e manter comportamento padrão.
		 */
		public void setMultiSelect(Boolean enable) {
			this.multiSelect = enable;
		}

		/**
		 * Configura o DataView para seleção individual.
		 * @param enable - True para seleção individual.
		 */
		public void setSingleSelect(Boolean enable) {
			this.singleSelect = enable;
		}

		/**
		 * Define o texto de status que deve ser apresentado pelo componente enquanto é 
		 * realizado o carregamento de dados. 
		 * @param text - Texto que deve ser apresentado pelo DataView enquanto a página de dados carregar.
		 */
		public void setLoadingText(String text) {
			this.loadingText = text;
		}

		/**
		 * Define o texto que deve ser apresentado quando o DataView não possuir elementos a exibir.
		 * @param text - Texto a ser apresentado quando o DataView não possuir elementos.
		 */
		public void setEmptyText(String text) {
			this.emptyText = text;
		}

		/**
		 * Define o template HTML que deverá ser usado para preenchimento individual das informações
		 * de cada item associado ao DataView.
		 * @param template -  Template HTML para preenchimento de campos em cada item do DataView.
		 */
		public void setTemplate(String template) {
			this.template = template;
		}

		/**
		 * Define o conjunto de campos que deverão ser extraídos da lista de objetos para
		 * preencher cada um dos itens do DataView.
		 * @param fields - Objeto associado aos campos a serem extraídos das informações da lista de objetos associados ao DataView.
		 * @return Retorna o conjunto de campos informado.
		 */
		public PeViewFields setFields(PeViewFields fields) {
			this.fields = fields;
			return fields;
		}
		
		/**
		 * Este método deve ser utilizado para carregar uma lista de Objetos no DataView.
		 * Só é enviada quando não houver DataProvider associado.
		 * @param data - Lista de objetos a ser apresentada pelo DataView.
		 */
		public void setData(List<Map<String,Object>> data){
			this.data = data;
		}
		
		public void setPageSize(Integer size){
			this.pageSize = size;
		}

		/**
		 * An unset page size reads as 0.
		 */
		public int getPageSize(){
			return this.pageSize == null ? 0 : this.pageSize;
		}
		
		@Override
		public void readData(Map<String, Object> attrs) {
			super.readData(attrs);
		}

		protected void writeData(Map<Object,Object> data){
			super.writeData(data);
			if( this.title != null ) data.put( "title", this.title);
			if( this.itemSelector != null )  data.put( "itemSelector", this.itemSelector);
			if( this.overClass != null) data.put( "overClass", this.overClass);
			if( this.selectedClass != null ) data.put( "selectedClass", this.selectedClass);
			if( this.multiSelect != null) data.put( "multiSelect", this.multiSelect);
			if( this.singleSelect != null) data.put( "singleSelect", this.singleSelect);
			if( this.loadingText != null) data.put( "loadingText", this.loadingText);
			if( this.emptyText != null) data.put( "emptyText", this.emptyText);
			if( this.template != null) data.put( "template", this.template);
			if( this.fields != null ) data.put( "fields", this.fields.getData());
			if( this.pageSize != null ) data.put( "pageSize", this.pageSize);
			// Inline data is written only when no DATA_PROVIDER listener is registered; with a
			// listener, rows come through dispatchDataProvider instead.
			if( this.getEventListener(DATA_PROVIDER) == null && ( this.data instanceof List<?>) ) 
				data.put( "data", this.data);
		}
	}

	@Deprecated
	public static class Fields extends PeViewFields{}

	@Deprecated
	public final static class FieldType {
		public final static PeViewFields.Type AUTO = PeViewFields.Type.AUTO;
		public final static PeViewFields.Type STRING = PeViewFields.Type.STRING;
		public final static PeViewFields.Type TIMESTAMP = PeViewFields.Type.TIMESTAMP;
		public final static PeViewFields.Type TIME = PeViewFields.Type.TIME;
		public final static PeViewFields.Type FLOAT = PeViewFields.Type.FLOAT;
		public final static PeViewFields.Type INT = PeViewFields.Type.INT;
		public final static PeViewFields.Type BOOL = PeViewFields.Type.BOOL;		
	}

	/**
	 * Construtor da classe DataView
	 * @param config - Atributos a serem associados ao componente.
	 */
	public PeDataView(final Attributes config){
		super( config );
		response.pushNew(id, "DataView", config);
	}
	
	/**
	 * <p>Envia ao DataView um conjunto de dados diretamente em memória.</p>
	 * @param data - Objeto associado a uma lista de objetos a ser carregada no DataView.
	 */
	public void setData(Map<String,Object> data){
		response.push( super.id, "data", data);
	}
	
	/**
	 * Has no effect unless a DATA_PROVIDER listener is registered, because only a provider can
	 * answer the reload.
	 */
	public void reload(){
		if( hasEventListener(DATA_PROVIDER) )
			response.push( super.id, "reload");
	}
	
	/**
	 * The selector is a bit mask, so one request can carry both the provider and the selection
	 * bits. The base class sees the event first.
	 */
	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {
		super.dispatch(selector, data);
		if( (selector & DATA_PROVIDER) != 0 ) dispatchDataProvider(data);
		if( (selector & SELECTED) != 0 ) dispatchSelected(data);
	}
	
	/**
	 * Fills query, start and limit from the client request; a missing or wrongly typed value falls
	 * back to null, 0 and Integer.MAX_VALUE, so a request with no paging asks the listener for
	 * everything.
	 */
	private void dispatchDataProvider(Map<Object, Object> data){
		String query = null;
		int start = 0;
		int limit = Integer.MAX_VALUE;
		Object v = data.get("query");
		if( v instanceof String)
			query = (String)v;

		v = data.get("start");
		if( v instanceof Number)
			start = ((Number)v).intValue();

		v = data.get("limit");
		if( v instanceof Number)
			limit = ((Number)v).intValue();		
		Map<Object,Object> result = null;
		final IPeEventListener listener = getEventListener(DATA_PROVIDER);
		if( listener != null ){
			final PeEventObject eventObject = new PeEventObject(this);
			eventObject.setString("query",query);
			eventObject.setInteger("start",start);
			eventObject.setInteger("limit",limit);
			listener.handleEvent(eventObject);
			Object model = eventObject.getObject("result");
			if( model instanceof PeDataProvider )
				result = mountData((PeDataProvider)model);
		}
		// Every reply sends both "total" and "data". With no listener, or when the listener leaves
		// no PeDataProvider in "result", the client gets total 0 and an empty list.
		if( result == null ){
			result = new HashMap<Object,Object>();
			result.put("total", 0);
			result.put("data", new ArrayList<Object>());
		}
		else{
			final Object total = result.get("total");
			final Object values = result.get("data");
			// A missing total is taken from the list size, so a three-item list gives total 3. If
			// "data" is not a List, both keys are reset to empty.
			if( total == null ){
				if( values instanceof List<?> )
					result.put("total", ((List<?>)values).size());
				else {
					result.put("total", 0);
					result.put("data", new ArrayList<Object>());
				}
			}
			else if( values == null ){
				result.put("total", 0);
				result.put("data", new ArrayList<Object>());
			}
		}	
		response.push(id, "updateData", result );
	}
	
	
	/**
	 * "code" holds the first selected item and "selecteds" the full list. An empty or missing
	 * selection fires no event.
	 */
	@SuppressWarnings("unchecked")
	private void dispatchSelected(Map<Object, Object> data){
		final IPeEventListener listener = getEventListener(SELECTED);
		if( listener != null ){
			final List<Object> selecteds = (List<Object>)data.get("selecteds");
			if( selecteds != null && selecteds.size() > 0 ){
				final PeEventObject event = new PeEventObject(this);
				event.setObject("code", selecteds.get(0) ); // atributos code e selecteds.
				event.setObject("selecteds", selecteds);
				listener.handleEvent(event);
			}
		}
	}

	/**
	 * Asks for at most getPageSize() options, from index 0 up. The first null option stops the
	 * loop, so a page of 10 whose provider runs out after 4 sends 4 rows, while "total" still
	 * carries getTotal().
	 */
	private Map<Object,Object> mountData(PeDataProvider model){
		Map<Object,Object> result = new HashMap<Object,Object>();
		result.put("total",model.getTotal());
		List<Object> data = new ArrayList<Object>();
		final int iSize = model.getPageSize();
		for(int i=0; i < iSize; i++ ){
			final Map<String,Object> option = model.createOption(i);
			if( option == null ) break;
			data.add(option);
		}
		result.put("data", data);
		return result;
	}	
	
}
