/*
 * Shows a paged list of title templates in rows of three, lets the user pick one and type a custom
 * title, then submits an application for it. The static start method packs the length limits,
 * role, server and gear ids into the arguments and opens the fragment. onCreateView builds the
 * views, listeners and adapter in order, and initData reads those arguments back. Refresh and
 * load-more both go through loadTitles, which fills titleGroups, the row list shared with the
 * adapter. selectedGroup and selectedIndex hold the chosen template for the adapter callback, the
 * preview dialog and the confirm button, which validates the input, sends the apply request and,
 * on the outcomes that end the flow, broadcasts a refresh and goes back.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.CustomTitleAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.CustomTitleItemBean;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.bean.welfare.RebateTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.TitleApplyController;
import com.norlatro.layout.control.welfare.RebateTitleListLoader;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.MathUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;
import com.norlatro.layout.widget.selecttimeutils.ScreenInfo;

import java.util.ArrayList;

public class CustomTitleFragment extends BaseSimpleFragment implements OnRefreshListener {

    /**
     * Argument keys written by start and read back in initData.
     */
    public static String KEY_MIN_LENGTH = "KEY_MIN_LENGTH";
    public static String KEY_MAX_LENGTH = "KEY_MAX_LENGTH";
    public static String KEY_ROLE_ID = "KEY_ROLE_ID";
    public static String KEY_SERVER_ID = "KEY_SERVER_ID";
    public static String KEY_GEAR_ID = "KEY_GEAR_ID";

    /**
     * Next page to request, starting at 1; it only advances after a successful load, so a failed
     * page is requested again.
     */
    private int pageNumber = 1;
    /**
     * Items per page; initData replaces this default with a value sized to the screen.
     */
    private int pageSize = 15;
    /**
     * Cleared once the loaded items reach the server's reported total, which makes onLoadMore do
     * nothing.
     */
    private boolean canLoadMore = true;
    private RebateTitleListLoader titleListRequest;
    private TitleApplyController titleApplyRequest;
    private CustomTitleAdapter adapter;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout dataLayout;
    private EditText nameEditText;
    private ImageView templateImage;
    private TextView templateNameText;
    private TextView limitTipText;
    private TextView confirmButton;
    private View scrollTopView;
    private View headerView;
    private View footerView;
    private View confirmLayout;
    /**
     * Rows of up to three templates, shared with the adapter; only the last row of a page can hold
     * null slots.
     */
    private ArrayList<CustomTitleItemBean[]> titleGroups;
    /**
     * Row and column of the chosen template, both -1 while nothing is chosen.
     */
    private int selectedGroup = -1;
    private int selectedIndex = -1;

    /**
     * Title length limits from the arguments, -1 when not supplied.
     */
    private int minLength = -1;
    private int maxLength = -1;

    private String roleId;
    private String serverId;
    private int gearId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleListRequest is only set by loadTitles, so the automatic refresh starts only if no
        // list request has been made yet.
        if (titleListRequest == null) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape and portrait layouts differ, but both must contain every widget id looked
        // up in initViews.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_benefits_apply_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_benefits_apply");
        }
        // initViews must run before initListeners and initData, because both of them use the views
        // it looks up.
        findViews();
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any request still in flight when the fragment leaves its activity, since both
        // callbacks touch views and the activity.
        if (titleListRequest != null) {
            titleListRequest.cancelRequest();
        }
        if (titleApplyRequest != null) {
            titleApplyRequest.cancelRequest();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Prevents requests past the last page once loadTitles has cleared canLoadMore.
        if (canLoadMore) {
            loadTitles();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Resets paging, the load-more switch, the rows and the selection before page 1 is
        // requested again.
        pageNumber = 1;
        canLoadMore = true;
        listView.setCanLoadMore(true);
        titleGroups.clear();
        adapter.notifyDataSetChanged();
        selectedGroup = -1;
        selectedIndex = -1;

        // The footer is hidden again until a load reaches the last page, and the template preview
        // goes back to its placeholder drawable.
        footerView.setVisibility(View.INVISIBLE);
        templateImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_c7c7c7"));
        limitTipText.setTextColor(Color.parseColor("#6B748F"));
        limitTipText.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
        templateNameText.setTextColor(Color.parseColor("#6B748F"));
        templateNameText.setText("请选择称号模板图片");

        loadTitles();
    }

    private void loadTitles() {
        // Replaces the previous list request with a new one, so the field always holds the latest
        // request for onDetach to cancel.
        if (titleListRequest != null) {
            titleListRequest.cancelRequest();
        }
        titleListRequest = new RebateTitleListLoader(getContext());
        titleListRequest.loadRebateTitleList(new ActionCallBack() {
                                                 @Override
                                                 public void onActionResult(int type, Object data) {
                                                     hideEmptyLayout();
                                                     // In state 2 the rows are cleared before the page is
                                                     // added, so a refresh replaces the list rather than
                                                     // extending it; the same state picks refreshFinish
                                                     // over loadmoreFinish below.
                                                     if (refreshLayout.getState() == 2) {
                                                         titleGroups.clear();
                                                         footerView.setVisibility(View.INVISIBLE);
                                                     }
                                                     // Type 1 carries a RebateTitleListInfo; on the other
                                                     // path data is cast to a String message.
                                                     if (type == 1) {
                                                         pageNumber++;
                                                         RebateTitleListInfo rebateTitleListInfo = (RebateTitleListInfo) data;
                                                         ArrayList<CustomTitleItemBean> datas = rebateTitleListInfo.getList();
                                                         if (datas != null && datas.size() > 0) {
                                                             //统计已加载的模板数量
                                                             int count = 0;
                                                             // Each row adds 1, 2 or 3 items depending on which
                                                             // slots are filled. For example, rows [a,b,c] and
                                                             // [d,-,-] give 4.
                                                             for (int i = 0; i < titleGroups.size(); i++) {
                                                                 CustomTitleItemBean[] group = titleGroups.get(i);
                                                                 if (group[0] != null && group[1] == null && group[2] == null) {
                                                                     count += 1;
                                                                 } else if (group[0] != null && group[1] != null && group[2] == null) {
                                                                     count += 2;
                                                                 } else if (group[0] != null && group[1] != null && group[2] != null) {
                                                                     count += 3;
                                                                 }
                                                             }
                                                             // With 4 items loaded, a page of 5 and a reported
                                                             // total of 9, the check 4 + 5 >= 9 holds, so loading
                                                             // stops and the "no more" footer is shown.
                                                             if (count + datas.size() >= rebateTitleListInfo.getCount()) {
                                                                 canLoadMore = false;
                                                                 listView.setCanLoadMore(false);
                                                                 footerView.setVisibility(View.VISIBLE);
                                                             }
                                                             // Packs the page into rows of three. Because i is a
                                                             // multiple of 3, i % 3 is 0. For 7 items the rows
                                                             // are [0,1,2], [3,4,5] and [6,null,null].
                                                             for (int i = 0; i < datas.size(); i += 3) {
                                                                 CustomTitleItemBean[] group = new CustomTitleItemBean[3];
                                                                 group[i % 3] = datas.get(i);
                                                                 if (i + 1 < datas.size()) {
                                                                     group[i % 3 + 1] = datas.get(i + 1);
                                                                     if (i + 2 < datas.size()) {
                                                                         group[i % 3 + 2] = datas.get(i + 2);
                                                                     }
                                                                 }
                                                                 titleGroups.add(group);
                                                             }
                                                             // pageNumber was just incremented, so this holds
                                                             // only after the first page. The first template is
                                                             // then selected by default, and the list is
                                                             // non-empty here, so row 0 slot 0 exists.
                                                             if (pageNumber <= 2) {
                                                                 selectedGroup = 0;
                                                                 selectedIndex = 0;
                                                                 titleGroups.get(selectedGroup)[selectedIndex].setSelect(true);
                                                                 // Loads the preview after a one-second delay. The
                                                                 // index check is repeated because a tap, refresh or
                                                                 // onFirstVisible can change the selection in the
                                                                 // meantime.
                                                                 rootView.postDelayed(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         if (selectedGroup >= 0 && selectedIndex >= 0) {
                                                                             ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(titleGroups.get(selectedGroup)[selectedIndex].getTitlePicture(), templateImage, true);
                                                                         }
                                                                     }
                                                                 }, 1000L);
                                                             }
                                                             adapter.notifyDataSetChanged();
                                                         } else {
                                                             if (titleGroups.size() >= rebateTitleListInfo.getCount()) {
                                                                 canLoadMore = false;
                                                                 if (rebateTitleListInfo.getCount() >= 1) {
                                                                     listView.setCanLoadMore(false);
                                                                 }
                                                             }
                                                         }
                                                         if (refreshLayout.getState() == 2)
                                                             refreshLayout.refreshFinish(0);
                                                         else
                                                             refreshLayout.loadmoreFinish(0);
                                                         // An empty result shows the no-data view. Otherwise
                                                         // the list is shown and the confirm bar, hidden
                                                         // since initViews, appears.
                                                         if (titleGroups == null || titleGroups.size() == 0) {
                                                             dataLayout.showNoDataView(true);
                                                         } else {
                                                             dataLayout.showDataView();
                                                             confirmLayout.setVisibility(View.VISIBLE);
                                                         }
                                                     } else {
                                                         // A failed refresh shows the error view and hides
                                                         // the confirm bar. A failed load-more only finishes
                                                         // the load, so the rows already shown stay.
                                                         if (refreshLayout.getState() == 2) {
                                                             refreshLayout.refreshFinish(1, (String) data);
                                                             dataLayout.showErrDataView(true);
                                                             confirmLayout.setVisibility(View.GONE);
                                                         } else {
                                                             refreshLayout.loadmoreFinish(1);
                                                         }

                                                     }
                                                 }
                                             }
                , pageNumber, pageSize, gearId);
    }

    private void initData() {
        pageNumber = 1;
        // Fits three templates per row into rows 42dp high, then adds one extra row.
        ScreenInfo screenInfo = new ScreenInfo(DeviceUtils.getScreenSize(getContext()));
        //每行三个模板，按列表高度可容纳的行数计算每页数量，再多加一行
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            // Landscape uses the full screen height. For example, 1260 px with a 126 px row gives
            // 10 rows, so 10 * 3 + 3 = 33 items.
            pageSize = (int) (MathUtils.divide(screenInfo.getHeight(), DensityUtil.dpToPx(getContext(), 42.0F)) * 3.0) + 3;
        } else {
            // Portrait uses five sixths of the height. For example, 1512 px becomes 1260 px,
            // giving 10 rows and 33 items.
            pageSize = (int) (MathUtils.divide(MathUtils.multiply(MathUtils.divide(screenInfo.getHeight(), 6.0), 5.0), DensityUtil.dpToPx(getContext(), 42.0F)) * 3.0) + 3;
        }
        canLoadMore = true;
        setTitle("申请福利");

        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created through start
        // or with an equivalent bundle.
        minLength = bundle.getInt(KEY_MIN_LENGTH, -1);
        maxLength = bundle.getInt(KEY_MAX_LENGTH, -1);
        roleId = bundle.getString(KEY_ROLE_ID);
        serverId = bundle.getString(KEY_SERVER_ID);
        gearId = bundle.getInt(KEY_GEAR_ID, -1);

        titleGroups = new ArrayList<>();
        adapter = new CustomTitleAdapter(titleGroups, getContext());
        adapter.setSelectCallback(new CustomTitleAdapter.SelectCallback() {
            @Override
            public void onSelect(int row, int column) {
                // Taps are ignored while the refresh layout is in state 2 or 4, so the selection
                // cannot change while rows are being cleared or appended.
                if (refreshLayout.getState() == 2 || refreshLayout.getState() == 4) {
                    ToastUtils.show("(MixSDK)数据正在加载，请稍后尝试");
                    return;
                }
                // The bounds check guards against taps on positions that no longer exist after a
                // reload.
                if (row < titleGroups.size() && column < titleGroups.get(row).length) {
                    // Clears the flag on the old template first, so at most one bean is marked as
                    // selected.
                    if (selectedGroup >= 0 && selectedIndex >= 0) {
                        titleGroups.get(selectedGroup)[selectedIndex].setSelect(false);
                    }
                    selectedGroup = row;
                    selectedIndex = column;
                    titleGroups.get(selectedGroup)[selectedIndex].setSelect(true);
                    // Shows the new choice in the list, preview and template name, and resets both
                    // tips to their normal colour.
                    adapter.notifyDataSetChanged();
                    ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(titleGroups.get(selectedGroup)[selectedIndex].getTitlePicture(), templateImage, true);

                    limitTipText.setTextColor(Color.parseColor("#6B748F"));
                    limitTipText.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
                    templateNameText.setTextColor(Color.parseColor("#6B748F"));
                    templateNameText.setText(titleGroups.get(selectedGroup)[selectedIndex].getTitleTempName());
                }
            }
        });
        // Without a max-length argument (-1) no filter is set. Otherwise typing is truncated at
        // maxLength, and the minimum is only checked on confirm.
        if (maxLength >= 0)
            nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        // The scroll-to-top button appears when the list scrolls down and hides again at the first
        // item.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollToFirstItem() {
                scrollTopView.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                scrollTopView.setVisibility(View.VISIBLE);
            }
        });
        templateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image dialog at index 0 with just the selected template's picture.
                if (selectedGroup >= 0 && selectedIndex >= 0) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(titleGroups.get(selectedGroup)[selectedIndex].getTitlePicture());
                    DialogManager.getInstance().showServiceImageDialog(CustomTitleFragment.this.getContext(), 0, imgs);
                } else {
                    ToastUtils.show("(MixSDK)请选择称号模板图片");
                }
            }
        });
        nameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.showSoftInput(getActivity(), nameEditText);
                limitTipText.setTextColor(Color.parseColor("#6B748F"));
                limitTipText.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
            }
        });
        refreshLayout.setOnRefreshListener(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = nameEditText.getText().toString();
                // Checks run in this order: empty text turns the length tip red; text shorter than
                // minLength shows a toast and stops; a missing template turns the template name
                // red. A minLength of -1 lets any non-empty text through.
                if (TextUtils.isEmpty(title)) {
                    limitTipText.setTextColor(Color.parseColor("#FF7474"));
                    limitTipText.setText("定制称号不得为空");
                } else {
                    if (title.length() < minLength) {
                        ToastUtils.show(String.format("(MixSDK)不能少于%d个字", minLength));
                        return;
                    }
                    if (selectedGroup >= 0 && selectedIndex >= 0) {
                        limitTipText.setTextColor(Color.parseColor("#6B748F"));
                        limitTipText.setText(String.format("最多申请%d-%d个字", minLength, maxLength));
                        templateNameText.setTextColor(Color.parseColor("#6B748F"));
                        templateNameText.setText(titleGroups.get(selectedGroup)[selectedIndex].getTitleTempName());
                        showLoadingMessage("正在申请中...");
                        // Kept in a field so that onDetach can cancel it.
                        titleApplyRequest = new TitleApplyController(getContext());
                        titleApplyRequest.applyTitle(new ActionCallBack() {
                            @Override
                            public void onActionResult(int type, Object data) {
                                hideEmptyLayout();
                                // Type 1 broadcasts the refresh action through the application
                                // context and returns to the previous child fragment.
                                if (type == 1) {
                                    ToastUtils.show("(MixSDK)提交成功");
                                    //广播通知刷新
                                    Intent intent = new Intent();
                                    intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                    getContext().getApplicationContext().sendBroadcast(intent);
                                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                                } else if (type == 2) {
                                    // On type 2, code "1" broadcasts with the extra
                                    // continue_return set to "100" and goes back, code "2"
                                    // broadcasts without the extra and goes back, and any other
                                    // code only shows its message.
                                    FailPublicBean layoutError = (FailPublicBean) data;

                                    if (layoutError != null && "1".equals(layoutError.getCode())) {
                                        ToastUtils.show(layoutError.getMsg());

                                        //广播通知刷新
                                        Intent intent = new Intent();
                                        intent.putExtra("continue_return", "100");
                                        intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                        getContext().getApplicationContext().sendBroadcast(intent);

                                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                                    } else if (layoutError != null && "2".equals(layoutError.getCode())) {
                                        ToastUtils.show(layoutError.getMsg());
                                        //广播通知刷新
                                        Intent intent = new Intent();
                                        intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                        getContext().getApplicationContext().sendBroadcast(intent);
                                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                                    } else if (layoutError != null) {
                                        ToastUtils.show(layoutError.getMsg());
                                    }

                                } else {
                                    // Any other type only shows data in a toast, and the fragment
                                    // stays open.
                                    ToastUtils.show(data);
                                }
                            }
                        }, title, roleId, titleGroups.get(selectedGroup)[selectedIndex].getTempId(), serverId, gearId);
                    } else {
                        templateNameText.setTextColor(Color.parseColor("#FF7474"));
                        templateNameText.setText("称号模板不得为空");
                    }
                }
            }
        });
    }

    private void initViews() {
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_benefits_apply_confirm");
        confirmLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_benefits_apply_confirm_layout");
        // The confirm bar stays hidden until a load returns at least one row.
        confirmLayout.setVisibility(View.GONE);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_benefits_apply_refresh_view_body");
        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_id_layout_benefits_apply");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_benefits_apply_lv_listview");
        listView.setCanLoadMore(true);
        dataLayout.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_all_view"));
        dataLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前游戏没有称号哦");
        dataLayout.setErrorViewData("mixsdk_bg_errdata", "获取称号失败！");
        // The footer is attached to the list permanently and shown only after the last page is
        // reached.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            headerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_custom_title_top_land");
        } else {
            headerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_custom_title_top");
        }
        // These widgets belong to the separately inflated header, so they are looked up in
        // headerView rather than rootView.
        nameEditText = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "mixsdk_benefits_apply_et_chenghao");
        limitTipText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "mixsdk_benefits_apply_tv_tip_chenghao");
        templateImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "mixsdk_benefits_apply_img_chenhao");
        templateNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(headerView, "mixsdk_benefits_apply_tv_name_chenghao");
        nameEditText.setHint("中文、字母、数字或组合");
        scrollTopView = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_benefits_apply_gotop");
        scrollTopView.setVisibility(View.GONE);
        // The header and footer are added here, before initData calls setAdapter.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The guard only checks nameEditText, but initViews assigns it together with the other
        // header widgets in the same method.
        if (nameEditText != null)
            nameEditText.setText("");
        if (nameEditText != null)
            limitTipText.setText("");
        if (nameEditText != null)
            templateImage.setImageDrawable(null);
        if (nameEditText != null)
            templateNameText.setText("请选择称号模板图片");
        // Drops the stored selection, so confirm and the preview click treat nothing as chosen
        // until the user taps a template again.
        selectedGroup = -1;
        selectedIndex = -1;
    }

    /**
     * maxLength comes before minLength in the parameters, and each is stored under its own key.
     */
    public static void start(Float$TransPluginActivity activity, int maxLength, int minLength, String roleId, String serverId, int gearId) {
        Fragment fragment = new CustomTitleFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_MIN_LENGTH, minLength);
        arguments.putInt(KEY_MAX_LENGTH, maxLength);
        arguments.putString(KEY_ROLE_ID, roleId);
        arguments.putString(KEY_SERVER_ID, serverId);
        arguments.putInt(KEY_GEAR_ID, gearId);
        fragment.setArguments(arguments);
        activity.goChildFragmentForword(fragment);
    }
}
