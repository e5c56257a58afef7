package format;

import java.text.FieldPosition;
import java.text.NumberFormat;

import numbers.DoubleFormatter;

/**
 * Base for formatters that write a {@link Region}'s values between a prefix and a suffix,
 * separated by a separator.
 */
public abstract class RegionFormat {
    private final String prefix;
    private final String suffix;
    private final String separator;
    private final String trimmedPrefix;
    private final String trimmedSuffix;
    private final String trimmedSeparator;
    private final NumberFormat numberFormat;

    /**
     * The prefix, suffix and separator must not be null, since each is trimmed here.
     */
    protected RegionFormat(String prefix, String suffix, String separator, NumberFormat numberFormat) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.separator = separator;
        this.trimmedPrefix = prefix.trim();
        this.trimmedSuffix = suffix.trim();
        this.trimmedSeparator = separator.trim();
        this.numberFormat = numberFormat;
    }

    /**
     * Formats the given value to a new string.
     *
     * @param value The value to be formatted.
     * @return The formatted string.
     */
    public String format(Region value) {
        // Uses a new buffer and a position for field 0; the position is dropped after formatting.
        return formatTo(value, new StringBuffer(), new FieldPosition(0)).toString();
    }

    /**
     * Appends the formatted value to the given string buffer.
     *
     * @param value      The value to be formatted.
     * @param toAppendTo The string buffer to append the string representation to.
     * @param pos        Keeps track on the position of the field within the returned string.
     * @return The given string buffer.
     */
    public abstract StringBuffer formatTo(Region value, StringBuffer toAppendTo, FieldPosition pos);

    /**
     * Appends the values to the given string buffer between the prefix and the suffix,
     * separated by the separator.
     */
    protected StringBuffer formatValues(
            StringBuffer toAppendTo,
            FieldPosition pos,
            double... values
    ) {
        // Resets the position so it does not carry indices from an earlier call.
        pos.setBeginIndex(0);
        pos.setEndIndex(0);

        toAppendTo.append(prefix);
        // The separator goes only between values: three values give prefix, v0, sep, v1, sep, v2,
        // suffix. No values give just the prefix and suffix.
        for (int i = 0; i < values.length; ++i) {
            if (i > 0) {
                toAppendTo.append(separator);
            }
            DoubleFormatter.appendTo(values[i], numberFormat, toAppendTo, pos);
        }
        toAppendTo.append(suffix);

        return toAppendTo;
    }
}
