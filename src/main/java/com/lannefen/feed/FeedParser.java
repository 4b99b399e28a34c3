/*
 * Reads a feed and returns its entries as a list of Message objects.
 */
package com.lannefen.feed;

import java.util.List;

public interface FeedParser {
  List<Message> parse();
}
