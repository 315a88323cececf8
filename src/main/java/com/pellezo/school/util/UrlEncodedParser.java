/*
 * Parses a key=value&... body into a map from each name to all its values, decoding in place
 * inside the given byte array, which is therefore overwritten. is reads and os writes the same
 * array; since os never passes is, decoded bytes replace only bytes already read. Keys and values
 * are both decoded before being turned into strings with the given encoding.
 */
package com.pellezo.school.util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * URL-ENCODED params Parser.
 */
public final class UrlEncodedParser {
    /**
     * Parse key=value&key=value&... request body.
     * 
     * @param params parsed result set
     * @param urlencodedData the URL-ENCODED http request body
     * @param encoding the param encoding format
     * 
     * @throws UnsupportedEncodingException
     */
    public static void parseUrlEncoded(Map<String, String[]> params, byte[] urlencodedData, String encoding)
            throws UnsupportedEncodingException {
        if (urlencodedData == null || urlencodedData.length <= 0)
            return;

        int is = 0;
        int os = 0;
        String key = null;

        while (is < urlencodedData.length) {
            // Negative bytes become chars above 0xFF that match no case, so raw non-ASCII bytes
            // are copied back unchanged by the default branch.
            char c = (char) urlencodedData[is++];
            switch (c) {
                case '&':
                    String value = new String(urlencodedData, 0, os, encoding);
                    // A segment without '=' has no key and is dropped; for example, flag&a=1
                    // yields only a.
                    if (key != null) {
                        addParam(params, key, value);
                        key = null;
                    }
                    os = 0;
                    break;
                case '+':
                    urlencodedData[os++] = ' ';
                    break;
                case '%':
                    // A body ending in %4 keeps '%' here, and the default branch then keeps '4'.
                    if (urlencodedData.length - is < 2) {
                        urlencodedData[os++] = (byte) c;
                        break;
                    }
                    byte u = hexDigitValue(urlencodedData[is++]);
                    byte w = hexDigitValue(urlencodedData[is++]);
                    // For example, %E4 gives 14 and 4, so (14<<4)+4 = 228, stored as byte -28.
                    byte b = (byte) ((u << 4) + w);
                    urlencodedData[os++] = b;
                    break;
                case '=':
                    // Only the first '=' ends the key; later ones fall through to default and stay
                    // in the value, so a=b=c maps a to b=c.
                    if (key == null) {
                        key = new String(urlencodedData, 0, os, encoding);
                        os = 0;
                        break;
                    }
                default:
                    urlencodedData[os++] = (byte) c;
                    break;
            }
        }
        // The last pair has no trailing '&', so it is added here.
        if (key != null) {
            String value = new String(urlencodedData, 0, os, encoding);
            addParam(params, key, value);
        }
    }

    @SuppressWarnings("boxing")
    private static void addParam(Map<String, String[]> params, String name, String value) {
        String[] newValues;
        // Repeated names grow the array by one, keeping values in arrival order.
        String[] oldValues = params.get(name);
        if (oldValues == null)
            newValues = new String[] {value};
        else {
            newValues = new String[oldValues.length + 1];
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            newValues[oldValues.length] = value;
        }
        params.put(name, newValues);
    }

    @SuppressWarnings("boxing")
    private static byte hexDigitValue(byte b) {
        // Characters that are not hex digits count as 0.
        if (b >= '0' && b <= '9')
            return (byte) (b - '0');
        else if (b >= 'a' && b <= 'f')
            return (byte) (b - 'a' + 10);
        else if (b >= 'A' && b <= 'F')
            return (byte) (b - 'A' + 10);
        else
            return 0;
    }
}
