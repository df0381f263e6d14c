/*
 * Wraps each kind of request in a job object and submits it to the shared AsyncQueue singleton.
 * Every method returns immediately, and results arrive through the given JobCallback.
 */
package com.example.didihelp.http;

import com.example.didihelp.asyncjob.AsyncQueue;
import com.example.didihelp.asyncjob.JobCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class HttpClient {


	public void getRequest(JobCallback back, Map<String, String> params, String URL){
		AsyncQueue.getInstance().submitJob(new RequestGetManager(back, 
				params, URL));
	}

	public void getRequestPay(JobCallback back, Map<String, String> params, String URL){
		AsyncQueue.getInstance().submitJob(new RequestPayManager(back, 
				params, URL));
	}
	
	public void postRequestMultipart(JobCallback back, MultipartEntity mulentity, String URL){
		AsyncQueue.getInstance().submitJob(new RequestPostMultipartManager(back, 
				mulentity, URL));
	}	
	
	public void postRequest(JobCallback back, Map<String, String> params, String URL){
		AsyncQueue.getInstance().submitJob(new RequestPostManager(back, 
				params, URL));
	}

	/**
	 * The two postRequestFiles overloads differ only in how files are passed: this one takes a Map
	 * with String keys, the other a plain List, and each uses its own job class.
	 */
	public void postRequestFiles(JobCallback back, Map<String, String> params,Map<String, File> files,String URL){
		AsyncQueue.getInstance().submitJob(new RequestPostFileMapManager(back, 
				params, files, URL));
	}

	public void postRequestFiles(JobCallback back, Map<String, String> params,List<File> files,String URL){
		AsyncQueue.getInstance().submitJob(new RequestPostFilesManager(back, 
				params, files, URL));
	}
	

}
