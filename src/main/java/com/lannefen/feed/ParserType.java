/*
 * Selects which XML parsing approach FeedParserFactory builds for a feed.
 */
package com.lannefen.feed;

public enum ParserType {
  SAX, DOM, ANDROID_SAX, XML_PULL
}
