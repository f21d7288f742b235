/*
 * Runs an on-screen keyboard as its own screenshot-blocked Activity and drives a native keyboard
 * object through a GLSurfaceView. onCreate reads the caller's options from the intent extras and
 * builds a RelativeLayout holding a translucent GLSurfaceView and a non-focusable TextView.
 * PERenderer forwards each frame and surface change to PEKbd. The touch listener sends every touch
 * to PEKbd.touchEvent, and the integer it returns decides whether the event is consumed, whether a
 * vibration fires, and which Send_msg broadcast tells the input control what happened, often
 * followed by finish(). The shared flags noTouch and hijackDetection are set by every closing path
 * (touch listener, back key, MyReceiver): noTouch drops later touches and hijackDetection turns
 * off the background check in onPause.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 *该类用于定义软键盘 
 *
 */
public class PEKbdActivity extends Activity {

	/**
	 * Created in keyboardAttrsInit, so it already exists when every onCreate branch passes it to
	 * setRenderer.
	 */
	private PERenderer perenderer;
	//全局变量
	private float screenWidth;//屏幕宽
	/**
	 * Both sizes are read once, in keyboardAttrsInit; onSurfaceChanged compares these values
	 * rather than the surface size it receives.
	 */
	private float screenHeigh;//屏幕高
	/**
	 * Set to 0 when width < height and to 1 when height < width; on a square display neither
	 * branch runs, so it keeps its previous value (initially 0).
	 */
	private int KbdhoveType;//软键盘横屏竖屏
	
	/**
	 * Read from the "kbdVibrator" extra; it matters only for ACTION_DOWN touches that return -1.
	 */
	private boolean vibrator_flag;//控制是否键盘按键震动
	/**
	 * Stays true while the keyboard is open; each closing path sets it false before finish(), so
	 * the onPause that follows skips the check.
	 */
	private boolean hijackDetection = true;//控制键盘activity是否进行劫持检测	
	private boolean whenMaxCloseKbd;//安全软键盘文本框输入满时键盘是否自动关闭
    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    private int        maxLength;   //文本框最大输入长度
    /**
     * Holds the most recent touchEvent result; any value not handled by a named branch is taken as
     * the new plaintext length.
     */
    private int        retval    = 0;
    private boolean    longTouch = false;
    /**
     * Once true, onTouch returns true for every event without calling the native object.
     */
    private boolean    noTouch   = false;
    /**
     * Only read on API 19 and above; the other branches ignore it.
     */
    private boolean    immersiveStyle;		//安全键盘是否使用全屏模式 
    /**
     * Selects whether a -4 touch result closes the keyboard or only reports the coordinates.
     */
    private boolean    touchTransparentClosed;		//点击透明区域是否关闭安全键盘
    
    //类变量
	private GLSurfaceView glView;//安全软键盘用于建立渲染线程
	private RelativeLayout root;//控件作为安全软键盘的父控件
	/**
	 * Kept at the top of root with wrap_content height; its text is only spaces, and on API 10 it
	 * holds one space per plaintext character.
	 */
	private TextView edit;//控件用于控制安全软件盘弹出后的输入框高度阈值，以正常呈现阴影效果
	/**
	 * Last length taken from retval; when it equals maxLength and whenMaxCloseKbd is set, onTouch
	 * ignores all touches.
	 */
	private int length;//接收安全输入框的长度信息

	/**
	 * Put into every broadcast so the receiving input control can tell which keyboard sent it;
	 * MyReceiver compares incoming names against it.
	 */
	private String PEKbdName;//接收安全输入框的name信息
	private Vibrator vibrator;//定义振动
	private PEJNILib PEKbd = null; // 定义类对象，描述安全键盘对象的C++类
	/**
	 * Registered in onStart and unregistered in onDestroy.
	 */
	private MyReceiver myreceiver;//动态广播，接收允许安全软键盘继续操作界面的信息

    // 获取系统的版本号
    public static int getAndroidSDKVersion() {
        // Parses the string form of the API level, e.g. "19" gives 19; a non-numeric string would
        // throw NumberFormatException.
        return Integer.valueOf(Build.VERSION.SDK);//SDK号
    }
	
	//初始化安全键盘属性,接收输入控件传递过来的信息，管理安全键盘布局的横屏竖屏
	@SuppressWarnings("deprecation")
	private void keyboardAttrsInit() {
		
		// getExtras returns null when the launching intent has no extras, and the next line would
		// then throw, so the caller must always pass a bundle.
		Bundle bundle = getIntent().getExtras();		
		PEKbdName = bundle.getString("saEditTextName");//取得传递信息		
		vibrator_flag = bundle.getBoolean("kbdVibrator");
		whenMaxCloseKbd = bundle.getBoolean("whenMaxCloseKbd");
		// Missing boolean extras read as false and a missing maxLength reads as 0.
		maxLength       = bundle.getInt("maxLength");
		immersiveStyle = bundle.getBoolean("immersiveStyle");
		touchTransparentClosed = bundle.getBoolean("touchTransparentClosed");
		// Built from the same extra as PEKbdName, so the native object and the broadcasts use the
		// same name.
		PEKbd = new PEJNILib(bundle.getString("saEditTextName")); //创建C++对象，用于后期画键盘			
		hijackDetection = true;//设置劫持检测
		// The metrics are taken once, at creation; a later rotation does not update screenWidth or
		// screenHeigh.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;//获取手机屏幕宽信息
		screenHeigh = dm.heightPixels;//获取手机屏幕高信息
		
        // 根据是横屏还是竖屏,设置相应的参数        
        if(screenWidth > screenHeigh) // 是横屏
        {
        	// Only landscape sets a type here; in portrait the native object's type is left
        	// unchanged.
        	PEKbd.setSoftKbdType(PEEditTextAttrSet.SOFT_KBD_QWERTY); // 设置软键盘类型        	
        }
		perenderer = new PERenderer(); //创建界面绘制线程类对象
	}
	
	//创建安全键盘		
	@Override
	protected void onCreate(Bundle savedInstanceState) {			
		// requestWindowFeature has to come before any setContentView below. keyboardAttrsInit has
		// to run first too, since the branches read immersiveStyle and perenderer.
		super.onCreate(savedInstanceState);
		// 安全键盘不要标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		keyboardAttrsInit();//初始化安全键盘
		//判断系统版本号
		int SDKVersion = getAndroidSDKVersion();
		//根据不同版本号以不同的方式创建安全键盘
	    if(SDKVersion  == 10 ){//2.3版本
	    	root = new RelativeLayout(this); 	    	
	    	// FLAG_SECURE is added before setContentView and set again after it; both calls leave
	    	// the same flag on.
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);		
			setContentView(root);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
					WindowManager.LayoutParams.FLAG_SECURE);
			
			//设置安全键盘界面布局
			glView = new GLSurfaceView(this);				
			glView.setZOrderOnTop(true);			
			// Only this branch asks for client version 3; the other branches keep GLSurfaceView's
			// default.
			glView.setEGLContextClientVersion(3);  
			// Asks for 8-bit red, green, blue and alpha, a 16-bit depth buffer and no stencil. The
			// alpha channel, the TRANSLUCENT holder format and setZOrderOnTop let transparent
			// pixels show what lies behind the keyboard.
			glView.setEGLConfigChooser(8, 8,8, 8,16, 0);			
			// 颜色信息播放质量       
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
		    //设置渲染线程		    
		    glView.setRenderer(perenderer);
		    // 设置Touch监听器
		    glView.setOnTouchListener(kbdViewListener);
		    glView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		    root.addView(glView);
		    
		    //显示阴影效果
		    edit = new TextView(this); 		    
		    edit.setFocusable(false);		    
		    edit.setGravity(Gravity.TOP);
		    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    edit.setLayoutParams(params1);
		    edit.setText(" ");
		    root.addView(edit);
	 		// 延迟刷新输入框，以正常呈现阴影效果
	 		new Handler().postDelayed(new Runnable() {
	 			public void run() {	 	
	 					for(int i = 0;i < 2;i++)
	 					{
	 						edit.append(" ", 0, 1);
	 					}
	 					edit.setText(" ");
	 			}
	 		}, 20); //设置延迟		
	    }	    
	    else if(SDKVersion  >= 19 && SDKVersion <= 21 )//大于等于4.4版本
	    {
	    	// On 19 to 21, translucent status and navigation bars combined with fitsSystemWindows
	    	// give root padding for the system bars, and clipToPadding keeps children inside that
	    	// padding.
	    	if(immersiveStyle){//全屏模式
	    		root = new RelativeLayout(this); 
    			Window window = getWindow();
    			//禁止截屏
    			window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    			// 透明状态栏
    			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    			// 透明导航栏
    			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    			root.setFitsSystemWindows(true);
    			root.setClipToPadding(true);			
    			setContentView(root);	
    			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
    					WindowManager.LayoutParams.FLAG_SECURE);
    			//设置安全键盘布局
    			glView = new GLSurfaceView(this);
    			glView.setZOrderOnTop(true);			
				glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);				
				// 颜色信息播放质量       
				glView.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
			    //设置渲染类		    
			    glView.setRenderer(perenderer);
			    // 设置Touch监听器
			    glView.setOnTouchListener(kbdViewListener);
			    // Unlike the normal-mode branches, the view is added here without explicit layout
			    // params, so RelativeLayout's defaults apply.
			    root.addView(glView);
			    
			    edit = new TextView(this); 
			    edit.setFocusable(false);		    
			    edit.setGravity(Gravity.TOP);
			    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    edit.setLayoutParams(params1);
			    edit.setText(" ");
			    root.addView(edit);
			    //控制阴影效果	    	
		 		new Handler().postDelayed(new Runnable() {
		 			public void run() {	 	
		 					for(int i = 0;i < 2;
		 							i++)
		 					{
		 						edit.append(" ", 0, 1);
		 					}
		 					edit.setText(" ");
		 			}
		 		}, 20);
	    	}else {//普通模式
	    		root = new RelativeLayout(this); 
	    		//禁止截屏
	    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);	
	    		//通过属性，设置沉浸模式
				root.setFitsSystemWindows(true);	
				setContentView(root);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
						WindowManager.LayoutParams.FLAG_SECURE);
				
				//安全键盘布局
				glView = new GLSurfaceView(this);
				glView.setZOrderOnTop(true);			
				glView.setEGLConfigChooser(8, 8,8, 8,16, 0);				
				// 颜色信息播放质量       
				glView.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
			    //设置渲染线程		    
			    glView.setRenderer(perenderer);
			    // 设置Touch监听器
			    glView.setOnTouchListener(kbdViewListener);
			    glView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			    root.addView(glView);
			    
			    edit = new TextView(this); 
			    edit.setFocusable(false);		    
			    edit.setGravity(Gravity.TOP);
			    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    edit.setLayoutParams(params1);
			    edit.setText(" ");
			    root.addView(edit);
			    
		 		new Handler().postDelayed(new Runnable() {
		 			public void run() {		 	
		 					for(int i = 0;i < 2;i++)
		 					{
		 						edit.append(" ", 0, 1);
		 					}
		 					edit.setText(" ");
		 			}
		 		}, 20); 
	    	}
	    }
	    else if(SDKVersion  >= 22 )//大于等于5.1版本
	    {
	    	// On API 22 and above, immersive mode draws the layout under the system bars.
	    	if(immersiveStyle){//全屏模式
	    		root = new RelativeLayout(this); 
    	    	//禁止截屏
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    			Window window = getWindow();
    			root.setFitsSystemWindows(true);
    			root.setClipToPadding(true);
    			// Inside this branch the SDK level is at least 22, so only 22 matches this test.
    			if(SDKVersion == 21 || SDKVersion == 22 )//5.0、5.1版本
    			{
    				Window w = getWindow();
    				// Clears the translucent flags, lays content out behind the status and
    				// navigation bars, and has the window draw the bar backgrounds with a
    				// transparent status-bar colour.
    				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    						   | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    				w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
    						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    				w.setStatusBarColor(Color.TRANSPARENT);
    				setContentView(root);	
    			}
    			else//6.0及以上版本
    			{
	    			// 透明导航栏
	    			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
	    			// 布局延伸至状态栏
	    			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	    			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	    			//设置状态栏背景色
	    			window.setStatusBarColor(Color.TRANSPARENT);
	    			setContentView(root);	
    			}
    			// Every branch sets FLAG_SECURE again after setContentView.
    			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
    					WindowManager.LayoutParams.FLAG_SECURE);
    			//设置安全键盘布局
    			glView = new GLSurfaceView(this);
    			glView.setZOrderOnTop(true);			
				glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);				
				// 颜色信息播放质量       
				glView.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
			    //设置渲染类		    
			    glView.setRenderer(perenderer);
			    // 设置Touch监听器
			    glView.setOnTouchListener(kbdViewListener);
			    root.addView(glView);
			    
			    edit = new TextView(this); 
			    edit.setFocusable(false);		    
			    edit.setGravity(Gravity.TOP);
			    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    edit.setLayoutParams(params1);
			    edit.setText(" ");
			    root.addView(edit);
			    //控制阴影效果	    	
		 		new Handler().postDelayed(new Runnable() {
		 			public void run() {
		 					for(int i = 0;i < 2;i++)
		 					{
		 						edit.append(" ", 0, 1);
		 					}
		 					edit.setText(" ");
		 			}
		 		}, 20);
	    	}else {//普通模式
	    		root = new RelativeLayout(this); 
	    		//禁止截屏
	    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);	
	    		//通过属性，设置沉浸模式
				root.setFitsSystemWindows(true);	
				setContentView(root);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
						WindowManager.LayoutParams.FLAG_SECURE);
				
				//安全键盘布局
				glView = new GLSurfaceView(this);
				glView.setZOrderOnTop(true);			
				glView.setEGLConfigChooser(8, 8,8, 8,16, 0);				
				// 颜色信息播放质量       
				glView.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
			    //设置渲染线程		    
			    glView.setRenderer(perenderer);
			    // 设置Touch监听器
			    glView.setOnTouchListener(kbdViewListener);
			    glView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			    root.addView(glView);
			    
			    edit = new TextView(this); 
			    edit.setFocusable(false);		    
			    edit.setGravity(Gravity.TOP);
			    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    edit.setLayoutParams(params1);
			    edit.setText(" ");
			    root.addView(edit);
			    
		 		new Handler().postDelayed(new Runnable() {
		 			public void run() {		 	
		 					for(int i = 0;i < 2;i++)
		 					{
		 						edit.append(" ", 0, 1);
		 					}
		 					edit.setText(" ");
		 			}
		 		}, 20); 
	    	}
	    }
	    else {	    	    	
	    	// Same build as the normal-mode branches, used for API levels the branches above do
	    	// not match.
	    	root = new RelativeLayout(this); 
	    	//禁止截屏
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	    	//通过属性，设置沉浸模式
			root.setFitsSystemWindows(true);			
			setContentView(root);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
					WindowManager.LayoutParams.FLAG_SECURE);
			
			//安全键盘布局
			glView = new GLSurfaceView(this);
			glView.setZOrderOnTop(true);			
			glView.setEGLConfigChooser(8, 8,8, 8,16, 0);				
			// 颜色信息播放质量       
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
		    //设置渲染线程		    
		    glView.setRenderer(perenderer);
		    // 设置Touch监听器
		    glView.setOnTouchListener(kbdViewListener);
		    glView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		    root.addView(glView);
		    
		    edit = new TextView(this); 
		    edit.setFocusable(false);		    
		    edit.setGravity(Gravity.TOP);
		    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    edit.setLayoutParams(params1);
		    edit.setText(" ");
		    root.addView(edit);
		    
	 		new Handler().postDelayed(new Runnable() {
	 			public void run() {		 	
	 					for(int i = 0;i < 2;i++)
	 					{
	 						edit.append(" ", 0, 1);
	 					}
	 					edit.setText(" ");
	 			}
	 		}, 20); 
	    }
	} 
	
	/**
	 * Unregisters the receiver that onStart registered, then calls the renderer's onDestroy,
	 * before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(myreceiver);	
		perenderer.onDestroy(); 
		super.onDestroy();
	}

	// 处理键盘监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Holding BACK produces repeat events; only the first one, with a repeat count of 0,
		// closes the keyboard.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 返回按键时，通知输入控件并退出Activity			
			hijackDetection = false;
			noTouch = true;
			Intent intent=new Intent();
			intent.setAction("com.melvitix.powerenter.action.Send_msg");
			intent.setPackage(getPackageName());
			intent.putExtra("PEKbdName", PEKbdName);
			intent.putExtra("PEKbdInfo", "CloseInfo");
			intent.putExtra("PEKbdTouch", false);
			sendBroadcast(intent);				
			finish();
			// 不需要动画效果
			overridePendingTransition(0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 注意加入生命周期函数
	@Override
	protected void onPause() {	
			// Runs when the keyboard goes to the background without using one of its own closing
			// paths. If PEAntiHijackingUtil.checkActivity returns false, a long toast asks the
			// user to close the keyboard.
			if(hijackDetection){
				PEAntiHijackingUtil util = new PEAntiHijackingUtil(this);//获取安全检测类
	            if(!util.checkActivity(this))//进行安全监测
	            {
	            	Toast.makeText(getApplicationContext(), "安全键盘已进入后台，为保障您的安全，请关闭安全键盘", Toast.LENGTH_LONG).show();
	            }
	        }	
		super.onPause();
		// Pauses the GL render thread; onResume restarts it in the same order relative to super.
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver of an earlier start goes first, so onDestroy leaves none registered.
		if (myreceiver != null) {
			unregisterReceiver(myreceiver);
		}
		// The receiver needs a permission built from the package name, so only senders that hold
		// it can deliver Close_msg.
		myreceiver=new MyReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.melvitix.powerenter.action.Close_msg");
		this.registerReceiver(myreceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		
		// A StartInfo broadcast goes out on every onStart, including a return from the background,
		// not only the first show.
		Intent intent=new Intent();
		intent.setAction("com.melvitix.powerenter.action.Send_msg");
		intent.setPackage(getPackageName());
		intent.putExtra("PEKbdName", PEKbdName);
		intent.putExtra("PEKbdInfo", "StartInfo");
		sendBroadcast(intent);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Turns native touch results into actions. -1, -3 and -5 are consumed silently, with -1 on
	 * ACTION_DOWN vibrating when enabled. -7 returns false. -9, -2 and -10 close with a flag; -4,
	 * -6 and -8 are handled separately. Any other value is taken as the new plaintext length.
	 */
	private View.OnTouchListener kbdViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {			
			// For example, with maxLength 6 and length 6 every touch is dropped. If the maxLength
			// extra is missing, both values are 0 at start, so all touches are ignored while
			// whenMaxCloseKbd is true.
			if(whenMaxCloseKbd && (length == maxLength))//当文本框输入长度达到最大值时，软键盘不响应
			{
				return true;
			}
			if(noTouch)//控制是否响应安全键盘事件
			{
				return true;
			}
			// Touch Event，分发Touch事件给Native层渲染
			if((event.getAction() == MotionEvent.ACTION_DOWN)||(event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_MOVE))
			{
				// 传递Touch事件类型+XY坐标
				float touchX = event.getX();
				float touchY = event.getY();

				// The coordinates are relative to glView, which is the only view that has this
				// listener.
				retval = PEKbd.touchEvent(event.getAction(), touchX, touchY);
				if(vibrator_flag && (retval == -1) && (event.getAction() == MotionEvent.ACTION_DOWN))//控制振子
				{
					// The vibrator service is fetched on each qualifying touch, and each vibration
					// lasts 50 ms.
					vibrator = (Vibrator) getSystemService(PEKbdActivity.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				// 无需通知输入控件的事件，直接消费
				if (retval == -1||retval == -3||retval == -5) {
					return true;
				}
				else if(retval == -7)//继续触发事件
				{
					return false;
				}
				else if(retval == -9)//登录按键
				{
					// -9, -2 and -10 share one closing sequence; they differ only in the extra
					// flag sent: PELogInOnClick, PEFinishOnClick or PEBottomButtonOnClick. After
					// the sequence they reach the final return false.
					noTouch = true;
					hijackDetection = false;
					Intent intent=new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdName", PEKbdName);
					intent.putExtra("PEKbdInfo", "CloseInfo");
					intent.putExtra("PEKbdTouch", false);
					intent.putExtra("PELogInOnClick", true);
					sendBroadcast(intent);
					finish();					
					overridePendingTransition(0, 0);
				}
				else if(retval == -2)//完成按键
				{	
					noTouch = true;
					hijackDetection = false;
					Intent intent=new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdName", PEKbdName);
					intent.putExtra("PEKbdInfo", "CloseInfo");
					intent.putExtra("PEKbdTouch", false);
					intent.putExtra("PEFinishOnClick", true);
					sendBroadcast(intent);
					finish();	
					overridePendingTransition(0, 0);
				}
				else if(retval == -10)//底部按键
				{
					noTouch = true;
					hijackDetection = false;
					Intent intent=new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdName", PEKbdName);
					intent.putExtra("PEKbdInfo", "CloseInfo");
					intent.putExtra("PEKbdTouch", false);
					intent.putExtra("PEBottomButtonOnClick", true);
					sendBroadcast(intent);
					finish();
					overridePendingTransition(0, 0);
				}
				else if(retval == -4)//点击透明区域
				{	
					// When taps on the transparent area do not close the keyboard, the glView
					// coordinates go out as TouchInfo and the keyboard stays open.
					if(!touchTransparentClosed)//点击透明区域不关闭，向edittext传递点击信息
					{
						Intent intent=new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.setPackage(getPackageName());
						intent.putExtra("PEKbdName", PEKbdName);
						intent.putExtra("PEKbdInfo", "TouchInfo");
						intent.putExtra("X", touchX);
						intent.putExtra("Y", touchY);
						sendBroadcast(intent);						
					}
					else{
						hijackDetection = false;
						noTouch = true;
						Intent intent=new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.setPackage(getPackageName());
						intent.putExtra("PEKbdName", PEKbdName);
						intent.putExtra("PEKbdInfo", "CloseInfo");						
						intent.putExtra("PEKbdTouch", true);
						intent.putExtra("X", touchX);
						intent.putExtra("Y", touchY);
						// Here finish() comes before sendBroadcast. finish() only schedules the
						// teardown, so the CloseInfo, which carries PEKbdTouch true and the tap
						// coordinates, is still sent.
						finish();
						overridePendingTransition(0, 0);		
						sendBroadcast(intent);
					}
				}
				else if(retval == -6)//关闭按键
				{
					// The close key sends two broadcasts: a Send_Closed_msg with PEKBDCloseInfo,
					// then a plain CloseInfo that has no PEKbdTouch extra.
					hijackDetection = false;
					noTouch = true;
					Intent intent=new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_Closed_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdName", PEKbdName);
					intent.putExtra("PEKbdInfo", "PEKBDCloseInfo");
					sendBroadcast(intent);
					Intent closeInfo = new Intent("com.melvitix.powerenter.action.Send_msg");
					closeInfo.setPackage(getPackageName());
					closeInfo.putExtra("PEKbdName", PEKbdName);
					closeInfo.putExtra("PEKbdInfo", "CloseInfo");
					sendBroadcast(closeInfo);
					finish();
					overridePendingTransition(0, 0);
				}
				else if(retval == -8)//明文清空
				{
					// A clear while the native plaintext length equals maxLength, with
					// whenMaxCloseKbd set, reports clearTextChanged at once and closes the
					// keyboard 100 ms later. Otherwise it only reports clearTextChanged.
					if(whenMaxCloseKbd && (maxLength == PEKbd.getPlaintextLenght()))
					{
						Intent intent=new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.setPackage(getPackageName());
						intent.putExtra("PEKbdName", PEKbdName);
						intent.putExtra("PEKbdInfo", "clearTextChanged");
						sendBroadcast(intent);					
						new Handler().postDelayed(new Runnable() {
				 			public void run() {		 	
				 				    hijackDetection = false;
				 				    noTouch = true;
									Intent intent=new Intent();
									intent.setAction("com.melvitix.powerenter.action.Send_msg");
									intent.setPackage(getPackageName());
									intent.putExtra("PEKbdName", PEKbdName);
									intent.putExtra("PEKbdInfo", "CloseInfo");
									intent.putExtra("PEKbdTouch", false);
									sendBroadcast(intent);
									finish();
									overridePendingTransition(0, 0);
				 			}
				 		}, 100); 
						
						return false;
					}
					else{
						Intent intent=new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.setPackage(getPackageName());
						intent.putExtra("PEKbdName", PEKbdName);
						intent.putExtra("PEKbdInfo", "clearTextChanged");
						sendBroadcast(intent);
					}
				}
				else
				{					
					// 表示明文长度change，需要通知输入控件更新文本框
					length = retval;
					//判断是否为V10版本，若是，根据输入长度更新输入框
					if(getAndroidSDKVersion() == 10)
					{												
						edit.setText("");
						for(int i = 0;i < PEKbd.getPlaintextLenght();i++)
						{
							edit.append(" ", 0, 1);
						}						
					}
					//控制安全键盘是否输入满即自动关闭
					if(whenMaxCloseKbd && (maxLength == PEKbd.getPlaintextLenght()))//若已达到文本框最大值，关闭软键盘
						{
						Intent intent=new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.setPackage(getPackageName());
						intent.putExtra("PEKbdInfo", "kbdchanged");
						intent.putExtra("PEKbdName", PEKbdName);
						intent.putExtra("length", PEKbd.getPlaintextLenght());
						sendBroadcast(intent);					
						new Handler().postDelayed(new Runnable() {
				 			public void run() {		 	
				 				    hijackDetection = false;
				 				    noTouch = true;
									Intent intent=new Intent();
									intent.setAction("com.melvitix.powerenter.action.Send_msg");
									intent.setPackage(getPackageName());
									intent.putExtra("PEKbdName", PEKbdName);
									intent.putExtra("PEKbdInfo", "CloseInfo");
									intent.putExtra("PEKbdTouch", false);
									intent.putExtra("PETextMax", true);
									sendBroadcast(intent);
									finish();
									overridePendingTransition(0, 0);
				 			}
				 		}, 100); 
						
						return false;
					}
					else{				
						Intent intent=new Intent();
						intent.setAction("com.melvitix.powerenter.action.Send_msg");
						intent.setPackage(getPackageName());
						intent.putExtra("PEKbdInfo", "kbdchanged");
						intent.putExtra("PEKbdName", PEKbdName);
						intent.putExtra("length", PEKbd.getPlaintextLenght());
						sendBroadcast(intent);
					}
				}				
			}
			// Reached by unlisted actions and by every branch that does not return early.
			return false;
		}
	};
	
	//控制安全键盘的渲染类
	private class PERenderer implements GLSurfaceView.Renderer {

		@Override
		public void onDrawFrame(GL10 gl) {
				// Called on the GL thread for each frame GLSurfaceView renders; all drawing is
				// done by the native object.
				PEKbd.drawFrame();
		}
		//控制安全键盘横屏竖屏显示
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// The orientation comes from the display size taken at creation, not from the width
			// and height passed in.
			if (screenWidth < screenHeigh)// 竖屏
			{
				KbdhoveType = 0;//设置竖屏模式
	        }
			else if (screenHeigh < screenWidth)// 横屏
			{
				KbdhoveType = 1;//设置横屏模式
			}
			// The orientation type is passed before surfaceChanged, and the surface size goes to
			// both calls.
			PEKbd.setKbdhoveType(KbdhoveType, width, height);//将横屏竖屏信息添加安全键盘
			PEKbd.surfaceChanged(width, height);		
		}
		//创建安全键盘
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				// Runs on the GL thread when an EGL context is created, which can happen again
				// after the context is lost.
				PEKbd.surfaceCreated();//绘制安全键盘

		}
		//销毁安全键盘
		public void onDestroy() {

		}
    }
	
	//配置安全键盘信息
	class MyConfigChooser implements GLSurfaceView.EGLConfigChooser {

		/**
		 * Asks EGL for at most one config with 8-bit RGB, a 16-bit depth buffer, one sample buffer
		 * and 4 samples. It returns null when configCounts reports that none matched.
		 */
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			// RGB888 + depth16 + 4倍多重采样
			// 渲染类型为OPENGL ES2.0
			int[] EGL_ATTRIBUTES = new int[] { EGL10.EGL_LEVEL, 0,
					EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
					EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_SAMPLE_BUFFERS, 1,
					EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE };
			
			EGLConfig[] configs = new EGLConfig[1];
			int[] configCounts = new int[1];
			// The one-element arrays receive the first matching config and the number of matches.
			egl.eglChooseConfig(display, EGL_ATTRIBUTES, configs, 1, configCounts);
			
			if (configCounts[0] == 0) {
				return null;
			} else {
				return configs[0];
			}
		}
	}
	
	//动态广播类，用于控制安全键盘是否继续操作UI
	public class MyReceiver extends BroadcastReceiver{

		/**
		 * Expects the Close_msg intent to carry a PEKbdName extra; a missing bundle or a missing
		 * name throws.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getExtras().getString("PEKbdName");
			// Other keyboards' names are ignored, so a close request only affects the keyboard it
			// names.
			if(name.equals(PEKbdName))
			{
				// Same closing sequence as the back key: block touches and the hijack check, send
				// CloseInfo, then finish without animation.
				hijackDetection = false;
				noTouch = true;
				Intent intent1=new Intent();
				intent1.setAction("com.melvitix.powerenter.action.Send_msg");
				intent1.setPackage(getPackageName());
				intent1.putExtra("PEKbdName", PEKbdName);
				intent1.putExtra("PEKbdInfo", "CloseInfo");
				intent1.putExtra("PEKbdTouch", false);
				sendBroadcast(intent1);
				finish();	
				overridePendingTransition(0, 0);
			}
		}
	}
}
