package com.norretia.utils;

/**
 * 和html相关的实用函数
 */
public class HtmlFunc {

    /**
     * 把txt转换为html格式
     * @param txt
     * @return
     */
    public static String txtToHtml(String txt) {
        // Spaces are replaced first, so the markup inserted below keeps its own characters intact.
        txt = StringFunc.replaceString(txt, " ", "&nbsp;");
        // Only the "\r\n" pair is matched. A lone "\n" or "\r" passes through unchanged.
        txt = StringFunc.replaceString(txt, "\r\n", "<BR/><asdfasdf>");
        // The marker step turns each line break into "<BR/>\r\n". For example, "a b\r\nc" becomes
        // "a&nbsp;b<BR/>\r\nc".
        txt = StringFunc.replaceString(txt, "<asdfasdf>", "\r\n");
        return txt;
    }
}
