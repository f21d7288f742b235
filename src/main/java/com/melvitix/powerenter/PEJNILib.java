package com.melvitix.powerenter;

/**
 * Thin Java front for the native library: each instance owns one native handle and every instance
 * method passes kbd_handle as the first argument, while static methods use no handle.
 */
public class PEJNILib {
	/**
	 * Stays -1 until the constructor stores the value returned by createNativeKbdHandle; nothing
	 * here checks it, so an instance whose native creation failed still forwards its value
	 * unchanged to every native call.
	 */
	public int kbd_handle = -1;

	static {
		// Runs once when the class is first loaded, before any native method can be called; if the
		// library is missing, loading throws UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("csiipowerenter");
	}

	/**
	 * 计算因子
	 */
	private static native String getNativeCalcFactor();

	/**
   * 获取渲染库本地句柄
   *
   * @param kbdcmd
   *            渲染库命令
   * @return 渲染库本地句柄
   */
	private native int createNativeKbdHandle(String kbdcmd);

	/**
   * 产生对称秘钥
   *
   * @return 对称秘钥密文
   */
	private static native String getNativeDesKey();
	
	/**
   * 获取标准加密密文
   * @param plainText 明文
   * @param des_key 对称秘钥密文
   * @return 明文密文
   */
	private static native String getNativeTextStandardCiphertext(String plainText, String des_key);

	/**
   * 获取算法SM2加密密文
   * @param plainText 明文
   * @param pubKey 公钥
   * @param userID 用户ID
   * @return 明文密文
   */
	private static native String getNativeTextSM2Ciphertext(String plainText,
                                                            String pubKey, String userID);


	/**
   * 获取算法RSA加密密文
   * @param plainText 明文
   * @return 明文密文
   */
	private static native String getNativeTextRSACiphertext(String plainText);

	/**
   * 获取文本的渲染库密文
   * @param plainText 明文
   * @return 明文密文
   */
	private native String getNativeTextCiphertext(int handle, String plainText, String key);
	
	/**
   * 获取计文件的MD5散列值
   *
   *
   * @param filepath
   *            文件路径
   * @param filename
   *            文件名
   * @return 散列值
   */
	private static native String getNativeFileMD5Hash(String filepath,
                                                      String filename);

	/**
   * 获取文本的MD5值
   *
   * @param plainText
   *           明文
   * @return MD5加密文
   */
	private static native String getNativeTextMD5Hash(String plainText);

	/**
   * 获取明文
   *
   * @param handle
   */
	private native String getNativeClearText(int handle);

	/**
   * 获取明文的散列值
   *
   * @param handle
   */
	private native String getNativePlainHash(int handle);

	/**
   * 获取内容长度
   *
   * @param handle
   */
	private native int getNativePlaintextLenght(int handle);

	/**
   * 清除内容
   *
   * @param handle
   */
	private native void clearNativePlaintext(int handle);

	/**
   * 内容检测
   *
   * @param handle
   */
	private native int plaintextNativeValidityCheck(int handle);

	/**
   * 获取内容的复杂度
   *
   * @param handle
   */
	private native String getNativePlainDegree(int handle);

	/**
   * 获取数字密码的复杂度
   *
   * @param handle
   */
	private native String getNativeNumberPasswordDegree(int handle);

	/**
   * 
   * @param handle
   * @param factor
   */
	private native void setNativeEncryptFactor(int handle, String factor);

	/**
   * 
   * @param handle
   * @param type
   */
	private native void setNativeEncryptType(int handle, int type);

	/**
   * 
   * @param handle
   * @param max
   */
	private native void setNativeMaxlength(int handle, int max);

	/**
   * 
   * @param handle
   * @param min
   */
	private native void setNativeMinlength(int handle, int min);

	/**
   * 
   * @param handle
   * @param acceptType
   */
	private native void setNativeAcceptType(int handle, String acceptType);

	/**
   * 
   * @param handle
   * @param key
   */
	private native void setNativePublicKeyType(int handle, String key);

	/**
   * 
   * @param publicKey
   */
	private native void setNativeSm2PublicKey(int handle, String publicKey);

	/**
   * 
   * @param type
   */
	private native void setNativeKbdRandom(int handle, boolean type);

	/**
   * 
   * @param type
   */
	private native void setNativeKbdAphlaRandom(int handle, boolean type);

	/**
   * 
   * @param type
   */	
	private native void setNativeKbdNumberRandom(int handle, boolean type);
	
	/**
   * 
   * @param type
   */
	private native void setNativeKbdSignRandom(int handle, boolean type);

	/**
   * 
   * @param handle
   */
	private native String getNativeLastErrorInfor(int handle);

	/**
   * 
   * @param handle
   */
	private native int getNativeContentType(int handle);

	/**
   * KBD OPENGL ES
   * 
   * @param handle
   * @param width
   * @param height
   */
	private native void setNativeSurfaceChanged(int handle, int width, int height);

	/**
   * 
   * @param handle
   */
	private native void setNativeSurfaceCreated(int handle);

	/**
   * 
   * @param handle
   */
	private native void setNativeDrawFrame(int handle);

	/**
   * 书画渲染销毁
   * 
   * @param handle
   */
	private native void onNativeDestroy(int handle);

	/**
   * 
   * @param handle
   * @param x
   * @param y
   * @param eventStatic
   */
	private native int touchNativeEvent(int handle, int eventStatic,
			float x, float y);

	/**
   * 
   * @param handle
   * @param code
   */
	private native void setNativeCodemap(int handle, int code, String codemap);

	/**
   * 
   * @param handle
   * @param state
   */
	private native void setNativeFinishLoginButton(int handle, int state);

	/**
   * 
   * @param handle
   * @param type
   */
	private native void setNativeSoftKbdType(int handle, short type);
	
	/**
   * 
   * @param handle
   * @param mode
   */
	private native void setNativeSoftKbdMode(int handle, short mode);

	/**
   * 
   * @param handle
   * @param type
   * @param width
   * @param height
   */
	private native void setNativeKbdhoveType(int handle, int type, float width, float height);

	/**
   * 
   * @param handle
   * @param type
   */
	private native void setNativeSpecialRespondRigion(int handle, int type,
			boolean specialResponseState, float RespondRigionLT,
			float RespondRigionLB, float RespondRigionRT, float RespondRigionRB);

	/**
   * 
   * @param handle
   */
	private native void setNativeSpecialRespondState(int handle,
			boolean specialRespondState);

	/**
   * 
   * @param handle
   */
	private native String getNativeCiphertext(int handle, String factor);

	/**
   * 书画渲染资源销毁
   */
	private static native int imageNativeResourceDestroy();

	/**
   * 书画渲染纹理销毁
   * 
   */
	private native void textureNativeDestroy(int handle);

	/**
   * 创建渲染库本地句柄
   * 
   * 
   * @param kbdroutupdate
   *            渲染命令
   */
	public PEJNILib(String kbdroutupdate) {
		// The handle is set only here and never reset, so calls made after onDestroy or
		// textureDestroy still pass the same value to the native side.
		kbd_handle = createNativeKbdHandle(kbdroutupdate);
	}

	/**
   * 获取明文
   * 
   * @return 明文
   */
	public String getClearText() {
		// Returns the entered text as a Java String; strings are immutable and cannot be wiped, so
		// the value can stay in memory after clearPlaintext.
		return getNativeClearText(kbd_handle);
	}

	/**
   * 获取明文的散列值
   * 
   * @return 散列值
   */
	public String getPlainHash() {
		return getNativePlainHash(kbd_handle);
	}

	/**
   * 获取明文长度
   * 
   * @return 明文长度
   */
	public int getPlaintextLenght() {
		return getNativePlaintextLenght(kbd_handle);

	}

	/**
   * 清除明文内容
   */
	public void clearPlaintext() {
		// Clears the native copy only; strings already returned by getClearText are not affected.
		clearNativePlaintext(kbd_handle);
	}

	/**
	 * Forwards the native check result as a bare int; no meaning is given to its values in Java.
	 */
	public int plaintextValidityCheck() {
		return plaintextNativeValidityCheck(kbd_handle);
	}

	/**
   * 获取明文的复杂度
   * 
   * @return 明文的复杂度
   */
	public String getContentDegree() {
		return getNativePlainDegree(kbd_handle);
	}

	/**
   * 获取数字密码的复杂度
   * 
   * @return 数字密码的复杂度
   */
	public String getNumberPasswordDegree() {
		return getNativeNumberPasswordDegree(kbd_handle);
	}

	/**
   * 获取明文密文
   * 
   * @return 密文
   */
	public String getCiphertext(String factor) {
		return getNativeCiphertext(kbd_handle, factor);
	}

	/**
   * 设置因子
   * 
   * @param encryptFactor
   *            加密因子
   */
	public void setEncryptFactor(String encryptFactor) {
		// The factor is stored per handle, so it has to be set again on every new instance.
		setNativeEncryptFactor(kbd_handle, encryptFactor);
	}

	/**
   * 设置加密类型
   */
	public void setEncryptType(int encryptType) {
		setNativeEncryptType(kbd_handle, encryptType);
	}

	/**
   * 设置明文最大长度
   * 
   * @param max
   *            密码最大长度
   */
	public void setMaxLength(int max) {
		// Limits are forwarded unchecked; nothing here makes sure min does not exceed max or that
		// either is non-negative.
		setNativeMaxlength(kbd_handle, max);
	}

	/**
   * 设置明文最小长度
   * 
   * @param min
   *            密码最小长度
   */
	public void setMinLength(int min) {
		setNativeMinlength(kbd_handle, min);

	}

	/**
   * 设置明文接受类型
   */
	public void setAcceptType(String type) {
		setNativeAcceptType(kbd_handle, type);
	}

	/**
   * 加密算法
   */
	public void setPublicKeyType(String type) {
		setNativePublicKeyType(kbd_handle, type);
	}

	/**
   * 设置SM2公钥
   */
	public void setsm2PublicKey(String key) {
		// Goes to the same handle as setPublicKeyType; the Java side does not check that the key
		// matches the chosen algorithm.
		setNativeSm2PublicKey(kbd_handle, key);
	}

	/**
   * 设置 Opengl 初始化设置
   * 
   * @param width
   *            书清初始化宽度
   * @param height
   *            书清初始化高度
   */
	public void surfaceChanged(int width, int height) {
		// These three calls forward the surface lifecycle; surfaceCreated and surfaceChanged
		// should come before drawFrame uses the handle.
		setNativeSurfaceChanged(kbd_handle, width, height);
	}

	/**
   * 设置 Opengl 初始化设置
   */
	public void surfaceCreated() {
		setNativeSurfaceCreated(kbd_handle);
	}

	public void drawFrame() {
		setNativeDrawFrame(kbd_handle);
	}

	/**
   * 释放opegl
   * 
   */
	public void onDestroy() {
		// Ends the native rendering for this handle; the handle is not invalidated in Java.
		onNativeDestroy(kbd_handle);
	}

	/**
   * 手指信息
   * 
   * @param x
   *            手指的横坐标
   * @param y
   *            手指的纵坐标
   * @param type
   *            手指的状态
   * @return 功能加密上屏
   */
	public int touchEvent(int type, float x, float y) {
		// Passes the event code and the two coordinates through unchanged and returns the native
		// result as is.
		return touchNativeEvent(kbd_handle, type, x, y);
	}

	/**
   * 设置特殊按键的映射状态
   * 
   * @param type
   *            按键映射
   * @param codemap
   *            按键映射的状态
   */
	public void setCodemap(int type, String codemap) {
		setNativeCodemap(kbd_handle, type, codemap);

	}

	/**
   * 获取文件MD5
   * @param path 文件路径
   * @param filename 文件名
   * @return 文档MD5 字符串
   */
	public static String getFileMD5Hash(String path, String filename) {
		// Static, so it needs no handle and works without a constructed instance.
		return getNativeFileMD5Hash(path, filename);
	}

	/**
   * 获取文本的MD5值
   * @param plainText 明文
   * @return MD5 字符串
   */
	public static String getTextMD5Hash(String plainText) {
		return getNativeTextMD5Hash(plainText);
	}

	/**
   * 设置完成登录按钮
   * 
   * @param type
   *            按钮类型
   */
	public void setFinishLoginButton(int type) {
		setNativeFinishLoginButton(kbd_handle, type);
	}

	/**
   * 获取内容类型
   * @return 内容类型
   */
	public int getContentType() {
		return getNativeContentType(kbd_handle);
	}

	/**
   * 获取发生错误的类型信息
   * 
   * @return 发生错误的类型信息
   */
	public String getLastErrorInfor() {
		return getNativeLastErrorInfor(kbd_handle);
	}

	/**
   * 获取计算因子
   * 
   * @return 计算因子
   */
	public static String getCalcFactor() {
		// Static like getDesKey and the getText*Ciphertext methods: these functions do not depend
		// on any keyboard instance.
		return getNativeCalcFactor();
	}

	/**
   * 获取对称秘钥
   * 
   * @return DESKEY
   */
	public static String getDesKey() {
		return getNativeDesKey();
	}

	/**
   * 获取明文获取标准密文
   * 
   * @param plainText
   *           明文
   * @param des_key_en_srv
   *           签名后因子
   * @return 结果
   */
	public static String getTextStandardCiphertext(String plainText, String des_key_en_srv) {
		// The second argument is passed as des_key to the native call.
		return getNativeTextStandardCiphertext(plainText, des_key_en_srv);
	}

	/**
   * 获取明文获取RSA密文
   * 
   * @param plainText
   *            明文
   * @return 结果
   */
	public static String getTextRSACiphertext(String plainText) {
		return getNativeTextRSACiphertext(plainText);
	}

	/**
   * 销毁图片
   */
	public static int imageResourceDestroy() {
		// Static and handle-free, so it acts on image resources at library level rather than on
		// one instance; calling it while other instances are still drawing affects them too.
		return imageNativeResourceDestroy();
	}

	/**
   * 清除纹理内容
   * 
   * 
   */
	public void textureDestroy() {
		// Works on this instance's handle only, unlike imageResourceDestroy.
		textureNativeDestroy(kbd_handle);
	}

	/**
   * 设置软键盘类型
   * 
   * @param type
   *            软键盘类型
   */
	public void setSoftKbdType(short type) {
		setNativeSoftKbdType(kbd_handle, type);
	}
	
	/**
   * 设置软键盘模式
   * 
   * @param mode
   *            软键盘模式
   */
	public void setSoftKbdMode(short mode) {
		setNativeSoftKbdMode(kbd_handle, mode);
	}	

	/**
   * 自动跟踪区域
   * 
   * @param state
   *            跟踪打开状态
   */
	public void setKbdhoveType(int state, float width, float height) {
		setNativeKbdhoveType(kbd_handle, state, width, height);
	}

	/**
   * 指定区域生效状态
   * 
   * @param specialResponseState
   *            区域生效状态
   */
	public void setSpecialRespondRigion(int type,
			boolean specialResponseState, float RespondRigionLT,
			float RespondRigionLB, float RespondRigionRT, float RespondRigionRB) {
		// The four region floats are passed in the order LT, LB, RT, RB; swapping them changes
		// which bound the native code reads.
		setNativeSpecialRespondRigion(kbd_handle, type, specialResponseState,
				RespondRigionLT, RespondRigionLB, RespondRigionRT,
				RespondRigionRB);
	}

	/**
   * 开启指定区域响应
   * 
   * @param specialRespondState
   *            指定区域生效状态
   */
	public void setSpecialRespondState(boolean specialRespondState) {
		setNativeSpecialRespondState(kbd_handle, specialRespondState);
	}

	/**
   * 随机数组
   * 
   * @param state
   *            随机数组合
   */
	public void setKbdRandom(boolean state) {
		// Only the general random switch is exposed; the native alpha, number and sign random
		// setters have no public wrapper here.
		setNativeKbdRandom(kbd_handle, state);
	}
}
