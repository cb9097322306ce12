/*
 * Converts Serializable objects to and from single-line Base64 strings through Java object
 * serialization, so that they fit in a string preference. Settings stores its saved-game list this
 * way and catches the unchecked exception that both directions throw on failure.
 */
package checkers.common.settings;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Turns a serialisable object into Base64 text and back. */
public class ObjectStore {
    public static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before the bytes are read, which flushes its buffer; reading
            // inside the try could miss trailing data.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a member that is not serializable, becomes an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /** Throws IllegalArgumentException on text that is not a serialised object. */
    public static Object deserialize(String text) {
        // Malformed Base64 already fails in Base64.decode. That failure and stream errors such as
        // an unknown class all come out as IllegalArgumentException.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
