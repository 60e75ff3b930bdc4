/*
 * Packs a set of images side by side into one PNG strip. In insertion order, each image's
 * rectangle starts where the previous one ends, and the strip is as tall as the tallest image. The
 * file name is a hash of the image URLs and their content lengths, so writeBundledImage reuses a
 * cached file with that name and only reloads the rectangles. Otherwise it reads every image,
 * draws the strip and commits it through the GeneratorContext. getMapping returns rectangles only
 * after writeBundledImage has run.
 */
package com.lantanor.faces.image;

import com.lantanor.com.google.gwt.core.ext.GeneratorContext;
import com.lantanor.com.google.gwt.core.ext.UnableToCompleteException;
import com.lantanor.com.google.gwt.dev.util.Util;
import com.lantanor.com.google.gwt.user.rebind.ui.ImageBundleBuilder;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Reproduz o {@link ImageBundleBuilder} da gwt-user.
 *
 */
public class PeImageBundleBuilder {

    private static final String BUNDLE_FILE_TYPE = "png";

    /**
     * Insertion order fixes each image's place in the strip. Values stay null until the images are
     * loaded. Assimilating a URL again keeps its place but resets its rectangle to null.
     */
    private final Map<URL, ImageBundleBuilder.ImageRect> imageNameToImageRectMap = new LinkedHashMap<URL, ImageBundleBuilder.ImageRect>();

    public void assimilate(URL imageFile) {

        imageNameToImageRectMap.put(imageFile, null);

    }

    public ImageBundleBuilder.ImageRect getMapping(URL imageFile) {

        return imageNameToImageRectMap.get(imageFile);

    }

    /**
     * Appends each URL and its content length, then hashes the result. For a.png of 100 bytes and
     * b.png of 200 bytes, the input is the a.png URL, "::LEN::100", the b.png URL and
     * "::LEN::200". A change in the set, the order or any length gives a new name.
     */
    private String generateMD5Name() {

        Iterator<URL> images = imageNameToImageRectMap.keySet().iterator();

        String imagesName = "";

        while (images.hasNext()) {

            URL image = images.next();

            imagesName += image.toString();

            try {

                URLConnection conn = image.openConnection();

                // Reading the length opens a connection for each image every time the name is
                // computed; its stream is closed again.
                imagesName += "::LEN::" + conn.getContentLengthLong();
                conn.getInputStream().close();

            } catch (IOException e) {

                // the length is left out of the name

            }

        }

        // With no images registered, the string stays empty and no name is produced.
        if (!"".equals(imagesName)) {

            return Util.computeStrongName(imagesName.getBytes()) + ".cache." + BUNDLE_FILE_TYPE;

        } else {

            throw new IllegalArgumentException("Error in generate MD5 name to images. Some image of the parameter are incorect.");

        }

    }

    /**
     * Lists the URLs one per line, with no trailing newline, for the error message.
     */
    private String filesToString(GeneratorContext context) {

        Iterator<URL> images = imageNameToImageRectMap.keySet().iterator();

        StringBuilder imagesName = new StringBuilder();
        int i = 0;

        while (images.hasNext()) {

            if (i != 0) {
                imagesName.append("\n");
            }

            imagesName.append(images.next().toExternalForm());

            i++;

        }

        return imagesName.toString();

    }

    public String writeBundledImage(GeneratorContext context) throws IOException {

        String bundleFileName = generateMD5Name();

        try {

            // A file with this name already holds the same images in the same order, so only the
            // rectangles are needed.
            if (context.getResource(bundleFileName).exists()) {

                loadImageRectIfNeeded();

                return bundleFileName;

            } else {

                // The images must be loaded first, because drawBundledImage reads each rectangle's
                // image and size.
                loadImages();

                BufferedImage bundledImage = drawBundledImage();

                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                // Encoding into memory first means an encoding failure happens before any resource
                // is created.
                ImageIO.write(bundledImage, BUNDLE_FILE_TYPE, byteOutputStream);

                byte[] imageBytes = byteOutputStream.toByteArray();

                OutputStream outStream = context.tryCreateResource(bundleFileName);
                outStream.write(imageBytes);

                context.commitResource(outStream);
            }

        } catch (Exception e) {

            // Any failure here, including an unreadable image, reaches the caller as an
            // IOException that lists every URL.
            throw new IOException("Unable to generate file name for image bundle:\n" + filesToString(context), e);

        }

        return bundleFileName;

    }

    /**
     * Runs only when the bundle file already exists. loadImages fills every rectangle in one pass,
     * so a null first value means none were loaded.
     */
    private void loadImageRectIfNeeded() throws UnableToCompleteException {

        // The rects are missing while the first image has none.
        if (imageNameToImageRectMap.values().iterator().next() == null) {

            loadImages();

        }

    }

    private void loadImages() throws UnableToCompleteException {

        Iterator<URL> images = imageNameToImageRectMap.keySet().iterator();
        int nextLeft = 0;

        while (images.hasNext()) {

            URL image = images.next();

            ImageBundleBuilder.ImageRect rect = addImage(image);

            // The offsets are laid out as drawBundledImage lays them, so rects loaded for a bundle
            // file that already exists match that file.
            rect.left = nextLeft;
            // With widths 16, 24 and 10, the lefts become 0, 16 and 40.
            nextLeft += rect.width;

            imageNameToImageRectMap.put(image, rect);

        }

    }

    /**
     * Reads one image into a rectangle. A null URL, a read error or a format ImageIO does not
     * recognize each ends in UnableToCompleteException.
     */
    private ImageBundleBuilder.ImageRect addImage(URL imageUrl) throws UnableToCompleteException {

        try {

            if (imageUrl == null) {

                throw new UnableToCompleteException("Resource not found on classpath "
                        + "(is the name specified as Class.getResource() would expect?)");

            }

            BufferedImage image;
            try {

                image = ImageIO.read(imageUrl);

            } catch (IllegalArgumentException iex) {

                String imageName = imageUrl.getPath();
                // Only an IllegalArgumentException raised from the indexed image type, for a path
                // ending in png, gets the explanatory message. Any other one is rethrown as it is.
                if (imageName.toLowerCase().endsWith(BUNDLE_FILE_TYPE)
                        && iex.getMessage() != null
                        && iex.getStackTrace()[0].getClassName().equals("javax.imageio.ImageTypeSpecifier$Indexed")) {

                    throw new UnableToCompleteException(
                            "Unable to read image. The image may not be in valid PNG format. This problem may also be due to " +
                                    "a bug in versions of the JRE prior to 1.6. See " +
                                    "http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=5098176" +
                                    " for more information. If this bug is the cause of the error, try " +
                                    "resaving the image using a different image program, or upgrade to a newer JRE.");

                }
                throw iex;

            }

            // ImageIO.read returns null when no reader accepts the data.
            if (image == null) {

                throw new UnableToCompleteException("Unrecognized image file format");

            } else {

                return new ImageBundleBuilder.ImageRect(image);

            }

        } catch (IOException e) {
            throw new UnableToCompleteException("Unable to read image resource");
        }

    }

    /**
     * The first pass sets the lefts and measures the strip. The second pass draws each image
     * top-aligned, so shorter images leave transparent space below them.
     */
    private BufferedImage drawBundledImage() {

        int nextLeft = 0;
        int maxHeight = 0;

        Iterator<URL> iter = imageNameToImageRectMap.keySet().iterator();

        while (iter.hasNext()) {

            ImageBundleBuilder.ImageRect imageRect = imageNameToImageRectMap.get(iter.next());

            imageRect.left = nextLeft;

            nextLeft += imageRect.width;

            if (imageRect.height > maxHeight) {
                maxHeight = imageRect.height;
            }

        }

        BufferedImage bundledImage = new BufferedImage(nextLeft, maxHeight, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = bundledImage.createGraphics();

        Iterator<URL> drawIter = imageNameToImageRectMap.keySet().iterator();

        while (drawIter.hasNext()) {

            ImageBundleBuilder.ImageRect imageRect = imageNameToImageRectMap.get(drawIter.next());

            g2d.drawImage(imageRect.image, imageRect.left, 0, null);

        }

        // Releases the graphics context; the image stays usable.
        g2d.dispose();

        return bundledImage;

    }

}
