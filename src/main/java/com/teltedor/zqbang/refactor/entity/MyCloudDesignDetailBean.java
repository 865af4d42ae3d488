/*
 * Read-only schedule: a list of tasks, each with a type, a name, a start and end time in
 * milliseconds, and the models it places. Each model has a name and a cost in minutes. There are
 * no setters, so the values are only ever filled from outside.
 */
package com.teltedor.zqbang.refactor.entity;

import java.util.List;

/**
 * The decrypted build schedule of a cloud design: its tasks, each with start and end in
 * milliseconds and the models it places.
 */
public class MyCloudDesignDetailBean {
    private List<TaskListBean> taskList;

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TaskListBean {
        private String type;
        /**
         * Long because millisecond timestamps such as 1_700_000_000_000 go far past int's
         * 2_147_483_647; a task's length is endTime minus startTime.
         */
        private long startTime;
        private long endTime;
        private String taskName;
        private List<ModelListBean> modelList;

        public String getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getTaskName() {
            return taskName;
        }

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public static class ModelListBean {
            private String detailName;
            /**
             * A String, so it must be parsed before any arithmetic, and text that is not a number
             * will fail Integer.parseInt.
             */
            private String costMins;

            public String getDetailName() {
                return detailName;
            }

            public String getCostMins() {
                return costMins;
            }
        }
    }
}
