/*
 * Turns the feed address into a URL once and gives subclasses a fresh stream for each parse. The
 * element name constants are package-private so the three parsers share them.
 */
package com.lannefen.feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the feed URL and opens it for the concrete parsers.
 */
public abstract class BaseFeedParser implements FeedParser {

  // names of the RSS elements read by the parsers
  static final String CHANNEL = "channel";
  static final String ITEM = "item";
  static final String TITLE = "title";
  static final String LINK = "link";
  static final String DESCRIPTION = "description";
  static final String PUB_DATE = "pubDate";

  private final URL feedUrl;

  protected BaseFeedParser(String feedUrl) {
    try {
      // A malformed address fails at construction with an unchecked exception, so subclass
      // constructors need no throws clause.
      this.feedUrl = new URL(feedUrl);
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Opens a new connection on every call; the caller reads the stream and closes it.
   */
  protected InputStream getInputStream() {
    try {
      return feedUrl.openConnection().getInputStream();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
