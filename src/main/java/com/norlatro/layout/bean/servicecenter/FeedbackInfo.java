/*
 * Holds a list of selectable problem entries, each a label with a selected flag, as a plain
 * mutable model.
 */
package com.norlatro.layout.bean.servicecenter;

import java.util.List;

/**
 * 问题反馈
 */
public class FeedbackInfo {
    /** 问题数组 */
    private List<SelectProblem> selectProblemList;

    public List<SelectProblem> getSelectProblemList() {
        return selectProblemList;
    }

    public void setSelectProblemList(List<SelectProblem> selectProblemList) {
        this.selectProblemList = selectProblemList;
    }


    public FeedbackInfo() {
    }

    /**
     * One selectable entry; it is static, so it can be created without a FeedbackInfo instance,
     * and its flag is changed in place through setSelect.
     */
    public static class SelectProblem {
        /** 问题名称 */
        private String problem;
        /** 是否已选中 */
        private boolean isSelect;

        public String getProblem() {
            return problem;
        }

        /**
         * Because the accessor is named isSelect, bean-style tools see this boolean as a property
         * called select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        /**
         * The parameter is named select, so the field is assigned without this.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public String toString() {
            return "SelectProblem{" +
                    "problem='" + problem + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }

        public SelectProblem() {
        }

        public SelectProblem(String problem, boolean isSelect) {
            this.problem = problem;
            this.isSelect = isSelect;
        }
    }

    @Override
    public String toString() {
        return "FeedbackInfo{" +
                "selectProblemList=" + selectProblemList +
                '}';
    }
}
