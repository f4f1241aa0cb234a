/*
 * Callback reporting the file paths chosen for one list position.
 */
package com.seltenor.youyunsheng.control.listener;

import java.util.List;

public interface onMultiChoosePicListener {

    public void onSuccess(int position, List<String> filePaths);
}
