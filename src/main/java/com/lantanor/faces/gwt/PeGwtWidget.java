/*
 * Base for the widgets in this package, adding CSS class handling on top of PeWidget. A class set
 * in the attributes goes out with the creation data. Afterwards setCssClass, addCssClass and
 * removeCssClass each push one update keyed by the widget id.
 */
package com.lantanor.faces.gwt;

import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;

import java.util.List;
import java.util.Map;

public abstract class PeGwtWidget<E extends PeGwtWidget.Attributes>
        extends PeWidget<E>
{
    public static class Attributes
            extends PeWidget.Attributes
    {
        protected String cssClass;

        public String getCssClass() {
            return cssClass;
        }

        public void setCssClass(String cssClass) {
            this.cssClass = cssClass;
        }

        @Override
        protected void writeData( Map<Object, Object> data )
        {
            super.writeData( data );
            // Left out of the data when null, so no class is sent at creation.
            if ( cssClass != null ) data.put( "cssClass", cssClass );
        }
    }

    public PeGwtWidget( E attributes )
    {
        super( attributes );
    }

    @Override
    public void destroy( PeFacesApplication app, List<Long> ids )
    {
        super.destroy( app, ids );
    }

    /**
     * Set a new CSS class name for the Widget. Removes all other class names set before.
     * @param cssClass
     */
    public void setCssClass( String cssClass )
    {
        response.push( getId(), "cssClass", cssClass );
    }

    public void addCssClass( String cssClass )
    {
        // Unlike setCssClass, this adds one name and keeps the ones already set.
        response.push( getId(), "addCssClass", cssClass );
    }

    public void removeCssClass( String cssClass )
    {
        response.push( getId(), "removeCssClass", cssClass );
    }
}
