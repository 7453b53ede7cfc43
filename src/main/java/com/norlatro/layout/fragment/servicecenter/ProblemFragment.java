/*
 * Shows the problems of one FAQ group as a tappable list and opens each problem's web page in a
 * child fragment. onCreate reads a ServiceCenterBean and a group position from the arguments and
 * keeps that group's problem list. onCreateView inflates the layout and attaches an adapter over
 * that list, or shows an empty view instead when the list is missing or empty.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.fragment.CommonWebFragment;

import java.util.List;

/**
 * des:问题列表
 */
public class ProblemFragment extends BaseSimpleFragment {
    /**
     * Argument key for the serialized ServiceCenterBean that holds every FAQ group.
     */
    public static final String KEY_PROBLEM_LIST = "problem_list";
    /**
     * Argument key for the index of the FAQ group to show; getInt yields 0 when the key is absent.
     */
    public static final String KEY_PROBLEM_POSITION = "problem_position";
    /**
     * Problems of the chosen group; this stays null when no bean was passed.
     */
    private List<ServiceCenterBean.ProblemInfo> problems;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        ServiceCenterBean bean = (ServiceCenterBean) arguments.getSerializable(KEY_PROBLEM_LIST);
        int position = arguments.getInt(KEY_PROBLEM_POSITION);
        if (bean != null) {
            // The position selects the group from the FAQ list, so it must be a valid index into
            // that list.
            problems = bean.getFaqInfoList().get(position).getProblemInfoList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_problem");

        findViews();
        initListView(view);
        return view;
    }

    private void initListView(View view) {
        ListView listView = (ListView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_problem_list");
        LinearLayout noDataView = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_rl_empty_container");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the problem's url in a web fragment titled for problem details, with
                // a close button.
                Fragment nextFragment = new CommonWebFragment();
                Bundle arguments = new Bundle();
                arguments.putString("title", "问题详情");
                arguments.putString("url", problems.get(position).getUrl());
                arguments.putBoolean("is_show_close_btn", true);
                nextFragment.setArguments(arguments);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(nextFragment);
            }
        });

        // The adapter gets the same list, which may be null; the adapter treats null as empty.
        listView.setAdapter(new ProblemAdapter(problems));

        //如果无数据，显示无数据布局
        if (problems == null || problems.size() <= 0) {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    private class ProblemAdapter extends BaseAdapter {
        private final List<ServiceCenterBean.ProblemInfo> problems;

        ProblemAdapter(List<ServiceCenterBean.ProblemInfo> problems) {
            this.problems = problems;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return problems == null ? 0 : problems.size();
        }

        @Override
        public ServiceCenterBean.ProblemInfo getItem(int position) {
            return problems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks go by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProblemViewHolder holder;
            // New rows inflate the layout for the current orientation and store their holder as
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_problem_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_problem");
                }
                // Each new row view is disabled right after inflation.
                convertView.setEnabled(false);
                holder = new ProblemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProblemViewHolder) convertView.getTag();
            }

            ServiceCenterBean.ProblemInfo info = getItem(position);
            holder.titleText.setText(info.getTitle());
            // The "more" text shows only below the last row.
            holder.moreText.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Keeps the title and "more" text views of one row so they are found only once per
         * inflated row.
         */
        class ProblemViewHolder {
            TextView titleText;
            TextView moreText;

            ProblemViewHolder(View convertView) {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_problem_text");
                moreText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_tv_nomore");
            }
        }
    }
}
