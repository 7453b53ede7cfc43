package com.taltevia.photoalbum_camera.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册：列出手机里的图片
 * 单选("request_pa_issingle_select"为true)：点击即返回 2000 + "extra_result_items"(图片路径)
 * 多选：最多选 "request_pa_select_list_num" 张，点完成返回 2002 + "extra_result_items_array"(路径列表)
 */
public class PhotoAlbum$PortPluginActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View mContentView;
    private GridView gv_album;
    private TextView tv_confirm;
    private boolean isSingleSelect;
    private int selectNum;
    // 手机里的图片路径，按修改时间倒序
    private final ArrayList<String> photoList = new ArrayList<>();
    // 多选时已选中的图片路径
    private final ArrayList<String> selectList = new ArrayList<>();
    private PhotoAdapter mAdapter;
    private int itemSize;

    private final ExecutorService mThreadPool = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 缩略图缓存
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContentView = ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_photo_album"));
        isSingleSelect = getIntent().getBooleanExtra("request_pa_issingle_select", false);
        selectNum = getIntent().getIntExtra("request_pa_select_list_num", 9);

        gv_album = (GridView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_gv_album");
        tv_confirm = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_album_confirm");
        gv_album.setEmptyView(ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_album_empty"));
        tv_confirm.setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);
        tv_confirm.setOnClickListener(this);
        updateConfirm();

        itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        loadPhotos();
        mAdapter = new PhotoAdapter();
        gv_album.setAdapter(mAdapter);
        gv_album.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mThreadPool.shutdownNow();
    }

    /**
     * 从媒体库查询图片
     */
    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            photoList.add(cursor.getString(0));
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photoList.get(position);
        if (isSingleSelect) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", path);
            setResult(2000, intent);
            finish();
            return;
        }
        if (selectList.contains(path)) {
            selectList.remove(path);
        } else if (selectList.size() >= selectNum) {
            Toast.makeText(this, "最多只能选择" + selectNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectList.add(path);
        }
        updateConfirm();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_confirm.getId()) {
            if (selectList.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("extra_result_items_array", selectList);
            setResult(2002, intent);
            finish();
        }
    }

    private void updateConfirm() {
        tv_confirm.setText("完成(" + selectList.size() + "/" + selectNum + ")");
    }

    /**
     * 后台按格子大小缩小加载缩略图
     */
    private void loadThumbnail(final ImageView imageView, final String path) {
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= itemSize) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            return;
                        }
                        mCache.put(path, bitmap);
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PhotoAlbum$PortPluginActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int padding = itemSize / 30;
                imageView.setPadding(padding, padding, padding, padding);
            }
            String path = photoList.get(position);
            // 选中的图片显示蓝色边框
            imageView.setBackgroundColor(selectList.contains(path) ? 0xFF4894FF : 0x00000000);
            if (!path.equals(imageView.getTag())) {
                imageView.setTag(path);
                imageView.setImageBitmap(null);
                loadThumbnail(imageView, path);
            }
            return imageView;
        }
    }
}
