package com.norlatro.hotupdata;

import android.content.Context;
import android.text.TextUtils;

import com.raldanor.fixcore.DroidFix;

import java.io.File;

/**
 * 启动时加载已下载的热更补丁
 */
public class MixHotHelper {

    public static void installMixHot(Context context) {
        DroidFix.init(context);
        String dir = FixSharedPreferences.getInstance(context).loadKey("patch_path_now");
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File patchFile = new File(dir + File.separator + "MixFixPatch.dex");
        if (patchFile.exists()) {
            DroidFix.installPatch(context, patchFile);
        }
    }
}
