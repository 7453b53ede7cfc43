package com.taltevia.photoalbum_camera.camera;

import com.taltevia.photoalbum_camera.camera1.Camera1$PortPluginActivity;

/**
 * 拍照页面，与 Camera1 相同：拍照后裁剪，返回 2000 + "extra_result_items"(图片路径)
 */
public class Camera2$PortPluginActivity extends Camera1$PortPluginActivity {
}
