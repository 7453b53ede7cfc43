/*
 * Shows a draggable floating logo ball that loads its icon and menu items, docks to a screen edge,
 * slides partly off-screen after a delay, and opens a menu activity when tapped. Startup goes from
 * onCreateView to initViews, which seeds mDatas from SessionCache and calls netGetFloatData. On
 * success, floatDataSuccessHandle either draws at once or waits on ObservableHub for
 * service-center data, and then initFloatViewMsg draws the icon and red point. Three int status
 * flags, shared by the touch handlers, the timer and the click listener, decide the docked side,
 * the tucked state and whether the ball may move. Each touch release re-arms a one-shot Timer
 * whose main-looper Handler applies tucking, and detaching cancels the timer, both controls and
 * the observer.
 */
package com.norlatro.layout.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.util.observable.ObservableHub;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.gif.GifView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatingView {
    private ImageView mImgPointLeft;
    private ImageView mImgPointRight;
    private TextView mTvCenterHint;
    private GifView mImgLogo;

    private LinearLayout mLlayItemBodyL;
    private LinearLayout mLlayItemBodyR;

    public final static int FLOAT_ON = 2;//显示
    public final static int FLOAT_OFF = 1;//隐藏
    /**
     * FLOAT_LEFT and FLOAT_RIGHT are the only two values the status flags below ever take, and
     * every check compares them with ==, so a new value would fall through every branch.
     */
    public final static int FLOAT_LEFT = 1;
    public final static int FLOAT_RIGHT = 2;

    private RelativeLayout layoutView;
    private View contentView;
    private int mScreenWidth;
    /**
     * Docked side: doChildHandleUp sets it from the half of the screen the ball is released in,
     * and it picks the red point and the tuck animation.
     */
    private int logoStatusFX = FLOAT_RIGHT;//默认非左/右
    /**
     * Set to FLOAT_RIGHT while the ball is fully shown; timeHide switches it to FLOAT_LEFT when it
     * slides the ball into an edge, and a click or a position update switches it back.
     */
    private int logoStatusZK = FLOAT_RIGHT;//默认收缩
    /**
     * FLOAT_LEFT lets updateViewPosition follow drags and lets doChildHandleUp snap to an edge;
     * the first two timeHide branches reset it to FLOAT_LEFT when they find FLOAT_RIGHT.
     */
    private int logoStatusZKL = FLOAT_LEFT;//默认移动状态
    public Timer timer;
    /**
     * Delay in milliseconds before the timeHide task fires; onCreateView sets it to 5000.
     */
    public long showTime;
    public static final String MENU_ITEM_LISTS = "menu_item_lists";

    /**
     * Menu entries from the last draw, read only by the red-point check; toMainActivity reads the
     * list from mDatas again.
     */
    private ArrayList<FloatItemInfo> mItemLists;
    private ImageLoader mImageLoader;
    private FloatInfoResponse mDatas;
    private Observer mServiceDataObserver;


    /**
     * @param context j家 得是主类的上下文
     */
    public LogoFloatView(Context context) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View onCreateView() {
        showTime = 5000;
        mScreenWidth = DensityUtil.getScreenWidth(mBaseContext);
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("mixsdk_floatview_logo");
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);//最后进出模式
        // initViews already issues the first float-data request, and its result arrives later
        // through callbacks.
        initViews(contentView);
        initListener();
        return contentView;
    }


    /**
     * Retry counters for the float-ball and service-center requests; each resets to 0 on success
     * and on detach, and a failure chain stops after 5 retries, 6 requests in all.
     */
    private int mLogoFloatViewGetDataTimes = 0;
    private int mServiceDataTimes = 0;


    /**
     * 请求浮动的logo
     */
    private void netGetFloatData() {
        // resultCode 1 is handled as success with a FloatInfoResponse payload and 2 as failure;
        // any other code is ignored and ends the chain.
        ControlManager.getInstance().startFloatBallControl(mBaseContext, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object actionData) {
                if (resultCode == 1) {
                    mLogoFloatViewGetDataTimes = 0;
                    mDatas = (FloatInfoResponse) actionData;
                    //调用统一请求数据成功方法
                    LogoFloatView.this.floatDataSuccessHandle();
                } else if (resultCode == 2) {
                    // Retries by calling itself while the counter is below 5, so after the sixth
                    // failure no request follows until a success or a detach resets the counter.
                    if (mLogoFloatViewGetDataTimes < 5) {
                        mLogoFloatViewGetDataTimes++;
                        netGetFloatData();
                    }
                }
            }
        });
    }

    /**
     * 浮动数据请求成功后的处理
     */
    private void floatDataSuccessHandle() {
        // With service-center data already available the view is drawn now; otherwise drawing
        // waits for a notification on ObservableHub.
        if (ServiceCenterManager.getInstance().isReady()) {
            //刷新入口信息图标
            LogoFloatView.this.initFloatViewMsg();
        } else {
            mServiceDataObserver = new Observer() {
                @Override
                public void update(Observable observable, Object object) {
                    // The payload must be a String: "success" draws the view, any other string
                    // starts a direct service-center request, and non-strings are ignored.
                    if (object instanceof String) {
                        if ("success".equals((String) object)) {
                            System.out.println("initFloatViewMsg");
                            //刷新入口信息图标
                            LogoFloatView.this.initFloatViewMsg();
                        } else {
                            //继续请求
                            LogoFloatView.this.getServiceData();
                        }
                    }
                }
            };
            ObservableHub.getInstance().addObserver(mServiceDataObserver);
        }

    }

    /**
     * 请求服务中心的客服信息
     */
    private void getServiceData() {
        // Removes the waiting observer before requesting directly, so later hub notifications no
        // longer reach it.
        if (ObservableHub.getInstance().countObservers() > 0) {
            ObservableHub.getInstance().deleteObserver(mServiceDataObserver);
        }
        ControlManager.getInstance().startServiceCenterControl(mBaseContext, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object actionData) {
                // On success the view is drawn before the counter resets; failures retry under the
                // same five-retry limit as netGetFloatData.
                if (resultCode == 1) {
                    //刷新入口信息图标
                    LogoFloatView.this.initFloatViewMsg();
                    mServiceDataTimes = 0;
                } else if (resultCode == 2) {
                    if (mServiceDataTimes < 5) {
                        mServiceDataTimes++;
                        getServiceData();
                    }
                }
            }
        });
    }

    /**
     * Draws the loaded data (menu list, logo image, red point) and then clears the hint, which is
     * how the click listener tells that loading is over; mDatas must be non-null here.
     */
    private void initFloatViewMsg() {
        this.mItemLists = mDatas.getFloatBallAnother();

        FloatItemInfo mLogoData = mDatas.getFloatBall();
        if (mLogoData == null || mLogoData.getIconUrl() == null || !mLogoData.getIconUrl().startsWith("http") || mLogoData.getIconUrl().length() <= 20) {
            mImgLogo.setDefaultDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("mixsk_ic_logo_float_ball"));
        } else {
            mImageLoader.loadImage(new ImageRequestListener() {
                                       @Override
                                       public boolean onLoadFailed(Drawable e) {
                                           //加载失败
                                           mImgLogo.setDefaultDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("mixsk_ic_logo_float_ball"));
                                           return true;
                                       }

                                       @Override
                                       public boolean onResourceReady(String resource, Bitmap bitmap) {
                                           // The loaded resource path goes to the GifView so
                                           // animated icons can play, with a separate default
                                           // drawable of its own.
                                           mImgLogo.setGifImageByPath(resource, 1, ReflectResource.getInstance(mBaseContext).getDrawable("mixsdk_ic_default"));
                                           return true;
                                       }
                                   }
                    , mLogoData.getIconUrl(), mImgLogo, true, ReflectResource.getInstance(mBaseContext).getDrawable("mixsk_ic_logo_float_ball")
                    , 1);
        }
        bigBallRedPointStatus();
        mTvCenterHint.setText("");
    }

    /**
     * Shows a red point when any menu item has dot tag "1", on the side away from the docked edge:
     * docked left shows the right point, docked right shows the left point.
     */
    private void bigBallRedPointStatus() {
        boolean hasDotTag = false;
        // A null list counts as no tagged items, so both points are hidden.
        for (int i = 0; mItemLists != null && i < mItemLists.size(); i++) {
            if ("1".equals(mItemLists.get(i).getDotTag())) {
                hasDotTag = true;
            }
        }
        if (hasDotTag) {
            if (logoStatusFX == FLOAT_LEFT) {
                mImgPointLeft.setVisibility(GONE);
                mImgPointRight.setVisibility(VISIBLE);
            } else if (logoStatusFX == FLOAT_RIGHT) {
                mImgPointLeft.setVisibility(VISIBLE);
                mImgPointRight.setVisibility(GONE);
            }
        } else {
            mImgPointLeft.setVisibility(GONE);
            mImgPointRight.setVisibility(GONE);
        }
    }

    /**
     * Resolves widgets by resource name through ReflectResource, makes the logo visible and
     * opaque, and writes "加载中" in the hint, which also serves as the loading flag checked on
     * click.
     */
    private void initViews(View v) {
        mLlayItemBodyL = (LinearLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_llay_item_body_left");
        mLlayItemBodyR = (LinearLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_llay_item_body_right");
        mTvCenterHint = (TextView) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_tv_logo_center_hint");
        mImgPointLeft = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_logo_img_point_left");
        mImgPointRight = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_logo_img_point_right");
        mImgLogo = (GifView) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_logo_tv_float_view");
        mImgLogo.setVisibility(View.VISIBLE);
        layoutView = (RelativeLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(v, "mixsdk_logo_layout_content");
        layoutView.setVisibility(VISIBLE);
        layoutView.setAlpha(1);
        mTvCenterHint.setText("加载中");
        // Seeds mDatas from the session cache so a click during loading can check it before the
        // network result arrives.
        mDatas = SessionCache.getFloatInfoResponse();
        mLogoFloatViewGetDataTimes = 0;
        netGetFloatData();
    }

    private void initListener() {
        //基类各种触摸监听
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // While loading, a click only shows a toast and re-requests the missing piece:
                // float data if the cache is empty, otherwise service-center data if that is
                // absent.
                if ("加载中".equals(mTvCenterHint.getText().toString())) {
                    ToastUtils.show("(MIXSDK)悬浮球信息加载中...");
                    mDatas = SessionCache.getFloatInfoResponse();
                    if (mDatas == null) {
                        //数据为空时重新请求
                        netGetFloatData();
                    } else if ((ServiceCenterManager.getInstance().getServiceCenter() == null)) {
                        //客服信息为空时重新请求
                        getServiceData();
                    }
                } else {
                    // A tucked ball (ZK FLOAT_LEFT) is only marked as shown by a click; a shown,
                    // movable ball opens the menu. For example, with FX RIGHT and ZK LEFT the
                    // first click sets ZK to RIGHT and the second calls toMainActivity.
                    if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_LEFT) {
                        logoStatusZK = FLOAT_RIGHT;
                    } else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_LEFT) {
                        logoStatusZK = FLOAT_RIGHT;
                    } else if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_RIGHT && logoStatusZKL == FLOAT_LEFT) {
                        toMainActivity();
                    } else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_RIGHT && logoStatusZKL == FLOAT_LEFT) {
                        toMainActivity();
                    }
                }
            }
        };

    }


    /**
     * Opens the menu activity with the item list in a Bundle under MENU_ITEM_LISTS; this needs an
     * Activity context, and otherwise only a toast is shown.
     */
    private void toMainActivity() {

        if (mDatas != null && mDatas.getFloatBallAnother() != null && mDatas.getFloatBallAnother().size() > 0) {
            // Without service-center data, the first item with module type "6" is removed from the
            // list returned by getFloatBallAnother before that list is bundled.
            if (ServiceCenterManager.getInstance().getServiceCenter() == null) {
                int index = -1;
                for (int i = 0; i < mDatas.getFloatBallAnother().size(); i++) {
                    if ("6".equals(mDatas.getFloatBallAnother().get(i).getModuleType())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mDatas.getFloatBallAnother().remove(index);
                }
            }
            ArrayList<FloatItemInfo> tempItemInfos = mDatas.getFloatBallAnother();
            Bundle b = new Bundle();
            b.putSerializable(MENU_ITEM_LISTS, tempItemInfos);
            if (mBaseContext instanceof Activity) {
                DialogManager.getInstance().dismissNoticeDialog();
                //弹出悬浮球
                IntentLauncher.startFloatActivity((Activity) mBaseContext, b);
            } else {
                ToastUtils.show("(MIXSDK)上下文对象错误！");
            }
        } else {
            ToastUtils.show("(MIXSDK)无页面内容");
        }
    }

    @Override
    public void onAfterView() {
        super.onAfterView();
        // Starts the first auto-tuck countdown once the view is in place.
        timeHide();
    }


    @Override
    protected void doChildHandleDown() {
        super.doChildHandleDown();
        //设置拖动
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A tucked ball plays the slide-back animation for its docked side; the flag itself is
        // reset later by updateViewPosition or by a click.
        if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_LEFT) {
            LogoFloatView.this.startLogoViewAnimation("mixsdk_anim_float_to_left_back");
        } else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_LEFT) {
            LogoFloatView.this.startLogoViewAnimation("mixsdk_anim_float_to_right_back");
        }

    }

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();
        //触屏放开时调用
        if (logoStatusZKL == FLOAT_LEFT) {
            // Snaps to the nearer edge by the view's left x, where only strictly past half goes
            // right: on a 1080-pixel screen, x 541 snaps toward 1080 and x 540 toward 0, and the
            // red point then moves to match.
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            if (location[0] > (mScreenWidth / 2)) {
                updateViewPositionX(mScreenWidth);
                logoStatusFX = FLOAT_RIGHT;
                bigBallRedPointStatus();
            } else {
                updateViewPositionX(0);
                logoStatusFX = FLOAT_LEFT;
                bigBallRedPointStatus();
            }
        }
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        //是否需要定时回调
        timeHide();
    }

    /**
     * 定时隐藏弹框
     */
    private void timeHide() {
        // Timer runs its task on a background thread, so the task only posts a message to this
        // main-looper Handler and the view changes happen on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int[] location = new int[2];
                LogoFloatView.this.getLocationOnScreen(location);
                // If an item body is open (ZKL FLOAT_RIGHT), this tick hides the body for the
                // docked side, marks the ball movable again and re-arms, so tucking comes one
                // interval later.
                if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_RIGHT && logoStatusZKL == FLOAT_RIGHT) {
                    mLlayItemBodyL.setVisibility(View.GONE);
                    logoStatusZKL = FLOAT_LEFT;
                    timeHide();
                } else if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_RIGHT && logoStatusZKL == FLOAT_RIGHT) {
                    mLlayItemBodyR.setVisibility(View.GONE);
                    logoStatusZKL = FLOAT_LEFT;
                    timeHide();
                } else if (logoStatusZK == FLOAT_RIGHT && logoStatusZKL == FLOAT_LEFT) {
                    if (location[0] <= (mNotchLocationX + 10)) {
                        mLlayItemBodyL.setVisibility(View.GONE);
                        mLlayItemBodyR.setVisibility(View.GONE);
                        logoStatusZKL = FLOAT_LEFT;
                        logoStatusZK = FLOAT_LEFT;
                        LogoFloatView.this.startLogoViewAnimation("mixsdk_anim_float_to_left");
                        mLlayItemBodyR.setVisibility(View.GONE);
                    } else if (location[0] > (mScreenWidth / 2)) {
                        mLlayItemBodyL.setVisibility(View.GONE);
                        mLlayItemBodyR.setVisibility(View.GONE);
                        logoStatusZKL = FLOAT_LEFT;
                        logoStatusZK = FLOAT_LEFT;
                        LogoFloatView.this.startLogoViewAnimation("mixsdk_anim_float_to_right");
                    }
                }
            }
        };
        // Only one countdown runs at a time: any previous timer is cancelled before a new one-shot
        // task is scheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        //主界面logo5秒消失
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, showTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes the red point on attach from the item list and side already set.
        bigBallRedPointStatus();
    }

    /**
     * fillAfter keeps the layout at the animation's end offset, which is what leaves a tucked ball
     * partly off-screen; the red point is refreshed first so it matches the side.
     */
    private void startLogoViewAnimation(String animKey) {
        bigBallRedPointStatus();
        Animation mAnimation = ReflectResource.getInstance(mBaseContext).getAnim(mContext, animKey);
        mAnimation.setFillAfter(true);
        layoutView.startAnimation(mAnimation);
    }

    @Override
    protected void updateViewPosition() {
        // The view follows drags only while ZKL is FLOAT_LEFT, and any move marks a tucked ball as
        // shown again.
        if (logoStatusZKL == FLOAT_LEFT) {
            super.updateViewPosition();
        }
        if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_LEFT) {
            logoStatusZK = FLOAT_RIGHT;
        } else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_LEFT) {
            logoStatusZK = FLOAT_RIGHT;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops everything that could call back into the detached view: the tuck timer, both
        // request controls and the hub observer. The counters reset so a re-attached view gets a
        // fresh five retries.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ControlManager.getInstance().stopFloatBallControl();
        ControlManager.getInstance().stopServiceCenterControl();
        if (ObservableHub.getInstance().countObservers() > 0) {
            ObservableHub.getInstance().deleteObserver(mServiceDataObserver);
        }
        mLogoFloatViewGetDataTimes = 0;
        mServiceDataTimes = 0;
    }
}
