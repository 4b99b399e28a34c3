package com.torvifen.commons.bl.controller;

import com.torvifen.commons.bl.entity.UUIDResponse;
import com.torvifen.commons.bl.entity.impl.UUIDResponseImpl;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONWriter;

public class UploadFileService extends ServiceController {

	private String mPath;
	private String mTempPath;
	
	public void setPath(String path) {
		mPath = path;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public void setTempPath(String tempPath) {
		mTempPath = tempPath;
	}
	
	public String getTempPath() {
		return mTempPath;
	}
	
	
	@Override
	protected void get_request(HttpServletRequest request, HttpServletResponse response) throws IOException {
		DiskFileItemFactory fileItemFactory = new DiskFileItemFactory();
		/*Set the size threshold, above which content will be stored on disk.*/
		fileItemFactory.setSizeThreshold(1*1024*1024); //1 MB
		/* Set the temporary directory to store the uploaded files of size above threshold. */
		File tmpPath = new File(mTempPath);
		fileItemFactory.setRepository(tmpPath);
		File path = new File(mPath);
		
		ServletFileUpload uploadHandler = new ServletFileUpload(fileItemFactory);
		try {

			String fileName = UUID.randomUUID().toString();
			// Each further file gets a UUID of its own; all of them are answered, comma-separated.
			String fileNames = null;
			List<?> items = uploadHandler.parseRequest(request);
			Iterator<?> itr = items.iterator();

			while (itr.hasNext()) {
				FileItem item = (FileItem) itr.next();
				/*Handle Form Fields.*/
				if (item.isFormField()) {
					System.out.println("File Name = " + item.getFieldName() + ", Value = " + item.getString());

				/*Handle Uploaded files.*/        
				} else {  				     
					if (fileNames != null) fileName = UUID.randomUUID().toString();
					System.out.println("Field Name = " + item.getFieldName() +
							", File Name = " + item.getName() +
							", UUID = " + fileName +
							", Content type = " + item.getContentType() +
							", File Size = " + item.getSize());

					/*Write file to the ultimate location.*/
					File file = new File(path, fileName);
					item.write(file);  
					fileNames = (fileNames == null) ? fileName : fileNames + "," + fileName;
				}
			}
			UUIDResponse result = new UUIDResponseImpl((fileNames == null) ? fileName : fileNames, true);
			JSONSerializer.getInstance().writeJSON(result, new JSONWriter(response.getWriter()));
		} catch (FileUploadException e) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			e.printStackTrace();
		} catch (JSONSerializerException e) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			e.printStackTrace();
		} catch (Exception e) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			e.printStackTrace();
		}

	}

	/**
	 * A multipart body comes as a POST (DefaultHttpRestClient sends one only with POST or PUT), and
	 * is stored as get_request does.
	 */
	@Override
	protected void post_request(HttpServletRequest request, HttpServletResponse response) throws IOException {
		get_request(request, response);
	}

	@Override
	protected void put_request(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
	}
	
}
