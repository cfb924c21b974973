/*
 * Supplies the license screens' icons by file name through a lazily filled cache keyed by name.
 * The static block warms the cache with every icon the accessors use, so later calls are map
 * lookups. tryGetImage chooses the directory by the isG5 flag and hands off to ImageLoader, which
 * loads each file once: classpath first, then the file system, then a blank image. Each icon keeps
 * its full resource path as its description, and asResource turns that back into a URL.
 */
package com.ur.polyscope.license.internal;

import com.ur.lang.resources.Key;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageResource {

  /**
   * Never reassigned here, so every load goes through the /images/icons/ branch.
   */
  private static boolean isG5 = true;

  static {
    // Runs once when the class loads; the returned icons are discarded because the point is to
    // fill the cache.
    if (isG5) {
      tryGetImage("step2.png");
      tryGetImage("step1.png");
      tryGetImage("next_step.png");
      tryGetImage("next_step_horizontal.png");
      tryGetImage("info_icon_20x20.png");
      tryGetImage("remove.png");
      tryGetImage("step2small.png");
      tryGetImage("step1small.png");
      tryGetImage("approve.png");
      tryGetImage("step3.png");
      tryGetImage("step3small.png");
    }
  }

  private ImageResource() {}

  /**
   * Once a name is cached, later calls get that same cached icon, so each accessor returns a
   * shared instance rather than a fresh one.
   */
  private static Icon tryGetImage(String fileName) {
    if (isG5) {
      return ImageLoader.getIconImage("/images/icons/", fileName);
    } else {
      return ImageLoader.getIconImage("<g3ImagesDir>", fileName);
    }
  }

  @Key("step2.png")
  public static Icon step2() {
    return ImageResource.tryGetImage("step2.png");
  }

  @Key("step1.png")
  public static Icon step1() {
    return ImageResource.tryGetImage("step1.png");
  }

  @Key("next_step.png")
  public static Icon nextStep() {
    return ImageResource.tryGetImage("next_step.png");
  }

  @Key("next_step_horizontal.png")
  public static Icon nextStepHorizontal() {
    return ImageResource.tryGetImage("next_step_horizontal.png");
  }

  @Key("info_icon_20x20.png")
  public static Icon infoIcon20x20() {
    return ImageResource.tryGetImage("info_icon_20x20.png");
  }

  @Key("remove.png")
  public static Icon remove() {
    return ImageResource.tryGetImage("remove.png");
  }

  @Key("step2small.png")
  public static Icon step2small() {
    return ImageResource.tryGetImage("step2small.png");
  }

  @Key("step1small.png")
  public static Icon step1small() {
    return ImageResource.tryGetImage("step1small.png");
  }

  @Key("approve.png")
  public static Icon approve() {
    return ImageResource.tryGetImage("approve.png");
  }

  @Key("step3.png")
  public static Icon step3() {
    return ImageResource.tryGetImage("step3.png");
  }

  @Key("step3small.png")
  public static Icon step3small() {
    return ImageResource.tryGetImage("step3small.png");
  }

  /**
   * Expects an icon created here: the cast needs an ImageIcon, and its description must be a
   * classpath path. For example, step2() gives /images/icons/step2.png, so this returns the URL of
   * that resource, or null when it isn't on the classpath.
   */
  public static URL asResource(Icon iconFromImageResource) {
    return ImageResource.class.getResource(((ImageIcon) iconFromImageResource).getDescription());
  }

  private static final class ImageLoader {

    /**
     * Keyed by file name alone, not the full path, so a name keeps the directory it was first
     * loaded from.
     */
    private static final HashMap<String, Icon> cachedIconResources = new HashMap<>();

    static Icon getIconImage(String path, String resource) {
      // A name is loaded only on its first request; failed loads are cached too, as blank icons,
      // and are not retried.
      if (!cachedIconResources.containsKey(resource)) {
        String resourcePath = path + resource;
        cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
      }

      return cachedIconResources.get(resource);
    }

    /**
     * Tries the classpath first, then the same string as a file-system path. Returns a blank 1 x 1
     * image if both reads fail.
     */
    private static BufferedImage tryToLoadImage(String resource) {
      try {
        // Try to load from polyscope bundle
        return ImageIO.read(ImageLoader.class.getResource(resource));
      } catch (IOException | IllegalArgumentException e1) {
        // A missing resource gives a null URL, which ImageIO.read rejects with
        // IllegalArgumentException; that is why that exception is caught.
        Log.warning("Failed to load image as bundle resource", e1);
      }

      try {
        return ImageIO.read(new File(resource));
      } catch (IOException e2) {
        Log.warning("Failed to load image as file '" + resource + "'.", e2);
      }

      return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Uses the full resource path as the description, so the icon can be resolved back to its resource.
     * Produces the 'toString' representation from the image name without path.
     */
    private static class ImageIconWrapper extends ImageIcon {

      private final String name;
      private final String fullName;

      ImageIconWrapper(String fullPathToResource, BufferedImage image) {
        super(image);

        // Keeps the text after the last slash: /images/icons/remove.png gives remove.png. With no
        // slash, lastIndexOf is -1, so the whole string is kept.
        this.name = fullPathToResource.substring(fullPathToResource.lastIndexOf('/') + 1);
        this.fullName = fullPathToResource;
      }

      @Override
      public String getDescription() {
        return fullName;
      }

      @Override
      public String toString() {
        return "ImageIcon '" + name + "'";
      }
    }

  }

}
