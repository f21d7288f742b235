/*
 * Formats money in two ways. amountToChinese spells a double in capital Chinese numerals with
 * yuan, jiao and fen. It splits the whole part into four-digit groups, spells each group with
 * partTranslate, and joins them with 万, 亿 and filler 零. insertComma formats a numeric string with
 * DecimalFormat, adding grouping separators and a chosen number of decimals. getInstance lazily
 * creates one shared instance.
 */
package com.melvitix.core.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 功能说明：货币相关的交易
 * 
 */
public class MoneyUtil {

	private static MoneyUtil moneyUtil = null;

	public static MoneyUtil getInstance() {
		if (moneyUtil == null) {
			moneyUtil = new MoneyUtil();
		}
		return moneyUtil;
	}

	/**
	 * <p> 功能描述：把数字的金额转成汉字表示的金额，只能转换小于百万亿、大于负百万亿的数字，负数用“负”表示，小数位数四舍五入保留两位。
	 * 详细说明：340.45元译为： 中文读法：叁佰肆拾元肆角伍分
	 * 
	 * @param amount double
	 * @return String
	 */
	public String amountToChinese(double amount) {

		if ((amount > 99999999999999.99) || (amount < -99999999999999.99)) {
			throw new IllegalArgumentException("参数值超出允许范围 (-99999999999999.99 ～ 99999999999999.99)！");
		}
		// 精度处理。由于double类型最多表示到百万亿以上16位，但却不会有错位产生，
		// 因此只要转成长整形状数据单位为分，再做截取处理就不易出错。
		boolean negative = false;// 判断正负数标志。
		if (amount < 0) {
			negative = true;
			amount = amount * (-1);
		}
		// Rounding is done once, after the sign is removed. For 12.05 this gives 1205, so cent1 =
		// 5, cent2 = 0 and 12 yuan remain.
		long totalCents = Math.round(amount * 100);// 转换成整数为分单位的值再四舍五入。

		int cent1 = (int) (totalCents % 10);// 取得分位上的数字。
		totalCents = totalCents / 10;
		int cent2 = (int) (totalCents % 10);// 取得角位上的数字。
		totalCents = totalCents / 10;

		// intArr数组用于存拆分百万亿以后的各位数字，0－9。
		int intArr[] = new int[20];
		int intArrPtr = 0;// 断开金额数值逐一存intArr各个元素的指针。
		int section = 0;// 统计断开几组数据标志。
		// Groups are stored lowest first: 100050000 gives intArr {0, 5, 1} with section 3, and a
		// zero amount leaves section at 0.
		while (totalCents != 0) {
			intArr[intArrPtr++] = (int) (totalCents % 10000);
			section++;
			totalCents = totalCents / 10000;
		}

		// integerChinese用于存储转换后的整数汉字。
		String integerChinese = "";
		boolean leastLev = true;// 用于判断段位为空，且需要填补零。
		// Trace of 100050000: group 0 is empty; group 1 becomes 伍万; group 2 becomes 壹亿 plus 零
		// because 0 < 5 < 1000. The result is 壹亿零伍万.
		for (int i = 0; i < section; i++) {

			String chineseSerial = partTranslate(intArr[i]);// 每走一轮，处理4个数据得到汉字。

			// leastLev is refreshed only on even groups, so at an odd (万) group it still describes
			// the group below. For 100000005 the empty 万 group becomes 零, giving 壹亿零伍.
			if (i % 2 == 0) {
				leastLev = "".equals(chineseSerial) ? true : false;// 该变量是否为空判断出是否填补零。
			}

			if (i != 0) { // 不是个位段
				if (i % 2 == 0) {
					chineseSerial += "亿"; // 高一位是亿的开关（因为是从低位向高位走）
					if ((intArr[i - 1] < 1000) && (intArr[i - 1] > 0)) { // a wan group of 1 to 999 below the yi needs a "零" too
						chineseSerial += "零";
					}
				} else {
					if ("".equals(chineseSerial) && (!leastLev)) { // 空字符串、且不需要填补零
						chineseSerial += "零";
					} else if (!"".equals(chineseSerial)) { // An empty wan group over an empty lower group adds nothing.
						chineseSerial += "万";
						if ((intArr[i - 1] < 1000) && (intArr[i - 1] > 0)) { //低一段不足一千且大于0时补零
							chineseSerial += "零";
						}
					}
				}
			}
			integerChinese = chineseSerial + integerChinese;
		}

		// 以下是对以“元”为单位的整数的处理。
		if ("".equals(integerChinese)) { // 在金额为0 或者 带有小数的状态下为空。
			integerChinese = chineseDigits[0];// 0
		}
		if (negative && (section > 0 || cent1 > 0 || cent2 > 0)) { // 负数（舍入为0时不带负）
			integerChinese = "负" + integerChinese;
		}
		integerChinese += "元";

		// 以下对小数部分进行处理。考虑性能，不使用万能函数处理↓
		if ((cent1 == 0) && (cent2 == 0)) {
			integerChinese += "整";
		} else if (cent1 == 0) { // cent2不可能为0。整数0.X的情况
			integerChinese += (chineseDigits[cent2] + "角");
		} else if (cent2 == 0) {// cent1不为0。此时读法有两种，应使用最流行读法。
			integerChinese += ("零" + chineseDigits[cent1] + "分");
		} else {// cent1不为0。此时读法有两种，应使用最流行读法。
			integerChinese += (chineseDigits[cent2] + "角" + chineseDigits[cent1] + "分");
		}
		return integerChinese;
	}

	/**
	 * <p>显示带逗号的金额（默认显示小数点后两位数）</p>
	 * @param moneyOut
	 * @return String
	 */
	public String insertComma(String moneyOut) {
		return insertComma(moneyOut, 2);
	}

	/**
	 * 汉字零-玖.
	 */
	public static String[] chineseDigits = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	/**
	 * <p> 功能描述：把一个0-9999的整数转换为汉字的字符串。
	 * 范例：1004 转换结果：壹仟零肆
	 * 
	 * @param amountPart int
	 * @return String
	 */
	public String partTranslate(int amountPart) {
		if ((amountPart < 0) || (amountPart >= 10000)) {
			throw new IllegalArgumentException("参数必须是大于等于 0，小于 10000 的整数！");
		}

		String[] units = new String[] { "", "拾", "佰", "仟" };// 个位~千百的位权表示。
		int amountPartLen = new Integer(amountPart).toString().length();

		String chineseStr = "";
		boolean lastIsZero = true; // 在从低位往高位循环时，记录上一位数字是不是0

		// The loop stops once no higher digits remain; 0 returns an empty string. Trace of 1010:
		// the trailing 0 adds nothing, then 壹拾, then 零 before it, then 壹仟, giving 壹仟零壹拾.
		for (int i = 0; i < amountPartLen; i++) {
			if (amountPart == 0) { // 高位已无数据。
				break;
			}
			int digit = amountPart % 10;
			if (digit == 0) { // 取到的数字为0
				if (!lastIsZero) { // 前一个数字不是0，则在当前汉字串前加零
					chineseStr = "零" + chineseStr;
				}
				lastIsZero = true;
			} else { // 取到的数字不是0
				chineseStr = chineseDigits[digit] + units[i] + chineseStr;
				lastIsZero = false;
			}
			amountPart = amountPart / 10;
		}
		return chineseStr;
	}

	/**
	 * <p>功能描述：为字符串的数字加上逗号显示，精确到小数点后几位</p>
	 * @param moneyOut String
	 * @param digit int
	 * @return String 如果digit是0，则不带小数部分；如果digit大于0，则保留digit位小数
	 */
	public String insertComma(String moneyOut, int digit) {
		if ((moneyOut == null) || (moneyOut.length() < 1)) {
			return "0.00";
		}

		// A non-numeric string makes parseDouble throw NumberFormatException. Only null or empty
		// input returns "0.00".
		double temp = Double.parseDouble(moneyOut);

		NumberFormat myformat = null;
		// Example: "1234567.891" with digit 2 uses the pattern ###,##0.00 and yields 1,234,567.89.
		// DecimalFormat rounds half-even and uses the default locale's symbols.
		if (digit == 0) {
			myformat = new DecimalFormat("###,##0");
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append("###,##0.");
			for (int i = 0; i < digit; i++) {
				buffer.append("0");
			}
			myformat = new DecimalFormat(buffer.toString());
		}
		return myformat.format(temp);
	}

}
