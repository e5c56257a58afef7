package format;

import java.io.Serializable;

/**
 * Marker for values that {@link RegionFormat} formats.
 */
public interface Region extends Serializable {
}
