/*
 * Subclasses override parseData to read the response; this base ignores the text.
 */
package com.minevex.other;

/**
 * Base of the server response parsers: parseResponse hands the text to parseData.
 */
public class BaseParser {

    void parseResponse(String responseText) {
        parseData(responseText);
    }

    void parseData(String text) {
    }
}
