/*
 * Gives every screen a fixed startup sequence and a setup driven by intent extras. onCreate stores
 * the screen metrics and lets the subclass set its flags in onInitVariable. It then applies the
 * window features, and startView either shows a retry page when the network is down or builds the
 * screen and calls onRequestData. initActivity reads the "ID", "DataView", "Menu" and
 * "NavigationBar" extras and creates those classes by reflection. The startActivity overloads look
 * up a target through Utils and write the same extras, so the started activity can rebuild its
 * helpers. Each instance registers in FrameApplication's list on create and leaves it on destroy.
 */
package com.frame.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.frame.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.frame.net.RequestManager;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;
import com.frame.utils.SDKManager;
import com.frame.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@SuppressLint("NewApi")
@TargetApi(3)
public abstract class BaseActivity extends FragmentActivity
{
	private static final int ROOT_ID =1;
	private static final int navigationID =2;
	
	protected int requestCode =-1;

	// activity的标识ID
	protected String mActivityID;
	// DataView的实例对象（不同的activity根据需求选择不同的dataview）
	protected BaseDataView dataView =null;
	// 当前应用的LayoutInflater对象
	private LayoutInflater inflater =null;
	/**
	 * Both title flags are read in onCreate right after onInitVariable, so a subclass must set
	 * them there for them to take effect.
	 */
	protected boolean isHideAppTitle =true;
	protected boolean isHideSystemTitle =false;
	// 是否停止加载
	protected boolean isStopLoading =false;
	// 顶部导航栏的实例对象（不同的activity根据需求选择不同的navigationBar）
	private NavigationBarInterface navigationBar =null;
	protected OptionMenuInterface optionMenu =null;
	// 请求网络管理器的实例
	protected RequestManager requestManager =null;
	private RelativeLayout rootLayout =null;
	protected AlertDialog mCustomAlertDialog;
	/**
	 * When true and the network is down at startup, the retry page replaces the screen instead of
	 * a toast being shown; like the title flags, it must be set in onInitVariable.
	 */
	protected boolean isShowNetDown=false;
	public DisplayMetrics mDisplayMetrics;
	DefenseDialog defenseDialog;
	/**
	 * Keeps the savedInstanceState passed to startView so the retry button can run startView again
	 * with the same bundle.
	 */
	private Bundle mStartBundle;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected void onStop() { super.onStop();}
	protected void exitApp(){ FrameApplication.exitApp(); }
	/** 得到当前activity的ID */
	public String getActivityID() { return mActivityID; }
	/** 得到当前activity管理的DataView */
	public BaseDataView getDataView() { return dataView; }
	/** 得到当前acivity管理的NavigationBar */
	public NavigationBarInterface getNavigationBar() { return navigationBar; }
	/** 得到当前acivity管理的OptionMenu */
	public OptionMenuInterface getOptionMenu() { return optionMenu; }
	/** 得到当前acivity管理的请求网络管理器实例 */
	public RequestManager getRequestManager(){ return requestManager; }
	
	/**
	 * Writes the display metrics into static FrameConstant fields shared across the app; every
	 * onCreate rewrites them, so they hold the values from the most recently created activity.
	 */
	private void loadViriable(){
		FrameConstant.DISPLAY = SDKManager.getDisplayMetrics(this);
		FrameConstant.SCREEN_WIDTH = FrameConstant.DISPLAY.widthPixels;
		FrameConstant.SCREEN_HEIGHT = FrameConstant.DISPLAY.heightPixels;
	}
	/**
	 * Hook order: onInitVariable runs before super.onCreate, onInitView then onInitEvent run
	 * inside initActivity, and onRequestData runs after them unless the retry page is shown.
	 * onLoadData runs on every resume and onUnloadData on every pause.
	 */
	protected abstract void	onInitVariable();
	protected abstract void	onInitView(Bundle savedInstanceState);
	protected abstract void	onInitEvent();
	protected abstract void	onRequestData();
	protected abstract void	onLoadData();
	protected abstract void	onUnloadData();
	
	@Override
	protected final void onCreate(Bundle savedInstanceState){
		// requestWindowFeature only works before any content view is set, which is why the flags
		// are applied before super.onCreate and startView.
		loadViriable();
		onInitVariable();
		if (isHideAppTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Created before startView so onRequestData and the init hooks can already use it.
		requestManager = new RequestManager();
		super.onCreate(savedInstanceState);
		if(isHideSystemTitle){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		startView(savedInstanceState);
		// Registration lets FrameApplication.exitApp finish this activity and
		// getCurrentBaseActivity return it.
		FrameApplication.addToActivityList(this);
		// Built last, so getDefenseDialog returns null while the onInit hooks and onRequestData
		// run during creation.
		defenseDialog = new DefenseDialog(this);
	}
	
	public DefenseDialog getDefenseDialog(){
		return defenseDialog;
	}
	
	/**
	 * Three cases: network up means init then onRequestData. Network down with isShowNetDown means
	 * init then the retry page, with no request. Network down without it means a long toast, then
	 * the same path as network up.
	 */
	private void startView(Bundle savedInstanceState){
		if(!Utils.isNetAvailable(this)){
			if(isShowNetDown){
				mStartBundle=savedInstanceState;
				// The subclass view is built first and then replaced by the error layout, because
				// onNetErrorShowPage calls setContentView after onInitView.
				initActivity(savedInstanceState);
				onNetErrorShowPage(savedInstanceState);
				return;
			}else
				Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_LONG).show();
		}
		initActivity(savedInstanceState);
		onRequestData();
	}
	
	/**
	 * Each extra is optional: a missing or empty name leaves that helper as it was, and a failed
	 * lookup or construction is logged and the helper is not set. Because the retry button runs
	 * startView again, this method and the onInitView and onInitEvent hooks can run more than once
	 * on one instance.
	 */
	private void initActivity(Bundle savedInstanceState){
		// 接受上一个activity传递过来的数据,activity的id,dataView名字
		mActivityID = (String) this.getIntent().getCharSequenceExtra("ID");
		String dataViewString = (String) this.getIntent().getCharSequenceExtra("DataView");
		String menuString = (String) this.getIntent().getCharSequenceExtra("Menu");
		String navBarString = (String) this.getIntent().getCharSequenceExtra("NavigationBar");

		if (mActivityID == null)
			LogWriter.debugError("Error Activity : " + getClass().toString()+ " mActivityID is null");
		else
			LogWriter.debugInfo("Activity : " + getClass().toString() + " mActivityID is " + mActivityID);

		// 初始化dataView,根据具体的activity选择不同的dataview
		if (dataViewString != null && !"".equalsIgnoreCase(dataViewString)) {
			try
			{
				Constructor<?> constructor;
				Class<?> clazz = Class.forName(dataViewString);
				// The DataView class needs a public constructor taking a BaseActivity, and this
				// activity is passed in; the menu and navigation bar classes below need public
				// no-argument constructors.
				constructor = clazz.getConstructor(new Class[] { BaseActivity.class });
				dataView = (BaseDataView) constructor.newInstance(new Object[] { this });
			} catch (InstantiationException e) {
				LogWriter.debugError("Create dataView error:" + e.toString());
			} catch (IllegalAccessException e) {
				LogWriter.debugError("Create dataView error:" + e.toString());
			} catch (ClassNotFoundException e) {
				LogWriter.debugError("Create dataView error:" + e.toString());
			} catch (SecurityException e) {
				LogWriter.debugError("Create dataView error:" + e.toString());
			} catch (NoSuchMethodException e) {
				LogWriter.debugError("Create dataView error:" + e.toString());
			} catch (IllegalArgumentException e) {
				LogWriter.debugError("The argument is wrong! " + e.toString());
			} catch (InvocationTargetException e) {
				LogWriter.debugError("The argument is wrong! " + e.toString());
			}
		}
		 if(menuString != null && !"".equals(menuString)){
			 try {
				Class<?> clazz  = Class.forName(menuString);
				Object obj = clazz.newInstance();
				optionMenu = (OptionMenuInterface) obj;
				// The menu gets this activity as its context right after creation, before
				// onCreateOptionsMenu can call into it.
				optionMenu.setContext(this);
			} catch (ClassNotFoundException e) {
				LogWriter.debugError("Create Menu error:" + e.toString());
			} catch (IllegalAccessException e) {
				LogWriter.debugError("Create Menu error:" + e.toString());
			} catch (InstantiationException e) {
				LogWriter.debugError("Create Menu error:" + e.toString());
			}
		}
		 
        if(navBarString != null && !"".equals(navBarString)){
        	try {
				Class<?> clazz  = Class.forName(navBarString);
				Object obj = clazz.newInstance();
				navigationBar = (NavigationBarInterface)obj;
			} catch (ClassNotFoundException e) {
				LogWriter.debugError("NavigationBar error:" + e.toString());
			} catch (IllegalAccessException e) {
				LogWriter.debugError("NavigationBarerror:" + e.toString());
			} catch (InstantiationException e) {
				LogWriter.debugError("NavigationBar error:" + e.toString());
			}
        }
       	// Sets the ErrorHandler instance as the default uncaught exception handler each time an
       	// activity is initialised.
       	FrameApplication.setCrashHandler(this);
        onInitView(savedInstanceState);
		onInitEvent();
	}
	
	/**
	 * Overridable. The retry button runs startView again with the stored bundle; if the network is
	 * still down and isShowNetDown is still true, the same page is shown again.
	 */
	protected void onNetErrorShowPage(Bundle savedInstanceState){
		setContentView(R.layout.act_net_error);
		Button btnRetry = (Button) findViewById(R.id.retry);
		btnRetry.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startView(mStartBundle);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// The menu helper only gets the call; the framework result is still returned.
		if(optionMenu != null) optionMenu.onCreateOptionsMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	// 释放资源
	@Override
	protected void onDestroy(){
		// Order matters: pending requests are cancelled and helpers released before the activity
		// leaves the shared list and the superclass destroys it.
		if(requestManager!=null)
			requestManager.cancelRequest();
		if(dataView!=null)
			dataView.release();
		if(optionMenu != null){
			optionMenu.onDestory();
			optionMenu = null;
		}
		if(navigationBar != null){
			navigationBar.onDestroy();
			navigationBar = null;
		}
		FrameApplication.delFromActivityList(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(optionMenu != null ) optionMenu.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu){
		if(optionMenu != null) optionMenu.onOptionsMenuClosed(menu);
		super.onOptionsMenuClosed(menu);
	}
	
	// 必要时在dataView中保存数据
	@Override
	protected void onPause(){
		// The DataView saves to file and pending requests are cancelled on every pause, and
		// onUnloadData runs before super.onPause; onResume then calls onLoadData to load again.
		if(dataView!=null) dataView.saveToFile();
		if(requestManager!=null) requestManager.cancelRequest();
		onUnloadData();
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// StatService pause and resume calls are paired with the activity's own onPause and
		// onResume.
		StatService.onResume(this);
		onLoadData();
	}
	
	public void setActivityID(String mActivityID) {	this.mActivityID = mActivityID; }
	public void setNavigationBar(NavigationBarInterface navigationBar) { this.navigationBar = navigationBar; }
	
	/**
	 * These id-based overloads all end in one of the two three-argument methods below, with a
	 * fresh Intent or request code 0 filled in.
	 */
	public void startActivity(String toActivityId){
		Intent i = new Intent();
		startActivity(toActivityId, i,0);
	}
	
	public void startActivity(String toActivityId, Intent intent) {
		startActivity(toActivityId, intent,0);
	}
	
	public void startActivityForResult(String toActivityId,Intent intent){
		startActivityForResult(toActivityId, intent, 0);
	}
	public void startActivityForResult(String toActivityId,int requestCode){
		startActivityForResult(toActivityId, new Intent(), requestCode);
	}
	
	/**
	 * Looks up the StartData for the id with Utils.getClassById and loads its class. It writes the
	 * extras that initActivity reads back, plus "RequestCode". For example, an id "home" gives the
	 * extra ID="home" with that entry's DataView, Menu and NavigationBar names. An IOException or
	 * missing class is logged and nothing is started.
	 */
	public void startActivityForResult(String toActivityId,Intent intent,int requestCode){
		try
		{
			StartData start = Utils.getClassById(this, toActivityId);
			Class<?> clazz = Class.forName(start.getClassName());
			if(clazz != null){
				LogWriter.debugInfo("ActivityId = " + toActivityId);
				intent.setClass(this, clazz);
				intent.putExtra("ID", toActivityId);
				intent.putExtra("DataView",start.getDataView());
				intent.putExtra("Menu",start.getMenu());
				intent.putExtra("CrashHandler",start.isCrash());
				intent.putExtra("NavigationBar",start.getNavBar());
				intent.putExtra("RequestCode", requestCode);
				startActivityForResult(intent, requestCode);
			}else{
				LogWriter.debugInfo("没有找到对应id的Activity!!! Class Name = " + start.getClassName());
			}
		} catch (IOException e) {
			LogWriter.debugError("IO error : " + e.toString());
		} catch (ClassNotFoundException e) {
			LogWriter.debugError("ClassNotFound error : " + e.toString());
		}
	}
	
	/**
	 * Same lookup and extras as the result variant, but without the "RequestCode" extra, and it
	 * uses the framework startActivity.
	 */
	public void startActivity(String toActivityId, Intent intent,int requestCode){
		try
		{
			StartData start = Utils.getClassById(this, toActivityId);
			Class<?> clazz = Class.forName(start.getClassName());
			if(clazz != null){
				LogWriter.debugInfo("ActivityId = " + toActivityId);
				intent.setClass(this, clazz);
				intent.putExtra("ID", toActivityId);
				intent.putExtra("DataView",start.getDataView());
				intent.putExtra("Menu",start.getMenu());
				intent.putExtra("CrashHandler",start.isCrash());
				intent.putExtra("NavigationBar",start.getNavBar());
				startActivity(intent);
			} else {
				LogWriter.debugInfo("没有找到对应id的Activity!!! Class Name = " + start.getClassName());	
			}
		} catch (IOException e) {
			LogWriter.debugError("IO error : " + e.toString());
		} catch (ClassNotFoundException e) {
			LogWriter.debugError("ClassNotFound error : " + e.toString());
		}
	}
	
	public void startActivity(Class<?>  className) {
		Intent i = new Intent();
		startActivity(className, i);
	}
	
	/**
	 * A null from injectIntent means the lookup threw, so nothing is started and only a log line
	 * is written.
	 */
	public void startActivity(Class<?>  className,Intent intent){
		Intent i = injectIntent(className, intent);
		if(null != i){
			startActivity(i);
		}else{
			LogWriter.d("Activity not found ! ClassName="+className.getName());
		}
	}
	
	/**
	 * Resolves the entry by the class's full name. The "ID" extra comes from the StartData entry,
	 * not from the caller. It returns the caller's intent with the extras added, or null after an
	 * IOException or ClassNotFoundException.
	 */
	private Intent injectIntent(Class<?>  className,Intent intent){
		try
		{
			StartData start = Utils.getClassByName(this, className.getName());
			Class<?> clazz = Class.forName(start.getClassName());
			if(clazz != null){
				LogWriter.debugInfo("ActivityClassName = " + className.getName());
				intent.setClass(this, clazz);
				intent.putExtra("Menu",start.getMenu());
				intent.putExtra("NavigationBar",start.getNavBar());
				intent.putExtra("ID", start.getId());
				intent.putExtra("DataView",start.getDataView());
				intent.putExtra("CrashHandler",start.isCrash());
			}else{
				LogWriter.debugInfo("没有找到对应id的Activity!!! Class Name = " + start.getClassName());
			}
		} catch (IOException e) {
			LogWriter.debugError("IO error : " + e.toString());
			intent = null;
		} catch (ClassNotFoundException e) {
			LogWriter.debugError("ClassNotFound error : " + e.toString());
			intent = null;
		}
		return intent;
	}
	
	public void startActivityForResult(Class<?>  className,int requestCode){
		Intent i = new Intent();
		startActivityForResult(className, i, requestCode);
	}
	
	public void startActivityForResult(Class<?>  className,Intent intent,int requestCode){
		
		Intent i = injectIntent(className, intent);
		if(null != i){
			startActivityForResult(i,requestCode);
		}else{
			LogWriter.debugError("ClassNotFound  : "+className.getName());
		}
	}
	
	/**
	 * onFinish runs after super.finish, giving subclasses a step that follows every finish call.
	 */
	public void finish(){
		super.finish();
		onFinish();
	}
	
	protected void onFinish(){}
	
	/**
	 * Both onCreateView overrides pass straight through to FragmentActivity.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
	return super.onCreateView(name, context, attrs);
	}
	
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs){
		return super.onCreateView(parent, name, context, attrs);
	}
}
