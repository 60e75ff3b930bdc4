package com.lantanor.faces;

import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.core.IPeFont;
import com.lantanor.faces.core.api.WidgetFormField;
import com.lantanor.faces.structs.PeHorizontalAlignment;

import java.util.Map;

/**
 * Label widget whose attributes go to the client when it is created; later setter calls on the
 * widget push single changes instead.
 */
public class PeLabel extends PeWidget<PeLabel.Attributes> implements WidgetFormField<String> {
   
    /**
     * Every field stays null until set, and writeData leaves null fields out, so the client uses
     * its own default for any field never set.
     */
    public static class Attributes extends  PeWidget.Attributes {
       
        Boolean rich;
        Boolean wrap;        
        String hint;
        String value;
        IPeFont font;
        String link;
        String target;
        String shortcut;
        PeHorizontalAlignment halign;
        
        /**
         * Set to true to enable/disable HTML support
         * @param value
         */
        public void setRich(Boolean value){
            rich = value;
        }
        
        /**
         * @return true if HTML support is enabled
         */
        public boolean isRich(){
            // An unset rich flag counts as HTML enabled, so plain text is still treated as rich
            // unless rich is set to false.
            return rich==null ? true : rich;
        }
        
        /**
         * @param value true to enable text wrapping
         */
        public void setWrap(Boolean value){
            wrap = value;
        }
        
        /**
         * @return true is text wrapping is enabled
         */
        public boolean isWrap(){
            // An unset wrap flag counts as wrapping enabled.
            return wrap==null ? true : wrap;
        }
                
        /**
         * Set the 'hint' text. The hint text is shown as a tootip
         * when user hovers the mouse pointer over the widget.
         * @param hint Hint text 
        */
        public void setHint( String hint ){
            this.hint = hint;
        }
        
        /**
         * @return The 'hint' text
         */
        public String getHint(){
           return hint;
        }
        
        /**
         * Set the label's value. The value can be either plain text
         * or HTML, depending on html support.
         * @param value  The value
         */
        public void setValue( String value ){
            this.value = value;        
        }
        
        /**
         * Sets rich to false, so the text goes out as plain text.
         */
        public void setText( String value ){
            this.value = value;   
            rich = false;
        }
        
        /**
         * Forces rich to true, which writeData always sends.
         */
        public void setHtml( String value ){
            this.value = value;   
            rich = true;
        }
        
        /**
         * @return The value
         */
        public String getValue(){
            return value;
        }
        
        /**
         * Set the URL that the label shall navigate to on mouseclick.
         * @param link The URL
         */        
        public void setLink( String link ) {
            this.link = link;
        }
        
        /**
         * @return The URL
         */
        public String getLink(){
            return link;
        }
        
        public void setTarget(String target){
            this.target = target;
        }
        
        public String getTarget(){
            return target;
        }
        
        public void setFont(IPeFont font) {
            this.font = font;
        }
        
        public IPeFont getFont(){
            return font;
        }        
        
        public void setAlign(PeHorizontalAlignment halign){
            this.halign = halign;
        }
       
        /**
         * Sets the "shortcut" that allows screen-readers and accessibility modes
         * to handle events like keyboard controlled navigation. For example, a key
         * event like HYPER-c could be configured as the shortcut to close a dialog box.
         * 
         * @param shortcut
         */
        public void setShortcut(String shortcut){
            this.shortcut = shortcut;
        }
        
        /**
         * Gets the shortcut-event
         * @return
         */
        public String getShortcut(){
            return this.shortcut;
        }
          
        
        @Override
        public void readData(Map<String, Object> attrs) {
            super.readData(attrs);
        }
        
        /**
         * Writes only non-null fields, so a key that is absent means unset, not false or empty.
         */
        @Override
        protected void writeData( Map<Object, Object> data ) {            
            super.writeData(data);
            if(rich!=null){
                data.put("rich",rich);
            }
            if(wrap!=null){
                data.put("wrap",wrap);
            }
            if(value!=null) {
                data.put("value",value);
            }
            if(hint!=null){
                data.put("hint", hint);    
            }
            if(link!=null){
                data.put("link", link);  
            }
            if(target!=null){
                data.put("target",target);
            }
            if(shortcut!=null){
                data.put("shortcut",shortcut);
            }
            if(font!=null) {
                // The font goes by its id rather than as an object.
                data.put("font", font.getId());
            }
            if(halign!=null){
                // FILL is never sent, so a FILL alignment is the same as having no alignment.
                if(halign!=PeHorizontalAlignment.FILL){
                    data.put("align",halign.toString());
                }
            }
        }
    }
    
    /**
     * Selector bits are powers of two so one selector can carry several events; dispatch tests
     * each with a bitwise AND.
     */
    public final static Integer CLICK = 2;
    public final static Integer LINK = 4;
    public final static Integer HTML_EVENT = 8;    
    
    public PeLabel( Attributes attrs ){
        super( attrs );        
    }
    
    /**
     * These constructors build an anonymous Attributes subclass whose initializer block runs the
     * setters before super(attrs).
     */
    public PeLabel( final boolean pRich ){    
       this( new Attributes(){
           { setRich(pRich); }    
       }); 
    }
    
    /**
     * The single-String constructor treats its text as HTML, because setHtml sets rich to true.
     */
    public PeLabel( final String pHtml ){    
       this( new Attributes(){
           { setHtml(pHtml); }    
       });
    }
    
    public PeLabel( final String pHtml, final IPeFont pFont) {
        this( new Attributes(){
            {
                setHtml(pHtml);
                setFont(pFont);
            }
        });
    }
                 
    public PeLabel( final String pHtml, final boolean pWrap){
       this( new Attributes(){
           {
            setHtml(pHtml);
            setWrap(pWrap);
           }    
       });
    }
    
    public PeLabel( final String pHtml, final IPeFont pFont, final boolean pWrap){
       this( new Attributes(){
        {
            setHtml(pHtml);
            setFont(pFont);
            setWrap(pWrap);
        }    
       });
    }
    
    public PeLabel( final String pHtml, final String pLink ){
       this( new Attributes(){
           {
            setHtml(pHtml);
            setLink(pLink);
           }    
       });
    }
    
    public PeLabel( final String pHtml, final IPeFont pFont, final String pLink ){
        this( new Attributes(){
            {
                setHtml(pHtml);
                setFont(pFont);
                setLink(pLink);
            }    
        });
    }
 
    
    @Override
    protected void create( Attributes attrs ){
        // Sends all attributes in one "Label" creation message.
        response.pushNew(getId(), "Label", attrs);
    }

    /**
     *  Set the 'hint' text. The hint text is shown as a tootip
     *  when user hovers the mouse pointer over the widget.
     */
    public void setHint( String hint ){
       response.push( getId(), "hint", hint ); 
    }
    
    /**
     * Sets the value as plain text
     * @param text
     */
    public void setText( String text ) {
        // Sends the "text" key; setHtml below sends "value" instead.
        response.push( getId(),"text",text );
    }

    public void setHtml( String html ) {
        response.push( getId(),"value",html );
    }
    
    /**
     * Sets the URL that the label shall navigate to on mouseclick.
     * @param link
     */
    public void setLink( String link ) {
        response.push( getId(),"link",link );
    }
    
    public void setTarget( String target ){
        response.push(getId(),"target",target);     
    }
    
    public void setWrap( boolean wrap ) {
        response.push( getId(),"wrap",wrap );
    }  

    public void setFont( IPeFont font ) {
        // A null font sends a null id.
        String id = font==null ? null : font.getId();
        response.push( getId(),"font",id );
    }
    
    public void setAlign(PeHorizontalAlignment align){
        // Null and FILL both fall back to LEFT, so alignment is always sent as a concrete value.
        if(align!=null && align!=PeHorizontalAlignment.FILL){
            response.push(getId(),"align",align.toString());
        } else {
            response.push(getId(),"align", PeHorizontalAlignment.LEFT.toString());
        }
    }
    
    /**
     * Sets the "shortcut" that allows screen-readers and accessibility modes
     * to handle events like keyboard controlled navigation. For example, a key
     * event like HYPER-c could be configured as the shortcut to close a dialog box.
     * 
     * @param shortcut
     */
    public void setShortcut(String shortcut){
        response.push(getId(), "shortcut", shortcut);
    }
    
    /**
     * Assign a style (from the application's default style sheets) by
     * using the CSS classname.
     * 
     * @param cssSelector
     */
    public void setSkinFromCss(String cssSelector){
        response.push(getId(), "cssSkin", cssSelector);
    }
    
    @Override
    protected void dispatch( Integer selector, Map<Object, Object> data ) {
        IPeEventListener listener;
        if( (selector&CLICK) != 0 ) { 
            listener = getEventListener(CLICK);
            if( listener != null ) {                
                listener.handleEvent( new PeEventObject(this));
            }
        }  
        if( (selector&LINK) != 0 ) {
            listener = getEventListener(LINK);
            if( listener != null ) {                
                listener.handleEvent( new PeEventObject(this));
            }
        }         
        if( (selector&HTML_EVENT) != 0 ) {
            listener = getEventListener(HTML_EVENT);
            if( listener != null ) { 
                    PeEventObject eventObject =  new PeEventObject(this);
                    // Only HTML events copy the client data into the event object; CLICK and LINK
                    // listeners get just the source widget.
                    CoreHelper.putAllValuesInEvent( eventObject, data );
                    listener.handleEvent( eventObject );
            }
        }            
    }
    
    ///////////////////////////////////////////////////////////////////
    // WidgetFormField interface
    private String fieldValue;
    
    @Override
    public String getFieldValue() {
        return fieldValue;
    }

    @Override
    public void setFieldValue( String value ) {
        fieldValue = value;
        setHtml( fieldValue );
    }
    
    @Override
    public void clearFieldValue() {
        // nothing to do in a Label
    }

    @Override
    public Class<String> getTypeClass() {
        return String.class;
    }
}
