package com.taobao.illidan.common.utils.io;

import java.io.IOException;
import java.io.InputStream;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end and decodes it with the named charset; the stream is not closed.
     */
    public static String toString(InputStream input, String charsetName) throws IOException {
        // Holds the whole stream in memory; an unknown charset name throws
        // UnsupportedEncodingException.
        return new String(input.readAllBytes(), charsetName);
    }
}
