/*
 * Callback contract: implementers receive the File that changed through fileChanged.
 */
package com.norretia.utils;

import java.io.File;

public interface FileListener {
    public void fileChanged(File file);

}
