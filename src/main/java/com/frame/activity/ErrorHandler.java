/*
 * Process-wide uncaught exception handler, kept as a single lazily created instance.
 * setToErrorHandler installs it as the thread default. On a crash it logs the message, the thread
 * name and id, and the stack trace, then starts a new thread that prepares a Looper and calls
 * FrameApplication.exitApp.
 */
package com.frame.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Looper;

import com.frame.utils.LogWriter;

public class ErrorHandler implements Thread.UncaughtExceptionHandler {
	
	public static final String TAG = "CrashHandler";
	private static ErrorHandler INSTANCE;
	public static final boolean DEBUG = true;
	private static volatile boolean onError = false;

	public static ErrorHandler getInstance(){
		if(INSTANCE == null){
			INSTANCE = new ErrorHandler();
		}
		return INSTANCE;
	}
	
	private ErrorHandler(){
		
	}
	
	public void setToErrorHandler(Context ctx){
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void uncaughtException(Thread thread, Throwable ex) {    
		LogWriter.debugError("崩溃简短信息:"+ex.getMessage());
		LogWriter.debugError("崩溃简短信息:"+ex.toString());
		LogWriter.debugError("崩溃线程名称:"+thread.getName() + "崩溃线程ID:" + thread.getId());
        ex.printStackTrace();
        new Thread(){
        	@TargetApi(3)
            @Override 
            public void run() { 
                // Once onError is set, later crash threads return without calling exitApp again.
                if (!onError) {
                	onError = true;
                    Looper.prepare();
                    FrameApplication.exitApp();
					Looper.loop();
                }
            }
        }.start();
    }
}
