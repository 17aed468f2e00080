// Stand-in for Huawei HMF (com.huawei.hmf.tasks.Task): the outcome of an HMS call.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();
}
