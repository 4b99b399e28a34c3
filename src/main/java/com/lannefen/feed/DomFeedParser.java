/*
 * Reads the whole feed into a DOM tree, closes the stream, and then turns each item element into a
 * Message by matching its element children by name. The full document is held in memory before any
 * Message is built.
 */
package com.lannefen.feed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomFeedParser extends BaseFeedParser {

  public DomFeedParser(String feedUrl) {
    super(feedUrl);
  }

  public List<Message> parse() {
    List<Message> messages = new ArrayList<Message>();
    try {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      InputStream in = this.getInputStream();
      Document dom;
      try {
        dom = builder.parse(in);
      } finally {
        in.close();
      }
      // Every item element in the document counts, wherever it sits.
      NodeList items = dom.getDocumentElement().getElementsByTagName(ITEM);
      for (int i = 0; i < items.getLength(); i++) {
        Message message = new Message();
        NodeList properties = items.item(i).getChildNodes();
        for (int j = 0; j < properties.getLength(); j++) {
          Node property = properties.item(j);
          // Skips the whitespace text and comments between the children.
          if (property.getNodeType() != Node.ELEMENT_NODE) {
            continue;
          }
          // getTextContent joins text and CDATA sections.
          String name = property.getNodeName();
          // Names are compared ignoring case, so TITLE counts. The factory is not namespace aware,
          // so a prefixed name such as dc:title matches nothing. A repeated child overwrites the
          // earlier value.
          if (name.equalsIgnoreCase(TITLE)) {
            message.setTitle(property.getTextContent());
          } else if (name.equalsIgnoreCase(LINK)) {
            message.setLink(property.getTextContent());
          } else if (name.equalsIgnoreCase(DESCRIPTION)) {
            message.setDescription(property.getTextContent());
          } else if (name.equalsIgnoreCase(PUB_DATE)) {
            message.setDate(property.getTextContent());
          }
        }
        // An item with no known child still yields a Message whose fields are all null.
        messages.add(message);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return messages;
  }
}
