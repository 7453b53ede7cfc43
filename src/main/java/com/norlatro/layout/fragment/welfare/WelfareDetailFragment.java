/*
 * Shows one welfare activity. It loads the activity's detail by the id passed in the arguments,
 * then the user's server-role list, then a paged list of rebate gears for the chosen role.
 * onCreateView binds the views, builds the three request callbacks and starts the detail request.
 * The detail callback chains into the role request, and the role callback can restore the last
 * saved role and call autoRefresh, which leads to onRefresh and the gear request.
 * selectedRoleIndex, roleList, currentPage and hasMore are shared by the refresh, load-more,
 * picker and adapter callbacks, while a receiver registered in onAttach lets broadcasts refresh or
 * close the screen.
 */
package com.norlatro.layout.fragment.welfare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.RebateGearAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.bean.welfare.WelfareRebateDetailInfo;
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.FailPublicLoader;
import com.norlatro.layout.control.welfare.RebateDetailControl;
import com.norlatro.layout.control.welfare.RebateGearListControl;
import com.norlatro.layout.control.welfare.RebateTitleListLoader;
import com.norlatro.layout.control.welfare.WelfareRoleListLoader;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;
import com.taltevia.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.taltevia.pickwheellibrary.pickview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 活动详情
 *
 */
public class WelfareDetailFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

  /**
   * Bundle key under which openDetail stores the activity id and initData reads it back; being
   * public and non-final, reassigning it changes both sides at once.
   */
  public static String ACTIVE_ID_KEY = "KEY_ACTIVE_ID";

  /**
   * 当前页码
   */
  private int currentPage = 1;

  /**
   * 是否有下一页
   */
  private boolean hasMore = true;

  /**
   * 分页
   */
  private int pageSize;

  /**
   * 当前选中的角色在角色集合中的索引
   */
  private int selectedRoleIndex = -1;

  /**
   * 请求回来没数据时要提示的信息
   */
  private String pendingMessage = null;

  /**
   * **********************************************
   * 				请求任务相关
   * **********************************************
   */

  /**
   * 活动详情请求任务
   */
  private RebateDetailControl detailTask;

  /**
   * 活动详情回调
   */
  private ActionCallBack detailCallBack;

  /**
   * 角色列表请求任务
   */
  private WelfareRoleListLoader roleListTask;

  /**
   * 角色列表回调
   */
  private ActionCallBack roleCallBack;

  /**
   * 返利区间列表请求任务
   */
  private RebateGearListControl gearListTask;

  /**
   * 返利区间列表回调
   */
  private ActionCallBack gearListCallBack;

  /**
   * **********************************************
   * 				请求回来的数据
   * **********************************************
   */

  /**
   * 当前活动的id
   */
  private int activeId;

  /**
   * 详情头部(包含服务器信息)
   */
  private TextView titleText;
  private TextView timeText;
  private TextView typeText;
  private TextView ruleText;
  private ImageView tagImage;

  /**
   * serverHintText holds either the prompt to pick a role or the "区服角色" label, and serverInfoText
   * shows "server name-role name" for the selected role.
   */
  private TextView serverHintText;
  private TextView serverInfoText;
  /**
   * noMoreFooter is inflated on its own in bindViews. gearListCallBack adds it to the list when
   * the last page arrives and removes it at the start of every refresh response.
   */
  private View noMoreFooter;
  /**
   * Hidden in bindViews and made visible only when the role-list callback first runs, whether that
   * request succeeds or fails.
   */
  private View contentLayout;

  /**
   * Clicks on this layout reach onClick, which either loads the role list or opens the role
   * picker.
   */
  private LinearLayout selectServerLayout;

  /**
   * 详情
   */
  private WelfareRebateDetailInfo detailInfo;

  /**
   * 区服角色列表
   */
  private ArrayList<WelfareRoleItemBean> roleList;

  /**
   * 返利区间适配器
   */
  private RebateGearAdapter gearAdapter;

  /**
   * 返利区间
   */
  private ArrayList<RebateGearItemBean> gearList;

  /**
   * getState() is how the gear callback tells a refresh response (state 2) from a load-more
   * response; onRefresh also checks state 4.
   */
  private PullToRefreshLayout refreshLayout;

  private PullableListView listView;

  /**
   * Switches between data, no-data and error views after each gear response; the texts and images
   * for those views are set in bindViews.
   */
  private PullableRelativeLayout listBody;

  /**
   * 回到顶部
   */
  private View gotopView;

  /**
   * 刷新广播接收者
   */
  private RefreshBroadcastReceiver refreshReceiver;

  @Override
  public void onClick(View v) {
    // Both clickable views route here through setOnClickListener(this), so the handler matches on
    // view id. ruleText only gets this listener after the detail request succeeds, so detailInfo
    // is set whenever a rule click arrives.
    int viewId = v.getId();
    if (viewId == ruleText.getId()) {
      // 规则
      WelfareRuleWebFragment.openRuleWeb(((Float$TransPluginActivity) getActivity()), detailInfo.getActiveRuleUrl());
    } else if (viewId == selectServerLayout.getId()) {
      // 角色信息不存在
      if ((roleList == null || roleList.size() == 0) && selectedRoleIndex == -1) {
        // 请求角色列表
        showLoadingMessage("正在加载区服角色列表");
        // With no roles loaded and none selected, the role list is fetched instead of opening the
        // picker. pendingMessage is the text roleCallBack toasts if that list comes back empty.
        roleListTask = new WelfareRoleListLoader(getContext());
        pendingMessage = "(MixSDK)当前区服角色信息不存在";
        roleListTask.loadWelfareRoleList(roleCallBack);
      } else {
        // 数据正在刷新了
        PullToRefreshLayout pullToRefreshLayout = refreshLayout;
        // State 2 is the refreshing state that gearListCallBack also tests. Opening the picker
        // mid-refresh would let a new selection race the running gear request.
        if (pullToRefreshLayout.getState() == 2) {
          ToastUtils.show("(MixSDK)数据正在刷新，请等待刷新完成操作");
          return;
        }
        // 弹出角色选择器
        showRolePicker();
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The landscape and portrait layouts must both contain every widget name that bindViews looks
    // up, since lookups go by resource name.
    if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
      rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_act_detail_land");
    } else {
      rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_act_detail");
    }
    // Order matters: the views must be bound before the callbacks and listeners touch them.
    // initData runs last because it starts the detail request, whose callback writes to those
    // views and uses roleCallBack.
    findViews();
    bindViews();
    initCallbacks();
    initListeners();
    initData();
    return rootView;
  }

  /**
   * 注册刷新广播接收者，已注册时先注销旧的
   *
   * @param context
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The receiver is registered on the application context, so it lives past this fragment unless
    // unregistered. A leftover one from an earlier attach is removed before a new one is made.
    if (refreshReceiver != null) {
      getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
      refreshReceiver = null;
    }
    refreshReceiver = new RefreshBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    // The action string is the receiver's own class name, which is also what onReceive compares
    // against.
    intentFilter.addAction(RefreshBroadcastReceiver.class.getName());
    // API 26 and later use the overload that takes a flags argument; older versions use the
    // two-argument form.
    if (Build.VERSION.SDK_INT >= 26) {
      getContext().getApplicationContext().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    } else {
      getContext().getApplicationContext().registerReceiver(refreshReceiver, intentFilter);
    }
  }

  /**
   * Handles only broadcasts whose action is this class's name. A "continue_return" extra of "100"
   * closes the screen after a delay; any other value, including a missing one, reloads the gear
   * list.
   */
  public class RefreshBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String continueReturn = intent.getStringExtra("continue_return");
      if (RefreshBroadcastReceiver.class.getName().equals(action)) {
        // For example, an intent with continue_return="100" broadcasts to WelfareCenterFragment's
        // receiver action after 900 ms and then goes back one child fragment. With "0" or no
        // extra, autoRefresh runs right away and ends in onRefresh.
        if ("100".equals(continueReturn)) {
          // new Handler() binds to the looper of the thread running onReceive, which is the main
          // thread for a receiver registered without a scheduler.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              Intent intent = new Intent();
              intent.setAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
              getContext().getApplicationContext().sendBroadcast(intent);
              ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
          }, 900);
        } else {
          // 需要刷新
          if (refreshLayout != null) {
            refreshLayout.autoRefresh();
          }
        }
      }
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Each outstanding request is cancelled and its reference dropped. The role loader uses
    // cancelRequest while the other two use cancelTask.
    if (detailTask != null) {
      detailTask.cancelTask();
      detailTask = null;
    }
    if (roleListTask != null) {
      roleListTask.cancelRequest();
      roleListTask = null;
    }
    if (gearListTask != null) {
      gearListTask.cancelTask();
      gearListTask = null;
    }
    if (refreshReceiver != null) {
      getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
      refreshReceiver = null;
    }
  }

  private void initCallbacks() {

    detailCallBack = new ActionCallBack() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onActionResult(int resultType, Object info) {
        // A resultType of 1 means success here, as in the other callbacks; info then holds the
        // WelfareRebateDetailInfo.
        if (resultType == 1) {
          detailInfo = (WelfareRebateDetailInfo) info;

          // 设置活动名称
          titleText.setText(detailInfo.getActiveName());
          // 设置活动时间
          timeText.setText(detailInfo.getActiveTimeType());
          // 设置活动属性
          typeText.setText(detailInfo.getActiveTypeName());
          // 设置活动状态
          tagImage.setVisibility(detailInfo.getFinishFlag() == 0 ? View.GONE : View.VISIBLE);
          // 规则
          ruleText.setOnClickListener(WelfareDetailFragment.this);
          // 开始请求角色列表
          roleListTask = new WelfareRoleListLoader(getContext());
          // Clearing pendingMessage means only a role request started from onClick carries the
          // "role not found" toast text.
          pendingMessage = null;
          roleListTask.loadWelfareRoleList(roleCallBack);

        } else {
          // On failure the loading view is hidden, the screen is left and the server's message is
          // toasted.
          hideEmptyLayout();
          // 返回
          ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
          ToastUtils.show(info);
        }
      }
    };

    roleCallBack = new ActionCallBack() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onActionResult(int resultType, Object info) {
        // 显示界面
        contentLayout.setVisibility(View.VISIBLE);
        // The content is shown and loading hidden on every role response, before the login check,
        // so a logged-out user still sees the header.
        hideEmptyLayout();
        // 未登录
        if (!MixSDK.isLogin()) {
          return;
        }

        // On success the list replaces any earlier roleList. An empty list toasts pendingMessage;
        // a non-empty one tries to restore the role saved by showRolePicker.
        if (resultType == 1) {
          // 角色列表请求成功的回调信息
          roleList = (ArrayList<WelfareRoleItemBean>) info;

          // 设置区服信息------------------------------------------
          if (roleList.size() == 0) {
            ToastUtils.show(pendingMessage);

          } else {
            // 针对第一次打开时，拿到上次选中的服务器
            String outStr = PrefsStore.getInstance(getContext()).getString(PrefsStore.KEY_LAST_SELECT_SERVER_ROLE);
            // With nothing saved, the role list stays loaded but nothing is selected, and the user
            // must pick through the selector.
            if (TextUtils.isEmpty(outStr)) {
              return;
            }

            // 根据分隔符,拆分为账号，区服id，角色id
            String[] strings = outStr.split("&&&");
            // The saved value is user&&&server_num&&&role_id&&&server_name. For example,
            // "user1&&&12&&&3001&&&S12" splits into ["user1","12","3001","S12"]; fewer than three
            // parts cannot identify a role.
            if (strings.length < 3) {
              return;
            }

            // 不是同一个账号登录保存的数据
            if (!SessionCache.getUserInfo().getUserName().equals(strings[0])) {
              // A value saved under another account is ignored, so one account's last role is
              // never auto-selected for another.
              return;
            }

            // 是同一个账号登录保存的数据,在角色列表中找到对应的角色
            for (int i = 0; i < roleList.size(); i++) {
              // IDs are compared as strings, so a numeric server_num of 12 matches "12". The first
              // role matching both server and role id wins because of the break below.
              if (String.valueOf(roleList.get(i).getServer_num()).equals(strings[1])
                      && String.valueOf(roleList.get(i).getRole_id()).equals(strings[2])) {

                // 记录下选中的索引
                selectedRoleIndex = i;

                // 设置选中的服务器信息
                serverInfoText.setText(roleList.get(i).getServer_name() + "-" + roleList.get(i).getRole_name());
                serverHintText.setText("区服角色");

                // 刷新角色
                if (refreshLayout != null) {
                  // autoRefresh ends in onRefresh, which now passes its selectedRoleIndex check
                  // and requests page 1 of the gears.
                  refreshLayout.autoRefresh();
                }

                // 找到跳出循环
                break;
              }
            }
          }
        } else {
          // 清空信息
          roleList = null;
          // On failure the selection is fully reset, so the next selector click fetches roles
          // again instead of opening the picker.
          selectedRoleIndex = -1;
          serverInfoText.setText("");
          serverHintText.setText("请先选择区服角色");
          ToastUtils.show(info);
        }
      }
    };

    // One callback serves both refresh and load-more responses; the layout state at response time
    // decides which finish call is made.
    gearListCallBack = new ActionCallBack() {
      @Override
      public void onActionResult(int resultType, Object info) {
        // 刷新中
        if (refreshLayout.getState() == 2) {
          // A refresh response replaces the list, so old items and the footer are removed first,
          // whether the request succeeded or not.
          gearList.clear();
          // 隐藏脚布局
          listView.removeFooterView(noMoreFooter);
          // 隐藏空数据布局
          hideEmptyLayout();
        }

        // 请求成功
        if (resultType == 1) {
          // currentPage advances on every successful response, so onLoadMore asks for the next
          // page. For example, after the first page it sends page 2.
          currentPage++;
          RebateGearListInfo gearListInfo = (RebateGearListInfo) info;

          ArrayList<RebateGearItemBean> tempList = gearListInfo.getList();
          if (tempList != null && tempList.size() > 0) {
            // With count 45 and pageSize 20: page 1 gives 0+20<45, page 2 gives 20+20<45, and page
            // 3 gives 40+5=45, which ends loading and adds the footer.
            if (gearList.size() + tempList.size() >= gearListInfo.getCount()) {
              hasMore = false;
              // 总记录数 小于或者等于当前的页数和长度的乘积
              listView.setCanLoadMore(false);
              // 显示没有更多数据
              listView.addFooterView(noMoreFooter);
            }

            // 添加集合
            gearList.addAll(tempList);
            gearAdapter.setItems(gearList);
          } else {
            // An empty page ends loading once the items held reach the count. The footer is added
            // only if count is at least 1, so an activity with no gears shows only the no-data
            // view.
            if (gearList.size() >= gearListInfo.getCount()) {
              hasMore = false;
              // 总记录数 小于或者等于当前的页数和长度的乘积
              listView.setCanLoadMore(false);
              if (gearListInfo.getCount() >= 1) {
                // 显示没有更多数据
                listView.addFooterView(noMoreFooter);
              }
            }
          }

          // 刷新的情况
          if (refreshLayout.getState() == 2) {
            // The finish calls take 0 on success and 1 on failure, matching the branches below.
            refreshLayout.refreshFinish(0);
          } else {
            refreshLayout.loadmoreFinish(0);
          }

          // 显示数据视图
          if (gearList == null || gearList.size() == 0) {
            // The view is chosen by the accumulated list, so an empty later page still keeps the
            // data view if earlier pages had items.
            listBody.showNoDataView();
          } else {
            listBody.showDataView();
          }

        } else {
          // 失败
          if (refreshLayout.getState() == 2) {
            // A failed refresh shows the server message and the error view. A failed load-more
            // only ends loading, and the items already shown stay.
            refreshLayout.refreshFinish(1, (String) info);
            listBody.showErrDataView();
          } else {
            //显示错误
            refreshLayout.loadmoreFinish(1);
          }
        }
      }
    };

  }

  private void initData() {
    // Paging and selection are reset, and pageSize is fixed at 20 for both refresh and load-more
    // requests.
    currentPage = 1;
    pageSize = 20;
    selectedRoleIndex = -1;
    hasMore = true;
    // Filled by openDetail; a Bundle without this key yields 0.
    activeId = getArguments().getInt(ACTIVE_ID_KEY);
    // The adapter takes three callbacks, each given the clicked RebateGearItemBean. The first
    // routes to apply or custom-title screens, the second to list or detail screens, and the third
    // makes a claim request.
    gearAdapter = new RebateGearAdapter(getActivity(), new ArrayList<RebateGearItemBean>(), new ActionCallBack() {
      @Override
      public void onActionResult(int resultType, Object info) {
        RebateGearItemBean gearItemBean = (RebateGearItemBean) info;
        // Type 21 first loads the title list and then opens CustomTitleFragment; type 22 uses
        // navigateApply mode 1; every other type uses mode 4.
        if (gearItemBean.getActiveType() == 21) {
          //自定义称号情况下
          navigateCustomTitle(gearItemBean);
        } else if (gearItemBean.getActiveType() == 22) {
          //自选名称情况下
          navigateApply(gearItemBean, 1);
        } else {
          //其他类型
          navigateApply(gearItemBean, 4);
        }
      }
    }, new ActionCallBack() {
      @Override
      public void onActionResult(int resultType, Object info) {
        RebateGearItemBean gearItemBean = (RebateGearItemBean) info;

        // 自定义称号
        if (gearItemBean.getActiveType() == 21) {
          // Type 21 uses mode 3 and type 22 uses mode 2. Any other type opens FafangDetailFragment
          // for the selected role, whose last flag is true unless the type is 12 or 18.
          navigateApply(gearItemBean, 3);
        } else if (gearItemBean.getActiveType() == 22) {
          //服务器名称
          navigateApply(gearItemBean, 2);
        } else {
          // 进入返利详情
          FafangDetailFragment.open(((Float$TransPluginActivity) getActivity()), roleList.get(selectedRoleIndex)
                  .getRole_id(), gearItemBean.getGearId(), roleList.get(selectedRoleIndex).getServer_num()
                  , gearItemBean.getIngIssueCount(), gearItemBean.getFailIssueCount()
                  , (gearItemBean.getActiveType() != 12) && (gearItemBean.getActiveType() != 18));
        }
      }
    }, new ActionCallBack() {
      @Override
      public void onActionResult(int resultType, Object info) {
        RebateGearItemBean gearItemBean;
        gearItemBean = (RebateGearItemBean) info;
        // 请求领取
        showLoadingView();
        // Sends activeId with the selected role's server and role ids. On success autoRefresh
        // reloads the gear list so the new state shows; on failure the server message is toasted.
        FailPublicLoader realLoader = new FailPublicLoader(getContext());
        realLoader.loadFailPublic(new ActionCallBack() {
          @Override
          public void onActionResult(int resultType, Object info) {
            hideEmptyLayout();
            if (1 == resultType) {
              if (refreshLayout != null) {
                refreshLayout.autoRefresh();
              }
              ToastUtils.show("(MixSDK)获取成功");
            } else {
              ToastUtils.show(info);
            }
          }
        }, activeId, roleList.get(selectedRoleIndex).getServer_num(), roleList.get(selectedRoleIndex).getRole_id());
      }
    });

    // gearList is the fragment's own accumulating list, handed to the adapter through setItems
    // after each page arrives.
    gearList = new ArrayList<RebateGearItemBean>();
    listView.setAdapter(gearAdapter);

    //开始请求活动详情
    showLoadingView();
    // The detail request is the first link of the chain: its success starts the role request,
    // whose success may start the gear refresh.
    detailTask = new RebateDetailControl(getContext());
    detailTask.fetchRebateDetail(detailCallBack, activeId);
  }

  @Override
  public void onFirstVisible() {
    // Clears the header texts and the selected index but keeps roleList. A later selector click
    // therefore opens the picker directly when roles are already loaded.
    super.onFirstVisible();
    //清空其中的选中值
    if (serverInfoText != null) {
      serverInfoText.setText("");
    }

    if (typeText != null) {
      typeText.setText("");
    }

    if (ruleText != null) {
      ruleText.setText("规则");
    }

    if (timeText != null) {
      timeText.setText("");
    }

    if (titleText != null) {
      titleText.setText("");
    }
    //重置选中索引
    selectedRoleIndex = -1;


  }

  /* 弹出角色选择器 */
  OptionsPickerView rolePicker;

  private void showRolePicker() {
    // The picker layout is chosen by orientation; both layouts must contain the confirm and cancel
    // buttons looked up by name in customLayout.
    String dialogView;
    if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
      dialogView = "mixsdk_dialog_select_role_new_land";
    } else {
      dialogView = "mixsdk_dialog_select_role_new";
    }
    // 选项选择器
    rolePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
      // 确定回调
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // 获取选中的服务器为全局的
        selectedRoleIndex = options1;
        // 设置选中的服务器信息
        serverInfoText.setText(roleList.get(options1).getServer_name() + "-"
                + roleList.get(options1).getRole_name());
        // options1 indexes roleList directly because setPicker is given roleList itself.
        serverHintText.setText("区服角色");
        // 刷新角色
        if (refreshLayout != null) {
          // autoRefresh reloads the gears for the new role. The string saved next
          // (user&&&server_num&&&role_id&&&server_name) is what roleCallBack and navigateApply
          // split back by its indexes 0 to 3.
          refreshLayout.autoRefresh();
        }

        // 保存选中的区服角色信息,标明上次的角色是属于哪个账号获取的
        String proLastStr = SessionCache.getUserInfo().getUserName() + "&&&" +
                roleList.get(options1).getServer_num() + "&&&" +
                roleList.get(options1).getRole_id() + "&&&" +
                roleList.get(options1).getServer_name();
        //更新存储在sp中
        PrefsStore.getInstance(getContext()).putString(PrefsStore.KEY_LAST_SELECT_SERVER_ROLE, proLastStr);
      }
    }).setLayoutRes(ReflectResource.getInstance(getActivity()).getLayoutId(dialogView),
            new CustomListener() {
              @Override
              public void customLayout(View v) {
                // Confirm calls returnData before dismiss, so the selection listener above
                // receives the current wheel position; cancel dismisses without it.
                TextView ivSubmit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "mixsdk_id_btn_confirm");
                TextView ivCancel = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "mixsdk_id_btn_cancel");
                // 确定
                ivSubmit.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    rolePicker.returnData();
                    rolePicker.dismiss();
                  }
                });
                // 取消
                ivCancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    rolePicker.dismiss();
                  }
                });
              }
            }).isDialog(true)
            .setTitleText("选择角色")
            .setLineSpacingMultiplier(2.0f)
            .setDividerColor(android.graphics.Color.TRANSPARENT)
            .setTextColorOut(Color.parseColor("#999999"))
            .setTextColorCenter(Color.parseColor("#4894FF"))
            // 默认不循环
            .setCyclic(false, false, false)
            .build();

    // When the picker runs as a dialog, its container is pinned full-width to the bottom, with a
    // slide-in animation, a dim of 0.3 and the soft keyboard kept hidden.
    Dialog mDialog = rolePicker.getDialog();
    if (mDialog != null) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
              , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
      params.leftMargin = 0;
      params.rightMargin = 0;

      rolePicker.getDialogContainerLayout().setLayoutParams(params);
      Window window = mDialog.getWindow();
      if (window != null) {
        // 修改动画样式
        window.setWindowAnimations(ReflectResource.getInstance(getActivity()).getAnimId("mixsdk_anim_pickerview_slide_in_bottom"));
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.3f);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      }
    }

    // 自定义的下拉选择角色
    rolePicker.setPicker(roleList);
    // 显示
    rolePicker.show();
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    // Without a selected role there is nothing to request, so the pull is ended and the user is
    // told to choose a role.
    if (selectedRoleIndex < 0) {
      refreshLayout.loadmoreFinish(0);
      ToastUtils.show("(MixSDK)请先选择区服角色");
      return;
    }

    // 加载更多中
    if (refreshLayout.getState() == 4) {
      // A refresh that arrives during a load-more ends that load-more first.
      refreshLayout.loadmoreFinish(0);
    }

    // 重置第一页进行刷新
    currentPage = 1;
    // A refresh always restarts at page 1 and allows loading more again; gearListCallBack clears
    // the old items when the response comes.
    hasMore = true;
    listView.setCanLoadMore(true);

    // 取消上一个请求
    if (gearListTask != null) {
      // Any earlier gear task is cancelled before its reference is replaced, so only the newest
      // request is held.
      gearListTask.cancelTask();
    }

    // 请求返利区间接口
    gearListTask = new RebateGearListControl(getContext());
    // The request carries the game and channel ids, the user name, the activity and the selected
    // role's ids, with page 1 and pageSize 20.
    RebateGearListRequestBody requestBody = new RebateGearListRequestBody();
    requestBody.setPageSize(pageSize);
    requestBody.setCurrentPage(currentPage);
    requestBody.setOriginalGamePid(ApiConstants.GAME_ID);
    requestBody.setPlatId(ApiConstants.CHANNEL_ID);
    requestBody.setPlayerAccount(SessionCache.getUserInfo().getUserName());
    requestBody.setActiveId(activeId);
    requestBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
    requestBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
    gearListTask.fetchRebateGearList(gearListCallBack, requestBody);
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    // 如果有下一页
    if (hasMore) {
      if (gearListTask != null) {
        gearListTask.cancelTask();
      }

      gearListTask = new RebateGearListControl(getContext());
      RebateGearListRequestBody requestBody = new RebateGearListRequestBody();
      requestBody.setPageSize(pageSize);
      requestBody.setCurrentPage(currentPage);
      requestBody.setOriginalGamePid(ApiConstants.GAME_ID);
      requestBody.setPlatId(ApiConstants.CHANNEL_ID);
      requestBody.setPlayerAccount(SessionCache.getUserInfo().getUserName());
      requestBody.setActiveId(activeId);
      requestBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
      requestBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
      gearListTask.fetchRebateGearList(gearListCallBack, requestBody);
    }
  }

  /**
   * 初始化监听
   */
  private void initListeners() {
    gotopView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Scrolls back to the first row; the scroll listener below shows this button on scrollDown
        // and hides it at the first item.
        listView.smoothScrollToPosition(0);
      }
    });

    // 给PullableListView设置监听器
    listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

      @Override
      public void scrollToFirstItem() {
        gotopView.setVisibility(View.GONE);
      }

      @Override
      public void scrollDown() {
        gotopView.setVisibility(View.VISIBLE);
      }

      @Override
      public void scrollUp() {

      }
    });
    // 返回
    setBackListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
      }
    });

    // 配置客服
    final String serviceUrl = PrefsStore.getInstance(getContext()).getString("KEY_FuLiKeFuDiZhi");
    // The customer-service button is added only when the stored address holds more than
    // whitespace.
    if (!TextUtils.isEmpty(serviceUrl) && serviceUrl.trim().length() > 0) {
      setRightText("客服", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // 打开在线客服页面
          CommonWebFragment fragment = new CommonWebFragment();
          // The web fragment reads the title, address and close-button flag from these argument
          // keys.
          Bundle arg = new Bundle();
          arg.putString("title", "在线客服");
          // 在线客服的地址
          arg.putString("url", serviceUrl);
          //显示关闭按钮
          arg.putBoolean("is_show_close_btn", true);
          fragment.setArguments(arg);
          ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        }
      });
    }

    // 点击区服选择布局(选择区服角色)
    selectServerLayout.setOnClickListener(this);
    // 刷新的监听
    refreshLayout.setOnRefreshListener(this);

  }

  /**
   * 初始化控件
   */
  private void bindViews() {
    // Widgets are found by resource name through ReflectResource, not by generated ids; renaming a
    // layout id requires changing the string here.
    setTitle("福利详情");
    contentLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_content_layout");

    titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_title");
    timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_time");
    typeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_specail");
    ruleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_des");
    tagImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_tag");

    serverHintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_select_server_hint");
    serverInfoText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_select_server_info");

    selectServerLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_select_server_layout");

    listBody = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_list_body");
    listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_list");
    // 初始化是否能加载和刷新
    listView.setCanLoadMore(true);

    // setCanLoadMore(true) above matches hasMore's initial value; gearListCallBack turns it off on
    // the last page.
    refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_apply_refresh_view_body");
    // 返利区间列表的添加监听
    listView.setOnItemClickListener(this);
    // 设置列表为空的提示
    listBody.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
    listBody.setErrorViewData("mixsdk_bg_errdata", "加载失败");

    // The footer is not part of rootView; it is attached to the list only when paging ends.
    noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

    gotopView = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_act_detail_top_layout_gotop");
    gotopView.setVisibility(View.GONE);

    // 设置服务器选择框的初始化信息
    serverHintText.setText("请先选择区服角色");
    // Content stays hidden until the role-list response, and the loading view covers the screen
    // meanwhile.
    contentLayout.setVisibility(View.GONE);
  }


  /**
   * 打开活动详情
   *
   * @param fragment
   */
  public static void openDetail(Float$TransPluginActivity fragment, int activeId) {
    // The activity id travels in the arguments Bundle so that initData can read it under
    // ACTIVE_ID_KEY.
    WelfareDetailFragment childFragment = new WelfareDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(ACTIVE_ID_KEY, activeId);
    childFragment.setArguments(bundle);
    fragment.goChildFragmentForword(childFragment);
  }

  /**
   * 申请界面
   *
   * @param itemBean
   */
  private void navigateApply(RebateGearItemBean itemBean, int actionType) {
    // Role data here comes from the saved preference string, not from selectedRoleIndex: index 0
    // is the user name, 1 the server number, 2 the role id. At least four parts are required, so a
    // value missing the server name is rejected.
    String outSelectServer = PrefsStore.getInstance(getContext()).getString(PrefsStore.KEY_LAST_SELECT_SERVER_ROLE);
    if (outSelectServer != null) {
      String[] strings = outSelectServer.split("&&&");
      if (strings.length < 4) {
        ToastUtils.show("缺少角色信息！");
        return;
      }

      // Mode 1 opens the self-chosen name screen with the gear bounds, mode 2 the server-name
      // list, mode 3 the custom-title list and mode 4 the welfare application; any other mode does
      // nothing.
      if (actionType == 1) {
        //自选名称
        ApplyServiceNameFragment.start(((Float$TransPluginActivity) getActivity())
                , itemBean.getNumUp(), itemBean.getNumDown()
                , itemBean.getGearId(), strings[2], strings[0], strings[1]);
      } else if (actionType == 2) {
        //服务器名称申请列表
        ServiceNameApplyListFragment.open(((Float$TransPluginActivity) getActivity())
                , itemBean.getGearId(), strings[2], strings[1]);

      } else if (actionType == 3) {
        //自定义申请称号
        CustomizeTitleMainListFragment.open(((Float$TransPluginActivity) getActivity())
                , itemBean.getGearId(), strings[2], strings[1]);

      } else if (actionType == 4) {
        // 申请福利
        ApplyWelfareFragment.start(((Float$TransPluginActivity) getActivity())
                , itemBean.getGearId(), strings[2]);
      }


    } else {
      // Reached when nothing has been saved yet for the last selected role.
      ToastUtils.show("缺少角色信息！");
    }
  }

  /**
   * 自定义称号界面
   *
   * @param itemBean
   */
  private void navigateCustomTitle(RebateGearItemBean itemBean) {
    //显示加载布局
    showLoadingView();
    // The title list is loaded first, and the custom title screen opens only if that load
    // succeeds. It then receives the gear bounds, the selected role's ids and the gear id.
    RebateTitleListLoader rebateTitleListLoader = new RebateTitleListLoader(getContext());
    rebateTitleListLoader.loadRebateTitleList(new ActionCallBack() {
      @Override
      public void onActionResult(int resultType, Object info) {
        hideEmptyLayout();
        // Any result other than 1 toasts the server's message and stays on this screen.
        if (1 == resultType) {
          //进入自定义称号通用界面
          CustomTitleFragment.start(((Float$TransPluginActivity) getActivity())
                  , itemBean.getNumUp(), itemBean.getNumDown()
                  , roleList.get(selectedRoleIndex).getRole_id()
                  , roleList.get(selectedRoleIndex).getServer_num()
                  , itemBean.getGearId());
        } else {
          //失败透传后台消息
          ToastUtils.show(info);
        }
      }
    }, 1, 5, itemBean.getGearId());
  }
}
