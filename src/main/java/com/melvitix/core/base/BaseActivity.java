/*
 * Provides the shared base for the app's activities: onCreate wires each instance into global
 * services (activity registry, Controller observer, loading dialog, optional screenshot and
 * emulator checks) and onDestroy unwinds them. Controller notifications reach subclasses through
 * the abstract noticeReceiver. When task monitoring is enabled, onStop and onResume together
 * report how long the app stayed in the background. checkResponse maps a server result code to
 * success, a hint dialog or a forced logout. baseAt holds this instance from onCreate until
 * onDestroy nulls it, so helpers that rely on it must run in between.
 */
package com.melvitix.core.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melvitix.core.callback.IntentCallBack;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.interf.ControlObserver;
import com.melvitix.core.interf.OnTimeOutListener;
import com.melvitix.core.util.ActivityUtil;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.ImageUtil;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.core.util.SharedPreUtil;
import com.melvitix.core.view.AlertDialog;
import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.permission.PermissionManager;
import com.melvitix.framework.web.CSIIActivity;
import com.melvitix.secure.SecureManager;
import com.melvitix.secure.activity.ActivityPrevent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity的基类
 * 
 */
public abstract class BaseActivity extends CSIIActivity {

	private static final String TAG = "BaseActivity";
	/**
	 * Set to this in onCreate and cleared in onDestroy; the navigation, resource and dialog
	 * helpers use it as their Context, so calling them outside that window passes null.
	 */
	public BaseActivity baseAt;
	public AlertDialog dialog;
	public SharedPreUtil sharedPreUtil;
	public View view;

	/**
	 * isBack and backTime are written by the task monitor started in onStop; onResume reads them
	 * to send the elapsed time and then clears isBack.
	 */
	private boolean isBack = false;
	private long backTime = 0l;
	/**
	 * The dialog's own listener created in onCreate forwards to whatever is stored here when the
	 * timeout fires, so this may be set or replaced at any time.
	 */
	private OnTimeOutListener onTimeOutListener;

	/**
	 * 结束当前Activity
	 */
	public void FinishActivity() {
		this.finish();
	}

	/**
	 * 打开新的Activity,带参数
	 * 
	 * @param cls
	 *            新Activity Class
	 */
	public void StartActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(baseAt, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 报文解析，验证是否出现异常提示信息
	 * 
	 * @param jsonRoot
	 * @return
	 */
	public boolean checkResponse(JSONObject jsonRoot) {
		try {
			if (jsonRoot == null) {
				return false;
			}
			// getString throws if _RejCode is absent; the catch below rethrows that unchecked, so
			// a reply lacking the key propagates an exception rather than returning false.
			String rejcode = jsonRoot.getString("_RejCode");
			// Three codes are recognised: 000000 is success, 999999 shows a hint dialog, 888888
			// forces a logout. Any other code falls through and returns false after the toast.
			if ("000000".equals(rejcode)) {
				return true;
			}
			if ("999999".equals(rejcode)) {
				// Only the first jsonError entry is read, and the default text is kept when the
				// array is empty or its message is an empty string.
				JSONArray jsonError = jsonRoot.getJSONArray("jsonError");
				String exceptioninf = "交易失败！";
				if (jsonError != null && jsonError.length() > 0) {
					JSONObject jsonObject = jsonError.getJSONObject(0);
					if (jsonObject != null
							&& !"".equals(jsonObject
									.getString("_exceptionMessage"))) {
						exceptioninf = jsonObject.getString("_exceptionMessage");
					}
				}
				AlertUtil.ShowHintDialog(baseAt, exceptioninf, null);
				return false;
			}
			if ("888888".equals(rejcode)) {
				JSONArray jsonError = jsonRoot.getJSONArray("jsonError");
				String exceptioninf = "交易失败！";
				if (jsonError != null && jsonError.length() > 0) {
					JSONObject jsonObject = jsonError.getJSONObject(0);
					if (jsonObject != null
							&& !"".equals(jsonObject
									.getString("_exceptionMessage"))) {
						exceptioninf = jsonObject.getString("_exceptionMessage");
					}
				}
				// The re-login suffix is appended to whichever message was chosen, so the default
				// becomes 交易失败！,请从新登录！.
				exceptioninf = exceptioninf + ",请从新登录！";
				Toast.makeText(baseAt, exceptioninf, Toast.LENGTH_LONG).show();
				logout();
				return false;
			}
			Toast.makeText(baseAt, "服务器返回报文出错!", Toast.LENGTH_LONG).show();
			LogUtil.e(TAG, "报文解析失败，报文格式不正确！");
		} catch (Throwable e) {
			// rethrow never returns; writing throw here lets checked JSON exceptions escape this
			// method without a throws clause.
			throw rethrow(e);
		}
		return false;
	}

	/**
	 * 设置Activity返回结果，intent为空时返回空的Intent
	 * 
	 * @param intent
	 */
	public void forResult(Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		setActivityResultCallback(intent);
	}
	
	/**
	 * 通过资源名获取动画id
	 * @param name
	 * @return
	 */
	public int getAnimId(String name){
		// getIdentifier returns 0 when no resource of that name and type exists in the package, so
		// callers of these lookups should treat 0 as not found.
		int id = baseAt.getResources().getIdentifier(name, "anim",
				baseAt.getPackageName());
		return id;
	}
	/**
     * 通过资源名获取图片id
     * @param name
     * @return
     */
    public int getDrawableId(String name){
        int id = baseAt.getResources().getIdentifier(name, "drawable",
                baseAt.getPackageName());
        return id;
    }
    /**
	 * 通过资源名获取id
	 * @param name
	 * @return
	 */
	public int getId(String name){
		int id = baseAt.getResources().getIdentifier(name, "id",
				baseAt.getPackageName());
		return id;
	}


	/**
	 * 获取布局文件id
	 * 
	 * @return
	 */
	public int getLayoutId(String name) {
		int id = baseAt.getResources().getIdentifier(name, "layout",
				baseAt.getPackageName());
		return id;
	}

	/**
	 * 根据type、name、包名获取相关android的id
	 * 
	 * @param context
	 * @param name
	 * @param type
	 * @return
	 */
	public int getResourcesId(Context context, String name, String type) {
		// Same lookup as the helpers above, but against the given context's package instead of
		// baseAt.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * 退出APP
	 * 
	 */
	public void logout() {
		// The login flag and cookies are cleared before Global|Logout is broadcast, so observers
		// handling that notification already see a logged-out state.
		Constant.isLogin = false;
		NetWorkUtil.getInstance(baseAt).clearCookies();
		Controller.sendNotification(baseAt, "Global|Logout", "", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseAt = this;
		// 根据启动Activity的flag,结束当前Activity
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		/* 防保存图片和录屏 */
		if (Constant.IsPreventScreenShot) {
			SecureManager.preventScreenShot(this);
		}
		/* 模拟器检测 */
		if (Constant.IsEmulatorCheck) {
			// The emulator probe runs only after READ_PHONE_STATE is granted; on denial nothing
			// happens and no notification is sent.
			checkPermission(new String[] { Manifest.permission.READ_PHONE_STATE },
					new PermissionManager.AsynMethodListener() {
						@Override
						public void executeMethod(Object... showPermission) {
							if(SecureManager.isEmulator(baseAt)){
								//判断为当前为模拟器
								Controller.sendNotification(baseAt, "Secure|IsEmulator", "", null);
							}
						}
				
						@Override
						public void onDenied(ArrayList<String> perArray) {

						}
					});


		}
		//Activity全局管理
		ActivityUtil.addActivity(baseAt);
		sharedPreUtil = new SharedPreUtil(baseAt);
		AlertDialog.setRoundSource(Constant.AlertImgRoundId,Constant.AlertImgBgId);
		dialog = AlertDialog.createAlertDialog(baseAt, "正在加载中...", Constant.timeout, new OnTimeOutListener() {

			@Override
			public void onTimeOut(Dialog dialog) {
				if (onTimeOutListener != null) {
					onTimeOutListener.onTimeOut(dialog);
				}
			}
		});
		setMaskDialog(dialog);
		view = getWindow().getDecorView().findViewById(android.R.id.content);
		// Registration comes last, after dialog and view exist, so noticeReceiver can use them
		// when a notification arrives.
		Controller.registerObserver(observer);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown hides the dialog and unregisters the observer before baseAt is nulled, because
		// the registry removal below still needs it.
		hideMaskDialog();
		Controller.unregisterObserver(observer);
		ActivityUtil.delActivity(baseAt);
		baseAt = null;
	}

	/**
	 * Forwards every Controller notification to the subclass; the same instance is passed to
	 * register and unregister so removal matches.
	 */
	private ControlObserver observer = new ControlObserver() {
		
		@Override
		public void execute(BaseActivity baseContext, String notificationName,
				String bodyObject, ObserverCallback callback) {
			noticeReceiver(baseContext, notificationName, bodyObject, callback);
		}
	};

	public abstract void noticeReceiver(BaseActivity baseContext,
			String notificationName, String bodyObject, ObserverCallback callback);

	/**
	 * App返回前台
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Example: if the monitor set backTime to 1000 and resume happens at 6000, the subtraction
		// is evaluated before the string concatenation, so the body is "5000".
		if(isBack){
			Controller.sendNotification(baseAt, "Global|Awake", System.currentTimeMillis() - backTime + "", null);
			isBack = false;
		}
	}

	/**
	 * 检测伪后台（任务后台）
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(Constant.IsTaskBackgrounderCheck){
			SecureManager.monitorRunningTask(this, Constant.needAlarm,
					new ActivityPrevent.TaskStatusListener() {
						@Override
						public void taskStatusChanged(boolean isCurrentRunningForeground) {
							//判断是否为App退到后台
							isBack = isCurrentRunningForeground;
							backTime = System.currentTimeMillis();
							if(isCurrentRunningForeground){
								Controller.sendNotification(baseAt, "Secure|TaskBackgrounder", "", null);
							}
						}
					});
		}
	}

	/**
	 * 给控件添加背景
	 * 
	 * @param view
	 */
	public void setControlBg(View view) {
		// Only bitmap backgrounds are replaced with a state-list version; views with no background
		// or another drawable type are left unchanged.
		if (view.getBackground() != null) {
			if (view.getBackground() instanceof BitmapDrawable) {
				Drawable draw = ImageUtil.getInstance().getStateListDrawable(
						view.getBackground());
				view.setBackgroundDrawable(draw);
			}
		}
	}

	/**
	 * 设置Alert超时监听
	 * 
	 * @param onTimeOutListener
	 *            OnTimeOutListener 监听器
	 */
	public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
		this.onTimeOutListener = onTimeOutListener;
	}

	public void startAcForResult(Intent intent, final IntentCallBack callBack) {
		// The result arrives through CallBackIntent rather than onActivityResult; a null callBack
		// simply drops the result.
		startActivityForResult(intent, new CallBackIntent() {
			@Override
			public void onResult(Intent intent) {
				if (callBack != null) {
					callBack.onIntent(intent);
				}
			}
		});
	}

	/**
	 * 打开新的Activity,带参数
	 * 
	 * @param cls
	 *            新Activity Class
	 */
	public void startAcForResult(Class<?> cls, Bundle bundle,
			final IntentCallBack callBack) {
		Intent intent = new Intent(baseAt, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startAcForResult(intent, callBack);
	}

	/**
	 * 不经声明地重新抛出异常（如报文解析异常）
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
