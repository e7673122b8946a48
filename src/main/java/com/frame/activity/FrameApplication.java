/*
 * Application object holding app-wide state. This covers a static list of live activities, an
 * in-memory key-value store, a prefs manager, a shake detector and the crash handler. onCreate
 * sets the static instance, creates these, sets up the image loader singleton and loads config.
 * BaseActivity adds and removes itself from the list. exitApp finishes the listed activities and
 * ends the process, and switchToBack schedules exitApp unless switchToFront cancels it first.
 */
package com.frame.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.frame.cache.CacheManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.frame.utils.ConfigLoader;
import com.frame.utils.LogWriter;
import com.frame.utils.PrefsManager;
import com.frame.utils.ShakeDetector;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

@TargetApi(3)
public class FrameApplication extends Application{
	private static ErrorHandler crashHandler =null;
	/**
	 * Kept in registration order, so the last element is the most recently created activity still
	 * registered.
	 */
	private static LinkedList<Activity> mList = new LinkedList<Activity>();
	private ShakeDetector shakeDetector;
	private static FrameApplication mInstance;
	private PrefsManager mPrefsManager;
	Runnable removeRunnable = new Runnable()
	{
		@Override
		public void run() {
			FrameApplication.exitApp();
		}
	};
	
	/**
	 * Removing first makes repeated calls restart the timer rather than stack; 5*60*1000 is 300000
	 * ms, five minutes.
	 */
	public void switchToBack()
	{
		handler.removeCallbacks(removeRunnable);
		handler.postDelayed(removeRunnable, 5*60*1000);
	}
	
	public void switchToFront()
	{
		handler.removeCallbacks(removeRunnable);
	}
	
	public Handler getHandler()
	{
		return handler;
	}
	
	/**
	 * Built when the Application is constructed on the main thread, so removeRunnable runs on the
	 * main looper.
	 */
	Handler handler=new Handler();
	/**
	 * In memory only, so the data is lost when the process ends; putData with an existing key
	 * replaces its value.
	 */
	private final LinkedHashMap<String, Object> hashData = new LinkedHashMap<String, Object>();
	@Override 
    public void onLowMemory() { 
          super.onLowMemory(); 
          CacheManager.getInstance().onLowMemory();
          LogWriter.e( "Low mem");
    } 
	
	/**
	 * Returns true only when a process named like this package reports IMPORTANCE_FOREGROUND; a
	 * null process list gives false.
	 */
	public boolean isAppOnForeground() {
	 // Returns a list of application processes that are running on the device
		
	 ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	 String packageName = getApplicationContext().getPackageName();

	 List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	 if (appProcesses == null)
		 return false;

	 for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	 // The name of the process that this object is associated with.
		 if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			 return true;
		 }
	 }
	 return false;
	 }

	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mInstance = this;
		// Fetched here but installed only when setCrashHandler runs, so setCrashHandler must not
		// be called before this onCreate.
		crashHandler = ErrorHandler.getInstance();
		shakeDetector = new ShakeDetector(this);
		shakeDetector.start();
		mPrefsManager=new PrefsManager(this);
		initImageLoader(getApplicationContext());
		ConfigLoader.loadConfig();
	}
	
	/**
	 * LIFO order loads the newest requests first, only one size per image is kept in memory cache,
	 * and disk files are named by MD5. This must run before the ImageLoader singleton is used for
	 * loading.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging().build();
		ImageLoader.getInstance().init(config);
	}
	
	public ShakeDetector getShakeDetector()
	{
		return shakeDetector;
	}
	
	
	public static void addToActivityList(Activity act)
	{
		mList.add(act);
	}

	public Object getData(String key)
	{
		return hashData.get(key);
	}

	public void putData(String key, Object obj)
	{
		hashData.put(key, obj);
	}

	public static void delFromActivityList(Activity act)
	{
		if(mList.indexOf(act) != -1)
			mList.remove(act);
	}
	
	/**
	 * Walks from the newest activity to the oldest, calling finish on each. Any exception is
	 * swallowed, and the finally block still ends the process.
	 */
	public static void exitApp()
	{
		try {
			for (int index = mList.size() - 1; index >= 0; index--) {
				Activity act = mList.get(index);
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
		} finally {
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	public static FrameApplication getInstance(){
		return mInstance;
	}

	public static void setCrashHandler(Context c){
		crashHandler.setToErrorHandler(c);
	}
	
	public PrefsManager getPrefsManager()
	{
		return mPrefsManager;
	}

	/**
	 * Returns null when no activity is registered; the cast fails if the last registered activity
	 * is not a BaseActivity.
	 */
	public static BaseActivity getCurrentBaseActivity() {
		if (mList.size() > 0) {
			return (BaseActivity) mList.getLast();
		}
		return null;
	}

}
