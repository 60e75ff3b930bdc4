/*
 * Shows alert, prompt and confirm dialogs and short notification pop-ups through a single
 * MessageDialog widget stored in the application's dialog field. Each public showDialog,
 * inputDialog and confirmDialog overload picks a dialog type, an icon and a button set, then calls
 * the private showDialog. That method builds the attributes and either creates the widget on first
 * use or reopens the existing one with the new attributes. notify also creates the widget on
 * demand, with empty attributes. A button click comes back through dispatch, which turns the
 * numeric clicked code into an Action and passes any entered text to the listener.
 */
package com.lantanor.faces;

import com.lantanor.core.CoreHelper;
import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.util.T10NumberUtils;

import java.util.Map;

/**
 * Utility class for showing UI messages. 
 */
public class PeMessages { 

    /**
     * These keys are used both in the incoming click data and in the event object handed to
     * listeners; entered text is read from, and stored under, the key text.
     */
    public static final String PARAM_CLICKED = "clicked";
    public static final String PARAM_VALUE = "text";
    
    /**
     * The widget is created once per application through its constructor and is then reused
     * through open and notify.
     */
    static class MessageDialog extends PeWidget<MessageDialog.Attributes> {

        public static class Attributes extends PeWidget.Attributes {
            private String title;
            private String message; 
            private String type;
            private Icon icon;
            private Buttons buttons;
            
            public Attributes(){}
            
            public void setTitle(String title){
                this.title = title;
            }           
            
            public void setMessage(String message){
                this.message = message;
            }
            
            public void setType(String type){
                this.type = type;
            }
            
            public void setIcon(Icon icon){
                this.icon = icon;
            }
            
            public void setButtons(Buttons buttons){
                this.buttons = buttons;
            }
                     
            @Override
            public void readData(Map<String, Object> values) {
              
            }
            
            /**
             * Only non-null values are written; an icon or a button set equal to DEFAULT is left
             * out, and a waiting button set also adds wait = true.
             */
            @Override
            protected void writeData( Map<Object, Object> data ) {
                super.writeData(data);
                if(title!=null){
                    data.put("title",title);
                }
                if(message!=null){
                    data.put("message", message);
                }
                if(type!=null){
                    data.put("type", type);
                }
                if(icon!=null){
                    if(icon!=Icon.DEFAULT){
                      data.put("icon",icon.toString());
                    }
                }
                if(buttons!=null){
                    // WAIT_DEFAULT is a separate constant from DEFAULT, so it is still written, as
                    // buttons = DEFAULT together with wait = true.
                    if(buttons!=Buttons.DEFAULT){  
                       data.put("buttons",buttons.toString());
                       if(buttons.isWait()){
                          data.put("wait",true);
                       }
                    }
                }
            }
        }    
        
        /**
         * Bit tested against the selector in dispatch; it is also the key under which the private
         * showDialog registers the listener.
         */
        private final static Integer CLICK = 2;
        
        /**
         * The listeners from the attributes are copied on first; then the widget registers with
         * the application and its creation command is queued with the same attributes.
         */
        protected MessageDialog( final PeFacesApplication app, final Attributes attributes ) {            
            super(app,Long.valueOf(-2));
            CoreHelper.changeListeners(this, attributes.listeners());
            app.registerWidget(this,getId());
            response.pushNew(getId(), "MessageDialog", attributes);
        }
        
        @Override
        protected void synchronizeData( Map<PeComponent, Integer> deferredEvents, Map<Object, Object> data ) {
           super.synchronizeData(deferredEvents, data);
        }       
        
        @Override
        protected void dispatch( Integer selector, Map<Object, Object> data ) {
            IPeEventListener listener;
            if((selector&CLICK)!=0){
                listener = getEventListener(CLICK);
                if(listener!=null){
                    PeEventObject eventObject = new PeEventObject(this);
                    // The listener is still called when data is null, with an event that carries
                    // neither clicked nor text.
                    if(data!=null){
                      Object v = data.get(PARAM_CLICKED);
                      // The clicked code maps 0 to YES, 1 to OK, 2 to NO and 3 to CANCEL; any
                      // other number, or a value that is not a number, leaves clicked unset. For
                      // example, clicked = 2 gives Action.NO.
                      if(v instanceof Number){
                          switch(T10NumberUtils.castToInteger(v,-1)){
                             case 0 : eventObject.setObject(PARAM_CLICKED, Action.YES); break;
                             case 1 : eventObject.setObject(PARAM_CLICKED, Action.OK); break;
                             case 2 : eventObject.setObject(PARAM_CLICKED, Action.NO); break;
                             case 3 : eventObject.setObject(PARAM_CLICKED, Action.CANCEL); break;
                          }   
                      }
                      // Text from a prompt is copied only when it is a String.
                      v = data.get(PARAM_VALUE);
                      if(v instanceof String){
                          eventObject.setString(PARAM_VALUE, (String)v);
                      }
                    }
                    listener.handleEvent(eventObject);
                }
            }            
        }
         
        @Override
        public String getEventName( Integer selector ) {
            // Maps the CLICK selector to the client event name click; other selectors fall back to
            // the parent class.
            if( selector.equals(CLICK) ) {
                return "click";
            }
            return super.getEventName(selector);
        }

        /**
         * Queues an open command that carries the new attributes, then replaces the widget's
         * listeners with those from these attributes.
         */
        public void open(Attributes attributes){
            response.push(getId(), "open", attributes);
            CoreHelper.changeListeners(this, attributes.listeners());
        }
        

        
        public void notify( String title, String text, double duration ) 
        {
            // A positive duration is sent as a third element; a zero or negative duration sends
            // only the title and text. For example, notify(t, x, 0) pushes [t, x].
            if(duration>0.0){
              response.push( getId(), "notify", new Object[]{title,text,duration} );
            } else {
              response.push( getId(), "notify", new Object[]{title,text} );
            }
        }
    }
    
    /**
     * Each constant carries the button id sent to the client and a wait flag. The WAIT_ variants
     * share their ids with the plain ones and differ only in that flag, so WAIT_OK and OK both
     * print OK.
     */
    public static enum Buttons { 
         
        DEFAULT("DEFAULT",false), 
        OK("OK",false), 
        OK_CANCEL("OKCANCEL",false),
        YES_NO("YESNO",false),
        YES_NO_CANCEL("YESNOCANCEL",false),
        
        WAIT_DEFAULT("DEFAULT",true), 
        WAIT_OK("OK",true), 
        WAIT_OK_CANCEL("OKCANCEL",true),
        WAIT_YES_NO("YESNO",true),
        WAIT_YES_NO_CANCEL("YESNOCANCEL",true),;
        
        private final String id;
        private final boolean wait;
        
        private Buttons(String id, boolean wait){
            this.id = id;
            this.wait = wait;
        }
        
        public boolean isWait(){
            return wait;
        }
        
        /**
         * Returns the client id rather than the constant name, and writeData sends this value.
         */
        @Override
        public String toString(){
            return id;
        }
    }
    
    /**
     *  Default icons.
     *  The icon DEFAULT is used for a plain dialogue with confirm'ish buttons, 
     *  such as OK/CANCEL, YES/NO etc.
     */
    public static enum Icon {
        /**
         * writeData skips DEFAULT, so no icon key reaches the client for it.
         */
        DEFAULT,
        PLAIN,
        INFO,
        WARNING,
        QUESTION,
        ERROR;
    }
    
    /**
     * Values given to click listeners under clicked; dispatch maps each code to a constant
     * explicitly, so reordering these constants does not change that mapping.
     */
    public static enum Action { 
        YES, OK, NO, CANCEL
    }
           
    
    /**
     * Show dialog.
     * @param title
     * @param text
     * @param type
     * @param icon
     * @param buttons
     * @param listener
     */
    private static void showDialog( String title, String text, String type, Icon icon, Buttons buttons, IPeEventListener listener ) {
        MessageDialog.Attributes attributes = new MessageDialog.Attributes();
        attributes.setType(type);
        attributes.setIcon(icon);
        attributes.setButtons(buttons);
        attributes.setTitle(title);
        attributes.setMessage(text);
        // The listener is bound to CLICK only when one is given.
        if(listener!=null){
            attributes.setEventListener(MessageDialog.CLICK, listener);
        }
        final PeFacesApplication app = PeFacesApplication.getInstance();
        MessageDialog dialog = app.dialog; 
        // The dialog is kept on the application, so every call after the first reopens the same
        // widget instead of creating another.
        if( dialog == null ) {
            dialog = new MessageDialog( app, attributes );
            app.dialog = dialog;
        } else {
            dialog.open(attributes);
        }
    }    
    
    // -----------------------------------------------------------------------------
    // Showing informational phases
    //
    public static void showDialog( String title, String text, Icon icon ) {
        // Informational dialogs use the type alert with DEFAULT buttons, or WAIT_DEFAULT when wait
        // is true; overloads with an icon use it, and those without one use PLAIN.
        showDialog( title, text, "alert", icon, Buttons.DEFAULT, null );
    }    
    
       public static void showDialog( String title, String text, Icon icon, boolean wait ) {
        showDialog( title, text, "alert", icon, wait ? Buttons.WAIT_DEFAULT : Buttons.DEFAULT, null );
    }    
    
    public static void showDialog( String title, String text, Icon icon, IPeEventListener listener ) {
        showDialog( title, text, "alert", icon, Buttons.DEFAULT, listener );
    }

    public static void showDialog( String title, String text, Icon icon, IPeEventListener listener, boolean wait ) {
        showDialog( title, text, "alert", icon, wait ? Buttons.WAIT_DEFAULT : Buttons.DEFAULT, listener );
    }
    
    public static void showDialog( String title, String text ) {
        showDialog( title, text, "alert", Icon.PLAIN, Buttons.DEFAULT, null );
    }
    
    public static void showDialog( String title, String text, boolean wait ) {
        showDialog( title, text, "alert", Icon.PLAIN, wait ? Buttons.WAIT_DEFAULT : Buttons.DEFAULT, null );
    }
    
    public static void showDialog( String title, String text, IPeEventListener listener ) {
        showDialog( title, text, "alert", Icon.PLAIN, Buttons.DEFAULT, listener );
    }
    
    public static void showDialog( String title, String text, IPeEventListener listener, boolean wait ) {
        showDialog( title, text, "alert", Icon.PLAIN, wait ? Buttons.WAIT_DEFAULT : Buttons.DEFAULT, listener );
    }
    
    // -----------------------------------------------------------------------------
    // Showing a prompting question 
    //   
    public static void inputDialog( String title, String text, IPeEventListener listener ) {
        // Prompts use Icon.DEFAULT and OK_CANCEL unless a button set is passed in, or
        // WAIT_OK_CANCEL when wait is true.
        showDialog( title, text, "prompt", Icon.DEFAULT, Buttons.OK_CANCEL, listener );
    }
    
    public static void inputDialog( String title, String text, IPeEventListener listener, boolean wait ) {
        showDialog( title, text, "prompt", Icon.DEFAULT, wait ? Buttons.WAIT_OK_CANCEL : Buttons.OK_CANCEL, listener );
    }
    
    public static void inputDialog( String title, String text, Buttons buttonType, IPeEventListener listener ) {
        showDialog( title, text, "prompt", Icon.DEFAULT, buttonType, listener );
    }
    
    public static void confirmDialog( String title, String text, Buttons buttonType, IPeEventListener listener ) {
        // Confirm dialogs follow the same pattern as prompts, but with the type confirm.
        showDialog( title, text, "confirm", Icon.DEFAULT, buttonType, listener );
    }
    
    public static void confirmDialog( String title, String text, IPeEventListener listener ) {
        showDialog( title, text, "confirm", Icon.DEFAULT, Buttons.OK_CANCEL, listener );
    }
    
    public static void confirmDialog( String title, String text, IPeEventListener listener, boolean wait ) {
        showDialog( title, text, "confirm", Icon.DEFAULT, wait ? Buttons.WAIT_OK_CANCEL : Buttons.OK_CANCEL, listener );
    }
    
    
    // -----------------------------------------------------------------------------
    // Text notification popup aka "Toast"
    //
    public static void notify( String title, String text ) {
        notify( title, text, 4.5 );
    }
    
    /**
     * Shows a notification pop-up message.
     * @param title
     * @param text
     * @param duration
     */
    public static void notify( String title, String text, double duration ) 
    {
        PeFacesApplication app = PeFacesApplication.getInstance();
        // Creating the widget here with empty attributes means that a later showDialog call finds
        // it and reopens it through open.
        if( app.dialog == null ) {
            // If no dialog widget exists a notification message type dialog is created
            app.dialog = new MessageDialog( app, new MessageDialog.Attributes() );
        }     
        // Delegates to the widget, whose duration rule decides whether the duration is sent.
        app.dialog.notify( title, text, duration);
    }
}
