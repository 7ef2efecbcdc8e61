/*
 * Static helpers built on one shared Gson instance, together with blank-string checks.
 * isChineseSuffixMatch compares the first run of CJK ideographs in a default text with the
 * corresponding slice of an input string.
 */
package com.obnonex.base;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtil
{
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 匹配中文字符的正则表达式
     */
    private static Pattern chinesePattern=Pattern.compile("[\\u4e00-\\u9fa5]+");



    private static Gson gson = new Gson();

    public static String toJson(Object object)
    {
        if (object instanceof String)
        {
            // Strings pass through unchanged instead of being JSON-quoted: toJson("a") returns a,
            // not "a" in quotes.
            return String.valueOf(object);
        }
        return gson.toJson(object);
    }


    public static <T> T fromJson(String json,Type typeOfT)
    {
        // Parse errors propagate to the caller from this overload, unlike the Class overload
        // below, which prints them and returns null.
        return gson.fromJson(json,typeOfT);
    }

    public static <T> T fromJson(String json,Class<T> cls)
    {
        T obj=null;
        try
        {
            obj=gson.fromJson(json,cls);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  obj;
    }


    //去除所有空白后判断是否空
    public static boolean isBlankIgnoringSpaces(String s)
    {
        if (s == null)
        {
            // Null counts as blank, and so does any string made only of whitespace characters,
            // since all \s matches are removed before the length test.
            return true;
        }
        return s.replaceAll("\\s", "").length() <= 0;
    }
    //判断是否空[包括只包含空格]
    public static boolean isBlank(String s)
    {
        if (s == null)
        {
            return true;
        }
        // Null, or a string whose trim() leaves nothing, counts as blank.
        return s.trim().length() <= 0;
    }








    //判断两个字符串中的中文部分是否相同
    public static boolean isChineseSuffixMatch(String textSuffix,String textInput,Boolean isFromStartIndex,Boolean isFromEndIndex)
    {
        //输入框非空
        if(JsonUtil.isBlankIgnoringSpaces(textInput) || JsonUtil.isBlankIgnoringSpaces(textSuffix))
        {
            // Either string that is null or only whitespace makes the match fail.
            return false;
        }

        //输入框长度要比默认值长
        if(textInput.length()<textSuffix.length())
        {
            // Example: a textSuffix of length 3 and a textInput of length 2 returns false before
            // any slicing.
            return false;
        }


        //尝试截取字符串(从前往后第一个)
        if (isFromStartIndex)
        {
            // With isFromStartIndex, the input is cut to its first textSuffix.length() characters.
            // If isFromEndIndex is also set, the end slice is then taken from that prefix and
            // equals it. Both flags are unboxed, so null throws NullPointerException.
            textInput = textInput.substring(0, textSuffix.length());
        }

        //尝试截取字符串(从后往前第一个)
        String tempTextInput=textInput;
        if(isFromEndIndex)
        {
            // Example: textSuffix "元" and textInput "100元" with only isFromEndIndex give a
            // tempTextInput of "元".
            tempTextInput = textInput.substring(textInput.length() - textSuffix.length(), textInput.length());
        }

        //识别中文
        Matcher matcherSuffix = chinesePattern.matcher(textSuffix);
        Matcher matcherInput = chinesePattern.matcher(tempTextInput);

        //默认值不包含中文，输入值无论包含与否都为true
        if (!matcherSuffix.find())
        {
            // A suffix with no character in U+4E00–U+9FA5 matches any input.
            return true;
        }

        //默认值包含中文，输入值必须也包含中文且相等
        String stringSuffix= matcherSuffix.group();
        if (matcherInput.find())
        {
            String stringInput= matcherInput.group();
            // Only the first CJK run of each side is compared: for a suffix of "a中文b" the input
            // slice must contain "中文" as its first run.
            return (stringInput.equals(stringSuffix));
        }
        return false;
    }

}
