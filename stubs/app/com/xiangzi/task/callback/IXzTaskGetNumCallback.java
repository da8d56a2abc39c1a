// Stand-in for the CPA task SDK (an ad service, not rebuilt): its answer to hasTask.
package com.xiangzi.task.callback;

public interface IXzTaskGetNumCallback {
    void no(int code, String msg);

    void yes(int ableNum, int status, int totalNum);
}
