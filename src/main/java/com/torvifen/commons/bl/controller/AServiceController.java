/*
 * Base Spring controller that writes one request-level log entry to every registered
 * BaseServiceLogger. It then hands the request to the subclass's serveRequest and returns that
 * ModelAndView. Subclasses can also send their own entries through log, which reaches
 * AppServiceLogger instances.
 */
package com.torvifen.commons.bl.controller;

import com.torvifen.commons.bl.logger.AppServiceLogger;
import com.torvifen.commons.bl.logger.BaseServiceLogger;
import com.torvifen.commons.bl.logger.LogInfo;
import com.torvifen.commons.bl.logger.LoggerManager;
import com.torvifen.commons.bl.logger.ServiceLogger;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public abstract class AServiceController extends AbstractController {
	
	protected void log(LogInfo logInfo) {
		log(logInfo, null);
	}
	
	/**
	 * With a null type array, every AppServiceLogger gets the entry. Otherwise only loggers whose
	 * exact runtime class is listed get it, so a subclass of a listed class is skipped, an empty
	 * array reaches none, and a class listed twice logs twice.
	 */
	protected void log(LogInfo logInfo, Class<? extends AppServiceLogger>[] loggerType) {
		List<ServiceLogger> loggers = LoggerManager.getInstance().getServiceLogger();
		if (loggers != null) {
			for (ServiceLogger logger : loggers) {
				if (loggerType != null) {
					for (Class<? extends AppServiceLogger> type : loggerType) {
						if (logger.getClass().equals(type)) logger.log(logInfo);
					}
				} else {
					if (logger instanceof AppServiceLogger) logger.log(logInfo);
				}
			}
		}
	}
	
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//Logger
		LogInfo logInfo = new LogInfo(request);
		List<ServiceLogger> loggers = LoggerManager.getInstance().getServiceLogger();
		if (loggers != null) {
			for (ServiceLogger logger : loggers) {
				if (logger instanceof BaseServiceLogger) logger.log(logInfo);
			}
		}
		
		return serveRequest(request,response);
	}
	
	abstract protected ModelAndView serveRequest(HttpServletRequest request, HttpServletResponse response) throws IOException;
}
