/*
 * Dock layout data: the edge a widget docks to, two optional grab sizes, and the alignment
 * inherited from AlignableData, whose defaults here are fill in both directions. Edge maps to and
 * from lowercase tokens, and readData and getData exchange those tokens and the grab values with a
 * map.
 */
package com.lantanor.faces.layouts;

import com.lantanor.faces.layouts.base.AlignableData;

import java.util.HashMap;
import java.util.Map;

public class PeDockData extends AlignableData {

    public static final Edge CENTER = Edge.CENTER;
    public static final Edge EAST = Edge.EAST;
    public static final Edge WEST =  Edge.WEST;
    public static final Edge NORTH =  Edge.NORTH;
    public static final Edge SOUTH = Edge.SOUTH;
    
    public static enum Edge {
    	
    	NORTH("north"), SOUTH("south"), WEST("west"), EAST("east"), CENTER("center");
    	
    	private String token;
    	
    	Edge(String token) {
    		this.token = token;
    	}
    	
    	@Override
    	public String toString() {
    		return token;
    	}
    	
    	/**
    	 * Trims and lowercases the input; null, blank and unknown text all fall back to NORTH, so
    	 * " East " gives EAST and "up" gives NORTH.
    	 */
    	public static Edge from(String value_) {
    		if (value_ != null) {
    			String value = value_.trim();
    			if (value.length() > 0) {
    				Edge edge = fromString.get(value.toLowerCase());
        			return edge == null ? NORTH : edge;
    			} else {
    				return NORTH;
    			}
    		} else {
    			return NORTH;
    		}
    	}
    	
    	/**
    	 * Declared after the constants, so the initializer can put them; its keys are the
    	 * lowercase tokens.
    	 */
    	private static Map<String, Edge> fromString = new HashMap<String, Edge>(5) {
    		private static final long serialVersionUID = 1L;
    	{
    		put("north", NORTH);
    		put("south", SOUTH);
    		put("west", WEST);
    		put("east", EAST);
    		put("center", CENTER);
    	}};
    	
    }

    public Edge edge;
    /**
     * Negative means unset; getData writes a grab value only when it is zero or more.
     */
    public double grabHeight = -1;
    public double grabWidth = -1;

    /**
     * Constructs a new dock data object with the default alignment fills the
     * widget in the given edge.
     * 
     * @param edge
     *            edge to align the widget to Must be one of <code>NORTH</code>,
     *            <code>SOUTH</code>, <code>EAST</code>, <code>WEST</code> or
     *            <code>CENTER</code>.
     */
    public PeDockData(Edge edge) {
        // Checked only when assertions are enabled; otherwise a null edge is stored and getData
        // later replaces it with NORTH.
        assert edge != null;
        this.edge = edge;
    }

    @Override
    protected void configureDefaults() {
        horizontalAlignment = AlignableData.FILL_X;
        verticalAlignment = AlignableData.FILL_Y;
    }
	
	@Override
	public void readData(Map<String, Object> data) {
		super.readData(data);
		Object v = data.get("edge");
		// Non-string edge values are ignored and the current edge is kept.
		if (v instanceof String) {
			edge = Edge.from((String) v);
		}
		v = data.get("grabWidth");
		if (v instanceof Number) {
			grabWidth = ((Number) v).doubleValue();
		}
		v = data.get("grabHeight");
		if (v instanceof Number) {
			grabHeight = ((Number) v).doubleValue();
		}
	}
	
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> data = super.getData();
		
		// Also stores the NORTH default in the field, so calling getData can change the object it
		// describes.
		if (edge == null) 
			edge = Edge.NORTH;
		data.put("edge", edge.toString());
		
		if (grabWidth >=0) 
			data.put("grabWidth", grabWidth);
			
		if (grabHeight >=0) 
			data.put("grabHeight", grabHeight);
		
		return data;
	}
}
