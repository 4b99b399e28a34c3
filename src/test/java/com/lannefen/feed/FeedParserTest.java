/*
 * Writes a two-item RSS 2.0 document to a temp file and asks FeedParserFactory for a parser of
 * every ParserType value on its file: URI. Each parser must return the same items, judged by the
 * list's toString and by the first item's description.
 */
package com.lannefen.feed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every parser type reads the items of a small RSS file (the XML pull parser needs Android's runtime). */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

	@Test
	public void everyParserTypeGivesTheItems() throws Exception {
		File feed = File.createTempFile("news", ".xml");
		feed.deleteOnExit();
		// The second item has a CDATA title containing an ampersand and has no pubDate, which the
		// expected text shows as null.
		Files.writeString(feed.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
				+ "<title>Clinic news</title><link>http://example.org/</link>"
				+ "<item><title>New trial</title><link>http://example.org/1</link><description>In May.</description>"
				+ "<pubDate>Mon, 06 May 2024 09:00:00 GMT</pubDate></item>"
				+ "<item><title><![CDATA[Group & talk]]></title><link>http://example.org/2</link></item></channel></rss>");
		for (ParserType type : ParserType.values()) {
			List<Message> items = FeedParserFactory.getParser(feed.toURI().toString(), type).parse();
			// The type's name is the assertion message, so a failure names the parser that
			// differs.
			assertEquals(type.name(), "[New trial (http://example.org/1, Mon, 06 May 2024 09:00:00 GMT), Group & talk (http://example.org/2, null)]", items.toString());
			assertEquals(type.name(), "In May.", items.get(0).getDescription());
		}
	}
}
