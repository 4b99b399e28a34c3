/*
 * Plain holder for the four text fields of a feed item, filled by the parsers through its setters.
 */
package com.lannefen.feed;

/**
 * One RSS item. The setters trim the text, so every parser gives the same values.
 */
public class Message {

  private String title;
  private String link;
  private String description;
  private String date;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = trim(title);
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = trim(link);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = trim(description);
  }

  /**
   * The pubDate text as found in the feed (usually RFC 822), not parsed.
   */
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = trim(date);
  }

  private static String trim(String text) {
    // Null stays null; otherwise leading and trailing whitespace is removed, so "  Hi \n" becomes
    // "Hi".
    return text == null ? null : text.trim();
  }

  @Override
  public String toString() {
    // Missing fields print as null; for example, a title T with no link or date gives "T (null,
    // null)".
    return title + " (" + link + ", " + date + ")";
  }
}
