// Stand-in for the host platform's device ID iterator: counts hex device IDs upward from a start ID.
package net.syralia.protocol.common;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.syralia.dp.apiint.APIDeviceIdentifier;

/**
 * IDs are hex digits with optional '-' separators, e.g. 00000000-00000000-00000000-0000000F.
 * Each next ID keeps the start's digit count and dash positions and is written in upper case
 * (...-0000000F is followed by ...-00000010). A start that is not such an ID can only make a
 * range of one, which gives the start itself.
 */
public class DeviceIDIterator implements Iterator {

    private String start;
    private String end;
    private BigInteger first;
    private int count;
    private int index = 0;

    public DeviceIDIterator(String startId, int count) {
        this.start = startId;
        this.first = parse(startId);
        this.count = count < 0 ? 0 : count;
        if (this.count > 1) {
            if (first == null) {
                throw new IllegalArgumentException("Not a hex device ID: " + startId);
            }
            // fails now, not part way, when the last ID does not fit the start's width
            format(first.add(BigInteger.valueOf(this.count - 1)));
        }
    }

    public DeviceIDIterator(String startId, String endId) {
        this.start = startId;
        this.end = endId;
        this.first = parse(startId);
        BigInteger last = parse(endId);
        if (first != null && last != null && digits(startId) == digits(endId)
                && last.compareTo(first) >= 0) {
            BigInteger n = last.subtract(first).add(BigInteger.ONE);
            if (n.bitLength() > 31) {
                throw new IllegalArgumentException("Device ID range too large: " + startId + " - " + endId);
            }
            this.count = n.intValue();
        }
    }

    /** Throws IllegalArgumentException when a start/end range is not a valid ascending range. */
    public void validate() {
        if (end == null) {
            return;
        }
        if (first == null || parse(end) == null) {
            throw new IllegalArgumentException("Not a hex device ID range: " + start + " - " + end);
        }
        if (digits(start) != digits(end)) {
            throw new IllegalArgumentException("Range start and end differ in length: " + start + " - " + end);
        }
        if (count == 0) {
            throw new IllegalArgumentException("Range end is before its start: " + start + " - " + end);
        }
    }

    public boolean hasNext() {
        return index < count;
    }

    public Object next() {
        if (index >= count) {
            throw new NoSuchElementException();
        }
        String id = first == null ? start : format(first.add(BigInteger.valueOf(index)));
        index++;
        return new APIDeviceIdentifier(id);
    }

    private static BigInteger parse(String id) {
        String hex = id.replaceAll("-", "");
        if (hex.length() == 0 || !hex.matches("[0-9A-Fa-f]+")) {
            return null;
        }
        return new BigInteger(hex, 16);
    }

    private static int digits(String id) {
        return id.replaceAll("-", "").length();
    }

    /** Writes n in the start's layout; n must fit in the start's digit count. */
    private String format(BigInteger n) {
        String hex = n.toString(16).toUpperCase();
        int width = digits(start);
        if (hex.length() > width) {
            throw new IllegalArgumentException("Device ID range runs past " + width + " digits from " + start);
        }
        while (hex.length() < width) {
            hex = "0" + hex;
        }
        StringBuffer sb = new StringBuffer();
        int d = 0;
        for (int i = 0; i < start.length(); i++) {
            if (start.charAt(i) == '-') {
                sb.append('-');
            } else {
                sb.append(hex.charAt(d++));
            }
        }
        return sb.toString();
    }
}
