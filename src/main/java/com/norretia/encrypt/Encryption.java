/*
 * Wraps ConnectService so callers can encrypt or decrypt general text: the content goes to execute
 * under function code 9 or 10, and the reply comes back as is.
 */
package com.norretia.encrypt;

import com.norretia.utils.ConnectService;

public class Encryption {

    public static String getEncryptionString(String content) {
        ConnectService service = new ConnectService();
        String func = "9";
        return service.execute(func, content);
    }

    public static String getDecryptionString(String content) {
        ConnectService service = new ConnectService();
        String func = "10";
        return service.execute(func, content);
    }
}
