/*
 * Parses an RSS feed with android.sax. Listeners are attached to the rss element tree before
 * parsing, and a SAX reader fed from the feed stream then calls them as elements close. Child text
 * goes into one shared scratch Message, and the end of each item copies it into the result list
 * and blanks it for the next item.
 */
package com.lannefen.feed;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AndroidSaxFeedParser extends BaseFeedParser {

  public AndroidSaxFeedParser(String feedUrl) {
    super(feedUrl);
  }

  public List<Message> parse() {
    // Final so the anonymous listeners can capture it; they are called synchronously inside
    // reader.parse below.
    final Message currentMessage = new Message();
    final List<Message> messages = new ArrayList<Message>();
    // Only the RSS 2.0 path rss/channel/item is followed.
    RootElement root = new RootElement("rss");
    Element item = root.getChild(CHANNEL).getChild(ITEM);
    item.setEndElementListener(new EndElementListener() {
      public void end() {
        // currentMessage is reused for every item, so a copy is stored.
        Message message = new Message();
        message.setTitle(currentMessage.getTitle());
        message.setLink(currentMessage.getLink());
        message.setDescription(currentMessage.getDescription());
        message.setDate(currentMessage.getDate());
        messages.add(message);
        // Blanking the fields keeps a value from one item out of a later item that lacks that
        // element.
        currentMessage.setTitle(null);
        currentMessage.setLink(null);
        currentMessage.setDescription(null);
        currentMessage.setDate(null);
      }
    });
    // Each text listener fires at the element's end tag with its whole body, so character chunks
    // need no buffering here.
    item.getChild(TITLE).setEndTextElementListener(new EndTextElementListener() {
      public void end(String body) {
        currentMessage.setTitle(body);
      }
    });
    item.getChild(LINK).setEndTextElementListener(new EndTextElementListener() {
      public void end(String body) {
        currentMessage.setLink(body);
      }
    });
    item.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {
      public void end(String body) {
        currentMessage.setDescription(body);
      }
    });
    item.getChild(PUB_DATE).setEndTextElementListener(new EndTextElementListener() {
      public void end(String body) {
        currentMessage.setDate(body);
      }
    });
    try {
      InputStream in = this.getInputStream();
      try {
        // android.sax matches elements by namespace and local name. A namespace-aware SAX
        // reader drives its handler and detects the encoding from the XML declaration.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(in));
      } finally {
        // Closed even when parsing fails; a failure of close itself still goes through the catch
        // below.
        in.close();
      }
    } catch (Exception e) {
      // Every checked failure, whether from parser setup, I/O or malformed XML, reaches the caller
      // unchecked, and no partial list is returned.
      throw new RuntimeException(e);
    }
    return messages;
  }
}
