/*
 * Declares coding in two forms: a batch call on one string, and a per-record call on a Hashtable.
 */
package com.norretia.encrypt;

import java.util.Hashtable;

public interface ICodeService {
    public String codeBatch(String keyType, String flag, String strEntity);  //提供批量接口
    public Hashtable code(Hashtable ht);//单记录
}
