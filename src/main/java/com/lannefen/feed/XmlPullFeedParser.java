/*
 * Parses an RSS-style feed with Android's pull parser in a single pass over its events. It
 * collects each item's link, description, pubDate and title into Message objects. Parsing stops at
 * the end of the document or at the closing channel tag. Any failure is logged and rethrown as an
 * unchecked exception.
 */
package com.lannefen.feed;

import android.util.Log;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParser extends BaseFeedParser {

  public XmlPullFeedParser(String feedUrl) {
    super(feedUrl);
  }

  public List<Message> parse() {
    // Stays null until the START_DOCUMENT event creates the list. A Message is added each time an
    // item tag closes.
    List<Message> messages = null;
    XmlPullParser parser = Xml.newPullParser();
    try {
      // auto-detect the encoding from the stream
      parser.setInput(this.getInputStream(), null);
      int eventType = parser.getEventType();
      Message currentMessage = null;
      boolean done = false;
      while (eventType != XmlPullParser.END_DOCUMENT && !done) {
        String name = null;
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            messages = new ArrayList<Message>();
            break;
          case XmlPullParser.START_TAG:
            name = parser.getName();
            // Tag names are compared case-insensitively. Before the first item, currentMessage is
            // null, so channel-level title and link tags are skipped.
            if (name.equalsIgnoreCase("item")) {
              currentMessage = new Message();
            } else if (currentMessage != null) {
              if (name.equalsIgnoreCase("link")) {
                // nextText consumes the element's text and leaves the parser on its end tag. The
                // following next() call then moves past that end tag, so the END_TAG branch never
                // sees these child tags.
                currentMessage.setLink(parser.nextText());
              } else if (name.equalsIgnoreCase("description")) {
                currentMessage.setDescription(parser.nextText());
              } else if (name.equalsIgnoreCase("pubDate")) {
                currentMessage.setDate(parser.nextText());
              } else if (name.equalsIgnoreCase("title")) {
                currentMessage.setTitle(parser.nextText());
              }
            }
            break;
          case XmlPullParser.END_TAG:
            name = parser.getName();
            if (name.equalsIgnoreCase("item") && currentMessage != null) {
              messages.add(currentMessage);
            } else if (name.equalsIgnoreCase("channel")) {
              // A closing channel tag ends the loop early, and anything after it is ignored.
              done = true;
            }
            break;
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
      // Wraps checked parse and I/O errors so that parse() keeps the interface's exception-free
      // signature.
      throw new RuntimeException(e);
    }

    return messages;
  }
}
