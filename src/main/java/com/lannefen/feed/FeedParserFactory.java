/*
 * Builds a feed parser for a feed URL according to a ParserType. The one-argument form uses
 * ANDROID_SAX.
 */
package com.lannefen.feed;

public abstract class FeedParserFactory {

  public static FeedParser getParser(String feedUrl) {
    return getParser(feedUrl, ParserType.ANDROID_SAX);
  }

  public static FeedParser getParser(String feedUrl, ParserType type) {
    BaseFeedParser parser;
    switch (type) {
      case DOM:
        parser = new DomFeedParser(feedUrl);
        break;
      case SAX:
        parser = new SaxFeedParser(feedUrl);
        break;
      case ANDROID_SAX:
        parser = new AndroidSaxFeedParser(feedUrl);
        break;
      case XML_PULL:
        parser = new XmlPullFeedParser(feedUrl);
        break;
      default:
        // Every current ParserType value has its own case, so this branch is not reached today. A
        // null type throws NullPointerException at the switch before reaching here.
        parser = null;
        break;
    }
    return parser;
  }

}
