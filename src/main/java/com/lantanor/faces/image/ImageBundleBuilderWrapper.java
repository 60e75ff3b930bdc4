/*
 * Collects image URLs into a PeImageBundleBuilder and, on the first getPath call, writes them as
 * one bundle image into the application's cache path. The path is then kept, so images added
 * afterwards are not part of it. Rectangles from getImage stay null until that build has run.
 */
package com.lantanor.faces.image;

import com.lantanor.com.google.gwt.core.ext.DefaultGeneratorContext;
import com.lantanor.com.google.gwt.user.rebind.ui.ImageBundleBuilder;
import com.lantanor.faces.PeFacesApplication;

import java.io.IOException;
import java.net.URL;

public class ImageBundleBuilderWrapper {

    private PeImageBundleBuilder builder = new PeImageBundleBuilder();

    private volatile String path;

    public void addImage(URL resource) {

        builder.assimilate(resource);

    }

    public ImageBundleBuilder.ImageRect getImage(String imagePath) {

        PeFacesApplication app = PeFacesApplication.getInstance();

        // The lookup finds a rectangle only if this URL equals one passed to addImage.
        URL resource = app.getResource(imagePath);
        return builder.getMapping(resource);
    }

    private String build() {

        PeFacesApplication app = PeFacesApplication.getInstance();
        DefaultGeneratorContext context = new DefaultGeneratorContext(app.getCachePath());

        try {
            String imageName = builder.writeBundledImage(context);
            return PeFacesApplication.cacheRelativePath + imageName;

        } catch (IOException e) {
            // Because path stays null when the build fails, the next getPath call tries again.
            throw new RuntimeException("Erro ao gerar bundle de imagem. Verifique se o caminho e os nomes das imagens estão corretos.", e);
        }

    }

    public String getPath() {

        if (path == null) {
            // the bundle is built only once
            synchronized (this) {
                if (path == null) {
                    path = build();
                }
            }
        }
        return path;
    }

}
