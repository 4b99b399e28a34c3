/*
 * Drives the upload service end to end through a DispatcherServlet set up from the webapp
 * directory, sending hand-built multipart bodies and checking the JSON reply and the files written
 * to disk. Three requests run in order on the same servlet instance: a single-file POST, a
 * two-file POST, then a PUT. The POSTs share target/uploads as their storage directory.
 */
package com.torvifen.commons.bl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

/** The upload service as its web configuration (src/main/webapp) loads it in a container. */
public class UploadFileServiceTest {

	@Test
	public void multipartPostIsStoredUnderItsUuid() throws Exception {
		// Resources resolve from src/main/webapp on the file system, so the servlet reads the web
		// configuration kept there.
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		DispatcherServlet servlet = new DispatcherServlet();
		// The name "upload" picks the configuration DispatcherServlet loads; by Spring's default
		// that is WEB-INF/upload-servlet.xml.
		servlet.init(new MockServletConfig(context, "upload"));
		// Created before any request so stored files have a directory; mkdirs just returns false
		// when it already exists.
		new File("target/uploads").mkdirs();

		MockHttpServletRequest post = new MockHttpServletRequest(context, "POST", "/upload");
		post.setContentType("multipart/form-data; boundary=XX");
		// Parts need CRLF line endings and the closing --XX-- boundary, or the multipart body
		// cannot be split into parts.
		post.setContent(("--XX\r\nContent-Disposition: form-data; name=\"file\"; filename=\"note.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello upload\r\n--XX--\r\n").getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse posted = new MockHttpServletResponse();
		servlet.service(post, posted);

		assertEquals(200, posted.getStatus());
		JSONObject answer = new JSONObject(posted.getContentAsString());
		assertTrue(answer.getBoolean("success"));
		// The UUID field names the stored file, whose content is the part body without its
		// trailing CRLF.
		assertEquals("hello upload", Files.readString(new File("target/uploads", answer.getString("UUID")).toPath()));

		MockHttpServletRequest two = new MockHttpServletRequest(context, "POST", "/upload");   // two files: each kept
		two.setContentType("multipart/form-data; boundary=XX");
		two.setContent(("--XX\r\nContent-Disposition: form-data; name=\"a\"; filename=\"a.txt\"\r\n\r\nfirst\r\n"
				+ "--XX\r\nContent-Disposition: form-data; name=\"b\"; filename=\"b.txt\"\r\n\r\nsecond\r\n--XX--\r\n").getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse both = new MockHttpServletResponse();
		servlet.service(two, both);
		// With several parts, UUID joins one name per file with commas, in part order, so "u1,u2"
		// splits into two names.
		String[] uuids = new JSONObject(both.getContentAsString()).getString("UUID").split(",");
		assertEquals(2, uuids.length);
		assertEquals("first", Files.readString(new File("target/uploads", uuids[0]).toPath()));
		assertEquals("second", Files.readString(new File("target/uploads", uuids[1]).toPath()));

		MockHttpServletResponse put = new MockHttpServletResponse();
		servlet.service(new MockHttpServletRequest(context, "PUT", "/upload"), put);
		// The same path answers PUT with 405 (method not allowed), not 404 (not found).
		assertEquals(405, put.getStatus());
	}
}
