/*
 * Holds layout settings for a composite and turns them into client commands. A subclass passes its
 * owner and a Configuration to the constructor, which hands the configuration's map to the owner
 * through setLayout. Later calls to configure, the push helpers and setMargin queue commands on
 * the owner's response under the owner's id. Configuration keeps two grab flags and a four-slot
 * margin, and it writes only the values that differ from the defaults. add and addAt forward
 * children to the owner together with their layout data.
 */
package com.lantanor.faces;

import com.adobe.serialization.json.JSON;
import com.lantanor.faces.core.IPeLayoutData;
import com.lantanor.util.T10NumberUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * E is the layout data accepted with each child in add and addAt; T is the configuration type
 * taken by the constructor and by configure.
 */
public abstract class PeLayout <E extends IPeLayoutData, T extends PeLayout.Configuration > {

    /**
     * Composite that receives every command this layout sends; it is set once, in the constructor.
     */
    protected PeComposite owner;
    
    /**
     * Base class for storing layout configuration.
     * To be extended by layout specific configuration classes.
     */
    public static abstract class Configuration {
        
        /**
         * Null means no margin was set, and getData then writes no margin key; once set, the array
         * always holds exactly four entries.
         */
        private int[] margin = null;
        /**
         * Both grab flags start true, and passing null to their setters restores true rather than
         * storing null.
         */
        private boolean grabHorizontalSpace = true;
        private boolean grabVerticalSpace = true;
        
        protected Configuration(){
        
        }                
           
        public void setGrabHorizontalSpace( Boolean value ) {
            if( value == null ) {
                this.grabHorizontalSpace = true;
            } else {
                this.grabHorizontalSpace = value;
            }        
        }
        
        /**
         * @return true is widget grabs horizontal space
         */
        public boolean getGrabHorizontalSpace(){
           return grabHorizontalSpace;
        }
        
        public void setGrabVerticalSpace( Boolean value ) {
            if( value == null ) {
                this.grabVerticalSpace = true;
            } else {
                this.grabVerticalSpace = value;
            }                
        }
        
        /**
         * @return true is widget grabs vertical space
         */
        public boolean getGrabVerticalSpace(){
            return grabVerticalSpace;
        }


        public void setMargin( int... margin ){
            if( margin==null ) {
                this.margin = null;
                return;
            }
            
            // A new array is made on each call, so a later call never changes an array that
            // getMargin returned earlier.
            this.margin = new int[] {0,0,0,0};
            // Values are expanded by count. One value fills all four slots. Two give slots 0 and 2
            // the first value and slots 1 and 3 the second. Three set slot 0, then slots 1 and 3,
            // then slot 2. Four or more copy the first four and ignore the rest. For example,
            // {5,2,7} becomes {5,2,7,2}, and an empty call gives four zeros.
            switch(margin.length){
                case 0:
                    this.margin[0] = this.margin[1] = this.margin[2] = this.margin[3] = 0;
                    break;
                case 1:
                    this.margin[0] = this.margin[1] = this.margin[2] = this.margin[3] = margin[0];
                    break;
                case 2:
                    this.margin[0] = this.margin[2] = margin[0];
                    this.margin[1] = this.margin[3] = margin[1];
                    break;
                case 3:
                    this.margin[0] = margin[0];
                    this.margin[1] = this.margin[3] = margin[1];
                    this.margin[2] = margin[2];
                    break;
                default:
                    this.margin[0] = margin[0];
                    this.margin[1] = margin[1];
                    this.margin[2] = margin[2];
                    this.margin[3] = margin[3];
            }
        }   
     
        /**
         * Sets the widget's margin as a list of int / Number values.
         * E.g: 
         * {2}, 
         * {4,4},
         * {5,2,7},
         * {3,4,6,9}
         * 
         * @param margin  (up to 4 values)
         */
        @SuppressWarnings("rawtypes")
        public void setMargin( List<Number> margin ){
            // Uses the same expansion by count as the varargs overload, but each entry is read
            // through T10NumberUtils.pickInteger by its index, with 0 as the last argument.
            if( margin==null ) {
                this.margin = null;
                return;
            }
            
            this.margin = new int[] {0,0,0,0};
            switch(margin.size()){
                case 0:
                    this.margin[0] = this.margin[1] = this.margin[2] = this.margin[3] = 0;
                    break;
                case 1:                    
                    this.margin[0] = this.margin[1] = this.margin[2] = this.margin[3] = T10NumberUtils.pickInteger(margin,0,0);
                    break;
                case 2:
                    this.margin[0] = 
                    this.margin[2] = 
                        T10NumberUtils.pickInteger(margin,0,0);
                    this.margin[1] = 
                    this.margin[3] = 
                        T10NumberUtils.pickInteger(margin,1,0);                
                    break;
                case 3:
                    this.margin[0] = T10NumberUtils.pickInteger(margin,0,0);
                    this.margin[1] = 
                    this.margin[3] = 
                        T10NumberUtils.pickInteger(margin,1,0);
                     this.margin[2] = T10NumberUtils.pickInteger(margin,2,0);
                    break;
                default:
                    this.margin[0] = T10NumberUtils.pickInteger(margin,0,0);
                    this.margin[1] = T10NumberUtils.pickInteger(margin,1,0);
                    this.margin[2] = T10NumberUtils.pickInteger(margin,2,0);
                    this.margin[3] = T10NumberUtils.pickInteger(margin,3,0);   
            }
        }

        /**
         *  @return  Current margin setting (as an array of integers) or null if no margin has been configured
         */
        public int[] getMargin(){
            return margin;
        }   
        
        @SuppressWarnings( "unused" )
        public void readData( Map<String, Object> data ) { }
        
        /**
         * @return data as a Map that can be converted to JSON and passed to client
         */
        public Map<String, Object> getData() {
            // LinkedHashMap keeps the keys in the order grabX, grabY, then margin, and a
            // configuration left at its defaults yields an empty map.
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            // Grab flags are written only when false, because true is the default.
            if( !grabHorizontalSpace ) {
                data.put( "grabX", false );
            }
            if( !grabVerticalSpace ) {
                data.put( "grabY", false );
            }
            if( margin != null ) {
                // When all four slots match, the margin is sent as one number under margin0;
                // otherwise the whole array goes under margin1. For example, setMargin(4,4) gives
                // margin0 = 4, while {5,2,7} gives margin1 = [5,2,7,2].
                if( margin[0] == margin[1] && margin[0] == margin[2] && margin[0] == margin[3] ) {
                    // Uniform margin
                    data.put( "margin0", margin[0] );
                } else {
                    // Individual margin
                    data.put( "margin1", margin );
                }
            }
            return data;
        }
        
        @Override
        public String toString() {
            return JSON.encode( getData() );
        }
        
    }
    
    /**
     * Reads the config's data once and gives it to the owner through setLayout; config must not be
     * null, because getData is called on it directly.
     */
    protected PeLayout( PeComposite owner, T config ) {
        this.owner = owner;
        Map<String, Object> data = config.getData();
        owner.setLayout(data);
    }
    
    /**
     * Pushes the layout configuration to the client.
     * @param config
     */  
    public void configure( T config ) {
        // Unlike the constructor, which hands the data to the owner, this queues it as a
        // layoutConfig command on the owner's response.
        Map<String, Object> data = config.getData();
        // Push to client
        owner.response.push( owner.id, "layoutConfig", data );
    }
    
    
    /**
     * Each typed overload wraps its value in a new map under the key value and then calls the map
     * overload.
     */
    protected final void push( String action, int value ){
        Map<String,Object> args = new HashMap<>();
        args.put("value",value);
        this.push(action,args);
    }
    
    protected final void push( String action, boolean value ){
        Map<String,Object> args = new HashMap<>();
        args.put("value",value);
        this.push(action,args);
    }
    
    protected final void push( String action, int[] value ){
        Map<String,Object> args = new HashMap<>();
        args.put("value",value);
        this.push(action,args);
    }
    
    protected final void push( String action, String value ){
        Map<String,Object> args = new HashMap<>();
        args.put("value",value);
        this.push(action,args);
    }
    
    /**
     * The caller's map is changed: the action name is added under the key m, replacing any m entry
     * already there, and the map is then sent as a layoutAction command.
     */
    protected final void push( String action, Map<String,Object> args ){
        args.put("m", action);
        owner.response.push( owner.id, "layoutAction", args );
    }
    
    
    /**
     * Configurates the widget's margin   
     * @param value The overall margin to be applied to the widget.
     */
    public void setMargin( int... value ) {
        // Values go to the client as given under padding, without the four-slot expansion that
        // Configuration applies; a null or empty argument sends padding with no value.
        if(value!=null && value.length>0) {
            owner.response.push( owner.id, "padding", value );        
        } else {
            owner.response.push( owner.id, "padding" );
        }
    }
    
    /**
     * Sets the widget's margin as a list of int / Number values.
     * E.g: 
     * {2}, 
     * {4,4},
     * {5,2,7},
     * {3,4,6,9}
     * 
     * @param margin  (up to 4 values)
     */
    @SuppressWarnings("rawtypes")
    public void setMargin( List<Number> margin ){
        // Follows the same rule for a list: a non-empty list is pushed as it is, while a null or
        // empty list pushes padding with no value.
        if(margin!=null && margin.size() > 0 ) {
            owner.response.push( owner.id, "padding", margin );     
        } else {
            owner.response.push( owner.id, "padding" );
        }
    }
    
  
    /**
     * Adds the specified widget as a child to this composite.
     * 
     * @param widget     The widget
     * @param layoutData The layout data
     */
    public void add( PeWidget<?> widget, E layoutData ) {
        // Passes -1 as the index, whereas addAt lets subclasses choose the position.
        owner.addWidgetAt( -1, widget, layoutData );
    }
    
    protected void addAt( int index, PeWidget<?> widget, E layoutData ){
        owner.addWidgetAt( index, widget, layoutData );
    }

}
