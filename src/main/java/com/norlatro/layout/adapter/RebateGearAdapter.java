/*
 * Turns a list of RebateGearItemBean items into list rows, picking one of five row layouts from
 * each item's adapter item type and sending button taps back to the caller. getView dispatches on
 * that type to a create method. The create method inflates the layout once, caches its widgets in
 * a matching holder stored as the view tag, and rebinds the row on every call. Each create method
 * first calls bindGearItem for the price and the optType-driven buttons, then fills its own
 * extras: issue counts, verification counts, or a cumulative amount or repurchase tip. Taps reach
 * the three ActionCallBack objects given to the constructor, and setItems swaps the backing list
 * and refreshes the rows.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.NumberFormatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 返利档位列表适配器，按档位类型使用不同布局展示
 */
public class RebateGearAdapter extends BaseAdapter {

    /**
     * Passed to every ReflectResource lookup and to the tip dialog opened from the status areas.
     */
    private Context context;
    /**
     * Backing list read by getCount and getItem. It is held by reference, not copied, so it must
     * be non-null, and changes to it appear only after notifyDataSetChanged or setItems.
     */
    private List<RebateGearItemBean> gearList;
    /**
     * Built once and shared by all rows. The "0.00" pattern always prints two decimals, so 12.5
     * becomes 12.50 and 100 becomes 100.00; the decimal separator follows the default locale.
     */
    private DecimalFormat priceFormat;
    /**
     * Called with 1 and the row's item when the request button is tapped, which happens only for
     * optType 1 or 3. It is invoked without a null check.
     */
    private ActionCallBack applyCallBack;
    /**
     * Called with 1 and the row's item when the check button is tapped, which happens only for
     * optType 2 or 3. It is invoked without a null check.
     */
    private ActionCallBack checkCallBack;
    /**
     * Called with 1 and the row's item when ljhqText is tapped, which happens only for optType 6.
     */
    private ActionCallBack claimCallBack;

    /**
     * Stores the list and the three callbacks exactly as given, with no copying and no null
     * checks; a null list fails later, in getCount.
     */
    public RebateGearAdapter(Context context, List<RebateGearItemBean> list,
                             ActionCallBack applyCallBack, ActionCallBack checkCallBack, ActionCallBack claimCallBack) {
        this.context = context;
        gearList = list;
        this.applyCallBack = applyCallBack;
        this.checkCallBack = checkCallBack;
        this.claimCallBack = claimCallBack;
        priceFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        // The list uses this count to decide how many rows to request; a null gearList throws
        // NullPointerException here.
        return gearList.size();
    }

    @Override
    public RebateGearItemBean getItem(int position) {
        return gearList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to an item and
        // changes after setItems or reordering.
        return position;
    }

    /**
     * View的类型
     */
    @Override
    public int getViewTypeCount() {
        // Must stay in step with the switch in getView and with the values getAdapterItemType
        // returns. The list recycles a convertView only between rows of the same type, and types
        // must fall in the range 0 to 4.
        return 5;
    }

    /**
     * 决定View的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The item's own getAdapterItemType value picks the layout; for example, an item returning
        // 2 is drawn by createQfgmView.
        RebateGearItemBean item = getItem(position);
        return item.getAdapterItemType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Computed the same way the list computed it when choosing convertView, so each create
        // method gets back only views recycled from rows of its own type.
        int itemType = getItemViewType(position);
        switch (itemType) {
            //直接显示/领取的档位
            case 0:
                view = createJustLineView(position, convertView, parent);
                break;
            //带发放状态的档位
            case 1:
                view = createFafangStatusView(position, convertView, parent);
                break;
            // 清分购买
            case 2:
                view = createQfgmView(position, convertView, parent);
                break;
            //直接显示/领取的档位（用于展示累冲Tips）
            case 3:
                view = createJustLineCumulateView(position, convertView, parent);
                break;
            //带发放状态的档位（用于展示累冲Tips）
            case 4:
                view = createCumulateView(position, convertView, parent);
                break;
        }
        return view;
    }

    /**************** 各档位ViewHolder ****************/

    /**
     * 基类
     */
    private class BaseViewHolder {
        /**
         * Widgets shared by every row layout. bindGearItem works only through these, so each
         * holder constructor fills all of them; ljhqText is the only one bindGearItem checks for
         * null before use.
         */
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView ljhqText;
    }

    /**
     * 直接显示/领取的档位
     */
    private class JustLineViewHolder extends BaseViewHolder {

        /**
         * Calls getWidgetView once per widget name in the just_line layout, so later rebinds of a
         * recycled row reuse these references instead of looking them up again.
         */
        public JustLineViewHolder(View view) {
            priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_price");
            yuanText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_yuan");
            checkText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_check");
            requestText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_request");
            wdbText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_ybgm");
            ljhqText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_ljhq");
        }
    }

    /**
     * 清分购买
     */
    private class QfgmViewHolder extends BaseViewHolder {

        public TextView verifyStatusText;

        /**
         * Fills the same shared widgets as the other holders, plus verifyStatusText, all from
         * qfgm-prefixed names in the inflated row.
         */
        public QfgmViewHolder(View view) {
            priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_price");
            yuanText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_yuan");
            checkText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_check");
            requestText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_request");
            wdbText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_ybgm");
            verifyStatusText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_verify_status");
            ljhqText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_qfgm_ljhq");
        }
    }

    /**
     * 带发放状态的档位
     */
    private class FafangStatusViewHolder extends BaseViewHolder {

        /**
         * Hidden for active types 12 and 18; for any other type it shows the unissued count.
         */
        public TextView pendingIssueCountText;
        public TextView ingIssueCountText;
        public TextView successIssueCountText;
        public TextView failIssueCountText;

        /**
         * Container that createFafangStatusView wires to open the tip dialog when tapped.
         */
        private LinearLayout fafangStatusLayout;

        public FafangStatusViewHolder(View view) {
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_fafang_status");
            priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_price");
            yuanText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_yuan");
            checkText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_check");
            requestText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_request");
            wdbText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_ybgm");
            pendingIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_num_dff");
            ingIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_num_ffz");
            successIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_num_ffcg");
            failIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_num_ffsb");
            ljhqText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_ljhq");
        }
    }

    /**
     * 带发放状态的档位(带累冲展示)
     */
    private class CumulateViewHolder extends BaseViewHolder {

        private TextView repurchaseTipsText;        //复购展示文案控件
        public TextView priceLeichongText;          //累冲专用金额控件
        public TextView pendingIssueCountText;
        public TextView ingIssueCountText;
        public TextView successIssueCountText;
        public TextView failIssueCountText;
        /**
         * Set INVISIBLE for active type 30, with repurchaseLayout shown in its place.
         */
        private LinearLayout leichongLayout;
        private LinearLayout repurchaseLayout;
        private LinearLayout fafangStatusLayout;

        /**
         * Looks up the shared widgets plus the four issue counts, the cumulative amount, the
         * repurchase tip and the three layouts, all by cumulate-prefixed names.
         */
        public CumulateViewHolder(View view) {
            fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_fafang_status");
            priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_price");
            yuanText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_yuan");
            checkText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_check");
            requestText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_request");
            wdbText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_ybgm");
            pendingIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_dff");
            ingIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffz");
            successIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffcg");
            failIssueCountText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffsb");
            priceLeichongText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_price_leichong");
            ljhqText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_ljhq");
            leichongLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_repurchase_layout");
            repurchaseTipsText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_and_fafang_status_cumulate_repurchase_tips");
        }
    }

    /**
     * 直接显示/领取的档位(带累冲展示)
     */
    private class JustLineCumulateViewHolder extends BaseViewHolder {

        private TextView repurchaseTipsText;
        public TextView priceLeichongText;
        /**
         * In this variant the layout is set GONE rather than INVISIBLE for active type 30, so it
         * takes no space.
         */
        private LinearLayout leichongLayout;
        private LinearLayout repurchaseLayout;

        /**
         * Same pattern as CumulateViewHolder, minus the issue counts and the status container.
         */
        public JustLineCumulateViewHolder(View view) {
            priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_price");
            yuanText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_yuan");
            checkText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_check");
            requestText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_request");
            wdbText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_ybgm");
            priceLeichongText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_price_leichong");
            ljhqText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_ljhq");
            leichongLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_leichong_layout");
            repurchaseLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_repurchase_layout");
            repurchaseTipsText = (TextView) ReflectResource.getInstance(context).getWidgetView(view, "mixsdk_item_act_detail_just_line_cumulate_repurchase_tips");
        }
    }

    /**************** 各档位视图 ****************/

    /**
     * 直接显示/领取的档位
     */
    private View createJustLineView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; a layout is inflated and given a new holder
        // only when convertView is null.
        View view = convertView;
        JustLineViewHolder holder;
        if (view == null) {
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_act_detail_just_line");
            holder = new JustLineViewHolder(view);
            view.setTag(holder);
        }
        // Binding runs only when the tag is this type's holder. The list hands back views of the
        // same item type, which keeps this true for recycled rows.
        if (view.getTag() instanceof JustLineViewHolder) {
            holder = (JustLineViewHolder) view.getTag();
            final RebateGearItemBean item = getItem(position);
            // This layout shows only the shared price and button widgets, so nothing more is bound
            // after this call.
            bindGearItem(item, holder);
        }
        return view;
    }

    /**
     * 带发放状态的档位
     */
    private View createFafangStatusView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FafangStatusViewHolder holder;
        if (view == null) {
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_act_detail_and_fafang_status");
            holder = new FafangStatusViewHolder(view);
            view.setTag(holder);
        }
        if (view.getTag() instanceof FafangStatusViewHolder) {
            holder = (FafangStatusViewHolder) view.getTag();
            final RebateGearItemBean item = getItem(position);
            bindGearItem(item, holder);

            // 是否展示待发放
            if (item.getActiveType() == 12 || item.getActiveType() == 18) {
                // Active types 12 and 18 hide the pending count with GONE. Every other type makes
                // it visible again, which is needed because a recycled row may have been hidden
                // for an earlier item.
                holder.pendingIssueCountText.setVisibility(View.GONE);
            } else {
                holder.pendingIssueCountText.setVisibility(View.VISIBLE);
                // This count goes through NumberFormatUtil.formatCount before display, as do the
                // three counts below.
                holder.pendingIssueCountText.setText(NumberFormatUtil.formatCount(item.getUnIssueCount()));
            }
            // 填充发放中/发放成功/发放失败数量
            holder.ingIssueCountText.setText(NumberFormatUtil.formatCount(item.getIngIssueCount()));
            holder.successIssueCountText.setText(NumberFormatUtil.formatCount(item.getSuccessIssueCount()));
            holder.failIssueCountText.setText(NumberFormatUtil.formatCount(item.getFailIssueCount()));

            // A new listener is set on every bind, replacing the one from the row's previous use.
            // The tap opens the tip dialog and does not use the item.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showTipDialog(context);
                }
            });
        }
        return view;
    }

    /**
     * 清分购买
     */
    private View createQfgmView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        QfgmViewHolder holder;
        if (view == null) {
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_act_detail_qfgm");
            holder = new QfgmViewHolder(view);
            view.setTag(holder);
        }
        if (view.getTag() instanceof QfgmViewHolder) {
            holder = (QfgmViewHolder) view.getTag();
            final RebateGearItemBean item = getItem(position);
            bindGearItem(item, holder);

            // Both verification counts are formatted and joined into one line, with two spaces
            // between the two parts.
            holder.verifyStatusText.setText(String.format("审核通过：%s  审核驳回：%s", NumberFormatUtil.formatCount(item.getCheckSuccessCount()),
                    NumberFormatUtil.formatCount(item.getCheckFailCount())));
        }
        return view;
    }

    /**
     * 带发放状态的档位(带累冲展示)
     */
    private View createCumulateView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CumulateViewHolder holder;
        if (view == null) {
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_act_detail_and_fafang_status_cumulate");
            holder = new CumulateViewHolder(view);
            view.setTag(holder);
        }
        if (view.getTag() instanceof CumulateViewHolder) {
            holder = (CumulateViewHolder) view.getTag();
            final RebateGearItemBean item = getItem(position);
            bindGearItem(item, holder);

            // 是否展示待发放
            if (item.getActiveType() == 12 || item.getActiveType() == 18) {
                holder.pendingIssueCountText.setVisibility(View.GONE);
            } else {
                holder.pendingIssueCountText.setVisibility(View.VISIBLE);
                holder.pendingIssueCountText.setText(NumberFormatUtil.formatCount(item.getUnIssueCount()));
            }
            // 填充发放中/发放成功/发放失败数量
            holder.ingIssueCountText.setText(NumberFormatUtil.formatCount(item.getIngIssueCount()));
            holder.successIssueCountText.setText(NumberFormatUtil.formatCount(item.getSuccessIssueCount()));
            holder.failIssueCountText.setText(NumberFormatUtil.formatCount(item.getFailIssueCount()));

            // Active type 30 replaces the cumulative amount with a repurchase tip: the cumulative
            // layout becomes INVISIBLE, keeping its space, and the repurchase layout is shown.
            if (item.getActiveType() == 30) {
                holder.leichongLayout.setVisibility(View.INVISIBLE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                // A getNumDown lower than getNumUp prints a range, so 3 and 5 fill both
                // placeholders. Otherwise only getNumDown is printed, so 4 and 4 give a single
                // count.
                if (item.getNumDown() < item.getNumUp()) {
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次-第%s次", item.getNumDown(), item.getNumUp()));
                } else {
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次", item.getNumDown()));
                }
            } else {
                // Every other active type shows the cumulative amount when one is present; a null
                // or empty string leaves the text as it was.
                if (!TextUtils.isEmpty(item.getGearCumulateAmount())) {
                    // A value such as "300" is shown as 300.00. A non-numeric string makes
                    // Double.parseDouble throw NumberFormatException, which propagates out of
                    // getView.
                    double d = Double.parseDouble(item.getGearCumulateAmount());
                    holder.priceLeichongText.setText(priceFormat.format(d));
                }
            }

            // Same tip-dialog listener as the plain status row, attached again on each bind.
            holder.fafangStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showTipDialog(context);
                }
            });
        }

        return view;
    }

    /**
     * 直接显示/领取的档位(带累冲展示)
     */
    private View createJustLineCumulateView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        JustLineCumulateViewHolder holder;
        if (view == null) {
            view = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_act_detail_just_line_cumulate");
            holder = new JustLineCumulateViewHolder(view);
            view.setTag(holder);
        }
        if (view.getTag() instanceof JustLineCumulateViewHolder) {
            holder = (JustLineCumulateViewHolder) view.getTag();
            final RebateGearItemBean item = getItem(position);
            bindGearItem(item, holder);

            if (item.getActiveType() == 30) {
                // Unlike createCumulateView, the cumulative layout here is set GONE, so the
                // repurchase tip takes its space.
                holder.leichongLayout.setVisibility(View.GONE);
                holder.repurchaseLayout.setVisibility(View.VISIBLE);
                // As in createCumulateView, a lower getNumDown prints a range and an equal one
                // prints a single count.
                if (item.getNumDown() < item.getNumUp()) {
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次-第%s次", item.getNumDown(), item.getNumUp()));
                } else if (item.getNumDown() == item.getNumUp()) {
                    holder.repurchaseTipsText.setText(String.format("累计购买第%s次", item.getNumDown()));
                }
            } else {
                // Same parsing and formatting as the cumulate status row: "300" is shown as
                // 300.00, and a non-numeric string throws NumberFormatException.
                if (!TextUtils.isEmpty(item.getGearCumulateAmount())) {
                    double d = Double.parseDouble(item.getGearCumulateAmount());
                    holder.priceLeichongText.setText(priceFormat.format(d));
                }
            }
        }
        return view;
    }

    /**************** Utils ****************/

    /**
     * 设置档位数据与状态 显示隐藏各个TextView
     */
    private void bindGearItem(final RebateGearItemBean item, BaseViewHolder holder) {
        /**
         * 设置档位价格：
         *  > 如果当前档位没有价格，则显示对应的活动类型名称
         */
        if ("-1".equals(item.getGearAmount()) || TextUtils.isEmpty(item.getGearAmount())) {
            // An amount of "-1", empty or null shows the item's active type name in the price
            // field and hides the yuan label. "-1".equals does not fail on null, and
            // TextUtils.isEmpty treats null as empty.
            holder.priceText.setVisibility(View.VISIBLE);
            holder.yuanText.setVisibility(View.GONE);
            holder.priceText.setText(item.getActiveTypeName());
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.yuanText.setVisibility(View.VISIBLE);
            // Any other amount is parsed and formatted, so "9.9" shows as 9.90 next to the yuan
            // label; a non-numeric amount throws NumberFormatException.
            double d = Double.parseDouble(item.getGearAmount());
            holder.priceText.setText(priceFormat.format(d));
        }

        /**
         * 设置档位按钮显示状态
         */
        int optType = item.getOptType();
        // Each optType branch from 0 to 6 sets all four button visibilities and ljhqText
        // explicitly, so a recycled row does not keep buttons from its previous item. Type 0 shows
        // only wdbText.
        if (optType == 0) {
            holder.checkText.setVisibility(View.GONE);
            holder.requestText.setVisibility(View.GONE);
            holder.wdbText.setVisibility(View.VISIBLE);
            holder.ybgmText.setVisibility(View.GONE);
            // ljhqText is checked for null in every branch before it is touched.
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.GONE);
            }
        } else if (optType == 1) {
            holder.checkText.setVisibility(View.GONE);
            holder.requestText.setVisibility(View.VISIBLE);
            holder.wdbText.setVisibility(View.GONE);
            holder.ybgmText.setVisibility(View.GONE);
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.GONE);
            }
            // 申请份数
            if (item.getUnApplyCount() > 0) {
                // A positive unapplied count appends the NumberFormatUtil.formatCountSuffix output
                // to the label; zero or a negative count shows the bare label.
                holder.requestText.setText("申请" + NumberFormatUtil.formatCountSuffix(item.getUnApplyCount()));
            } else {
                holder.requestText.setText("申请");
            }
            // The listener captures this item, and rebinding a recycled row replaces the listener.
            // A tap therefore always reports the row's current item, with code 1.
            holder.requestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCallBack.onActionResult(1, item);
                }
            });
        } else if (optType == 2) {
            // Type 2 shows only the check button and wires it to checkCallBack.
            holder.checkText.setVisibility(View.VISIBLE);
            holder.requestText.setVisibility(View.GONE);
            holder.wdbText.setVisibility(View.GONE);
            holder.ybgmText.setVisibility(View.GONE);
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.GONE);
            }
            holder.checkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallBack.onActionResult(1, item);
                }
            });
        } else if (optType == 3) {
            // Type 3 shows both the check and request buttons, each with its own callback. The
            // request label carries the unapplied count, as in type 1.
            holder.checkText.setVisibility(View.VISIBLE);
            holder.requestText.setVisibility(View.VISIBLE);
            holder.wdbText.setVisibility(View.GONE);
            holder.ybgmText.setVisibility(View.GONE);
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.GONE);
            }
            // 申请份数
            if (item.getUnApplyCount() > 0) {
                holder.requestText.setText("申请" + NumberFormatUtil.formatCountSuffix(item.getUnApplyCount()));
            } else {
                holder.requestText.setText("申请");
            }
            holder.checkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallBack.onActionResult(1, item);
                }
            });
            holder.requestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyCallBack.onActionResult(1, item);
                }
            });
        } else if (optType == 4) {
            // Type 4 shows only ybgmText, and no listener is attached.
            holder.checkText.setVisibility(View.GONE);
            holder.requestText.setVisibility(View.GONE);
            holder.wdbText.setVisibility(View.GONE);
            holder.ybgmText.setVisibility(View.VISIBLE);
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.GONE);
            }
        } else if (optType == 5) {  //漏档
            // Type 5 hides every button, leaving only the price visible.
            holder.checkText.setVisibility(View.GONE);
            holder.requestText.setVisibility(View.GONE);
            holder.wdbText.setVisibility(View.GONE);
            holder.ybgmText.setVisibility(View.GONE);
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.GONE);
            }
        } else if (optType == 6) { //领取
            holder.checkText.setVisibility(View.GONE);
            holder.requestText.setVisibility(View.GONE);
            holder.wdbText.setVisibility(View.GONE);
            holder.ybgmText.setVisibility(View.GONE);
            // Type 6 shows only ljhqText and wires it to claimCallBack; if the holder's ljhqText
            // is null, the row shows no button.
            if (holder.ljhqText != null) {
                holder.ljhqText.setVisibility(View.VISIBLE);
                holder.ljhqText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimCallBack.onActionResult(1, item);
                    }
                });
            }
        }
    }

    /**
     * Replaces the backing list reference without copying it, then calls notifyDataSetChanged so
     * the list asks again for the count and the rows.
     */
    public void setItems(ArrayList<RebateGearItemBean> items) {
        gearList = items;
        notifyDataSetChanged();
    }
}
