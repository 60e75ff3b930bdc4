package com.lantanor.faces;

import com.lantanor.com.google.gwt.user.rebind.ui.ImageBundleBuilder;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.image.ImageBundleBuilderWrapper;

import java.util.Map;

/**
 * Esta classe implementa o componente ImageButton para botões baseados em imagens. 
 *
 */
public class PeImageButton extends PeGxWidget<PeImageButton.Attributes>{

	/**
	 * Same bit value as the other widgets' CLICK, tested as a mask.
	 */
	public static final Integer CLICK = 0x02;
	/**
	 * Atributos do PeImageButton.
	 */
	public static class Attributes extends PeGxWidget.Attributes {
		static final long serialVersionUID = 1L;
		private String image;
		private ImageBundleBuilderWrapper imageBundle;
		
		/**
		 * Define o nome da figura associada ao botão. 
		 * @param image - Nome da figura associada ao botão. 
		 */
		public void setImage( final String image ){ 
			this.image = image;
		}
		
		/**
		 * Define o objeto ImageBundleBuilderWrapper que gerencia múltiplas imagens associadas
		 * a um botão. Quando definido junto com a imagem, a figura é obtida do ImageBundle.
		 * @param imageBundle - Instância de ImageBundleBuilderWrapper associado às imagens que podem
		 * ser utilizadas pelo ImageButton.
		 */
		public void setImageBundle( final ImageBundleBuilderWrapper imageBundle ){
			this.imageBundle = imageBundle;
		}
		
		protected void writeData(Map<Object,Object> data){
			super.writeData(data);
			// A bundle needs an image name. The name then sends the bundle path plus the part's
			// left, width and height in place of a plain image. A name absent from the bundle
			// depends on what getImage returns.
			if( this.imageBundle != null && this.image != null ){
				final String path = this.imageBundle.getPath();			
				final ImageBundleBuilder.ImageRect image = this.imageBundle.getImage( this.image );					
				data.put( "imageBundle", new Object[]{path, image.left, image.width, image.height});
			}
			else if( this.image != null )
				data.put( "image", this.image );
		}
	}
	
	/**
	 * Construtor da classe PeImageButton.
	 * @param attributes - Atributos do ImageButton.
	 */
	public PeImageButton( final Attributes attributes ){
		super(attributes);
	}
	
	/**
	 * The client-side ImageButton must exist before the base class pushes its own data, so
	 * createButton runs first.
	 */
	@Override
	protected void create(final Attributes attrs){
		createButton(attrs);
		super.create(attrs);
	}
	
	void createButton( final Attributes attributes ){
		response.pushNew(id, "ImageButton", attributes);
	}
	
	/**
	 * Define o ImageBundleBuilderWrapper associado ao PeImageButton. 
	 * @param bundle - Novo ImageBundleBuilderWrapper a ser associado.
	 * @param imageName - Nome da imagem atribuída como figura de plano de fundo do botão ao qual foi aplicado este método.
	 */
	public void setImageBundle( final ImageBundleBuilderWrapper bundle, String imageName ){
		final String path = bundle.getPath();			
		final ImageBundleBuilder.ImageRect image = bundle.getImage( imageName );		
		response.push( id, "imageBundle", new Object[]{path, image.left, image.width, image.height});
	}
	
	@Override
    public String getEventName( final Integer eventID ){
		if( eventID.equals( CLICK )){
		    return "click";
		}
		else return super.getEventName( eventID );
	}
	
	/**
	 * The click event carries "code" only when the client sent one.
	 */
	@Override
	protected void dispatch( final Integer selector, Map<Object,Object> data ){
		if( ( selector & CLICK ) != 0 ){
			final IPeEventListener listener = getEventListener(CLICK);
			if( listener != null ){
				PeEventObject event = new PeEventObject(this);
				if( data != null && data.containsKey("code")){
					event.setObject("code", data.get("code"));
				}
				listener.handleEvent(event);
			}
		}
	}
}
