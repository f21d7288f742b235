/*
 * Parses an XML string of face-capture settings into a CameraFaceConfig, checks each value, and
 * builds a shuffled list of liveness-check action numbers. It also packs a list of image frames
 * into a length-prefixed byte layout and encodes it as Base64. parseParamsXml walks the start tags
 * and passes each one to checkParams, which either stores the value in config or sets the static
 * sMessage and returns false. While reading actionOrder, checkParams records each position in the
 * static lists, and parseParamsXml then fills arrlist with the actions that can fill "*" slots.
 * randomArr reads all three lists, so it depends on what the most recent parseParamsXml call left
 * in them.
 */
package com.meldavik.utils;

import android.util.Base64;

import com.meldavik.Constants;
import com.meldavik.phoneface.model.CheckAction;
import com.meldavik.phoneface.ui.config.CameraFaceConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 工具类
 *
 */
public class CommonUtil {
	private static final String TAG = "CommonUtil";
	/**
	 * Actions from actionList that are available for the "*" slots of actionOrder. parseParamsXml
	 * fills this list, and randomArr shuffles it and reads it in order.
	 */
	private static ArrayList<String> arrlist = new ArrayList<String>();
	/**
	 * Fixed (non-"*") characters of actionOrder, each with its index, in order of appearance.
	 */
	private static ArrayList<Express> exprlist = new ArrayList<Express>();
	/**
	 * One entry per "*" in actionOrder, holding its index; randomArr fills exactly this many slots
	 * from arrlist.
	 */
	private static ArrayList<Cipher> ciphlist = new ArrayList<Cipher>();
	/**
	 * One actionOrder character and its zero-based position in that string; Cipher below has the
	 * same shape for "*" entries.
	 */
	private static class Express {
		String value;
		int key;
	}

	private static class Cipher {
		String value;
		int key;
	}
	/**
	 * Holds the last failure text, set before each false return; a successful parse doesn't reset
	 * it.
	 */
	public static String sMessage;// 解析xml问题描述信息
	/**
	 * 将多帧图片信息集合编码成自定义格式Base64字符串
	 * @param frames 帧图片信息 byte[]对象集合
	 */
	public static String encodeFaceListToBase64(List<byte[]> frames){
		int frameCount = frames.size();
		int frameSize = 8;
		for (int i = 0; i < frameCount; i++) {
			frameSize += 5 + frames.get(i).length;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(frameSize);
		try {
			buffer.write(new byte[]{(byte) 0x9f, (byte) 0xb8, 0x32, (byte) 0xde});
			buffer.write(new byte[]{0, 0, 0, (byte) frameCount});
			for (int i = 0; i < frameCount; i++) {
				buffer.write(new byte[]{(byte) ((i+1) & 0xff)});
				int length = frames.get(i).length;
				// Big-endian split with sign-preserving shifts; a length of 300 (0x12C) is written
				// as 0, 0, 1, 44.
				buffer.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
				buffer.write(frames.get(i));
			}
			// NO_WRAP keeps the Base64 output on one line, with no inserted line breaks.
			return Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Called once per start tag. Each matching branch reads the element text with nextText, which
	 * also moves the parser to the end tag, range-checks it and stores it in config. Names that
	 * match no branch return true unchanged. A non-numeric value makes Integer.valueOf throw,
	 * which is turned into false below; other exceptions propagate to parseParamsXml.
	 */
	private static boolean checkParams(XmlPullParser parser, String name, CameraFaceConfig config) throws IOException, XmlPullParserException {
		try {
			if ("imgWidth".equals(name)) {
				int imgWidth = Integer.valueOf(parser.nextText());
				if (imgWidth < 200) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				} else {
					config.setImgWidth(imgWidth);
				}
			}
			if ("imgHeight".equals(name)) {
				int imgHeight = Integer.valueOf(parser.nextText());
				if (imgHeight < 200) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				} else {
					config.setImgHeight(imgHeight);
				}
			}
			if ("imgCompress".equals(name)) {
				int imgCompress = Integer.valueOf(parser.nextText());
				if (imgCompress < 0 || imgCompress > 100) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setImgCompress(imgCompress);
			}
			int pmin = 0, pmax = 0;
			if ("pupilDistMin".equals(name)) {
				pmin = Integer.valueOf(parser.nextText());
				if (pmin <= 0) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setDistanceEyesMin(pmin);
			}
			if ("pupilDistMax".equals(name)) {
				pmax = Integer.valueOf(parser.nextText());
				if (pmax <= 0) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setDistanceEyesMax(pmax);
			}

			// isActived 0：关闭检活环节
			if ("isActived".equals(name)) {
				// Only 0, 1 and 2 are accepted; 0 also switches check-live off, and the value is
				// stored in every accepted case.
				int actived = Integer.valueOf(parser.nextText());
				if (actived == 0 || 1 == actived || 2 == actived) {
				} else {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (actived == 0) {//关闭检活
					config.setCheckLive(false);
				}
				config.setActived(actived);
			}
			if ("timeOut".equals(name)) {
				int timeout = Integer.valueOf(parser.nextText());
				if (timeout < 5 || timeout > 120) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setTimeoutS(timeout);
			}
			if ("isAudio".equals(name)) {
				int audio = Integer.valueOf(parser.nextText());
				if (audio != 0 && audio != 1) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setAudio(audio == 1);
			}
			if ("deviceIdx".equals(name)) {
				int deviceIdx = Integer.valueOf(parser.nextText());
				if (deviceIdx != 0 && deviceIdx != 1) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				// Index 0 selects the front camera and 1 selects the back camera.
				config.setCameraId(deviceIdx == 0 ? CameraFaceConfig.CAMERA_FRONT : CameraFaceConfig.CAMERA_BACK);
			}
			if ("definitionAsk".equals(name)) {
				int definitionAsk = Integer.valueOf(parser.nextText());
				if (definitionAsk < 0 || definitionAsk > 100) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setDefinitionAsk(definitionAsk);
			}
			if ("cryptType".equals(name)) {
				int encry = Integer.valueOf(parser.nextText());
				if (encry != 0 && encry != 1) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				// The value 1 turns encryption on; the key itself comes from the separate cryptKey
				// tag.
				config.setEncrypt(encry != 0);
			}
			// The key must be 1 to 20 characters long.
			if ("cryptKey".equals(name)) {
				String encryKey = parser.nextText();
				if (encryKey == null) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (encryKey.equals("")) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (encryKey.length() > 20) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setEncryptKey(encryKey);
			}
			if ("interfaceType".equals(name)) {
				int interfaceType = Integer.valueOf(parser.nextText());
				if (interfaceType == 0 || interfaceType == 1 || interfaceType == 2 || interfaceType == 3 || interfaceType == 4) {
				} else {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setInterfaceType(interfaceType);
			}
			if ("headLeft".equals(name)) {
				// Math.abs runs before the range check, so -25 is stored as 25 and any magnitude
				// above 30 fails; the same holds for the five degree tags below.
				int headLeft = Math.abs(Integer.valueOf(parser.nextText()));
				if (headLeft < -30 || headLeft > 30) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setTurnLeftDegree(headLeft);
			}
			if ("headRight".equals(name)) {
				int headRight = Math.abs(Integer.valueOf(parser.nextText()));
				if (headRight < -30 || headRight > 30) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setTurnRightDegree(headRight);
			}
			if ("headLow".equals(name)) {
				int headlow = Math.abs(Integer.valueOf(parser.nextText()));
				if (headlow < -30 || headlow > 30) {
					sMessage = "headlow" + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setNodDownDegree(headlow);
			}
			if ("headHigh".equals(name)) {
				int headHigh = Math.abs(Integer.valueOf(parser.nextText()));
				if (headHigh < -30 || headHigh > 30) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setNodUpDegree(headHigh);
			}
			if ("eyeDegree".equals(name)) {
				int eye = Math.abs(Integer.valueOf(parser.nextText()));
				if (eye < -30 || eye > 30) {
					sMessage = "eye" + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setCloseEyeDegree(eye);
			}
			if ("mouthDegree".equals(name)) {
				int mouth = Math.abs(Integer.valueOf(parser.nextText()));
				if (mouth < -30 || mouth > 30) {
					sMessage = "mouth" + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setOpenMouthDegree(mouth);
			}
			if ("shakeDegree".equals(name)) {
				int shakeDegree = Math.abs(Integer.valueOf(parser.nextText()));
				// The magnitude may reach 1000, a wider range than the other angle tags allow.
				if (shakeDegree < -100 || shakeDegree > 1000) {
					sMessage = name + " 参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				config.setShakeDegree(shakeDegree);
			}
			if ("outType".equals(name)) {
				int type = Integer.valueOf(parser.nextText());
				if (type != 0 && type != 1) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				// outType 0 marks single output and 1 marks the alternative.
				config.setSingle(type == 0);
			}
			if ("supportLow".equals(name)) {
				int supportLow = Integer.valueOf(parser.nextText());
				if (supportLow == 0 || 1 == supportLow) {
				} else {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
			}
			if ("version".equals(name)) {
				String versionInfo = parser.nextText();
				if (versionInfo == null) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (versionInfo.equals("")) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (versionInfo.length() > 10) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
			}
			if ("confidence".equals(name)) {
				int confidence = Math.abs(Integer.valueOf(parser.nextText()));
				if (confidence < 0 || confidence > 100) {
					sMessage = name + "参数错误，请检查是否有非法参数或是参数越界";
					return false;
				}
				// Stored scaled by ten, so an input of 85 becomes 850.
				config.setConfidence(confidence * 10);
			}
			if("isLog".equals(name)) {
			    // Any integer other than 1, including 0 or 7, turns logging off.
			    int info = Integer.valueOf(parser.nextText());
			    if(info == 1) {
			        config.setLog(true);
                }else {
                    config.setLog(false);
                }
            }
			if ("actionList".equals(name)) {
				String action = parser.nextText();
				if (action == null) {
					sMessage = name + "参数错误 actionList == null，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (action.equals("")) {
					sMessage = name + "参数错误  actionList == \"\"，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (action.length() > 10) {
					sMessage = name + "参数错误 length > 10，请检查是否有非法参数或是参数越界";
					return false;
				}
				// Each of the at most 10 characters must be one of 1–8 or A.
				for (int i = 0; i < action.length(); i++) {
					String str = action.substring(i, i + 1);
					if (str.equals("1") || str.equals("2") || str.equals("3") || str.equals("4") || str.equals("5") || str.equals("6") || str.equals("7") || str.equals("8") || str.equals("A")) {
					} else {
						sMessage = "actionList列表动作标示输入错误，请检查是否有非法参数或是参数越界";
						return false;
					}
				}
				config.setActionList(action);
			}
			if ("actionOrder".equals(name)) {
				String actionOrder = parser.nextText();
				if (actionOrder == null) {
					sMessage = name + "参数错误 actionOrder == null，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (actionOrder.equals("")) {
					sMessage = name + "参数错误  actionOrder == \"\"，请检查是否有非法参数或是参数越界";
					return false;
				}
				if (actionOrder.length() > 10) {
					sMessage = name + "参数错误 length > 10，请检查是否有非法参数或是参数越界";
					return false;
				}
				for (int i = 0; i < actionOrder.length(); i++) {
					String str = actionOrder.substring(i, i + 1);
					if (str.equals("1") || str.equals("2") || str.equals("3") || str.equals("4") || str.equals("5") || str.equals("6") || str.equals("7") || str.equals("8") || str.equals("A") || str.equals("*")) {
					} else {
						sMessage = "actionOrder" + "列表动作序列输入错误s=" + str + "，请检查是否有非法参数或是参数越界";
						return false;
					}
					// Every position is recorded, so for "1*3" exprlist gets 1@0 and 3@2 while
					// ciphlist gets *@1; these indexes become slots in randomArr.
					Express express = new Express();
					Cipher cipher = new Cipher();
					if (str.equals("*")) {
						cipher.value = str;
						cipher.key = i;
						ciphlist.add(cipher);
					} else {
						express.value = str;
						express.key = i;
						exprlist.add(express);
					}
				}
				config.setActionOrder(actionOrder);
			}

			if (pmin > 0 && pmax > 0 && pmax < pmin) {
				sMessage = "pupilDistMax小于pupilDistMin参数错误";
				return false;
			}
		} catch (NumberFormatException e) {
			sMessage = "参数格式NumberFormatException错误，请检查是否有非法参数或是参数越界";
			return false;
		}

		return true;
	}

	/**
	 * 根据传来的XML字符串解析参数
     */
	public static boolean parseParamsXml(String paramsXML, CameraFaceConfig config) {
		XmlPullParser parser = null;
		if (config == null) {
			sMessage = "CameraFaceConfig不能为null，请传入正确的值";
			return false;
		}
		arrlist.clear();
		exprlist.clear();
		ciphlist.clear();
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(paramsXML));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events, but it is only used on START_TAG.
				String name = parser.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (!checkParams(parser, name, config)) {
							return false;
						}
				}
				// Because checkParams already consumed text with nextText, next() continues after
				// that element's end tag.
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			sMessage = "解析异常XmlPullParserException，请检查是否有非法参数或是参数越界";
			Logs.e(TAG, e.getMessage());
			return false;
		} catch (Exception e) {
			sMessage = "参数错误，请检查是否有非法参数或是参数越界";
			Logs.e(TAG, e.getMessage());
			return false;
		}
        // Runs on the config's final values after all tags, so the order of the two pupil tags
        // doesn't matter and untouched defaults count too.
        if (config.getDistanceEyesMax() < config.getDistanceEyesMin()) {
            sMessage = "pmax <= 0 || pmin <= 0参数错误，请检查是否有非法参数或是参数越界";
            return false;
        }
		if (config.getDistanceEyesMax() <= 0 || config.getDistanceEyesMin() <= 0) {
			sMessage = "pmax <= 0 || pmin <= 0参数错误，请检查是否有非法参数或是参数越界";
			return false;
		}

		String actionList = config.getActionList();
		String actionOrder = config.getActionOrder();
		// An XML without actionOrder keeps the one config holds: list its actions as checkParams does.
		if (exprlist.isEmpty() && ciphlist.isEmpty()) {
			for (int i = 0; i < actionOrder.length(); i++) {
				Express express = new Express();
				Cipher cipher = new Cipher();
				express.value = cipher.value = actionOrder.substring(i, i + 1);
				express.key = cipher.key = i;
				if (cipher.value.equals("*")) {
					ciphlist.add(cipher);
				} else {
					exprlist.add(express);
				}
			}
		}
		int num = 0;
		int length = actionList.length();
		// When actionOrder has "*" slots, arrlist gets every actionList entry not already fixed in
		// actionOrder. For example, with list "1234" and order "1*3*" it gets 2 and 4, which
		// covers the two wildcards; fewer entries than wildcards fails.
		if (ciphlist.size() > 0) {
			if (exprlist.size() > 0) {
				Logs.i(TAG, "actionList:" + actionList);
				for (int i = 0; i < length; i++) {
					String str = actionList.substring(i, i + 1);
					boolean flag = false;
					for (int j = 0; j < exprlist.size(); j++) {

						if (str.equals(exprlist.get(j).value)) {
							flag = true;
						}
					}
					if (flag) {
					} else {
						arrlist.add(str);
						Logs.i(TAG, "actionConfigs.add=" + str);
					}
				}
			} else {
				// With only wildcards, every actionList entry, duplicates included, is a
				// candidate.
				for (int i = 0; i < actionList.length(); i++) {
					String str = actionList.substring(i, i + 1);
					arrlist.add(str);
				}
			}
			if (arrlist.size() < ciphlist.size()) {
				sMessage = "actionList.length() < action 参数错误，请检查是否有非法参数或是参数越界";
				return false;
			}
		} else {
			// Without wildcards, num counts character matches between order and list, and fails
			// only when none match; the containsAll check below then rejects any single fixed
			// action that is absent from the list.
			for (int i = 0; i < actionOrder.length(); i++) {
				String str = actionOrder.substring(i, i + 1);
				for (int j = 0; j < length; j++) {
					if (str.equals(actionList.substring(j, j + 1))) {
						num++;
					}
				}
			}
			if (num <= 0) {
				sMessage = "actionOrder指定的检活动作不属于actionList列表中动作，参数错误，请检查是否有非法参数或是参数越界";
				return false;
			}
		}

        ArrayList<String> listedActions = new ArrayList<String>();
        for (int i = 0; i < actionList.length(); i++) {
            listedActions.add(actionList.substring(i, i + 1));
        }
        ArrayList<String> orderedActions = new ArrayList<String>();
        for (int i = 0; i < exprlist.size(); i++) {
            orderedActions.add(exprlist.get(i).value);
        }

        // containsAll tests membership only, so repeating an action in actionOrder is allowed.
        if (!listedActions.containsAll(orderedActions)) {
            sMessage = "actionOrder动作标识未在actionList中找到，请检查是否有非法参数或是参数越界";
            return false;
        }

		// The result has one action number per character of actionOrder.
		config.setCheckActionList(randomArr(actionOrder.length()));
		return true;
	}


	/**
	 * Places each fixed action at its recorded index, then fills the "*" indexes in ciphlist order
	 * with the first shuffled arrlist entries. For "1*3*" with arrlist shuffled to 4, 2, the
	 * sequence is 1, 4, 3, 2 before mapping. It reads the static lists left by parseParamsXml, and
	 * length is expected to match the actionOrder used there.
	 */
	public static ArrayList<Integer> randomArr(int length) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		String arr[] = new String[length];

		// The shuffle happens on every call, so two calls after the same parse can fill the
		// wildcards differently.
		Collections.shuffle(arrlist);

		for (int j = 0; j < exprlist.size(); j++) {
			Logs.e(TAG, "&&arr[expresses" + exprlist.get(j).key + "]=" + exprlist.get(j).value);
			arr[exprlist.get(j).key] = exprlist.get(j).value;
		}
		// "*" 位置由打乱后的剩余动作填充
		for (int k = 0; k < ciphlist.size(); k++) {
			Logs.e(TAG, "&&arr[ciphers" + ciphlist.get(k).key + "]=" + arrlist.get(k));
			arr[ciphlist.get(k).key] = arrlist.get(k) + "";
		}
		for (int i = 0; i < length; i++) {
			Logs.i(TAG, "%%arr[" + i + "]=" + arr[i]);
			list.add(transformation(arr[i]));
		}
		return list;
	}

	/**
	 * 将动作标识转换为动作编号，未知标识返回1
     */
	private static Integer transformation(String s) {
		// A switch on a String compares with equals, so each case label must be a compile-time
		// String constant in Constants.
		switch (s) {
			case Constants.BLINK:
				return CheckAction.ACTION_BLINK;
			case Constants.MOUTH:
				return CheckAction.ACTION_OPEN_MOUTH;
			case Constants.YAW_LEFT:
				return CheckAction.ACTION_TURN_LEFT;
			case Constants.YAW_RIGHT:
				return CheckAction.ACTION_TURN_RIGHT;
			case Constants.PITCH_UP:
				return CheckAction.ACTION_NOD_UP;
			case Constants.PITCH_DOWN:
				return CheckAction.ACTION_NOD_DOWN;
			case Constants.YAW:
				return CheckAction.ACTION_TURNED;
			case Constants.PITCH:
				return CheckAction.ACTION_NOD;
			case Constants.ZHISHI:
				return CheckAction.ACTION_FRONT;
			default:
				return CheckAction.ACTION_BLINK;
		}
	}

}
