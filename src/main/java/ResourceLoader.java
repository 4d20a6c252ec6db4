import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the game's resource files from the jar.
 *
 * A numbered resource is the image file named by its id, so 65613 is read from "/65613.png".
 */
public class ResourceLoader {
   public static byte[] readResource(int resourceId) {
      return readBytes(new StringBuffer().append(resourceId).append(".png").toString());
   }

   /**
    * Reads a file from the jar root; returns null when the file is missing or unreadable.
    *
    * @param name the file name, such as "demo.png".
    */
   public static byte[] readBytes(String name) {
      InputStream stream = ResourceLoader.class.getResourceAsStream(new StringBuffer().append("/").append(name).toString());
      if (stream == null) {
         return null;
      }
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int count;
         while ((count = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
         }
         stream.close();
         return bytes.toByteArray();
      } catch (IOException e) {
         return null;
      }
   }
}
