/*
 * Formats amounts as text and checks username-like strings, keeping no state.
 */
package co.galrilor.android.plugin.proxycenter.util

import java.text.DecimalFormat
import java.util.regex.Pattern

object FormatUtils {



    fun getTextTODouble(d: Double?): String {
        // Always gives two decimals, so 5.0 gives "5.00".
        val decimalFormat = DecimalFormat("#0.00")
        return decimalFormat.format(d)
    }

    fun getTextTODouble(str: String?): String {
        return if (str.isNullOrEmpty()) "0" else str!!
    }

    /**
     * 返点金额自动校正
     * @param isIncrease : true 增加 false 减少
     * @param d : 操作金额
     */
    fun getTextTODouble(isIncrease: Boolean,d:Double):String{
        val decimalFormat = DecimalFormat("######0.00")
        // True lowers a positive amount by 0.1 but not below 0, so 0.35 gives "0.25" and 0.05
        // gives "0.00". Zero or negative amounts stay as they are, and false adds 0.1, so 1.2
        // gives "1.30".
        return if(isIncrease){
            decimalFormat.format(if(d > 0) maxOf(d-0.1, 0.0) else  d)
        }else{
            decimalFormat.format(d+0.1)
        }
    }


    /**
     * 是否只含有字母、数字、下划线和点
     * @param str 字符串
     */
    fun isLetterDigit(str: String): Boolean {
        var isDigit = false// 定义一个boolean值，用来表示是否包含字母或数字
        // The loop requires at least one letter or digit, so "_." fails and "a_b" passes.
        for (i in 0 until str.length) { //循环遍历字符串
            if (Character.isLetterOrDigit(str[i])) { //用char包装类中的方法判断每一个字符是否为字母或数字
                isDigit = true
            }
        }
        val regex = "^[a-zA-Z0-9_.]+$"
        return isDigit && str.matches(regex.toRegex())
    }

    /**
     * 判断首字符是否为数字
     * @param str 字符串
     */
    fun isStartWithNumber(str: String): Boolean {
        val pattern = Pattern.compile("[0-9]*") // 正则表达式，是验证是否为整数
        // Only the first character is tested, and an empty str makes str[0] throw.
        val isNum = pattern.matcher("" + str[0])
        return isNum.matches()
    }

}
