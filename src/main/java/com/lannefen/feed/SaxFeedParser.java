/*
 * Parses the feed with a plain SAX parser and a private handler that tracks the current item. The
 * handler buffers character data and resets it at every start and end tag. On each end tag inside
 * an item it stores the buffered text in the matching field, and the parser then returns the
 * handler's list.
 */
package com.lannefen.feed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SaxFeedParser extends BaseFeedParser {

  public SaxFeedParser(String feedUrl) {
    super(feedUrl);
  }

  public List<Message> parse() {
    RssHandler handler = new RssHandler();
    try {
      InputStream in = this.getInputStream();
      try {
        // SAXParser.parse drives the handler to the end of the document; the stream is closed even
        // if it throws.
        SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    // Reached only when parsing succeeded, so the list holds every item whose end tag was read.
    return handler.getMessages();
  }

  /**
   * Collects the text of each item child element; characters may arrive in several chunks, so they
   * are buffered until the end tag.
   */
  private static class RssHandler extends DefaultHandler {
    private final List<Message> messages = new ArrayList<Message>();
    private final StringBuilder text = new StringBuilder();
    /**
     * Non-null only between an item's start and end tags.
     */
    private Message currentMessage;

    public List<Message> getMessages() {
      return messages;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      if (name(localName, qName).equalsIgnoreCase(ITEM)) {
        currentMessage = new Message();
      }
      // Clearing at each start tag drops the whitespace between tags, so a field gets only its own
      // text. Example: <item><title>A</title></item> creates a Message at item, clears, buffers A,
      // sets the title to A at </title>, and adds the Message at </item>.
      text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      // Elements outside an item (the channel's own title, link, ...) are skipped.
      if (currentMessage != null) {
        String name = name(localName, qName);
        if (name.equalsIgnoreCase(TITLE)) {
          currentMessage.setTitle(text.toString());
        } else if (name.equalsIgnoreCase(LINK)) {
          currentMessage.setLink(text.toString());
        } else if (name.equalsIgnoreCase(DESCRIPTION)) {
          currentMessage.setDescription(text.toString());
        } else if (name.equalsIgnoreCase(PUB_DATE)) {
          currentMessage.setDate(text.toString());
        } else if (name.equalsIgnoreCase(ITEM)) {
          messages.add(currentMessage);
          currentMessage = null;
        }
      }
      text.setLength(0);
    }

    // A parser that is not namespace aware reports the name only in qName.
    private static String name(String localName, String qName) {
      return localName == null || localName.length() == 0 ? qName : localName;
    }
  }
}
