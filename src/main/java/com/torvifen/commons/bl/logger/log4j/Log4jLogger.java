/*
 * BaseServiceLogger that writes each request's servlet path, method, content type and parameters
 * to log4j at INFO level.
 */
package com.torvifen.commons.bl.logger.log4j;

import com.torvifen.commons.bl.logger.BaseServiceLogger;
import com.torvifen.commons.bl.logger.LogInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jLogger implements BaseServiceLogger {

	private static final Logger logger = Logger.getLogger(Log4jLogger.class);

	@Override
	public void log(LogInfo logInfo) {
		// Element 0 must be the HttpServletRequest, as the controllers' automatic entry supplies.
		HttpServletRequest request = (HttpServletRequest) logInfo.getInfo()[0];
		
		if (logger.isEnabledFor(Level.INFO)) {
			String info = "";
			info += "request: " + request.getServletPath() + ", "
					+ "method: " + request.getMethod() + ", "
					+ "contentType: " + request.getContentType();
			// Example: path /upload, POST, no content type and a=[1,2] gives "request: /upload,
			// method: POST, contentType: nullparam: a - 12; ".
			Map<String, String[]> params = request.getParameterMap();			
			for (String key : params.keySet()) {
				info += "param: " + key + " - ";
				for (String val : params.get(key)) {
					info += val;
				}
				info += "; ";
			}
			logger.info(info);
		}
	}
}
