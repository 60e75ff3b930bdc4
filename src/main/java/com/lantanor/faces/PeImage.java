package com.lantanor.faces;

import com.lantanor.com.google.gwt.core.ext.DefaultGeneratorContext;
import com.lantanor.faces.image.PeImageBundleBuilder;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.IPeKeyEventListener;
import com.lantanor.faces.core.protocol.actions.PostponeAction;
import com.lantanor.util.ImageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Esta classe implementa o componente Image, que exibe uma figura e pode
 * trocar a imagem apresentada conforme o seu estado.
 */
public class PeImage extends PeWidget<PeImage.Attributes> {

	public static final Integer CLICK = 0x02;
	public static final Integer FOCUS = 0x08;
	public static final Integer BLUR = 0x10;
	public static final Integer KEY_PRESSED = 0x20;
	
	
	public static class ImageState{
		public static int NORMAL = 0x01;
		public static int SELECTED = 0x02;
		public static int PRESSED = 0x04;
		public static int DISABLE = 0x08;
		public static int FOCUSED = 0x10;
	}
	
	/**
	 * Atributos do componente Image.
	 */
	public static class Attributes extends PeWidget.Attributes {
		String image;
		String hint;
		int states;
		Integer activeIndex;
		private Map<Integer,String> images;
		Object[] keyMonitor;
		Integer tabIndex;
		Integer numImages;

        void clear() {
            this.image = null;
            this.hint = null;
            this.states = 0;
            if( this.images != null ) this.images.clear();
        }

        /**
         * Values below 1 are raised to 1; null clears the setting.
         */
        public void setNumImages(Integer numImages){
            if( numImages == null )
                this.numImages = null;
            else
                this.numImages = numImages.intValue() < 1 ? 1 : numImages.intValue();
        }

        public Integer getNumImages(){
            return this.numImages;
        }

        public String getImage(){ return this.image; }
		
		/**
		 * Setting one image drops any per-state images, so writeData does not rebuild a bundle
		 * over it.
		 */
		public void setImage( final String image){ 
			this.image = image; 
			if( this.images != null ) this.images.clear();
		}
		
		public void setImageState(final int states){ 
			this.states = states; 
		}
		
		/**
		 * Negative indexes are raised to 0.
		 */
		public void setActiveIndex(Integer index){
			if( index == null )
				this.activeIndex = null;
			else
				this.activeIndex = index.intValue() < 0 ? 0 : index.intValue();
		}

		public Integer getActiveIndex(){
			return this.activeIndex;
		}

		/**
		 * Obtém o tip associado ao componente. Este tip será atribuído à propriedade title do elemento
		 * HTML correspondente ao componente.
		 * @return Retorna o tip ou dica associado ao componente ou null quando não houver.
		 */
		public String getHint(){ 
			return this.hint; 
		}
		/**
		 * Define o tip associado ao componente. O tip é a propriedade title associada ao elemento do 
		 * componente.
		 * @param hint - Tip ou dica a ser exibida quando o mouse estiver por algum tempo sobre o componente.
		 */
		public void setHint(final String hint){
			this.hint = hint;
		}

		/**
		 * Define o índice de tabulação associado ao campo atual.
		 * @param index - Índice de tabulação associado ao campo atual. Define a seqüência de pulos no formulário pela tecla Tab.
		 */
		public final void setTabIndex(final Integer index){ this.tabIndex = index; }

		/**
		 * Obtém o índice de tabulação associado a este campo. 
		 * @return Retorna o índice de tabulação associado a este campo.
		 */
		public final Integer getTabIndex(){ return this.tabIndex == null ? -1 : this.tabIndex;}

		/**
		 * Keeps the key set of a KEY_PRESSED listener for serialization. That listener must
		 * implement IPeKeyEventListener or the cast throws.
		 */
		private void catchKeyPressedListener(Integer selector, IPeEventListener listener){
			if(KEY_PRESSED.equals(selector)){
				final IPeKeyEventListener keyListener = (IPeKeyEventListener)listener;
				this.keyMonitor = new Object[]{keyListener.getKeys(), keyListener.isAllKeys()};
			}
		}

		@Override
        public void addEventListener(Integer selector, IPeEventListener listener){
			catchKeyPressedListener(selector,listener);
			super.addEventListener(selector, listener);
		}

		/**
		 * Adiciona o estado e imagem associada à máscara do componente.
		 * @param image - Imagem a ser associada para a máscara do componente.
		 * @param states - Estado associado à imagem.
		 */
		public void addImageState( String image, int states ){
			this.image = null;
			this.states = 0;
			boolean invalidState = true;
			if( this.images == null )
				this.images = new HashMap<Integer, String>();
			if( (ImageState.NORMAL & states) != 0 ){
				this.images.put(ImageState.NORMAL, image);
				invalidState = false;
			}
			if( (ImageState.SELECTED & states) != 0 ){
				this.images.put(ImageState.SELECTED, image);
				invalidState = false;
			}
			if( (ImageState.PRESSED & states) != 0 ){
				this.images.put(ImageState.PRESSED, image);
				invalidState = false;
			}
			if( (ImageState.DISABLE & states) != 0 ){
				this.images.put(ImageState.DISABLE, image);
				invalidState = false;
			}
			if( invalidState )
				throw new IllegalArgumentException("Estado de imagem inválido. " +
						"Utilize a classe ImageState para obter as constantes. Ex: " +
						"ImageState.NORMAL | ImageState.SELECTED.");
		}
		
		@Override
		public void readData(final Map<String, Object> cssValues) {
			super.readData(cssValues);
		}

		protected void writeData(Map<Object,Object> data){
			super.writeData(data);
			if( this.activeIndex != null ) data.put("active", this.activeIndex);
			final PeFacesApplication app = PeFacesApplication.getInstance();
			// Packs the per-state images into one bundled file in the cache path. It then points
			// image at that file and sets states to the bits that were really filled, so the
			// client can pick the matching part.
			if( this.images != null && !this.images.isEmpty()){
				int states = 0;
				final PeImageBundleBuilder builder = new PeImageBundleBuilder();
				final String imageNormal = this.images.get(ImageState.NORMAL);
				if( imageNormal != null ){
					states |= ImageState.NORMAL;
					builder.assimilate(app.getResource(imageNormal));
				}
				final String imageSelected = this.images.get(ImageState.SELECTED);
				if( imageSelected != null ){
					states |= ImageState.SELECTED;
					builder.assimilate(app.getResource(imageSelected));
				}
				final String imagePressed = this.images.get(ImageState.PRESSED);
				if( imagePressed != null ){
					states |= ImageState.PRESSED;
					builder.assimilate(app.getResource(imagePressed));
				}
				final String imageDisable = this.images.get(ImageState.DISABLE);
				if( imageDisable != null ){
					states |= ImageState.DISABLE;
					builder.assimilate(app.getResource(imageDisable));
				}
				try {
					final DefaultGeneratorContext context = new DefaultGeneratorContext(app.getCachePath());
					final String imageName = builder.writeBundledImage(context);
					this.image = PeFacesApplication.cacheRelativePath + imageName;
					this.states = states;
				} catch (IOException e) {
					throw new RuntimeException("Erro ao gerar arquivo de imagem. " +
							"Verifique se o caminho e os nomes das figuras estão corretos.\n" + e.getMessage());
				}
			}
			// Numbers are sent only when both dimensions are known and positive. Otherwise only
			// the path goes out, under "image1". The states value is appended only when it is
			// nonzero.
			if( this.image != null ){
                Integer numImages = (this.numImages == null) ? 1 : this.numImages;
                if(numImages < 1) numImages = 1;
				// A size not found by path alone is read from the application resource. The code
				// assumes some size object comes back.
				ImageUtils.Size size = ImageUtils.getImageSize(this.image);
				if( size == null )
					size = ImageUtils.getImageSize(this.image, app.getResource(this.image));
				if( size.width > 0 && size.height > 0 ){
					if( this.states != 0 )
						data.put("image", new Object[]{this.image, size.width, size.height, numImages, this.states});
					else
						data.put("image", new Object[]{this.image, size.width, size.height, numImages});
				}
				else{
					data.put("image1", this.image);
				}
			}
			if( this.hint != null ) data.put("hint", this.hint);
			if( this.keyMonitor != null ) data.put("keyMonitor", this.keyMonitor);
			if( this.tabIndex != null ) data.put("tabIndex", this.tabIndex);
		}
	}

    private CommitAction commitAction;
	
	/**
	 * Construtor do componente Image
	 * @param attrs - Atributos do componente Image.
	 */
	public PeImage( final Attributes attrs ){
		super(attrs);
	}
	
	/**
	 * Builds attributes inline with only the image set.
	 */
	public PeImage( final String pImage ){
		this( new Attributes() {{ this.setImage( pImage ); }} );
	}
	
	@Override
	protected void create( final Attributes attrs ){
		response.pushNew(id, "Image", attrs);
		super.create(attrs);
	}
	
	/**
	 * The setters share one pending CommitAction, so several changes in one request are gathered
	 * and sent as a single attribute update. Each call pushes the same action again.
	 */
	@Override
    public void setHint( final String value ){
        if( this.commitAction == null )
            this.commitAction = new CommitAction();
        this.commitAction.attrs.setHint(value);
        response.pushAction( this.commitAction );
	}

    public void setNumImages(int numImages){
        if( this.commitAction == null )
            this.commitAction = new CommitAction();
        this.commitAction.attrs.setNumImages(numImages);
        response.pushAction( this.commitAction );
    }

    public void setActiveIndex(Integer index){
        if( this.commitAction == null )
            this.commitAction = new CommitAction();
        this.commitAction.attrs.setActiveIndex(index);
        response.pushAction( this.commitAction );
    }

	public void setImage( final String pImage ){
        if( this.commitAction == null )
            this.commitAction = new CommitAction();
        this.commitAction.attrs.setImage(pImage);
        response.pushAction(commitAction);
    }
	
	/**
	 * Define o estado associado à exibição do componente atual. É utilizado para determinar
	 * como a imagem associada ao componente deve ser exibida em função do estado corrente do
	 * componente.
	 * @param states - Estado da imagem. A imagem deve exibida conforme o seu estado de seleção e utilização. 
	 */
	public void setImageState( final int states ){
        if( this.commitAction == null )
            this.commitAction = new CommitAction();
        this.commitAction.attrs.setImageState(states);
        response.pushAction(commitAction);
    }
	/**
	 * Adiciona o estado e imagem associada à máscara da imagem.
	 * @param image - Imagem a ser associada para a máscara do componente.
	 * @param states - Estado associado à imagem.
	 */
	public void addImageState( final String image, final int states ){
        if( this.commitAction == null )
            this.commitAction = new CommitAction();
        this.commitAction.attrs.addImageState(image, states);
        response.pushAction(commitAction);
	}
	
	@Override
	protected void dispatch( final Integer selector, Map<Object,Object> data ){
		if( ( selector & CLICK ) != 0 ){
			final IPeEventListener listener = getEventListener(CLICK);
			if( listener != null ) listener.handleEvent( new PeEventObject(this) );
		}
		// The client sends the key code as a Long. A missing or differently typed value throws.
		if( ( selector & KEY_PRESSED ) != 0 ){
			final IPeEventListener listener = getEventListener(KEY_PRESSED);
			if( listener != null ){
				final PeEventObject eventObject = new PeEventObject(this);
				eventObject.setInteger("key", ((Long)data.get("key")).intValue());
				listener.handleEvent(eventObject);
			}
		}
		if( ( selector & FOCUS ) != 0 ){
			final IPeEventListener listener = getEventListener(FOCUS);
			if( listener != null ) listener.handleEvent( new PeEventObject(this) );
		}
		if( ( selector & BLUR ) != 0 ){
			final IPeEventListener listener = getEventListener(BLUR);
			if( listener != null ) listener.handleEvent( new PeEventObject(this) );
		}
	}
	
	@Override
    public String getEventName( final Integer selector ){
		if( selector.equals(KEY_PRESSED)){
		    return "KeyPressed";
		}
		if( selector.equals(FOCUS)){
		    return "Focus";
		}
		if( selector.equals(BLUR)){
		    return "Blur";
		}
		if( selector.equals( CLICK )){
		    return "click";
		}
		else return super.getEventName( selector );
	}

	/**
	 * KEY_PRESSED listeners must be IPeKeyEventListener. The key filter is pushed to the client at
	 * once, so it only sends keys it is watching.
	 */
	private void catchKeyPressedListener(Integer selector, IPeEventListener listener) {
		if(KEY_PRESSED.equals(selector)){
			final IPeKeyEventListener keyEvent = (IPeKeyEventListener)listener;
			FacesHack.response(this).push(getId(), "keyMonitor", 
					new Object[]{keyEvent.getKeys(), Boolean.valueOf(keyEvent.isAllKeys())});
		}
	}

	@Override
    public void addEventListener(Integer selector, IPeEventListener listener, EventType eventType){
		catchKeyPressedListener(selector,listener);
		super.addEventListener(selector, listener, eventType);
	}

	@Override
    public IPeEventListener setEventListener(Integer eventID, IPeEventListener listener, EventType eventType){
		catchKeyPressedListener(eventID,listener);
		return super.setEventListener(eventID, listener, eventType);
	}

	/**
	 * Coloca o foco no componente atual.
	 */
	public void focus(){
		FacesHack.response(this).push(getId(), "focus");		
	}

	/**
	 * Remove o foco do componente atual.
	 */
	public void blur(){
		FacesHack.response(this).push(getId(), "blur");		
	}

    /**
     * The random key lets the response identify this pending action. execute sends only a
     * non-empty change set, then clears it and releases the action so the next setter starts a new
     * one.
     */
    private class CommitAction extends PostponeAction{
        private static final long serialVersionUID = 1L;
        private final Attributes attrs = new Attributes();
        private final String key = UUID.randomUUID().toString();

        public CommitAction() { }

        public Object getKey(){
            return this.key;
        }

        public Long getId(){
            return PeImage.this.id;
        }

        public void execute(){
            if( !this.attrs.getData().isEmpty() ){
                PeImage.this.setAttributes( this.attrs );
                this.attrs.clear(); 
            }
            PeImage.this.commitAction = null;
        }
    }
}
